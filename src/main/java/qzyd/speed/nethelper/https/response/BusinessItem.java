/*
 * Serializable holder for one business entry: icon images, the URL and id to open, integer flags
 * such as isNew and enable, and the entry's position within its row.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

public class BusinessItem implements Serializable {

	public String iconName;

	public String defaultIcon;

	public String clickIcon;

	public String openUrl;

	public String openUrlId;

	public String dynamicParams;

	public int isNew;

	public int hasNew;

	public int iconId;

	public int enable;

	public int isShowBlank;

	public String bannerId;

	public int id;

	public int type;

	public int showType;

	public String usedTime;

	public String urlId;

	public String url;

	/**
	 * Starts false on every new instance, and nothing in this class changes it.
	 */
	public boolean isUpload = false;

	public String bussinessCode;

	public boolean needShowLastUsed;

	/**
	 * 业务在行中的位置，从左到右，依次为1,2,3...
	 */
	public int position;

	/**
	 * 打开方式
	 */
	public int openType;

	public int newId;
}
