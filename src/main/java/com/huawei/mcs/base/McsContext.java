package com.huawei.mcs.base;

import android.content.Context;

/**
 * Holds the application context the MCS SDK works with (files, databases, network state).
 */
public final class McsContext {
    private static Context context;

    private McsContext() {
    }

    public static void initContext(Context ctx) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    public static Context getContext() {
        return context;
    }
}
