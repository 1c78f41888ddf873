// Stand-in for the vendor contacts SDK (not available): helpers over the system contacts provider.
package com.chinamobile.contacts.sdk.utils;

import android.content.Context;

/**
 * Pinyin support of the contacts SDK; names are converted by SimpleRawContact.getPinyin, so init
 * only records that the SDK is ready.
 */
public final class PinyinUtils {
    private static boolean ready;

    private PinyinUtils() {
    }

    public static void init(Context context) {
        ready = context != null;
    }

    public static boolean isReady() {
        return ready;
    }
}
