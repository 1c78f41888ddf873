/*
 * Holds one day's usage record for upload: app and OS version, city, phone number, date, login
 * count, usage times, traffic totals and a list of detail beans. It is a plain bean with a getter
 * and setter for each field. Most field names match the keys that UserAction and RecordEvent write
 * into the daily preference file, such as msisdn, city, visitTime, login_time and the four flow
 * keys.
 */
package qzyd.speed.nethelper.stat.xmlstat;

import java.util.List;

public class RecordBean {
	
	private String version;
	private String os;
	private String osVersion;//系统版本
	private String city;//城市
	private String cnid;
	private String msisdn ;    //手机号
	private String date;//年月日
	/**
	 * Held as an int, unlike most fields here, which are strings.
	 */
	private int loginCnt;//一天中用户登陆的次数
	private String login_time;
	/**
	 * Total in milliseconds. Each onPause adds the current time minus the onResume time to the
	 * stored sum, so two visits of 3000 ms and 2000 ms give 5000.
	 */
	private long visitTime;     //使用时长
	private String ustat;
	/**
	 * UserAction.flowData writes this and the next three fields into yesterday's file as decimal
	 * text made from long byte counts.
	 */
	private String selfFlow;               //用户本身消耗的流量
	private String sumFlow;                //用户使用流量总和
	private String selfWifiFlow;               //用户本身消耗的wifi流量
	private String sumWifiFlow;                  //用户使用WIFI流量总和
	/**
	 * Per-item detail beans, filled separately from the scalar fields.
	 */
	private List<DetailListBean> detailList;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public long getVisitTime() {
		return visitTime;
	}
	public void setVisitTime(long visitTime) {
		this.visitTime = visitTime;
	}
	public String getUstat() {
		return ustat;
	}
	public void setUstat(String ustat) {
		this.ustat = ustat;
	}
	public String getOs() {
		return os;
	}
	public void setOs(String os) {
		this.os = os;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getMsisdn() {
		return msisdn;
	}
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	public int getLoginCnt() {
		return loginCnt;
	}
	public void setLoginCnt(int loginCnt) {
		this.loginCnt = loginCnt;
	}
	public String getLogin_time() {
		return login_time;
	}
	public void setLogin_time(String login_time) {
		this.login_time = login_time;
	}
	public String getSelfFlow() {
		return selfFlow;
	}
	public void setSelfFlow(String selfFlow) {
		this.selfFlow = selfFlow;
	}
	public String getSumFlow() {
		return sumFlow;
	}
	public void setSumFlow(String sumFlow) {
		this.sumFlow = sumFlow;
	}
	public String getSelfWifiFlow() {
		return selfWifiFlow;
	}
	public void setSelfWifiFlow(String selfWifiFlow) {
		this.selfWifiFlow = selfWifiFlow;
	}
	public String getSumWifiFlow() {
		return sumWifiFlow;
	}
	public void setSumWifiFlow(String sumWifiFlow) {
		this.sumWifiFlow = sumWifiFlow;
	}
	public List<DetailListBean> getDetailList() {
		return detailList;
	}
	public void setDetailList(List<DetailListBean> detailList) {
		this.detailList = detailList;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getCnid() {
		return cnid;
	}
	public void setCnid(String cnid) {
		this.cnid = cnid;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

}
