package qzyd.speed.bmsh.beans;

import java.io.Serializable;

/**
 * @see 代帮充列表数据
 */
public class HelpRechargeHistoryData implements Serializable {
	/**
	 * Fields are strings as received. status codes are not interpreted here.
	 */
	private static final long serialVersionUID = -6572730886219316168L;
	
	public String id;
	public String askNum;//求充电话号码
	public String transId;//":"3css151014150021509","//订单号
	public String price;//":"30","//流量价格
	public String priceUnit;//":"元", //价格单位
	public String phoneName;//联系人名称
	public String nickName;//联系人名称
	public String payyedNum;//":"3","//订单号
	public String status;//":"3","//求人充状态
	public String payTime;//":"2016-8-8","//订单号支付时间
	public String askTime;//":"2016-8-9","//求人充订单时间
	public String askTimeInterval;//":"6分钟","//请求状态间隔
	public String flowSize;//":"10","流量大小
	public String flowUnit;//":"M","//流量大小
	public boolean need_input = true;//是否需要打电话输入框
	public String phoneNo;
	public int pacakgeDuctNum;//0 是否有抵用券选择 0-没有  >0 有
}
