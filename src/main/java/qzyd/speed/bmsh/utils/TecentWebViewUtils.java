/*
 * Sets up a com.tencent.smtt.sdk WebView for web pages. It turns on JavaScript, database and DOM
 * storage, file access, geolocation and popups opened by scripts. It sets a wide viewport, UTF-8
 * text and the default cache mode, and installs a FullScreenWebChromeClient.
 */
package qzyd.speed.bmsh.utils;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import qzyd.speed.bmsh.activities.my.FullScreenWebChromeClient;

public class TecentWebViewUtils {
    public static void setWebSetting(WebView miguWebView, Context context) {
        miguWebView.getSettings().setJavaScriptEnabled(true);
        miguWebView.getSettings().setDatabaseEnabled(true);
        // getDir creates the app-private "database" folder if it is missing. That folder then
        // holds the geolocation database.
        String dir = context.getDir("database", Context.MODE_PRIVATE).getPath();
        miguWebView.getSettings().setGeolocationDatabasePath(dir);
        miguWebView.getSettings().setGeolocationEnabled(true);
        // Together with overview mode, this makes pages that use wide layouts zoom out to the
        // screen width.
        miguWebView.getSettings().setUseWideViewPort(true);
        miguWebView.getSettings().setLoadWithOverviewMode(true);
        miguWebView.setWebChromeClient(new FullScreenWebChromeClient());
        miguWebView.getSettings().setLoadsImagesAutomatically(true);
        miguWebView.getSettings().setDomStorageEnabled(true);
        miguWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        miguWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        miguWebView.getSettings().setAllowFileAccess(true);
        miguWebView.getSettings().setDefaultTextEncodingName("utf-8");

    }
}
