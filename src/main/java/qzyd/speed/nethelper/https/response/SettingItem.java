/*
 * One settings entry as the server sends it: display text, icons, open URL and open type, family
 * and member links, new-item flags, and the phone number with its version status. It is
 * Serializable, so it can be passed whole. Its two private flags, selected and isEdit, go through
 * accessors instead of being public like the rest, and both start false.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

public class SettingItem implements Serializable {
	public String openUrlId;// 办理地址关联主键
	public String openUrl;// 办理地址
	public String name;
	public String value;
	public String arrowIcon;
	public String hornIcon;
	public int openType;// 打开方式
	public String iconName;
	public String iconId;// 图标id
	public String defaultIcon;// 未触摸图标
	public String clickIcon;// 触摸图标
	public String familyUrl;// 亲情信打开地址
	public String familyIcon;// 亲情信图标
	public String dynamicParams;// 动态参数

	public String memberopen;// 亲朋管家成员打开转码
	public String memberpicture;// 亲朋管家成员图标
	public String memberurl;// 亲朋管家成员地址
	public String manageopentype;

	public String newId;// 物理主键
	public int isNew;// 是否新业务1:是0:否
	/**
	 * The comment here gives 1 as unread, the reverse of the comment on
	 * System_Configure_List.has_new, so check which convention applies before mapping one onto the
	 * other.
	 */
	public int hasNew;// 是否已读（1未读，0已读）

	public int typeId;// 区域类型ID

	public String phoneNo;// 手机号码
	public int versionStatus;// 号码版本状态，1：标准版 2:用户版 3:旗舰版

	public int isHot; // 是否是热点
	
	public String iconName2;
	
	public int isShowBlank;

	private boolean selected;
	private boolean isEdit;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

}
