/*
 * One recharge amount offered in the list. It is either a fixed price or a custom range, with
 * money in thousandths of a yuan, and it carries the payment channels that may discount it.
 * getMaxDiscount and getSalePrice use the first channel that reports a discount, and
 * getSelectChannelData picks a channel by code, falling back to the isDefault entry.
 * getOverMoneyHint builds its text once from a string resource and caches it in overHint.
 */
package qzyd.speed.nethelper.beans;

import android.text.TextUtils;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;

public class BillRechargeListSelectData {
    public long id;
    /**
     * 定额
     */
    public long price;  //单位为厘
    /**
     * 自定义最大充值额度
     */
    public long maxPrice;  //单位为厘
    /**
     * 自定义最小充值额度
     */
    public long minPrice;  //单位为厘
    public String goodsExplain;
    public String goodsName;
    public String goodsCode;
    public String goodsTradeSubject;
    public String goodsTradeBody;
    public int isShowDiscountIcon;

    public ArrayList<BillrechargeChannelListData> rechargeChannelList = new ArrayList<>();
    public int clientDefault;

    /**
     * Any positive bound marks the item as custom. With both bounds at 0 or below, the item counts
     * as a fixed amount.
     */
    public boolean isCustom() {
        return maxPrice > 0 || minPrice > 0;
    }

    public String getMaxDiscount(){
        // Returns empty text when there are no channels, when isShowDiscountIcon is not 1, or when
        // no channel has a discount. This is why showDiscount can simply test for emptiness.
        if ((rechargeChannelList == null) || (rechargeChannelList != null && rechargeChannelList.size() == 0)||isShowDiscountIcon!=1) {
            return "";
        } else {
            String result = "";
            for (BillrechargeChannelListData chanel : rechargeChannelList){
                if(chanel.hasDiscount()){
                    result=chanel.getDiaplayDiscount();
                    break;
                }
            }
            return result;
        }
    }


    public BillrechargeChannelListData getSelectChannelData(String channel){
        if(rechargeChannelList == null || TextUtils.isEmpty(channel)){
            return null;
        }
        BillrechargeChannelListData result = null;
        for (BillrechargeChannelListData billrechargeChannelListData : rechargeChannelList){
            if(channel.equals(billrechargeChannelListData.channelCode)){
                result = billrechargeChannelListData;
                break;
            }
        }
            // With no code match, the first channel whose isDefault is 1 is chosen. If none is
            // flagged, the method returns null.
            if(result == null){
                //获取默认值
                for (BillrechargeChannelListData billrechargeChannelListData : rechargeChannelList) {
                    if (billrechargeChannelListData.isDefault == 1) {
                        result = billrechargeChannelListData;
                        break;
                    }
                }
            }
        return result;
    }

    public String getGoodShowName() {
        if (isCustom()) {
            // Integer division drops the fraction, so a price of 50500 shows as "50元".
            return (price / 1000) + "元";
        } else {
            return goodsName;
        }
    }

    private String overHint;

    public String getOverMoneyHint() {
        if (TextUtils.isEmpty(overHint)) {
            // The bounds are cut to whole yuan, so 10000 and 500000 give "10" and "500". Once
            // cached, the text is not rebuilt if the bounds change later.
            String priceMin = "" + (int) (minPrice / 1000) ;
            String priceMax = "" + (int) (maxPrice / 1000) ;
            overHint = App.context.getString(R.string.bill_over_hint, priceMin, priceMax);
        }
        return overHint;
    }

    /** 有打折渠道且展示打折标记时显示折后价 */
    public boolean showDiscount() {
        return !TextUtils.isEmpty(getMaxDiscount());
    }

    /** 第一个打折渠道的折后价，如 "仅售47.50元" */
    public String getSalePrice() {
        if (rechargeChannelList != null) {
            for (BillrechargeChannelListData chanel : rechargeChannelList) {
                if (chanel.hasDiscount()) {
                    return chanel.getSalePriceWithChanel(price);
                }
            }
        }
        return "";
    }

    /** 不带单位的充值额，如 "50元" 为 "50" */
    public String getGoodsNameNoUnit() {
        String name = getGoodShowName();
        return name == null ? "" : name.replace("元", "");
    }
}
