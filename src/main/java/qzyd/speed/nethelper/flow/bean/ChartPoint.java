/*
 * Plain holder for one point on a traffic chart. It keeps the cellular and Wi-Fi totals, each with
 * a display string, plus a date label and a Rect for where the point is drawn; there are only
 * getters and setters.
 */
package qzyd.speed.nethelper.flow.bean;

import android.graphics.Rect;

/**
 * 流量图上的一个点
 * 
 */
public class ChartPoint {
	private long mxs = 0;// 蜂窝数据模式下流量总和
	/**
	 * Starts as "0B" so a point left unset still shows a cellular label, while wxsShow starts as
	 * null and must be set before it is displayed.
	 */
	private String mxsShow = "0B";
	private long wxs;// wifi模式下流量总和
	private String wxsShow;
	private String date;// 日期
	private Rect brokenPoint;// 折点坐标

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

	public Rect getBrokenPoint() {
		return brokenPoint;
	}

	public void setBrokenPoint(Rect brokenPoint) {
		this.brokenPoint = brokenPoint;
	}

	@Override
	public String toString() {
		// Lists only the cellular figures, date and rectangle; neither Wi-Fi field appears in the
		// output.
		return "ChartPoint [mxs=" + mxs + ", mxsShow=" + mxsShow + ", date="
				+ date + ", brokenPoint=" + brokenPoint + "]";
	}
}
