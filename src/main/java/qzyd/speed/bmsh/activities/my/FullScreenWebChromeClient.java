/*
 * A WebChromeClient for the com.tencent.smtt web view whose full-screen hooks do nothing.
 */
package qzyd.speed.bmsh.activities.my;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

public class FullScreenWebChromeClient extends WebChromeClient {

    /**
     * The empty body means requests to show a full-screen custom view are ignored.
     */
    @Override
    public void onShowCustomView(View view,
                                 IX5WebChromeClient.CustomViewCallback customViewCallback) {
    }


    // 视频播放退出全屏会被调用的
    @Override
    public void onHideCustomView() {
    }



}
