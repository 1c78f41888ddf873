/*
 * Parameter bean extending CallWebBsae with public string, int and list fields and no methods;
 * unassigned fields keep Java defaults.
 */
package qzyd.speed.bmsh.beans;

import java.util.List;

import qzyd.speed.nethelper.beans.CallWebBsae;

/**
 * @see 左边导航  带参跳转= data
 */
public class CallWebBean extends CallWebBsae {
	/** 支付宝支付*/
	public String type;//":"ALIPAY",//支付类型
	public String serviceName;
	public String token;
	public String flow_size;
	public String residue_num;
	public String order_id;
	public String package_id;
	public String imsi1;
	public String imei1;
	public String imei2;
	public String imsi2;
	public String js2ServerRespStr;
	public String nick_name;
	public String cid;
	public int lotoryId;
	public int moduleCode;
	/**
	 * Stays null unless filled, so readers must check it before iterating.
	 */
	public List<AddressListPhoneNo> peopleList;
	/**
	 * Ads listed here by Adidbean id are the ones not to show.
	 */
	public List<Adidbean> noShowAds;//软件的不显示广告

	public int solutionType;
	public String solutionDesc;
	public String shareChannel;
	public boolean bDouble;

	/**Q币星级*/
	public String star_level;
	public String star_level_name;
}
