/*
 * Product order reply: the number, product info, effect month, package name, failure text,
 * completion link, banners with roll time, template type and page jump type.
 */
package qzyd.speed.nethelper.https.response;

import java.util.List;

public class Order_Prodect_Response  extends BaseResponse {
    public String msisdn;
    public ProductInfo_Parm productInfo; /// 包含产品的信息
    public String inureMonth ;// 0表示立即生效 1表示次月生效
    public String inurePackageName; //包月名称
    public String fasleMsg; //失败提示信息
    public String complete_url;//完成按钮点击跳转页
    public String complete_page_title;//订购完成后显示的连接标题
    public List<TabItemBanner> tabItemBannerList;
    public String remindInfo;//提醒信息
    public long bannerRollTime;
    /**
     * A plain int here, so an unset value reads 0 rather than null as in OptionOrderResponse.
     */
    public int tplType;
    public String pageType2ActivityUrl;
    public int pageType;//页面业务跳转类型，0：无处理 1：提速宝业务H5页面跳转  2:跳转到活动页面，外链跳转
}
