/*
 * Holds a product's id, name, price, several int order and unsubscribe type codes, detail-page
 * banners and show units, and its sale options.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class ProductDetailInfo {
    public int effectType;
    public int ccOrderProductOrderType;
    public int mbDealPreAcceptDealType;
    public int unsubscribeCcOrderProductOrderType;
    public int orderProductType;
    public int queryUserProductType;
    public int unsubscribeEffectType;
    public int unsubscribeMbDealPreAcceptDealType;
    public int unsubscribeOrderProductType;
    public String userFlowPackageRecommendInfoId;
    /**
     * productId is a long, matching ProductBaseInfo, while price is text here but a long in
     * PackageInfo.
     */
    public long productId;
    public String productName;
    public String price;
    public int orderType;


    public long bannerRollTime;//包的详情页的轮播时间
    public List<PageShowUnit> pageShowUnitList;//包的详情页的太阳花
    

    public List<TabItemBanner> tabItemBannerList;//包详情页轮播图

    /**
     * Read together with saleCaseList below, which holds the options it governs.
     */
    public int saleCaseIsMult;//： 1 表示可以多选 0 则为单选
    public List<PackageSaleInfo> saleCaseList;
    
    
}
