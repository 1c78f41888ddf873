package qzyd.speed.bmsh.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

import qzyd.speed.nethelper.app.App;

/**
 * Settings shared by the system WebViews, and clearing their cache.
 */
public class WebViewUtils {

    private WebViewUtils() {
    }

    public static void setWebSetting(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        String dir = context.getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(dir);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * Deletes the WebView cache and database files and the web cookies.
     */
    public static void clearWebViewCache1() {
        Context context = App.context;
        CookieManager.getInstance().removeAllCookies(null);
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteDir(new File(context.getCacheDir(), "webviewCache"));
        deleteDir(new File(context.getCacheDir(), "org.chromium.android_webview"));
        deleteDir(context.getDir("webview", Context.MODE_PRIVATE));
    }

    private static void deleteDir(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}
