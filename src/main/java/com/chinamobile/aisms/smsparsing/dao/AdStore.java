/*
 * Persists the ads received for each sender port and reads them back as AdInfo objects. saveAds
 * writes one Advertisement row per ad and then one PortWithAdvertisement row holding the ids in
 * arrival order. queryAds reverses this: it reads the id list of a port, then looks up each id in
 * turn. All methods share the single database handle opened when the instance is first created.
 */
package com.chinamobile.aisms.smsparsing.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.chinamobile.aisms.core.config.TemplateDbHelper;
import com.chinamobile.aisms.smsparsing.model.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads downloaded for ports: table Advertisement (one row an ad) and PortWithAdvertisement (the ad
 * ids of each port, as a JSON array).
 */
public class AdStore {
    private static AdStore instance;
    private final SQLiteDatabase database;

    private AdStore(Context context) {
        // The handle is opened once and kept for the life of the singleton.
        database = TemplateDbHelper.getDatabase(context);
    }

    public static synchronized AdStore getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so an activity passed in is not held by the
            // singleton.
            instance = new AdStore(context.getApplicationContext());
        }
        return instance;
    }

    /** Stores the ads of a port (server JSON: adId, adName, adType, adUrl, openStyle, ..., keyWords). */
    public void saveAds(String port, JSONArray ads) {
        // Collects the ids in the order the server sent them; queryAds returns ads in this same
        // order.
        JSONArray ids = new JSONArray();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.optJSONObject(i);
            // Non-object entries are skipped and are left out of the port's id list.
            if (ad == null) {
                continue;
            }
            ContentValues v = new ContentValues();
            // A missing adId is stored as "" through optString.
            v.put("adId", ad.optString("adId"));
            v.put("adStatus", ad.optString("adStatus", "1"));
            v.put("adName", ad.optString("adName"));
            v.put("adMaterielType", ad.optString("adType", "0"));
            v.put("adMaterielUrl", ad.optString("adUrl"));
            v.put("adMaterielLogo", ad.optString("imageUrl"));
            v.put("adMaterielInfo", ad.optString("imageIntro"));
            v.put("adMaterielOpenStyle", ad.optString("openStyle", "1"));
            v.put("adMaterielPackageName", ad.optString("packageName"));
            v.put("adMaterielDownloadLink", ad.optString("downloadLink"));
            v.put("adMaterielAdParams", ad.optString("adParams"));
            v.put("priority", ad.optString("priority", "0"));
            v.put("activeTime", ad.optString("activeTime"));
            v.put("expiresTime", ad.optString("expiresTime"));
            v.put("keyWords", ad.optString("keyWords"));
            // With CONFLICT_REPLACE, a row that clashes with a unique constraint of the table
            // replaces the old row instead of failing.
            database.insertWithOnConflict("Advertisement", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            ids.put(ad.optString("adId"));
        }
        ContentValues p = new ContentValues();
        p.put("port", port);
        // The port row gets only the ids of this call, with no merge of earlier ids; an empty ads
        // array stores "[]".
        p.put("adIdArray", ids.toString());
        database.insertWithOnConflict("PortWithAdvertisement", null, p, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<AdInfo> queryAds(Context context, String port) {
        List<AdInfo> result = new ArrayList<>();
        Cursor c = null;
        try {
            c = database.query("PortWithAdvertisement", new String[]{"adIdArray"}, "port=?", new String[]{port}, null, null, null);
            // A port with no row yields an empty list.
            if (!c.moveToFirst()) {
                return result;
            }
            JSONArray ids = new JSONArray(c.getString(0));
            // The id-list cursor is closed before the per-ad queries and nulled so that the
            // finally block does not close it a second time.
            c.close();
            c = null;
            for (int i = 0; i < ids.length(); i++) {
                Cursor a = database.query("Advertisement", null, "adId=?", new String[]{ids.optString(i)}, null, null, null);
                try {
                    // An id with no Advertisement row is skipped.
                    if (a.moveToFirst()) {
                        result.add(read(a));
                    }
                } finally {
                    a.close();
                }
            }
        } catch (Exception e) {
            // A failure such as malformed id JSON is logged, and the ads gathered up to that point
            // are still returned.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Maps the stored column names back to the AdInfo field names used by saveAds; a NULL column
     * gives a null field.
     */
    private static AdInfo read(Cursor a) {
        AdInfo info = new AdInfo();
        info.adId = a.getString(a.getColumnIndex("adId"));
        info.adName = a.getString(a.getColumnIndex("adName"));
        info.adType = a.getString(a.getColumnIndex("adMaterielType"));
        info.adUrl = a.getString(a.getColumnIndex("adMaterielUrl"));
        info.imageUrl = a.getString(a.getColumnIndex("adMaterielLogo"));
        info.imageIntro = a.getString(a.getColumnIndex("adMaterielInfo"));
        info.openStyle = a.getString(a.getColumnIndex("adMaterielOpenStyle"));
        info.packageName = a.getString(a.getColumnIndex("adMaterielPackageName"));
        info.downloadLink = a.getString(a.getColumnIndex("adMaterielDownloadLink"));
        info.adParams = a.getString(a.getColumnIndex("adMaterielAdParams"));
        info.priority = a.getString(a.getColumnIndex("priority"));
        info.activeTime = a.getString(a.getColumnIndex("activeTime"));
        info.expiresTime = a.getString(a.getColumnIndex("expiresTime"));
        info.keywords = parseKeywords(a.getString(a.getColumnIndex("keyWords")));
        if (info.adType == null) {
            // Only adType gets a fallback ("0"); every other missing column stays null.
            info.adType = "0";
        }
        return info;
    }

    /** "a,b;c" -> {{a,b},{c}} */
    static String[][] parseKeywords(String value) {
        // Null or empty text gives zero groups rather than null.
        if (TextUtils.isEmpty(value)) {
            return new String[0][];
        }
        // String.split drops trailing empty pieces, so "a;" gives one group, while "a; ;b" gives
        // {{a},{},{b}}.
        String[] groups = value.split(";");
        String[][] result = new String[groups.length][];
        for (int i = 0; i < groups.length; i++) {
            // Only the whole group is trimmed, not single words: "x, y" gives the words "x" and "
            // y".
            result[i] = groups[i].trim().isEmpty() ? new String[0] : groups[i].trim().split(",");
        }
        return result;
    }

    public void removePort(String port) {
        // Only the port-to-ids row is removed; the ads themselves stay in the Advertisement table.
        database.delete("PortWithAdvertisement", "port=?", new String[]{port});
    }

    /** portsSql: the quoted, comma-separated port list built by the caller. */
    public void deleteByPorts(Context context, String portsSql) {
        // Removes the id lists of all listed ports in a single delete, leaving their Advertisement
        // rows.
        database.delete("PortWithAdvertisement", "port in (" + portsSql + ")", null);
    }
}
