// Stand-in for the Tencent TBS X5 WebView SDK (com.tencent.smtt, not on Maven Central): the X5 API handed on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
