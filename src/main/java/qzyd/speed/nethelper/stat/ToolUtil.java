/*
 * Reads device and SIM identifiers from TelephonyManager and keeps a random per-install identifier
 * in the client_unid preferences file.
 */
package qzyd.speed.nethelper.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备标识：IMEI、IMSI 与客户端唯一标识
 */
public class ToolUtil {

    private static final String SP_NAME = "client_unid";
    private static final String KEY_UUID = "uuid";

    public static String getTelImei(Context context) {
        // Any exception, such as a SecurityException when the phone-state permission is missing,
        // gives "", the same as a null id.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTelImSi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /** 客户端唯一标识：首次生成后保存，之后不变 */
    public static String getUUID(Context context) {
        // The first call stores a random UUID, and every later call returns that stored value.
        // Clearing the app's data removes it, so a new one is made.
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, "");
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            // commit() writes synchronously, so the id is saved before it is returned.
            sp.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }
}
