/*
 * Hosts one WebView that loads the "url" string from the "bundle" extra and keeps followed links
 * inside the view. Back walks the page history before leaving, and a missing or empty URL leaves a
 * blank page.
 */
package com.melvera.cmallmediaui.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A web page opened from the chat (extra "bundle" holds "url"). */
public class CMHtml5Activity extends CMBaseActivity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // A plain WebViewClient makes followed links load in this WebView rather than being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String url = bundle == null ? null : bundle.getString("url");
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    /**
     * Reads the extra again on each call and gives null when there is no bundle.
     */
    public String getUrl() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        return bundle == null ? null : bundle.getString("url");
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the view, and the activity closes only
        // when there is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
