// Stand-in for the Baidu map SDK (com.baidu.mapapi, not on Maven Central): initialisation only.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
