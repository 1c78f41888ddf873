/*
 * Reads two sets of app UIDs from shared preferences, one for Wi-Fi and one for mobile data, each
 * stored as a single pipe-separated string. Both methods parse the same way and return a
 * SparseIntArray keyed by UID with every value 1, used as a membership set.
 */
package qzyd.speed.nethelper.biz;

import android.content.Context;
import android.util.SparseIntArray;

import java.util.StringTokenizer;

import qzyd.speed.nethelper.sharepreferences.SPLandeTo;

/**
 * <p>Title:FirewallTask </p>
 * <p>Description:联网控制，各种存储工具类 </p>
 */
public class FirewallTask
{
    public static SparseIntArray getHaveSaveDataWifi(Context context) {
        String savedUids_wifi = SPLandeTo
                .getString("AllowedUidsWifi");
        SparseIntArray uidsWifi = new SparseIntArray();
        // An empty stored string yields an empty array. Tokens that are not integers are dropped
        // silently, so "1000|x|1001" gives keys 1000 and 1001.
        if (savedUids_wifi.length() > 0) {
            StringTokenizer tok = new StringTokenizer(savedUids_wifi, "|");
            while (tok.hasMoreTokens()) {
                String uid = tok.nextToken();
                if (!uid.equals("")) {
                    try {
                        uidsWifi.put(Integer.parseInt(uid), 1);
                    }
                    catch (Exception e) {
                    }
                }
            }
        }
        return uidsWifi;
    }

    public static SparseIntArray getHaveSaveData3G(Context context) {
        // read settings

        String savedUids_3g = SPLandeTo
                .getString("AllowedUids3G");
        SparseIntArray selectUids3g = new SparseIntArray();
        // Same parsing as the Wi-Fi reader; a UID listed twice ends up as a single key.
        if (savedUids_3g.length() > 0) {
            StringTokenizer tok = new StringTokenizer(savedUids_3g, "|");
            while (tok.hasMoreTokens()) {
                String uid = tok.nextToken();
                if (!uid.equals("")) {
                    try {
                        selectUids3g.put(Integer.parseInt(uid), 1);
                    }
                    catch (Exception e) {
                    }
                }
            }
        }
        return selectUids3g;
    }
}
