// Stand-in for Umeng analytics (com.umeng.analytics, old SDK): no analytics server; events are counted
// in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The map form drops its attributes, and onResume and onPause record no session, unlike Umeng's
 * agent.
 */
public class MobclickAgent {
    private static final Map<String, Integer> counts = new HashMap<String, Integer>();

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        count(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        count(eventId + ":" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        count(eventId);
    }

    private static synchronized void count(String key) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
    }

    public static synchronized int getCount(String key) {
        Integer n = counts.get(key);
        return n == null ? 0 : n;
    }
}
