/*
 * Applies the same settings to each system WebView: JavaScript, DOM storage, databases, and
 * geolocation stored in a private app directory. It also asks the user about a page's location
 * request and deletes the WebView caches, databases and cookies, using the application context so
 * that no activity is needed.
 */
package qzyd.speed.bmsh.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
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
        // getDir creates the private "database" directory if needed; its path becomes where
        // geolocation permissions are stored.
        String dir = context.getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(dir);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        // Lets page scripts open new windows without a user gesture.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * Asks the user whether the page at origin may use the location, and answers the WebView's
     * callback with the choice (not remembered).
     */
    public static void askGeolocation(Context context, final String origin, final GeolocationPermissions.Callback callback) {
        // The dialog cannot be dismissed, so the callback is always answered by one of the two
        // buttons. The final false means the choice is not retained, so the page will ask again
        // next time.
        new AlertDialog.Builder(context).setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Deletes the WebView cache and database files and the web cookies.
     */
    public static void clearWebViewCache1() {
        Context context = App.context;
        // Passing null means no one is told when the asynchronous removal finishes.
        CookieManager.getInstance().removeAllCookies(null);
        // deleteDatabase just returns false when the database is absent, so each of these steps is
        // harmless on a fresh install.
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        deleteDir(new File(context.getCacheDir(), "webviewCache"));
        deleteDir(new File(context.getCacheDir(), "org.chromium.android_webview"));
        deleteDir(context.getDir("webview", Context.MODE_PRIVATE));
    }

    /**
     * Deletes depth first so each directory is empty when its own delete runs; a missing path
     * returns at once, and failed deletes are ignored.
     */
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
