/*
 * Turns a recharge channel's discount rate, kept as decimal text, into prices and labels. Each
 * method parses discount afresh with BigDecimal and applies it to a price passed in. The display
 * methods divide by 1000 and cut to two decimals without rounding up, then show the result as 元,
 * so prices come in thousandths of a yuan. No method changes any field.
 */
package qzyd.speed.nethelper.beans;

import java.math.BigDecimal;

public class BillrechargeChannelListData {
    public long id;
    public String channelCode;
    public String channelName;
    public String clientVersion;
    public long rechargeGoodsId;
    public int isDefault;//是否默认选中 0-不是 1-是 只允许一个默认的
    public int isShowDiscountIcon;//是否展示打折icon 0-不展示 1-展示
    /**
     * Must parse as a BigDecimal in every method, for example "0.85".
     */
    public String discount;//折扣倍率，"1" 表示不打折

    /**
     * longValue drops any fraction: 999 at "0.85" gives 849.15, returned as 849.
     */
    public long getTotalFeeAfterDiscount(long priceOrg) {
        BigDecimal price = new BigDecimal(priceOrg);
        BigDecimal discountBg = new BigDecimal(discount);
        return price.multiply(discountBg).longValue();
    }

    public String getShowTotalFeeAfterDiscount(long priceOrg) {
        BigDecimal price = new BigDecimal(priceOrg);
        BigDecimal discountBg = new BigDecimal(discount);
        BigDecimal danwei = new BigDecimal(1000);

        // Dividing by 1000 always ends exactly, so no scale is needed here. For example, 10000 at
        // "0.85" gives 8500.00, then 8.5, then "8.50".
        return price.multiply(discountBg).divide(danwei).setScale(2, BigDecimal.ROUND_DOWN).toString();
    }

    public String getDiscountMoney(long priceOrg) {
        BigDecimal price = new BigDecimal(priceOrg);
        BigDecimal discountOrg = new BigDecimal("1");
        BigDecimal discountBg = new BigDecimal(discount);
        BigDecimal danwei = new BigDecimal(1000);

        // Gives the amount taken off: 10000 at "0.85" gives 1500.00, then 1.5, then "1.50".
        return price.multiply(discountOrg.subtract(discountBg)).divide(danwei).setScale(2, BigDecimal.ROUND_DOWN).toString();
    }

    public String getSalePriceWithChanel(long priceOrg) {
        String sale = getShowTotalFeeAfterDiscount(priceOrg);
        return "仅售" + sale + "元";

    }

    public String getShowTotalFeeAfterDiscount(long priceOrg, VoucherCard coupon) {
        if (coupon == null) {
            return getShowTotalFeeAfterDiscount(priceOrg);
        } else {
            BigDecimal price = new BigDecimal(priceOrg);
            BigDecimal discountBg = new BigDecimal(discount);
            BigDecimal danwei = new BigDecimal(1000);
            BigDecimal couonMoney = new BigDecimal(coupon.price);
            // coupon.price is subtracted after the division, so it is in yuan. Unlike the
            // one-argument form used for a null coupon, this appends 元.
            return price.multiply(discountBg).divide(danwei).subtract(couonMoney).setScale(2, BigDecimal.ROUND_DOWN).toString() + "元";

        }

    }


    public String getShowTotalFeeOrigin(long priceOrg) {
        BigDecimal price = new BigDecimal(priceOrg);
        BigDecimal discountBg = new BigDecimal("1");
        BigDecimal danwei = new BigDecimal(1000);
        return price.multiply(discountBg).divide(danwei).setScale(2, BigDecimal.ROUND_DOWN).toString() + "元";
    }

    private String roundPrice(String resPrice) {
        while (resPrice.endsWith("0")) {
            resPrice = resPrice.substring(0, resPrice.length() - 2);
        }
        return resPrice;
    }

    public boolean hasDiscount() {
        // Compares text, so only exactly "1" means no discount.
        return !discount.equals("1");
    }

    public String getDiaplayDiscount() {
        String result = "";
        if (hasDiscount()) {
            BigDecimal price = new BigDecimal(10);

            BigDecimal discountBg = new BigDecimal(discount);

            // "0.85" gives "8.50", trimmed to "8.5" and shown as "8.5折". "0.8" gives "8.0", then
            // "8.", then "8折".
            result = price.multiply(discountBg).toString();
            if (result.endsWith("0")) {
                result = result.substring(0, result.length() - 1);
            }
            if (result.endsWith(".")) {
                result = result.substring(0, result.length() - 1);
            }
            result += "折";

        }
        return result;
    }


}
