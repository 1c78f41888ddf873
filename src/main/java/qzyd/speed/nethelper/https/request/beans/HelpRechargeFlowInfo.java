/*
 * Serializable description of one data package that can be gifted or paid for on another number's
 * behalf.
 */
package qzyd.speed.nethelper.https.request.beans;

import java.io.Serializable;

public class HelpRechargeFlowInfo implements Serializable {
    private static final long serialVersionUID = -6572730886219346368L;
    public String productId; //产品ID
    public String flowSize; //流量大小
    public String flowUnit; //流量单位(G/M)
    public String price; //流量价格
    public String priceUnit; //流量价格单位(两种类型：1,元/套, 2,元/G)
    public String giftCode; //赠送代码
    public String name;//流量产品名称
    public int isDefault; //是否默认选中 1默认，0不是默认
    public int maxBuyNum; //产品券赠送最大购买量
    public int pacakgeDuctNum;

    public static final int PAY_SHARE = 1; //流量包帮赠
    public static final int PAY_MONEY = 2; //流量包代充

    //以下字段由客户端进行输入， 其它字段由服务器下发进行填充
    public Integer buy_num; //购买份数
    public String getProductId(int type) {
        // PAY_SHARE selects giftCode, and every other type falls back to productId.
        return type == PAY_SHARE ? giftCode : productId;
    }

    public boolean isPackageDuctSelect() {
        // A positive pacakgeDuctNum means package shares are available to choose.
        return pacakgeDuctNum > 0;
    }

}
