// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize, not on Maven Central): share platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, RENREN, SINA, TENCENT, WEIXIN, WEIXIN_CIRCLE, SMS, EMAIL
}
