package qzyd.speed.bmsh.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Small helpers of the bmsh screens.
 */
public class Tool {

    private static long lastClickTime;

    private Tool() {
    }

    /**
     * True when this click comes within interval ms of the last one that was let through; only a
     * click that is let through (false) starts a new interval.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
