/*
 * Describes one module on the home view: header fields (type, logo, name, order, more-button text,
 * open type and jump link), one recommended CommonBusinessItem and a list of child
 * CommonBusinessItem entries. The recommended item and the list are set separately, so nothing
 * here makes the recommendation part of the list or keeps the two in step. All values are stored
 * as given with no checks.
 */
package qzyd.speed.bmsh.model;

import java.util.List;

/**
 * 首頁View模塊展示項
 */

public class HomeViewItem {
    private String viewType;//View模塊類型
    private String modelImg;//模塊logo
    private String modelName;//模塊名稱
    /**
     * A String, so ordering modules on it as text puts "10" before "9".
     */
    private String orderNumber;//模塊排序號
    private String moreButton;//更多按鈕名稱，如更多
    private String openType;//打開類型，如本地和h5加載
    private String jumpUrl;//h5加載href
    private CommonBusinessItem recommendBusiness;//模塊中的第一條推薦業務
    /**
     * Stored by reference: setBusinessItems keeps the caller's list, so later changes to that list
     * show through getBusinessItems.
     */
    private List<CommonBusinessItem> businessItems;//模塊子業務列表
    /**
     * An int, 0 until set; modelImg is a separate field and neither replaces the other here.
     */
    private int modelImgResId;//自定義模塊logo

    public int getModelImgResId() {
        return modelImgResId;
    }

    public void setModelImgResId(int modelImgResId) {
        this.modelImgResId = modelImgResId;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getModelImg() {
        return modelImg;
    }

    public void setModelImg(String modelImg) {
        this.modelImg = modelImg;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getMoreButton() {
        return moreButton;
    }

    public void setMoreButton(String moreButton) {
        this.moreButton = moreButton;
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

    public CommonBusinessItem getRecommendBusiness() {
        return recommendBusiness;
    }

    public void setRecommendBusiness(CommonBusinessItem recommendBusiness) {
        this.recommendBusiness = recommendBusiness;
    }

    public List<CommonBusinessItem> getBusinessItems() {
        return businessItems;
    }

    public void setBusinessItems(List<CommonBusinessItem> businessItems) {
        this.businessItems = businessItems;
    }

    @Override
    public String toString() {
        // Prints nested items through CommonBusinessItem.toString and the list's own toString, so
        // the output grows with the number of children.
        return "HomeViewItem{" +
                "modelImgResId=" + modelImgResId +
                ", viewType='" + viewType + '\'' +
                ", modelImg='" + modelImg + '\'' +
                ", modelName='" + modelName + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", moreButton='" + moreButton + '\'' +
                ", openType='" + openType + '\'' +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", recommendBusiness=" + recommendBusiness +
                ", businessItems=" + businessItems +
                '}';
    }
}
