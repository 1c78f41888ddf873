/*
 * Serializable holder of a mall user's profile, so it can travel in Intent extras or Bundles; its
 * fields are public and also have getters and setters.
 */
package qzyd.speed.nethelper.beans;

import java.io.Serializable;

/**
 * 商城用户：号码、等级、昵称、类型、头像
 */
public class BMSHUser implements Serializable {

    public String msisdn;
    /**
     * level and type are ints and read as 0 when they are never set.
     */
    public int level;
    public String nickName;
    public int type;
    /**
     * Unlike headPortraitBaseUrl, headPic below has no accessor pair and is used only as a public
     * field.
     */
    public String headPortraitBaseUrl;
    /** 头像图片 */
    public String headPic;

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHeadPortraitBaseUrl() {
        return headPortraitBaseUrl;
    }

    public void setHeadPortraitBaseUrl(String headPortraitBaseUrl) {
        this.headPortraitBaseUrl = headPortraitBaseUrl;
    }
}
