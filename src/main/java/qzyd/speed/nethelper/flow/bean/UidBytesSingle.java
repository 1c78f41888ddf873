/*
 * Traffic of one app at one chart point: its uid, its cellular and Wi-Fi byte totals, each with a
 * display string, and the day as yyyyMMdd text.
 */
package qzyd.speed.nethelper.flow.bean;

/**
 * 单个应用流量使用情况
 */
public class UidBytesSingle {
	private int uid;// 应用id
	private long mxs;// 蜂窝上传和下载流量之和
	/**
	 * mxsShow and wxsShow start as null, unlike the "0B" default in ChartPoint, so they must be
	 * set before display.
	 */
	private String mxsShow;
	private long wxs;// WIFI上传和下载流量之和
	private String wxsShow;
	private String date;// 绘图时间点（天yyyyMMdd）

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getMxs() {
		return mxs;
	}

	public void setMxs(long mxs) {
		this.mxs = mxs;
	}

	public String getMxsShow() {
		return mxsShow;
	}

	public void setMxsShow(String mxsShow) {
		this.mxsShow = mxsShow;
	}

	public long getWxs() {
		return wxs;
	}

	public void setWxs(long wxs) {
		this.wxs = wxs;
	}

	public String getWxsShow() {
		return wxsShow;
	}

	public void setWxsShow(String wxsShow) {
		this.wxsShow = wxsShow;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
