package qzyd.speed.bmsh.beans;

import java.io.Serializable;

/**
 * @see 找人帮充-帮我充流量-选择充值列表
 * @see 找人帮充-帮我充流量-选择充值列表
 */
public class HelpRechargeFlowInfo implements Serializable {
	private static final long serialVersionUID = -6572730886219346368L;
	public static final int PAY_SHARE = 1;//分享
	public static final int PAY_MONEY = 2;//充值
	public Integer buy_num;//购买数量
	public int maxBuyNum;//最大购买数量
	public String price;//":"5.00","//价格
	public String flowSize;//":"30","//流量大小
	public String productId;//":"14893","//ID
	public String flowUnit;//":"M","//流量单位
	public String priceUnit;//":"元", //价格单位
	public String name;//":"30M通用流量" //名称
	public int isDefault;//":"0", //默认选择项
	public String giftCode;
	public int pacakgeDuctNum;//0 是否有抵用券选择 0-没有  >0 有
	/**
	 * PAY_SHARE returns giftCode. Any other value returns productId.
	 */
	public String getProductId(int payWay){

		return payWay==PAY_SHARE?giftCode:productId;
	}
	public boolean isPackageDuctSelect(){
		return pacakgeDuctNum>0;
	}
}
