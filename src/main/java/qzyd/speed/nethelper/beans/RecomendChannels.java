/*
 * Serializable holder of one recommend channel's display and share data, with getters and setters
 * only.
 */
package qzyd.speed.nethelper.beans;

import java.io.Serializable;

/**
 * 推荐渠道：短信、微信、面对面扫码等，以及微信分享的标题、内容与图标
 */
public class RecomendChannels implements Serializable {

    private String name;
    /**
     * type is a free string; this class defines no values for it.
     */
    private String type;
    /**
     * An int, unlike the string iconUrl, so the two image fields are filled and read separately.
     */
    private int img;
    private String iconUrl;
    /**
     * Target link of the channel, kept apart from the WeChat fields below.
     */
    private String linkUrl;
    /**
     * wxTitle, wxContent and wxIcon hold the WeChat share texts and icon; nothing here fills them
     * from name or linkUrl.
     */
    private String wxTitle;
    private String wxContent;
    private String wxIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getWxTitle() {
        return wxTitle;
    }

    public void setWxTitle(String wxTitle) {
        this.wxTitle = wxTitle;
    }

    public String getWxContent() {
        return wxContent;
    }

    public void setWxContent(String wxContent) {
        this.wxContent = wxContent;
    }

    public String getWxIcon() {
        return wxIcon;
    }

    public void setWxIcon(String wxIcon) {
        this.wxIcon = wxIcon;
    }
}
