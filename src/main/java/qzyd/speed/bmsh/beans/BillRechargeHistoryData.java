package qzyd.speed.bmsh.beans;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @see 账单充值_充值状态数据
 */
public class BillRechargeHistoryData implements Serializable{
	/**
	 * Money fields are strings in thousandths of a yuan, e.g. TOTAL_FEE "36000" shows as 36 元.
	 */
	public String TRADE_NO;//":"3bill170623172355510","//交易号
	public String GOODS_CODE;//",//商品编码(ID)
	public String GOODS_NAME;//  ",//商品名称
	public String GOODS_EXPLAIN;//  ",//商品说明
	public String PRICE;//":"","//商品金额
	public String QUANTITY;//":"","//商品数量
	public String TOTAL_FEE;//":"","//总金额
	public String DISCOUNT;//":"","//优惠金额
	public String TARGET_PHONE_NUM;//":"","//目标手机号
	public String TRADE_NO_PAY_TOOL;//":"","//支付工具交易号
	public int CLIENT_PAY_RESULT;//":"","//客户端支付结果:待支付=0成功=1失败=2
	public int BOSS_RESULT;//":"","//BOSS计费结果:成功=10000失败=20000
	public String PAY_STATUS_NOTE;//":"","//充值结果描述
	public String ERROR_INFO;//":"","//业务异常出错信息
	public String TRADE_BODY;//交易详情
	public String GMT_CREATE_TIME;//":"","//订单创建时间
	public String GMT_PAYMENT_TIME;//":"","//交易付款时间
	public String PAY_CHANNEL;//交易方式 alipay 支付宝

	public int PAYGIVEQQMONEY_GETQQMONERYNUM;//充话费赠Q币 >0时 显示QQ赠送
	public int ISSHOWCZSQBBUTTON;//充话费赠送Q币 0显示查询按钮
	public String GOODS_TRADE_BODY;//商品实际价格 不为空且与PRICE不想等时，表示商品有优惠价格
	public String GOODS_TRADE_SUBJECT;//商品价格备注
	public String czsqbInputUrl;//充话费赠Q币回调地址
	public String transactionOrderId;//交易流水号 用于充话费赠Q币回调
	/**
	 *获取同时折扣还是现金折扣 金额
	 */
	public String getShowTotalFee(){
		BigDecimal price = new BigDecimal(TOTAL_FEE);
		BigDecimal discountBg = new BigDecimal(1000);
		return price.divide(discountBg).toString();
	}
	/**
	 * 充话费现金优惠 原价
	 */
	public String getShowTotalPrice(){
		BigDecimal price = new BigDecimal(PRICE);
		BigDecimal discountBg = new BigDecimal(1000);
		return price.divide(discountBg).toString();
	}
	/**
	 * 充话费现金优惠 原价 保留两位小数
	 */
	public String getShowTotalPriceWith2(){
		BigDecimal price = new BigDecimal(PRICE);
		BigDecimal discountBg = new BigDecimal(1000);
		return price.divide(discountBg).setScale(2, BigDecimal.ROUND_UNNECESSARY).toString();
	}
	/**
	 *获取同时折扣还是现金折扣 金额 保留两位小数
	 */
	public String getShowTotalFeeWith2(){
		BigDecimal price = new BigDecimal(TOTAL_FEE);
		BigDecimal discountBg = new BigDecimal(1000);
		return price.divide(discountBg).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
	}
	/**
	 * 是否有折扣
	 * @return
	 */
	public boolean isDsicount(){
		if(PRICE==null) PRICE="";
		return !PRICE.equals(TOTAL_FEE);
	}
}
