/*
 * Groups one package entry's attribute sections, sale options and rotating banners with its order
 * type, recommendation id and price fields, all public with no checks.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class PackAgeItem {

    public List<PackageParent> extra_attr_items;
    public List<PackageSaleInfo> extra_attr_item3;
    public List<TabItemBanner> tabItemBannerList;
    public long bannerRollTime;
    public int extra_attr_item3_isMult;

    public int orderType;
    public String userFlowPackageRecommendInfoId;
    public String price_name;
    public String price_value;

}
