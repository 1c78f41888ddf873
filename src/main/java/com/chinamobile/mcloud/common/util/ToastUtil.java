/*
 * Shows short toasts from any thread by posting them to the main looper. It uses the application
 * context of the caller's context, or the one saved by init. The resource-id overloads resolve the
 * text and then go through the string overload.
 */
package com.chinamobile.mcloud.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts shown on the main thread with the application context from init.
 */
public final class ToastUtil {

    private static Context appContext;
    /**
     * Bound to the main looper, so callers on worker threads can request toasts.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void init(Context context) {
        // Only the application context is kept, so no activity is held in the static field.
        appContext = context.getApplicationContext();
    }

    public static void showDefaultToast(Context context, final String text) {
        final Context ctx = context != null ? context.getApplicationContext() : appContext;
        // Without a context and without a prior init, or with null text, the call does nothing.
        if (ctx == null || text == null) {
            return;
        }
        // Posted even when already on the main thread, so the toast appears after the current
        // message finishes.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showDefaultToast(Context context, int resId) {
        // The string is resolved with the given context before showDefaultToast switches to its
        // application context.
        Context ctx = context != null ? context : appContext;
        if (ctx != null) {
            showDefaultToast(ctx, ctx.getString(resId));
        }
    }

    public static void showTransferToast(Context context, int resId) {
        Context ctx = context != null ? context : appContext;
        if (ctx != null) {
            showDefaultToast(ctx, ctx.getString(resId));
        }
    }

    public static void showTransferToast(Context context, String text) {
        showDefaultToast(context, text);
    }
}
