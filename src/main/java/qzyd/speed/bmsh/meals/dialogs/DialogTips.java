/*
 * Shows a web page inside a custom dialog that also has an optional title and a close area. The
 * constructor inflates the layout, creates the dialog and configures the embedded WebView. Callers
 * then load a URL, set the title, close listener and cancel behavior, and call show(), which
 * attaches the inflated view to the dialog window at full width. During page loads the WebView
 * client records each started URL, cancels loads that hit certificate errors and routes links by
 * scheme. The chrome client turns JavaScript alerts into long toasts.
 */
package qzyd.speed.bmsh.meals.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.utils.ToastUtils;

public class DialogTips {

    private Context mContext;
    private View view;
    private TextView name;
    private WebView wvWebView;
    private Dialog dialog;
    private LinearLayout close_layout;

    /**
     * URL of the most recent page load that started. It begins empty and is written only in
     * onPageStarted.
     */
    private String runUrl = "";

    public DialogTips(Context context) {
        this.mContext = context;
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_tip, null);
        // The inflated view is not attached here; show() sets it as the window content.
        dialog = new Dialog(mContext, R.style.zzCustomDialog_update1);

        name = (TextView) view.findViewById(R.id.name);
        wvWebView = (WebView) view.findViewById(R.id.webView);
        // Runs after wvWebView is found, since initWebView configures that field. The client
        // fields it installs are already assigned, because field initializers run before the
        // constructor body.
        initWebView();

        close_layout = (LinearLayout) view.findViewById(R.id.close_layout);
    }

    public void loadUrl(String url) {
        wvWebView.loadUrl(url);
    }

    private void initWebView() {
        wvWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvWebView.setWebViewClient(mWebViewClient);
        wvWebView.setWebChromeClient(webchrome);
        wvWebView.getSettings().setGeolocationEnabled(false);
        // Together with the next setting, the page is laid out at its declared viewport width and
        // then zoomed out so that whole width fits the dialog.
        wvWebView.getSettings().setUseWideViewPort(true);
        wvWebView.getSettings().setLoadWithOverviewMode(true);
        wvWebView.getSettings().setBuiltInZoomControls(false);
        wvWebView.getSettings().setSupportZoom(false);
        wvWebView.getSettings().setJavaScriptEnabled(true);
        wvWebView.getSettings().setAllowFileAccess(true);
        wvWebView.getSettings().setDefaultTextEncodingName("utf-8");
        wvWebView.getSettings().setLoadsImagesAutomatically(true);
        // setMediaPlaybackRequiresUserGesture exists from API 17, so older devices skip it. The
        // value false lets media start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wvWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        wvWebView.getSettings().setDomStorageEnabled(true);
        wvWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        // Mixed content mode exists from API 21. Compatibility mode lets a secure page load some
        // insecure subresources, as the platform decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    /**
     * 实现webview事件
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            runUrl = url;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            boolean shouldOverrideUrlLoading = false;
            if (url.startsWith("url") || url.startsWith("URL")) {
                try {
                    url = URLDecoder.decode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (url.startsWith("url")) {
                    url = url.replaceAll("url:", "");
                } else {
                    url = url.replaceAll("URL:", "");
                }
                shouldOverrideUrlLoading = true;
            } else {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    shouldOverrideUrlLoading = false;
                } else {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        mContext.startActivity(intent);
                        shouldOverrideUrlLoading = true;
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Returning true here as well keeps the WebView from attempting to load a
                        // link that no activity accepted.
                        shouldOverrideUrlLoading = true;
                    }
                }
            }
            return shouldOverrideUrlLoading;
        }

    };


    private WebChromeClient webchrome = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Returning true tells the WebView the alert was handled, so it shows no dialog of its
            // own and the message appears only as a toast.
            ToastUtils.showToastLong(mContext, message);
            return true;
        }

    };


    public void setCancelableOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        // On every call the content is set and the window is sized before the dialog shows. The
        // width fills the screen and the height wraps the content.
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        // Does nothing when the dialog is not showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    /**
     * A null or empty title hides the title view and frees its space; any other text shows it.
     */
    public void setTitle(String title) {
        name.setVisibility(View.VISIBLE);
        name.setText(title);
        if (TextUtils.isEmpty(title)) {
            name.setVisibility(View.GONE);
        } else {
            name.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the given listener reacts to a click on the close area; nothing in this class dismisses
     * the dialog on that click.
     */
    public void setClose(View.OnClickListener listener) {
        close_layout.setOnClickListener(listener);
    }

}
