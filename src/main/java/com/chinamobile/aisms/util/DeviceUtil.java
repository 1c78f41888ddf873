/*
 * Static helpers that gather device facts for reports, each returning "" where the system gives
 * nothing, plus a cursor close helper.
 */
package com.chinamobile.aisms.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/** Device facts sent with the SDK's reports. */
public class DeviceUtil {

    public static void closeCursor(Cursor cursor, Context context) {
        // Accepts null and already-closed cursors; the context argument is not used.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /** The device's id (Android id; no phone identifiers are read). */
    public static String getImei(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns "" rather than null when the setting is unavailable.
        return id == null ? "" : id;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getOperator(Context context) {
        // The network operator code (MCC plus MNC), or "" when there is no telephony service or no
        // value.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getNetworkOperator();
        return op == null ? "" : op;
    }

    public static String getDeviceInfo() {
        // Joins maker, model and Android release with "|".
        return Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
    }

    /** requests come from the SDK inside an app */
    public static String getRequestType() {
        return "sdk";
    }

    public static String getSubApp() {
        return "aisms";
    }
}
