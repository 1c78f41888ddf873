/*
 * Holds one configurable element: icons, the URL and id to open, display flags, validity times and
 * optional child elements of the same type, so elements can nest to any depth. All fields are
 * public except tag, which has a getter and setter. Several defaults are set inline: is_show is 1,
 * and isHidden, isShowClose and widthPrecent are 0.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class ElementConf {
    public boolean isNeedShowMoreUsed;
    public String bgIcon;


    public String defaultIcon;
    public int id;
    public String clickIcon;
    public String openUrl;
    public String iconName;
    public int enable;
    public int openType;
    public String openUrlId;
    public int is_new;
    public int has_new;
    public String new_id;
    public int type;
    public int isShowClose = 0;
    public boolean needShowLastUsed = false;
    public int isShowBlank;


    public int isHidden = 0;
    //    是否在业务列表展示
    public int is_show = 1;
    public String sort;
    public String effectBeginTime;
    public String effectEndTime;
    public String iconName2;
    //用来拼接本地css的id
    public String iconNameCss;
    public String iconNameCss2;
    public int widthPrecent = 0;
    public String icon_id;
    public String asynchReqUrl;
    public String dynamicParams;
    public String promote_id;
    public String praise_id;

    private String tag;

    public int eType;

    public int rowConfId;

    public int has_hot = 0;
    public int has_promote = 0;
    public int has_praise = 0;

    /**
     * Null until set. Each child is again an ElementConf, so code that walks the tree must stop at
     * a null list.
     */
    public List<ElementConf> subElementList;
    public String note;
    public String hot_id;
    public String moreConfId;

    public String asynchreqType;

    public String bussinessCode;

    public String tip;

    public String cornerIcon;
    public String cornerType;

    public String appAdId;
    public String bannerimg;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
