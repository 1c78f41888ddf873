package qzyd.speed.nethelper.beans;

import java.io.Serializable;

/**
 * buy_num is a boxed Integer and may be null, so unbox it only after a null check.
 */
public class HelpRechargeFlowInfo implements Serializable {

    private static final long serialVersionUID = -6572730886219346368L;


    public static final int PAY_SHARE = 1;

    public static final int PAY_MONEY = 2;

    public String giftCode;
    public String productId;    //商品查询 id
    public String name;         //商品名称
    public String flowSize;        //流量包名称
    public String flowUnit;        //流量包大小，取值范围 M/MB/T/TB/G/GB
    public String price;        //商品价格
    public String priceUnit;    //单位 元
    public int isDefault;       //是否默认选中 0-不是 1-是
    /**
     * 请求数量，如果服务下发了默认值，客户端将会显示 请求数字变更按钮，如果没有下发该字段或=0 说明不可更改 只显示文案
     * 1、如果 默认值>0 客户端显示 “-1 n +”的控件
     * 2、如果<=0 显示  “n”的控件
     * *  备注：服务下发默认请求次数或=1 客户端显示 “1”字样
     */
    public Integer buy_num;
    /**
     * 最大购买数量
     */
    public int maxBuyNum;
    public int pacakgeDuctNum;//分销邀约商品编码

    /**
     * Sharing uses giftCode. Any other payType returns productId.
     */
    public String getProductId(int payType) {
        if (payType == PAY_SHARE) {
            return giftCode;
        } else {
            return productId;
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
