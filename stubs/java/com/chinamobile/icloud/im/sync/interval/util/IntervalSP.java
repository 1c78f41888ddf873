// Stand-in for the vendor contacts-sync SDK (not available): contacts backup to a cloud copy kept on this device.
package com.chinamobile.icloud.im.sync.interval.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the interval (scheduled) sync.
 */
public final class IntervalSP {
    public static final String NAME = "contact_sync_interval";
    public static final String KEY_SYNC_MODE = "sync_mode";

    private IntervalSP() {
    }

    public static SharedPreferences getSP(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** -1 turns the interval sync off. */
    public static void saveSyncMode(Context context, int mode) {
        getSP(context).edit().putInt(KEY_SYNC_MODE, mode).apply();
    }

    public static int getSyncMode(Context context) {
        return getSP(context).getInt(KEY_SYNC_MODE, -1);
    }
}
