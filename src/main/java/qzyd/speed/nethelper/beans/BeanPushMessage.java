/*
 * Serializable holder for one push message's fields: title and content, the jump target fields
 * that jumpType selects, and extra strings used when activityType marks a traffic alert. It only
 * stores values; nothing here checks that the fields a given jumpType needs are present.
 */
package qzyd.speed.nethelper.beans;

import java.io.Serializable;

/**
 * 推送消息内容（JPush 自定义消息/通知附加字段的 JSON）
 */
public class BeanPushMessage implements Serializable {

    private String title;
    private String content;
    /** 跳转类型：2 网页，6 客户端功能（enterTypeId），9 自定义界面 */
    private int jumpType;
    /** 1 流量告警 */
    private String activityType;
    /**
     * clientUrl, url, enterName and enterTypeId are all kept as strings; which of them are filled
     * depends on jumpType.
     */
    private String clientUrl;
    private String url;
    private String enterName;
    private String enterTypeId;
    /**
     * keepFlow, usedFlowPercent and usedFlowUnit are text, not numbers, so any arithmetic on them
     * needs parsing first.
     */
    private String keepFlow;
    private String usedFlowPercent;
    private String usedFlowUnit;
    /**
     * Also a string; callers must parse it before they use it as a ratio.
     */
    private String widthHeightRate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * An int field left unset reads as 0, which is none of the documented jump types.
     */
    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getClientUrl() {
        return clientUrl;
    }

    public void setClientUrl(String clientUrl) {
        this.clientUrl = clientUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEnterName() {
        return enterName;
    }

    public void setEnterName(String enterName) {
        this.enterName = enterName;
    }

    public String getEnterTypeId() {
        return enterTypeId;
    }

    public void setEnterTypeId(String enterTypeId) {
        this.enterTypeId = enterTypeId;
    }

    public String getKeepFlow() {
        return keepFlow;
    }

    public void setKeepFlow(String keepFlow) {
        this.keepFlow = keepFlow;
    }

    public String getUsedFlowPercent() {
        return usedFlowPercent;
    }

    public void setUsedFlowPercent(String usedFlowPercent) {
        this.usedFlowPercent = usedFlowPercent;
    }

    public String getUsedFlowUnit() {
        return usedFlowUnit;
    }

    public void setUsedFlowUnit(String usedFlowUnit) {
        this.usedFlowUnit = usedFlowUnit;
    }

    public String getWidthHeightRate() {
        return widthHeightRate;
    }

    public void setWidthHeightRate(String widthHeightRate) {
        this.widthHeightRate = widthHeightRate;
    }
}
