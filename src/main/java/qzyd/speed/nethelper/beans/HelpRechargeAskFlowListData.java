package qzyd.speed.nethelper.beans;

import java.io.Serializable;

public class HelpRechargeAskFlowListData implements Serializable {

    private static final long serialVersionUID = -6572730886219346168L;

    public static final int PAY_SHARE = 1;

    public static final int PAY_MONEY = 2;

    public String giftCode;
    public String nickName; // 昵称
    public String phoneNo;  //手机号
    public String name;     //商品名 例 350M标准包
    public String flowSize; // 流量包名称 例 350或100M标准流量包
    public String flowUnit; // 流量包名称  例  M
    public String price;    //价格 例 5
    public String priceUnit;//价格单位 例 元
    public String askTime;  //请求时间 例 YYYYMM
    public String productId;
    public String askTimeInterval;
    public String id;
    public boolean need_input = true;
    public int pacakgeDuctNum;//分销邀约商品编码

    /**
     * Sharing uses giftCode. Any other payType, PAY_MONEY included, returns id, not productId.
     */
    public String getProductId(int payType) {
        if (payType == PAY_SHARE) {
            return giftCode;
        } else {
            return id;
        }
    }

    /**
     * 0 不是分销商品 其他是
     */
    public boolean isPackageDuctSelect() {
        // Zero and negative values both mean it is not a distribution item.
        if (pacakgeDuctNum > 0)
            return true;
        else
            return false;
    }
}
