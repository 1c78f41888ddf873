package com.melvera.cmallmediaui.utils;

/** A second tap within 800 ms counts as a double tap and is ignored. */
public class NoFastClickUtils {
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 800;
        lastClickTime = now;
        return fast;
    }
}
