/*
 * Shows the caller's "from" extra as the title when it is given, and closes on the nav bar's left
 * button. The WebView is set up by WebViewUtils and then loads the "url" extra.
 */
package qzyd.speed.bmsh.activities.friends;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.utils.WebViewUtils;
import qzyd.speed.bmsh.views.widget.NavBar;
import qzyd.speed.nethelper.R;

/**
 * A rules page (e.g. the exchange rules of the flow coins): the web page "url" under the title
 * "from".
 */
@EActivity(R.layout.rule_activity)
public class RuleActivity extends BaseActivity {

    @ViewById(R.id.navBar)
    NavBar mNavBar;

    @ViewById(R.id.rule_webview)
    WebView mWebView;

    @Extra("from")
    String mTitle;

    @Extra("url")
    String mUrl;

    @AfterViews
    void initView() {
        if (mTitle != null) {
            mNavBar.setTitle(mTitle);
        }
        mNavBar.setOnMenuClickListener(new NavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
        WebViewUtils.setWebSetting(mWebView, this);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        // A missing url leaves the page blank.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
    }
}
