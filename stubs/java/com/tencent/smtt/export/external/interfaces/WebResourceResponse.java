// Stand-in for the Tencent TBS X5 WebView SDK (com.tencent.smtt, not on Maven Central): the X5 API handed on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public class WebResourceResponse {
    private final int statusCode;
    private final String reasonPhrase;

    public WebResourceResponse(int statusCode, String reasonPhrase) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }
}
