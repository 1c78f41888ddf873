package qzyd.speed.nethelper.beans;

import java.io.Serializable;

/**
 * status is a String, so compare codes "0" to "5" as text. need_input starts as true.
 */
public class HelpRechargeHistoryData implements Serializable {

    /**
     * Changing this value makes instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = -6572730886219316168L;
    /**
     * 状态 0 默认 1 已完成 2 未完成 3 充值失败 4 失败退款 5 充值未开启
     */
    public String status;
    public String phoneName;      //商品名  例 350M标准包
    public String flowSize;       //流量包 例 350
    public String flowUnit;       //流量单位 例 M
    public String price;          //价格 例 5
    public String priceUnit;//价格单位 例 元
    public String askTime;   //请求时间 例 YYYYMM
    public String transId;
    
    /**
     * 支付时间
     */
    public String payTime;
    /**
     * 支持编号
     */
    public String payyedNum;
    /**
     * 订单号
     */
    public String askNum;


    public String askTimeInterval;
    public String id;

    public String nickName;
    public String phoneNo;
    public boolean need_input = true;
    public int pacakgeDuctNum;
}
