package com.cmic.aisms.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.chinamobile.aisms.lib.logger.Logger;
import com.cmic.aisms.R;
import com.cmic.aisms.base.ASBaseActivity;
import com.cmic.aisms.utils.PreferenceUtils;

public class ASWebViewActivity extends ASBaseActivity {
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Both branches add FLAG_ACTIVITY_NEW_TASK, so callers may pass a non-Activity context.
     */
    public static void open(Context context, String url, String appName) {
        boolean bExtraBrowser = PreferenceUtils.getBoolean2(context, "external_browser");
        if (bExtraBrowser) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Intent intent = new Intent(context, ASWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("name", appName);
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Left empty because all setup happens in onCreate through setupWebView.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.as_activity_web_view);
        // Tints the back button's background grey by multiplying it with 0xFF999999.
        findViewById(R.id.tv_back).getBackground().setColorFilter(0xFF999999, PorterDuff.Mode.MULTIPLY);

        setupWebView();
    }

    private void setupWebView() {
        String url = getIntent().getStringExtra("url");
        Logger.e(url);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean bIsUrl = true;
                // For http and https, the default WebViewClient result is false, so the WebView
                // loads the page itself. Every other branch returns true, so the WebView never
                // loads those URLs, even when launching an external app fails and the exception is
                // only logged.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    bIsUrl = super.shouldOverrideUrlLoading(view, url);
                } else if (url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and the selector makes resolution depend only on
                        // the action, the data and the BROWSABLE category, not on a component
                        // named inside the URI.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        ASWebViewActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        ASWebViewActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return bIsUrl;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears as soon as a later load reports less.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webView.loadUrl(url);
        webView.setDownloadListener(new DownloadStartListener());

        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ASWebViewActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first, and only on the first page does it fall
        // through to the default handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy, because WebView.destroy expects
        // the view to be out of the view hierarchy. Clearing the field keeps anything from using
        // it afterwards.
        if (null != webView && null != webView.getParent()) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Hands every download URL to ACTION_VIEW, and if startActivity fails, for example because no
     * app handles the URI, the exception is only logged.
     */
    private class DownloadStartListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
