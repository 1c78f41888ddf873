/*
 * Holds a product detail list and three int flags; an unset flag reads as 0, the "no" value.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class GetProductInfo2Response extends BaseResponse {

    public List<ProductDetailInfo> productDetailList;//产品列表
    public int isShowManageButton;//是否显示退订按钮，1-显示，0-不显示
    public int isOrder;//是否已订购该产品，1-已订购，0-未订购
    public int isNeed;//是否必须产品，1-是，0-否
}
