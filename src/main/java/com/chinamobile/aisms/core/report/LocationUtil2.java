/*
 * Static accessors over one private SharedPreferences file, "aisms_sdk". It holds display
 * settings, the template update time, an installation id, BI log upload and write indexes, upload
 * and log times, and a traffic counter. Every call opens the preferences through the application
 * context. Every write uses apply, so a value is visible to reads at once but reaches disk later.
 */
package com.chinamobile.aisms.core.report;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The SMS SDK's stored state: card look, template update time, BI log indexes and times, traffic. */
public class LocationUtil2 {

    private static SharedPreferences sp(Context context) {
        // Android hands back the same SharedPreferences object for a given name within a process,
        // so these repeated lookups all see each other's writes.
        return context.getApplicationContext().getSharedPreferences("aisms_sdk", Context.MODE_PRIVATE);
    }

    public static void saveShowViewTime(Context context, boolean show) {
        sp(context).edit().putBoolean("showViewTime", show).apply();
    }

    public static boolean loadShowViewTime(Context context, boolean def) {
        return sp(context).getBoolean("showViewTime", def);
    }

    public static void saveTimeFormat(Context context, String format) {
        sp(context).edit().putString("timeFormat", format).apply();
    }

    public static String loadTimeFormat(Context context, String def) {
        return sp(context).getString("timeFormat", def);
    }

    public static void saveCardColor(Context context, String color) {
        sp(context).edit().putString("cardColor", color).apply();
    }

    public static String loadCardColor(Context context, String def) {
        return sp(context).getString("cardColor", def);
    }

    public static void saveLastUpdateTime(Context context, long time) {
        sp(context).edit().putLong("lastTemplateUpdate", time).apply();
    }

    public static long loadLastUpdateTime(Context context) {
        // 0 means no template update has been recorded yet.
        return sp(context).getLong("lastTemplateUpdate", 0);
    }

    /** The SDK's id of this installation, made once. */
    public static synchronized String getMpsid(Context context) {
        String id = sp(context).getString("mpsid", null);
        if (id == null) {
            // Runs once per installation; synchronized keeps two first callers from each storing a
            // different id. A random UUID with its four dashes removed leaves 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            sp(context).edit().putString("mpsid", id).apply();
        }
        return id;
    }

    public static String getUploadIndex(Context context) {
        // Indexes are kept as strings and read as "0" before anything has been stored.
        return sp(context).getString("uploadIndex", "0");
    }

    public static void setUploadIndex(Context context, String index) {
        sp(context).edit().putString("uploadIndex", index).apply();
    }

    public static String getWriteIndex(Context context) {
        return sp(context).getString("writeIndex", "0");
    }

    public static void setWriteIndex(Context context, String index) {
        sp(context).edit().putString("writeIndex", index).apply();
    }

    /** "0" while uploads are allowed. */
    public static String getUploadFlag(Context context) {
        // Defaults to "0", so uploads count as allowed until a different value is stored.
        return sp(context).getString("uploadFlag", "0");
    }

    public static long getLastUploadTime(Context context) {
        return sp(context).getLong("lastUploadTime", 0);
    }

    public static void setLastUploadTime(Context context, long time) {
        sp(context).edit().putLong("lastUploadTime", time).apply();
    }

    public static void setLastLogSendTime(Context context, long time) {
        sp(context).edit().putLong("lastLogSendTime", time).apply();
    }

    public static long getLastActiveWriteTime(Context context) {
        return sp(context).getLong("lastActiveWriteTime", 0);
    }

    public static void setLastActiveWriteTime(Context context, long time) {
        sp(context).edit().putLong("lastActiveWriteTime", time).apply();
    }

    public static synchronized void addTraffic(Context context, Long bytes) {
        // A read-modify-write of the running total. Synchronized stops two callers from losing an
        // addition between the read and the apply, as long as every addition goes through this
        // method. A null count adds 0.
        sp(context).edit().putLong("traffic", sp(context).getLong("traffic", 0) + (bytes == null ? 0 : bytes)).apply();
    }
}
