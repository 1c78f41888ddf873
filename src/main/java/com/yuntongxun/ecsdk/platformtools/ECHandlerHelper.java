package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.Looper;

/** Runs SDK callbacks on the UI thread. */
public class ECHandlerHelper {

    private static Handler sUiHandler;

    private static synchronized Handler getUiHandler() {
        if (sUiHandler == null) {
            sUiHandler = new Handler(Looper.getMainLooper());
        }
        return sUiHandler;
    }

    /** Runs at once when already on the UI thread, else posts it there. */
    public static void postRunnOnUI(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getUiHandler().post(runnable);
        }
    }
}
