// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize, not on Maven Central): registers WeChat
// (friends, or Moments with setToCircle(true)) as a share platform.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

public class UMWXHandler {
    private final String appId;
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void addToSocialSDK() {
        UMServiceFactory.registerPlatform(toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN, appId);
    }
}
