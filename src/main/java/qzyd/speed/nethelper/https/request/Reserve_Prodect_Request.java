/*
 * Product reservation request built entirely from a Reserve_Parm_Request: after passing the
 * context to BaseRequest, the constructor copies all thirteen parameter fields. A parameter object
 * left at its defaults yields opr_type "1", deal_type "2" and inure_type "3". A null parm throws
 * NullPointerException on the first copy.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 预定产品请求
 */
public class Reserve_Prodect_Request extends BaseRequest {
    public String opr_type;                //操作类型 String -- 1.  开通预约， 2.撤销预约， 3.查询预约
    public String deal_type;               //对操作类型为开通和撤消预约是，有该必选节点。 String -- 1. 预约基本产品， 2. 预约叠加产品 （该字段目前不起作用，后续可能使用）
    /**
     * The constructor always replaces this default with parm.inure_type, which is null if the
     * caller cleared it.
     */
    public String inure_type = "3";        //生效时间。String -- 0. 立即生效， 1.变更月末生效， 3. 自然天后生效
    public String verify_code;               //密码校验码
    public String home_city;
    public String msisdn;
    public String login_month;
    public String deal_id;
    public int complete_on_h5;
    public String productId;
    public String userFlowPackageRecommendInfoId;
    public long mbDealPreAcceptDealType;
    public long unsubscribeMbDealPreAcceptDealType;


    public Reserve_Prodect_Request(Context context, Reserve_Parm_Request parm) {
        super(context);
        this.deal_id = parm.deal_id;
        this.deal_type = parm.deal_type;
        this.home_city = parm.home_city;
        this.login_month = parm.login_month;
        this.msisdn = parm.msisdn;
        this.opr_type = parm.opr_type;
        this.inure_type = parm.inure_type;
        this.verify_code = parm.verify_code;
        this.complete_on_h5 = parm.complete_on_h5;
        this.productId = parm.productId;
        this.userFlowPackageRecommendInfoId = parm.userFlowPackageRecommendInfoId;
        // The int values of the parameter object widen to long here without loss.
        this.mbDealPreAcceptDealType = parm.mbDealPreAcceptDealType;
        this.unsubscribeMbDealPreAcceptDealType = parm.unsubscribeMbDealPreAcceptDealType;
    }
}
