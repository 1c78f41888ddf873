/*
 * Holds point-exchange data for phone fees and reports how many tabs to show.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 话费兑换相关数据
 */
public class Get_Phonefare_Response extends BaseResponse{

	public int inte_balance; //话费兑换积分余额
	public int rule_version; //话费兑换规则版本
	public int inte_qualify; //话费兑换资格，1：有，0：没有
	public String button_name;
	public String button_open_type;
	public String button_open_url;
	public String button_open_title;
	public String button_enable;
	public PointExchangeShow pointExchangeShow;
	public PointExchangeFlowData pointExchangeFlowIndex;
	public PointExchangeGiftData pointExchangeGiftIndex;

	/**
	 * Falls back to 1 when pointExchangeShow is null. Otherwise the count comes wholly from its
	 * getTabCount, and no lower bound is applied here.
	 */
	public int getTabCount() {
		int count = 1;
		if (pointExchangeShow != null) {
			count = pointExchangeShow.getTabCount();
		}
		return count;
	}

}
