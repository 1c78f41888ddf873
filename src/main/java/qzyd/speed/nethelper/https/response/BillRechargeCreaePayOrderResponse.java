/*
 * Serializable reply to creating a top-up payment order: amounts in fen, goods and order ids,
 * phone numbers, payment data, tip texts, and flags for the out-of-account-time state and an entry
 * button.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

public class BillRechargeCreaePayOrderResponse extends BaseResponse implements Serializable{

    public int quantity;            //充值话费*
    public long price;              //充值价格（单位：分）*
    public long rechargeGoodsId;    //商品ID*
    public String completeUrl;      //缴话费完成地址
    public String completePageTitle;
    public String rechargePhoneNum; //充值号码（目前支持本省或者全国） *
    public long totalFee;           //支付总金额（单位：分）*
    public long transactionOrderId; //交易订单 *
    public long transateOrderPayLogId;
    public String  phoneNum;          //用户手机号码
    public String payInfo;
    public String payChannel;
    public String tipMsg_OutOfAccountTime;//过中时间文本提示
    public String czsqbInputUrl;//充值授权宝入口
    public String finishPayTip;//长文本，支付成功提示语
    public String finishPayTip1;//短文本1
    public String finishPayTip2;//短文本2
    public String discount;
    public String trade_no;
    /**
     * Named values for isOutOfAccountTime: 1 means past the cutoff and 0 means not.
     */
    public static int isOutOfAccountTime_yes = 1;
    public static int isOutOfAccountTime_no = 0 ;
    /**
     * Initialized from isOutOfAccountTime_no when the object is built, so a new instance reads 0
     * until it is set.
     */
    public int isOutOfAccountTime = isOutOfAccountTime_no;//0--未过中时间 ，1--过中时间，
    public int isShowCzsqbButton;//icp服控制-充值授权宝入口是否展示。1--展示，其他不展示


}
