/*
 * Plain holder for one app's lock-screen traffic entry: uid, label, total byte count, a display
 * string for that count and the app icon.
 */
package qzyd.speed.nethelper.flow.bean;

import android.graphics.drawable.Drawable;

/**
 * 锁屏期间应用流量使用情况(排行)
 */
public class LockBytesRank {
	private int uid;// Uid
	private String lable;// 应用名称
	private long mxs;// 上下行流量之和
	/**
	 * Display form of mxs, set by the caller; setMxs does not refresh it.
	 */
	private String mxsShow;
	private Drawable icon;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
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

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
