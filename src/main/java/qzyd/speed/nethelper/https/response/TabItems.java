/*
 * Serializable bean for one tab: its name, how and where it opens, and a list of TabItemBanner
 * entries, with plain getters and setters and no defaults, so the list may be null.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;
import java.util.List;

/**
 * 查询页的一个标签：名称、打开方式、地址与标签内的广告
 */
public class TabItems implements Serializable {

    private String tabName;
    private String openType;
    private String openUrl;
    /**
     * The list is stored and returned as the same reference, so changes made through the getter
     * show in this object.
     */
    private List<TabItemBanner> tabItemBannerList;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public List<TabItemBanner> getTabItemBannerList() {
        return tabItemBannerList;
    }

    public void setTabItemBannerList(List<TabItemBanner> tabItemBannerList) {
        this.tabItemBannerList = tabItemBannerList;
    }
}
