/*
 * Process-wide debounce: a call within 800 ms of the last accepted click counts as fast and leaves
 * the timestamp unchanged.
 */
package com.cmic.aisms.utils;

public class FastClickGuard {

    private static long lastClickTime;

    // 判断用户在一段时间内是否双击了 View

    public synchronized static boolean isFastClick(){
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
