/*
 * Payment channel whose discount is a decimal multiplier kept as a string, where "1" means none;
 * its methods apply that multiplier to prices in thousandths of a yuan and format the results.
 */
package qzyd.speed.bmsh.beans;

import java.math.BigDecimal;

/**
 * @see 支持的支付渠道
 */
public class BillrechargeChannelListData {
	public long  id;//":16742,"//无实际意义
	public String channelCode;//":"PT_201502271718360025","//渠道编号 ,支付宝：200032
	public String channelName;//":"支付宝","//渠道名字
	public String clientVersion;//":"0","//客户端版本号
	public long rechargeGoodsId;//":0,":1, //推荐信息
	public String discount;	//折扣字段 满立减为字符串 "1"表示无折扣
	public int isShowDiscountIcon;	//是否显示折扣图标 0不显示（默认） 1显示
	public int isDefault;  //0 1是否是默认数据

	/**
	 * 给定原始金额 获取真实金额
	 * @param priceOrg
	 * @return
	 */
	public long getTotalFeeAfterDiscount(long priceOrg){
		BigDecimal price = new BigDecimal(priceOrg);
		BigDecimal discountBg = new BigDecimal(discount);
		// longValue drops any fraction: 36000 with discount 0.95 gives 34200.
		return price.multiply(discountBg).longValue();
	}

	/**
	 * 给定原始金额获取最后显示到屏幕的价格(应付款为0.?元等)，保留两位小数
	 * @return
	 */
	public String getShowTotalFeeAfterDiscount(long priceOrg) {
		BigDecimal price = new BigDecimal(priceOrg);
		BigDecimal discountBg = new BigDecimal(discount);
		BigDecimal danwei = new BigDecimal(1000);
		// 36000 with discount 0.95 gives 34200.00, divided by 1000 to 34.20, rounded half up to
		// two places, then suffixed with 元.
		return price.multiply(discountBg).divide(danwei).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元";
	}
	/**
	 * 获取原始金额
	 * @param priceOrg
	 * @return
	 */

	public String getShowTotalFeeOrigin(long priceOrg) {
		BigDecimal price = new BigDecimal(priceOrg);
		BigDecimal discountBg = new BigDecimal("1");
		BigDecimal danwei = new BigDecimal(1000);
		// ROUND_UNNECESSARY throws ArithmeticException when the third decimal is nonzero, as 36005
		// would give 36.005.
		return price.multiply(discountBg).divide(danwei).setScale(2, BigDecimal.ROUND_UNNECESSARY).toString()+"元";
	}
	private String roundPrice(String resPrice){
		while (resPrice.endsWith("0")) {
			resPrice = resPrice.substring(0,resPrice.length()-2);
		}
		return resPrice;
	}
	/**
	 * 是否有折扣
	 * @return
	 */
	public boolean hasDiscount(){
		// Textual comparison: only the exact string "1" counts as no discount, and a null discount
		// throws NullPointerException.
		return !discount.equals("1");

	}

	/**显示的折扣*/
	public String getDiaplayDiscount() {
		String  result ;
		if(hasDiscount()){
			BigDecimal price = new BigDecimal(10);
			BigDecimal discountBg = new BigDecimal(discount);
			// Discount 0.95 gives 9.50, trimmed to 9.5折; 0.9 gives 9.0, then 9., then 9折.
			result = price.multiply(discountBg).toString();
			if(result .endsWith("0")){
				result = result.substring(0,result.length()-1);
			}
			if(result.endsWith(".")){
				result = result.substring(0,result.length()-1);
			}
			result +="折";
		}else {
			result ="";
		}
		return result;
	} 
}
