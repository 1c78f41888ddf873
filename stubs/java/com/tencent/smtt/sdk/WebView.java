// Stand-in for the Tencent TBS X5 WebView SDK (com.tencent.smtt, not on Maven Central). Like the real
// X5 view it is a FrameLayout; here it holds a system android.webkit.WebView and hands every call and
// callback on to it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Each X5 callback is adapted from its android.webkit counterpart, so timing and arguments are the
 * system WebView's. The view a client receives is this wrapper, while getView exposes the inner
 * system view.
 */
public class WebView extends FrameLayout {

    private final android.webkit.WebView webView;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new android.webkit.WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(webView.getSettings());
    }

    public WebSettings getSettings() {
        return settings;
    }

    public android.webkit.WebView getView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void destroy() {
        webView.destroy();
    }

    public void setWebChromeClient(final WebChromeClient client) {
        if (client == null) {
            webView.setWebChromeClient(null);
            return;
        }
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public void onShowCustomView(android.view.View view, final CustomViewCallback callback) {
                client.onShowCustomView(view, new IX5WebChromeClient.CustomViewCallback() {
                    @Override
                    public void onCustomViewHidden() {
                        callback.onCustomViewHidden();
                    }
                });
            }

            @Override
            public void onHideCustomView() {
                client.onHideCustomView();
            }
        });
    }

    public void setWebViewClient(final WebViewClient client) {
        if (client == null) {
            webView.setWebViewClient(null);
            return;
        }
        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onLoadResource(android.webkit.WebView view, String url) {
                client.onLoadResource(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }

            // This request-based override does not call super. On Android 6.0 and later the system
            // calls only this form, so a main-frame error never falls through to the int-code
            // overload above. android.webkit.WebViewClient's default would forward it, but here
            // only the client's own request-based override hears it.
            @Override
            public void onReceivedError(android.webkit.WebView view, final android.webkit.WebResourceRequest request,
                                        final android.webkit.WebResourceError error) {
                client.onReceivedError(WebView.this, wrap(request), new WebResourceError() {
                    @Override
                    public int getErrorCode() {
                        return error.getErrorCode();
                    }

                    @Override
                    public CharSequence getDescription() {
                        return error.getDescription();
                    }
                });
            }

            @Override
            public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                            android.webkit.WebResourceResponse response) {
                client.onReceivedHttpError(WebView.this, wrap(request),
                        new WebResourceResponse(response.getStatusCode(), response.getReasonPhrase()));
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler,
                                           final android.net.http.SslError error) {
                client.onReceivedSslError(WebView.this, new SslErrorHandler() {
                    @Override
                    public void proceed() {
                        handler.proceed();
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, new SslError() {
                    @Override
                    public int getPrimaryError() {
                        return error.getPrimaryError();
                    }

                    @Override
                    public String getUrl() {
                        return error.getUrl();
                    }
                });
            }
        });
    }

    private static WebResourceRequest wrap(final android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return request.isForMainFrame();
            }

            @Override
            public String getMethod() {
                return request.getMethod();
            }
        };
    }
}
