/*
 * Opens a WebView that loads a page bundled in the app's assets, with JavaScript and file access
 * on, zoom off and the page fitted to the screen width.
 */
package qzyd.speed.bmsh;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.widget.ArticleWebView;

public class TestWebActivity extends BaseActivity {
    private ArticleWebView wvWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_web_activity);
        wvWebView = (ArticleWebView)findViewById(R.id.wvWebView);
        wvWebView.getSettings().setCacheMode(
                WebSettings.LOAD_DEFAULT); // 默认缓存策略
        wvWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);//硬件加速
        wvWebView.getSettings().setGeolocationEnabled(false);
        // getDir creates the private "database" directory if it is missing, and its path is given
        // to the WebView as the geolocation database location.
        String database = getDir("database", Context.MODE_PRIVATE).getPath();

        wvWebView.getSettings().setGeolocationDatabasePath(database);

        // 支持viewport
        wvWebView.getSettings().setUseWideViewPort(true);
        // Wide viewport together with overview mode lays pages out at their declared width and
        // zooms out to fit the screen.
        wvWebView.getSettings().setLoadWithOverviewMode(true);
       // 不显示缩放控件
        wvWebView.getSettings().setBuiltInZoomControls(false);
        // 不支持缩放
        wvWebView.getSettings().setSupportZoom(false);

        wvWebView.getSettings().setJavaScriptEnabled(true);
        wvWebView.getSettings().setAllowFileAccess(true);

        wvWebView.getSettings().setDefaultTextEncodingName("utf-8");
        wvWebView.loadUrl("file:///android_asset/litepal.html");
    }
}
