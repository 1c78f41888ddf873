/*
 * Row-shaped record of one app's cellular receive and transmit bytes for a date, keyed by a table
 * id and the app uid, with getters and setters only.
 */
package qzyd.speed.nethelper.flow.bean;

/**
 * 锁定每天应用流量使用情况
 */
public class LockBytes {
	private long duid;// 表id
	private int uid;// 应用程序id
	private long mrx;
	private long mtx;
	private String date;

	public long getDuid() {
		return duid;
	}

	public void setDuid(long duid) {
		this.duid = duid;
	}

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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
