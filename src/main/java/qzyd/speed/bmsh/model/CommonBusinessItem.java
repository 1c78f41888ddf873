/*
 * Describes one business entry inside a module: display text, an icon given either as a local
 * resource ID or as an image URL, how to open it and where to jump, plus two separate ordering
 * strings. Values are stored as given with no validation. HomeViewItem holds these both as its
 * recommended entry and as its list of children.
 */
package qzyd.speed.bmsh.model;

import java.io.Serializable;

/**
 * 业务模块下，按单个业务划分的条目
 */

public class CommonBusinessItem implements Serializable {
    /**
     * A plain String label; toString prints it last even though it is declared first.
     */
    private String type;
    /**
     * Defaults to 0 until set; businessImg is a separate field and neither overrides the other
     * here.
     */
    private int iconResId;//业务图标资源ID，自定义
    private String businessImg;//业务图标URL
    private String businessName;//业务名称
    private String businessSum;//业务提示文字
    private String openType;//打开类型
    private String jumpUrl;//跳转链接
    private String buttonName;//按钮名称
    /**
     * Held as a String, so ordering on it as text puts "10" before "9"; parse it first for numeric
     * order.
     */
    private String orderNumber;//排序序号
    /**
     * Separate from orderNumber; setting one leaves the other untouched.
     */
    private String orderNo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getBusinessImg() {
        return businessImg;
    }

    public void setBusinessImg(String businessImg) {
        this.businessImg = businessImg;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessSum() {
        return businessSum;
    }

    public void setBusinessSum(String businessSum) {
        this.businessSum = businessSum;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String toString() {
        return "CommonBusinessItem{" +
                "iconResId=" + iconResId +
                ", businessImg='" + businessImg + '\'' +
                ", businessName='" + businessName + '\'' +
                ", businessSum='" + businessSum + '\'' +
                ", openType='" + openType + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", buttonName='" + buttonName + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
