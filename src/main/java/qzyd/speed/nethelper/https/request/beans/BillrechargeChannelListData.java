/*
 * One payment channel for a recharge item. Its discount factor is a decimal string such as "0.95",
 * and "1" means no discount. The methods scale an amount in thousandths of a yuan by that factor
 * through BigDecimal, returning either a truncated long or a two-decimal yuan string, and
 * getDiaplayDiscount renders the factor as a 折 label.
 */
package qzyd.speed.nethelper.https.request.beans;

import java.math.BigDecimal;

public class BillrechargeChannelListData {

    public long id;
    public String channelName;
    public String channelCode;
    public String discount;
    public String clientVersion;
    public int isDefault;
    public int isShowDiscountIcon;
    public long rechargeGoodsId;

    public long getTotalFeeAfterDiscount(long TOTAL_FEE) {
        long payfeelong;
        BigDecimal payfeebg = new BigDecimal(TOTAL_FEE);
        BigDecimal discountBg = new BigDecimal(discount);
        // longValue drops the fraction, so 10001 at "0.95" gives 9500 rather than 9500.95.
        payfeelong = payfeebg.multiply(discountBg).longValue();
        return payfeelong;
    }

    /**
     * Example: 10000 at "0.95" gives "9.50元". A result needing more than two decimals is rounded
     * half up.
     */
    public String getShowTotalFeeAfterDiscount(long TOTAL_FEE) {
        String showFee;
        BigDecimal payfeebg = new BigDecimal(TOTAL_FEE);
        BigDecimal discountBg = new BigDecimal(discount);
        BigDecimal danwei = new BigDecimal(1000);
        String ss = payfeebg.multiply(discountBg).divide(danwei).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        showFee = ss + "元";
        return showFee;
    }


    public String getShowTotalFeeOrigin(long TOTAL_FEE) {
        String showFee;
        BigDecimal payfeebg = new BigDecimal(TOTAL_FEE);
        BigDecimal discountBg = new BigDecimal("1");
        BigDecimal danwei = new BigDecimal(1000);
        // Multiplying by 1 leaves the amount unchanged. ROUND_UNNECESSARY throws
        // ArithmeticException if the amount has a non-zero third decimal, as with 12345.
        String ss = payfeebg.multiply(discountBg).divide(danwei).setScale(2, BigDecimal.ROUND_UNNECESSARY).toString();
        showFee = ss + "元";
        return showFee;
    }
    private String roundPrice(String resPrice) {
        while (resPrice.endsWith("0")) {
            resPrice = resPrice.substring(0, resPrice.length() - 2);
        }
        return resPrice;
    }

    public boolean hasDiscount() {
        // The test is textual, so only exactly "1" counts as no discount.
        return !discount.equals("1");
    }

    public String getDiaplayDiscount(){
        String result="";
        if(hasDiscount()){
            // Example: "0.95" times 10 is "9.50", and cutting the trailing zero gives "9.5折".
            // "0.8" gives "8.0", then "8.", then "8折".
            BigDecimal price = new BigDecimal(10);
            BigDecimal discountBg = new BigDecimal(discount);
            result = price.multiply(discountBg).toString();
            if(result.endsWith("0")){
                result = result.substring(0,result.length()-1);
            }
            if(result.endsWith(".")){
                result = result.substring(0,result.length()-1);
            }
            result+="折";
        }
        return result;
    }

}
