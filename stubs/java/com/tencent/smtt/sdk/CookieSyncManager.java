// Stand-in for the Tencent TBS X5 WebView SDK (com.tencent.smtt, not on Maven Central): the X5 API handed on to android.webkit (cookies are kept by android.webkit.CookieManager).
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private static CookieSyncManager instance;

    public static synchronized CookieSyncManager createInstance(Context context) {
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }

    public static synchronized CookieSyncManager getInstance() {
        return createInstance(null);
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
