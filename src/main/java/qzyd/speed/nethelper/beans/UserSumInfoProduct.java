/*
 * One entry in the bottom product list: names, type, unlimited flags with display strings,
 * effective date, discount, ids, multi-term flag, half_month order mode and used amount.
 */
package qzyd.speed.nethelper.beans;

/**
 * 底部产品列表
 */
public class UserSumInfoProduct
{
	public String sum_desc;
	public String sum_name;
	public int sum_type;
	public int isUnlimited;
	public String unlimitedShowStr;
	public int isPhoneUnlimited;
	public String phoneUnlimitedShowStr;
	public String inure_date;// 生效日期
	public long preferential; // 优惠信息
	public long sum_id; // 产品ID
	public String deal_id;
	public String is_multiterm; // 是否多期
	public int half_month;// 订购方式 0, 月套餐，1半月套餐
	public long used;
}
