/*
 * Create-payment-order request. The caller fills the amounts, target number, goods details and
 * channel details; quantity starts at 1 and uniqueToken starts as an empty string.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class BillRechargeCreatePayOrderRequest extends BaseRequest {
    public BillRechargeCreatePayOrderRequest(Context context) {
        super(context);
    }

    public long totalFee;
    public String rechargePhoneNum;
    public String rechargeGoodsCode;
    public long rechargeGoodsId;
    public long rechargeGoodsPrice;
    public long rechargeChannelId;
    public String rechargeChannelCode;
    public String rechargePhoneUserName;
    public String payChannel;
    public String uniqueKey;
    public String uniqueToken="";//固网(宽带)充值需要字段  登录时由服务器返回的 token
    public int quantity=1 ;// 默认传1
    public String continuePayTransactionOrderId;//多次充值续付时需要填写，第一次传空
}
