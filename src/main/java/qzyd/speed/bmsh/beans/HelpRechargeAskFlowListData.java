/*
 * Serializable flow request item; PAY_SHARE and PAY_MONEY choose which id getProductId returns.
 */
package qzyd.speed.bmsh.beans;

import java.io.Serializable;

/**
 * @see 找人帮充-帮我充流量-流量列表
 */
public class HelpRechargeAskFlowListData implements Serializable {
	private static final long serialVersionUID = -6572730886219346168L;
	public static final int PAY_SHARE = 1;//分享
	public static final int PAY_MONEY = 2;//充值
	public String id;
	public String name;
	public String price;
	public String askTime;//":"2016-12-08 00:00","//请求时间
	public String askTimeInterval;//":"2小时","//请求时间差值
	public String flowSize;//":"10","流量大小
	public String flowUnit;//":"M","//流量大小
	public String productId;//":"14893","//商品ID
	public String priceUnit;//":"元" //价格单位
	public boolean need_input = true;//是否需要打电话输入框
	public String nickName;
	public String phoneNo;
	public String giftCode;
	public int pacakgeDuctNum;//0 是否有抵用券选择 0-没有  >0 有
	/**
	 * PAY_SHARE returns giftCode; any other value, PAY_MONEY included, returns id rather than
	 * productId.
	 */
	public String getProductId(int payWay){
		return payWay==PAY_SHARE?giftCode:id;
	}
	public boolean isPackageDuctSelect(){
		// Any positive pacakgeDuctNum means a voucher choice is offered; 0 or a negative value
		// means none.
		return pacakgeDuctNum>0;
	}
}
