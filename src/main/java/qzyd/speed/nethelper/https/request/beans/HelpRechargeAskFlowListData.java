/*
 * Serializable entry for one request from a contact asking for a data package, with size and price
 * kept as strings.
 */
package qzyd.speed.nethelper.https.request.beans;

import java.io.Serializable;

public class HelpRechargeAskFlowListData implements Serializable {
    private static final long serialVersionUID = -6572730886219346168L;

    public String id; //id
    public String phoneNo; //成员电话号码
    public String nickName; //成员朋友圈名称(昵称)
    public String name;
    public String askTime; //申请时间(YYYYMMDD)
    public String askTimeInterval; //申请时间描述(比如：3天前)

    public String flowSize; //流量大小或者流量池大小
    public String flowUnit; //流量单位(G/M)或者G流量池
    public String price; //流量价格或者流量池价格
    public String priceUnit; //流量价格单位或者流量池价格单位(两种类型：1,元/套, 2,元/G)
    public String productId; //产品ID
    public String giftCode; //赠送代码
    public boolean need_input = true; //是否需要再输入流量
    public int pacakgeDuctNum; //被申请流量包可送份数

    public static final int PAY_SHARE = 1; //流量包帮赠
    public static final int PAY_MONEY = 2; //流量包代充

    public String getProductId(int type) {
        // PAY_SHARE returns giftCode. Any other type, including PAY_MONEY, returns the entry id,
        // since this class has no productId field.
        return type == PAY_SHARE ? giftCode : id;
    }

    public boolean isPackageDuctSelect() {
        // True only when pacakgeDuctNum is at least 1.
        return pacakgeDuctNum > 0;
    }
}
