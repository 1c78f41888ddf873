// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize, not on Maven Central): share content for WeChat friends.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return SHARE_MEDIA.WEIXIN;
    }
}
