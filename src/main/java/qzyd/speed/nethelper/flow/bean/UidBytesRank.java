/*
 * Serializable entry in a per-app traffic ranking: uid, package name, label, cellular and Wi-Fi
 * totals with display strings, two network flags, an icon and an availability flag. It has only
 * getters and setters and imposes no ordering itself.
 */
package qzyd.speed.nethelper.flow.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 应用流量使用情况(排行)
 */
public class UidBytesRank implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds while the field
	 * layout stays compatible; it should change when fields change incompatibly.
	 */
	private static final long serialVersionUID = 2869570981065385704L;
	private int uid;// Uid
	private String packageName;// 应用packagename
	private String lable;// 应用名称
	private long mxs;// 上下行流量之和
	private String mxsShow;
	private long wxs;
	private String wxsShow;
	/**
	 * netNG and netWifi are independent flags, both false until set.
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

	@Override
	public String toString() {
		// Shows uid, package name and the cellular display string only.
		return "UidBytesRank [uid=" + uid + ", packageName=" + packageName
				+ ", mxsShow=" + mxsShow + "]";
	}
}
