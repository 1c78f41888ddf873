/*
 * Display-ready form of one app's locked cellular usage for a day: receive, transmit and combined
 * byte counts, each with a string for showing it, plus the date and the day of the month with its
 * label. Values are stored as given, and mxs is not computed from mrx and mtx here.
 */
package qzyd.speed.nethelper.flow.bean;

/**
 * 锁定每天应用流量使用情况
 */
public class LockBytesDetail {
	private int uid;// 应用程序uid

	private long mrx;// 蜂窝下载流量
	private String mrxShow;

	private long mtx;// 蜂窝上传流量
	private String mtxShow;

	private long mxs;// 蜂窝上传和下载流量之和
	private String mxsShow;

	private String date;// 锁定日期

	/**
	 * dayOfMonth and dayOfMonthShow are set separately, so a caller changing one must also update
	 * the other to keep the label in step.
	 */
	private int dayOfMonth;// 当月第几天
	private String dayOfMonthShow;// 当月第几天显示

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getMrx() {
		return mrx;
	}

	public void setMrx(long mrx) {
		this.mrx = mrx;
	}

	public long getMtx() {
		return mtx;
	}

	public void setMtx(long mtx) {
		this.mtx = mtx;
	}

	public long getMxs() {
		return mxs;
	}

	public void setMxs(long mxs) {
		this.mxs = mxs;
	}

	public String getMrxShow() {
		return mrxShow;
	}

	public void setMrxShow(String mrxShow) {
		this.mrxShow = mrxShow;
	}

	public String getMtxShow() {
		return mtxShow;
	}

	public void setMtxShow(String mtxShow) {
		this.mtxShow = mtxShow;
	}

	public String getMxsShow() {
		return mxsShow;
	}

	public void setMxsShow(String mxsShow) {
		this.mxsShow = mxsShow;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public String getDayOfMonthShow() {
		return dayOfMonthShow;
	}

	public void setDayOfMonthShow(String dayOfMonthShow) {
		this.dayOfMonthShow = dayOfMonthShow;
	}
}
