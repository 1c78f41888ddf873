/*
 * A plain data holder for one business entry: an icon as an int or an image string, a name, a
 * summary, an open type, a jump URL, a button label, two order fields and a type. Every field has
 * a simple getter and setter with no checks, and toString prints all ten fields.
 */
package qzyd.speed.bmsh.activities.models;

import java.io.Serializable;

/**
 * Serializable works because every field is an int or a String; String fields stay null until set,
 * so callers must handle null.
 */
public class CommonBusinessItem implements Serializable {
    /**
     * Defaults to 0 when never set, unlike the String fields, which default to null.
     */
    private int iconResId;
    private String businessImg;
    private String businessName;
    private String businessSum;
    private String openType;
    private String jumpUrl;
    private String buttonName;
    /**
     * orderNumber and orderNo are kept apart; setting one never changes the other.
     */
    private String orderNumber;
    private String orderNo;
    private String type;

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

    /**
     * Null fields print as the text null inside the quotes, for example businessName='null'.
     */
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
