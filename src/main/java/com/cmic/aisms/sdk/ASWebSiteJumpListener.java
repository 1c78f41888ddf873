/*
 * Callback for opening a URL; it receives a Context, the string s and a page name.
 */
package com.cmic.aisms.sdk;

import android.content.Context;

/**
 * 跳转网页监听
 */

public interface ASWebSiteJumpListener {
    public void openUrl(Context context, String s, String pageName);
}
