/*
 * Recharge item whose prices are in thousandths of a yuan (36000 shows as 36元); it picks a payment
 * channel from rechargeChannelList, reads a discount label from it and caches an out-of-range
 * hint.
 */
package qzyd.speed.bmsh.beans;

import android.text.TextUtils;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;

/**
 * @see 页面左边列表数据，第一列，第二列
 */
public class BillRechargeListSelectData {
	public long id;//"id": 7,
	public long price;//"price": 36000
	public String goodsName;// "goodsName": "36元",
	public String goodsCode;// "goodsCode": "PT_200006271811030036",
	public String goodsExplain;// "goodsExplain": "",
	public String goodsTradeBody;// 商品交易描述
	public String goodsTradeSubject;// "goodsTradeSubject": "36元",
	public long minPrice;// "minPrice": 500,
	public long maxPrice;// "maxPrice": 50000,
	public int isShowDiscountIcon;//是否显示折扣图标 0不显示（默认） 1显示
	public int clientDefault;  //0 1是否是默认数据
	private String overHint;//超过最大金额或小于最小金额 提示
	public ArrayList<BillrechargeChannelListData> rechargeChannelList = new  ArrayList<BillrechargeChannelListData>();

	/**
	 * 是否是自定义金额
	 * @return
	 */
	public boolean isCustom(){
		// Any positive bound marks an amount entered by the user rather than a fixed item.
		return maxPrice>0||minPrice>0;
	}

	/**
	 * 最大的折扣，没有折扣则显示空
	 * @return
	 */
	public String getMaxDiscount(){
		String discount="";
		// With no channels, or with isShowDiscountIcon other than 1, the result is empty.
		if(rechargeChannelList==null||rechargeChannelList.size()==0||isShowDiscountIcon!=1) return "";
		// Stops at the first channel whose discount is not "1", so list order decides which label
		// is shown.
		for (BillrechargeChannelListData chanel:rechargeChannelList) {
			if(chanel.hasDiscount()){
				discount = chanel.getDiaplayDiscount();
				break;
			}
		}
		return discount;
	}

	/**
	 * 根据支持渠道获取最合理的支付渠道
	 * @param payChannel
	 * @return
	 */
	public BillrechargeChannelListData getSelectChannelData(String payChannel){
		if(rechargeChannelList==null||TextUtils.isEmpty(payChannel))return null;
		BillrechargeChannelListData result=null;
		for (BillrechargeChannelListData billrechargeChannelListData : rechargeChannelList) {
			if(payChannel.equals(billrechargeChannelListData.channelCode)) {
				result = billrechargeChannelListData;
				break;
			}
		}
		// With no exact channelCode match, the first entry with isDefault 1 is used; with neither,
		// null is returned.
		if(result==null){
			for (BillrechargeChannelListData billrechargeChannelListData : rechargeChannelList) {
				if(1==billrechargeChannelListData.isDefault) {
					result = billrechargeChannelListData;
					break;
				}
			}
		}
		return result;
	}

	public String getGoodShowName(){
		// Integer division drops the remainder: a custom price of 36500 shows as 36元.
		return isCustom()?(price/1000)+"元":goodsName;
	}
	public String getOverMoneyHint() {
		// Built once and cached in overHint, so later changes to minPrice or maxPrice are not
		// reflected; 500 and 50000 give 0 and 50.
		if(TextUtils.isEmpty(overHint)) {
			String priceMin = ""+(int)(minPrice/1000);
			String priceMax = ""+(int)(maxPrice/1000);
			overHint =  App.context.getString(R.string.bill_over_hint,priceMin,priceMax);
		}
		return overHint;
	}

}
