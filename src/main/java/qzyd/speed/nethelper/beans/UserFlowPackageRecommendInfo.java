/*
 * Serializable details of one recommended flow package: code, name, price, total flow, validity,
 * display strings, deal and effect types, promotion flag, package type and order count.
 */
package qzyd.speed.nethelper.beans;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 套餐流量详情
 */
public class UserFlowPackageRecommendInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String tccode;
	public String validPeriod;
	public String showStr1;
	public String showStr2;
	public String tcsortid;
	public String tctotalflow;
	public String tcprice;
	public String id;
	public String tcname;
	public String tcintro;
	public String unit;
	public String hour;

	public String tcdetail;
	public int tcdealtype;
	public String url;

	public int background_type;

	public int effect_type;

	public int is_sale_promotion;// 价格优惠标志：0：正常价格；1：优惠价格(优惠期内)；2：优惠价格(优惠期外)
	
	public int orderCount;

	/**
	 * Returns true exactly when url is non-empty, and is_sale_promotion is not consulted. A
	 * package with a url and is_sale_promotion 0 still returns true.
	 */
	public boolean isSaleProMotion()
	{
		return !TextUtils.isEmpty(this.url);
	}

	public int package_type;// 包类型：1-包月；2-包天
}
