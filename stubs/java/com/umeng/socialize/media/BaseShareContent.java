// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize, not on Maven Central): text, title, link and
// image of a share to one platform.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
    private String shareContent;
    private String title;
    private String targetUrl;
    private UMediaObject shareMedia;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setShareMedia(UMediaObject shareMedia) {
        this.shareMedia = shareMedia;
    }

    public UMediaObject getShareMedia() {
        return shareMedia;
    }

    /** the platform this content is meant for */
    public abstract com.umeng.socialize.bean.SHARE_MEDIA getTargetPlatform();
}
