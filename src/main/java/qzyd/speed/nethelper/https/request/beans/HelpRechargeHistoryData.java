package qzyd.speed.nethelper.https.request.beans;

import java.io.Serializable;

public class HelpRechargeHistoryData implements Serializable {
    /**
     * A fixed id keeps saved instances deserializable. status is text, so compare it as a string.
     */
    private static final long serialVersionUID = -6572730886219316168L;

    public String phoneNo; //请求流量用户手机号
    public String nickName; //用户ID,即朋友圈名称
    public String phoneName; //用户姓名
    public String id; //id
    public String transId; //订单ID
    public String askNum; //申请数量
    public String status; //申请状态，0：帮赠已成功，1：帮赠处理中，2：帮赠失败，3：已被拨赠，4：信息已过期
    public String payTime; //处理时间(YYYYMMDD)
    public String askTime; //申请时间(YYYYMMDD)
    public String askTimeInterval; //申请时间描述(比如：3天前)

    public String flowSize; //流量大小
    public String flowUnit; //流量单位(G/M)
    public String price; //流量价格
    public String priceUnit; //流量价格单位(两种类型：1,元/套, 2,元/G)
    public int pacakgeDuctNum; //被申请流量包可送份数
    public String payyedNum; //申请后支付成功数量
    /**
     * This defaults to true unless the server sends otherwise.
     */
    public boolean need_input = true; //是否需要再输入流量

}
