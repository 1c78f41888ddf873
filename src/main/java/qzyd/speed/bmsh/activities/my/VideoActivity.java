/*
 * Shows a web page in an embedded WebView whose address is fetched from the server when the screen
 * is created, falling back to the built-in MIGU_URL when the request fails or returns no URL.
 * onCreate binds the views, configures the WebView and its client, then starts the request, and
 * both callbacks load whatever MIGU_URL holds at that moment. The WebViewClient compares each
 * starting page with MIGU_URL to set isMiguUrlHome, and the back button reads that flag to choose
 * between WebView history and closing the screen. A connectivity receiver registered in onStart
 * and removed in onStop shows a toast when the network is lost and, after the first report, when
 * the state is 2.
 */
package qzyd.speed.bmsh.activities.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.my.model.GetChannelsManager;
import qzyd.speed.bmsh.activities.my.model.TVMovieResponse;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.utils.APIWebviewTBS;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 单播页
 */
public class VideoActivity extends BaseActivity implements View.OnClickListener {
    WebView miguWebView;
    RelativeLayout back_rl;
    RelativeLayout home_rl;
    TextView tvTitle;
    /**
     * Default address, overwritten by the server URL before the first load, so the exact-string
     * comparison in onPageStarted matches whichever home page was actually loaded.
     */
    private String MIGU_URL = "https://share.cmgame.com/h5/api/h5/2146/6176?channelCode=1380050700381&cpsChannelId=1380050700381&cpsPackageChannelId=300000100002&from=singlemessage&isappinstalled=0";

    private String tempUrl = "";
    /**
     * Starts true so the back button closes the screen until some page other than the home page
     * has started loading.
     */
    private boolean isMiguUrlHome = true;
    private Intent intent;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        initWebView();
        initWebViewSetting();
        // Runs after initWebViewSetting so the client and settings are in place before the
        // callback calls loadMovieUrl.
        getMovieUrl();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver();
        // Checks the current state at once, in addition to the checks the receiver makes on later
        // changes.
        doChangedNet(this);
    }


    private void initWebView() {
        miguWebView = (WebView) findViewById(R.id.miguWebView);
        back_rl = (RelativeLayout) findViewById(R.id.leftBtnLayout);
        back_rl.setVisibility(View.VISIBLE);
        home_rl = (RelativeLayout) findViewById(R.id.leftBtnLayout1);
        tvTitle = (TextView) findViewById(cn.galtatix.lib_open.R.id.tvTitle);
        intent = getIntent();
        // The "from" extra becomes the title, and a missing extra leaves the title empty.
        title = intent.getStringExtra("from");
        tvTitle.setText(title);
        back_rl.setOnClickListener(this);
        home_rl.setOnClickListener(this);
    }

    private void getMovieUrl() {
        // The progress view stays up until onPageStarted closes it, that is, until the first page
        // begins loading after the request finishes.
        showProgress();
        addJob(GetChannelsManager.getTvMovieUrl(new RestNewCallBack<TVMovieResponse>() {
            @Override
            public void success(TVMovieResponse tvMovieResponse) {
                // Only a non-null response carrying a non-null URL replaces MIGU_URL. Otherwise
                // the default MIGU_URL is loaded.
                if (tvMovieResponse != null && tvMovieResponse.getCmgameUrl() != null) {
                    MIGU_URL = tvMovieResponse.getCmgameUrl();
                    LogUtils.d("dev点播地址:", "" + MIGU_URL);
                }
                loadMovieUrl(MIGU_URL);
            }

            @Override
            public void failure(RestError error) {
                LogUtils.d("dev点播地址", "失败");
                // On failure the built-in default address is loaded, so the screen still shows a
                // page.
                loadMovieUrl(MIGU_URL);
            }
        }));
    }

    private void initWebViewSetting() {
        APIWebviewTBS.getAPIWebview().initTBSActivity(this.getActivity());

        miguWebView.getSettings().setJavaScriptEnabled(true);
        // 启用数据库
        miguWebView.getSettings().setDatabaseEnabled(true);
        // An app-private "database" directory is created if needed and used as the geolocation
        // database path.
        String dir = this.getDir("database", Context.MODE_PRIVATE).getPath();
        // 启用地理定位
        miguWebView.getSettings().setGeolocationDatabasePath(dir);
        miguWebView.getSettings().setGeolocationEnabled(true);
        miguWebView.getSettings().setUseWideViewPort(true);
        miguWebView.getSettings().setLoadWithOverviewMode(true);
        miguWebView.setWebChromeClient(new FullScreenWebChromeClient());

        //支持自动加载图片
        miguWebView.getSettings().setLoadsImagesAutomatically(true);

        miguWebView.getSettings().setDomStorageEnabled(true);
        miguWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        miguWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        miguWebView.getSettings().setAllowFileAccess(true);
        miguWebView.getSettings().setDefaultTextEncodingName("utf-8");

        miguWebView.setWebViewClient(new WebViewClient() {
            //证书错误时不继续加载
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                //开始加载就关掉加载界面。
                closeProgress();
                LogUtils.i("dev", "onPageFinished:start " + url);
                LogUtils.i("dev", "onPageFinished: " + MIGU_URL);
                //记录加载中的url
                tempUrl = url;
                // Example: if the server returned address X, starting X sets isMiguUrlHome to
                // true, while a link or redirect to Y sets it to false. The test is an exact
                // string match, so the same page with a different query string counts as non-home.
                if (MIGU_URL.equals(url)) {
                    LogUtils.i("dev", "onPageFinished: 是主页");
                    isMiguUrlHome = true;
                } else {
                    isMiguUrlHome = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every navigated URL itself, so each link
                // enters its history and passes through onPageStarted.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        });
    }

    private void loadMovieUrl(String urlMovie) {
        miguWebView.loadUrl(urlMovie);
    }


    private void checkMiguBackBtn2() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtnLayout:
                // Example: on the home page, or with no history, back closes the screen. On a
                // linked page with history, back steps one page back in the WebView instead.
                if (!isMiguUrlHome && miguWebView.canGoBack()) {
                    miguWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.leftBtnLayout1:
                // The second button always closes the screen, whatever page is showing.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Suppresses only the first state-2 toast for the life of this activity, since it is never set
     * back to true.
     */
    boolean isFirstPop = true;

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(myReceiver, filter);
    }

    /**
     * 注销广播
     */
    private void unRegisterReceiver() {
        unregisterReceiver(myReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, and unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so the two calls must
        // stay balanced.
        if (myReceiver != null) {
            unRegisterReceiver();
        }
    }

    @Override
    public void onDestroy() {
        if (miguWebView != null) {
            // Destroys the WebView before the activity is torn down so it stops loading and frees
            // its resources.
            miguWebView.destroy();
        }
        super.onDestroy();
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no intent or no action is ignored.
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            if (null == action) {
                return;
            }
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                doChangedNet(context);
            }
        }
    };

    /**
     * 网络监听Action处理
     */
    private void doChangedNet(Context context) {
        // Only states 0 and 2 produce a toast. State 0 always shows the no-network message, and
        // state 2 shows player_no_wifi_toast on every call except the first.
        int state = NetUtils.getNetConnectState(context);
        switch (state) {
            case 0:
                ToastUtils.showToastShort("无网络，请打开网络连接！");
                break;
            case 2:
                if (isFirstPop) {
                    isFirstPop = false;
                } else {
                    ToastUtils.showToastShort(R.string.player_no_wifi_toast);
                }
                break;
            default:
                break;
        }
    }


}
