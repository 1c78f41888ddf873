/*
 * Per-day counterpart of a ranking entry: uid, package name, label, one combined traffic total
 * with its display string, two network flags, an icon and an availability flag. Unlike
 * UidBytesRank it carries no Wi-Fi total, is not Serializable and has no toString override.
 */
package qzyd.speed.nethelper.flow.bean;

import android.graphics.drawable.Drawable;

/**
 * 应用流量使用情况(排行)，按天排行
 */
public class UidBytesRankDay {
	private int uid;// Uid
	private String packageName;// 应用packagename
	private String lable;// 应用名称
	private long mxs;// 上下行流量之和
	private String mxsShow;
	/**
	 * Both flags default to false, so an entry reports neither network until a caller sets them.
	 */
	private boolean netNG;
	private boolean netWifi;
	private Drawable icon;
	private boolean available;// 标识应用是否被卸载(true卸载false未卸载)

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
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

	public boolean isNetNG() {
		return netNG;
	}

	public void setNetNG(boolean netNG) {
		this.netNG = netNG;
	}

	public boolean isNetWifi() {
		return netWifi;
	}

	public void setNetWifi(boolean netWifi) {
		this.netWifi = netWifi;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
}
