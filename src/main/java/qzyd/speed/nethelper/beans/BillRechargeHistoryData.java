/*
 * Serializable record of one bill-recharge order as sent by the server. Amounts are decimal
 * strings that the display methods divide by 1000 through BigDecimal, so no floating-point error
 * creeps in. isDsicount compares the raw PRICE and TOTAL_FEE strings, and isContinuePay reads the
 * two integer result codes.
 */
package qzyd.speed.nethelper.beans;

import java.io.Serializable;
import java.math.BigDecimal;

public class BillRechargeHistoryData implements Serializable {




    public String ID; //充值订单 id（再次支付、查询优惠券用）
    public String TARGET_PHONE_USER_NAME; //目标号码机主名
    public long RELEASE_TIME; //未支付订单剩余的保留时间（毫秒）
    public String TRADE_NO;  //我方交易号
    public String TRADE_NO_PAY_TOOL;
    public String TRADE_BODY; //描述
    public String GOODS_TRADE_SUBJECT; //标题
    public String GOODS_NAME;
    public String GOODS_CODE;

    /**
     * 原始充值值   未打折前的   PS：13位数字，保留3位小数
     */
    public String TOTAL_FEE;


    public String PAY_CHANNEL; //支付渠道
    public String PAY_STATUS_NOTE; //支付状态  文本形式
    /**
     * BOSS结果  -1001	BOSS处理中 (显示充值中) 0 充值成功  1 充值失败
     */
    public int BOSS_RESULT;
    /**
     * 客户端支付结果  0 未完成支付  1 交易支付成功  2 交易支付失败——已关闭
     */
    public int CLIENT_PAY_RESULT;
    public String GMT_CREATE_TIME; //交易创建时间
    public String GMT_PAYMENT_TIME; //交易支付时间
    /**
     * 优惠金额
     */
    public String DISCOUNT;
    public String PRICE;
    /**
     * 商品价格，购买数量
     */
    public String QUANTITY;
    public String GOODS_TRADE_BODY; //需显示的提示语
    public String ERROR_INFO; //错误提示消息
    public String GOODS_EXPLAIN; //添加所有错账调账类别到备注
    public int PAYGIVEQQMONEY_GETQQMONERYNUM; //当前被赠送可用泉钱红包数量
    public String TARGET_PHONE_NUM;

    /**
     * 当前订单状态是否显示超值省钱包按钮
     */
    public int ISSHOWCZSQBBUTTON;
    public String transactionOrderId;
    /**
     * 超值省钱包跳转地址，格式为http://xxx(包括参数)
     */
    public String czsqbInputUrl;

    /**
     * Division by 1000 always terminates, so divide without a scale cannot throw, and the result
     * keeps the smallest exact scale. For example, "9500" gives "9.5" and "10000" gives "10". A
     * null TOTAL_FEE makes the BigDecimal constructor throw.
     */
    public String getShowTotalFee() {
        String showFee;
        BigDecimal payfeebg = new BigDecimal(TOTAL_FEE);
        BigDecimal danwei = new BigDecimal(1000);
        showFee = payfeebg.divide(danwei).toString();
        return showFee;
    }

    public String getShowTotalPrice() {
        String showFee;
        BigDecimal payfeebg = new BigDecimal(PRICE);
        BigDecimal danwei = new BigDecimal(1000);
        showFee = payfeebg.divide(danwei).toString();
        return showFee;
    }

    public String getShowTotalPriceWith2() {
        String showFee;
        BigDecimal payfeebg = new BigDecimal(PRICE);
        BigDecimal danwei = new BigDecimal(1000);
        // ROUND_UNNECESSARY makes setScale throw ArithmeticException when the quotient has a
        // non-zero digit after the second decimal, as with PRICE "12345". "9500" gives "9.50".
        showFee = payfeebg.divide(danwei).setScale(2, BigDecimal.ROUND_UNNECESSARY).toString();
        return showFee;
    }
    /**
     * "9500" gives "9.50"; a non-zero third decimal is rounded half up, so "12345" gives "12.35".
     */
    public String getShowTotalFeeWith2() {
        String showFee;
        BigDecimal payfeebg = new BigDecimal(TOTAL_FEE);
        BigDecimal danwei = new BigDecimal(1000);
        showFee = payfeebg.divide(danwei).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        return showFee;
    }
    /**
     * Replaces a null PRICE with an empty string in the object itself, so this check changes
     * state. The comparison is textual: "9500" and "9500.000" count as different, and a null
     * TOTAL_FEE makes the result true.
     */
    public boolean isDsicount(){
        if(PRICE == null){
            PRICE = "";
        }

        return !PRICE.equals(TOTAL_FEE);
    }

    /** 未支付订单剩余的保留时间（毫秒），到 0 后不能继续支付 */
    public long getReleaseTime() {
        return RELEASE_TIME;
    }

    /** 待支付（BOSS_RESULT 为 0，客户端未支付成功）的订单可以继续支付 */
    public boolean isContinuePay() {
        return BOSS_RESULT == 0 && CLIENT_PAY_RESULT != 1;
    }
}
