/*
 * Holds system-wide traffic counters for one point in time: cellular and Wi-Fi receive and
 * transmit values, each paired with a start value, plus combined totals mx and wx, a display
 * string and a date. No arithmetic happens here, so how the start values and totals relate depends
 * entirely on what callers set.
 */
package qzyd.speed.nethelper.flow.bean;

/**
 * 一个时间点系统上所有应用流量之和
 */
public class DayBytes {
	private long mrx;
	private long mtx;
	/**
	 * Each start field sits beside the counter with the same suffix; the class never subtracts one
	 * from the other, so mx and wx hold only what a caller stores.
	 */
	private long startMrx;
	private long startMtx;

	private long wrx;
	private long wtx;
	private long startWrx;
	private long startWtx;

	/**
	 * mx starts at 0 and mxShow at "0B", so an unset record reads as zero cellular traffic; wx
	 * also defaults to 0 but has no display string.
	 */
	private long mx = 0;
	private String mxShow = "0B";
	private long wx;
	private String date;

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

	public long getStartMrx() {
		return startMrx;
	}

	public void setStartMrx(long startMrx) {
		this.startMrx = startMrx;
	}

	public long getStartMtx() {
		return startMtx;
	}

	public void setStartMtx(long startMtx) {
		this.startMtx = startMtx;
	}

	public long getWrx() {
		return wrx;
	}

	public void setWrx(long wrx) {
		this.wrx = wrx;
	}

	public long getWtx() {
		return wtx;
	}

	public void setWtx(long wtx) {
		this.wtx = wtx;
	}

	public long getStartWrx() {
		return startWrx;
	}

	public void setStartWrx(long startWrx) {
		this.startWrx = startWrx;
	}

	public long getStartWtx() {
		return startWtx;
	}

	public void setStartWtx(long startWtx) {
		this.startWtx = startWtx;
	}

	public long getMx() {
		return mx;
	}

	public void setMx(long mx) {
		this.mx = mx;
	}

	public String getMxShow() {
		return mxShow;
	}

	public void setMxShow(String mxShow) {
		this.mxShow = mxShow;
	}

	public long getWx() {
		return wx;
	}

	public void setWx(long wx) {
		this.wx = wx;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
