/*
 * One configured menu entry with icons, name, code, order, page type, status, version, URL, type
 * and new-item flags. Three constructors set none, three or ten of these fields, and any field a
 * constructor skips keeps Java's default of null or 0.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 系统配置列表
 */
public class System_Configure_List {

	public String clickIcon; // 触摸图标
	public String defaultIcon;// 未触摸图标
	public String iconName; // 大图标名称
	public int id; // 图标编码
	public int orderNo; // 菜单顺序
	public int portalType; // 页面返回类型0 互联网，1中转页
	public int status; // 状态,1有效0无效
	public String version; // 版本
	public String url;// 配置地址
	public int type; // 类型

	public String icon_id;// 图标id
	public int is_new;// 是否新业务1:是0:否
	public int has_new;// 是否已读 (0未读）1:已读
	public String new_id;// 物理主键

	/**
	 * Sets only iconName, type and url, so id, orderNo, status and the rest stay 0 or null.
	 */
	public System_Configure_List(String iconName, int type, String url) {
		this.iconName = iconName;
		this.type = type;
		this.url = url;
	}

	/**
	 * Sets every field except icon_id, is_new, has_new and new_id, which stay null or 0 until
	 * assigned directly.
	 */
	public System_Configure_List(String clickIcon, String defaultIcon,
			String iconName, int id, int orderNo, int portalType, int status,
			String version, int type, String url) {
		this.clickIcon = clickIcon;
		this.defaultIcon = defaultIcon;
		this.iconName = iconName;
		this.id = id;
		this.orderNo = orderNo;
		this.portalType = portalType;
		this.status = status;
		this.version = version;
		this.type = type;
		this.url = url;
	}

	/**
	 * Because other constructors are declared, Java adds no no-argument constructor by itself, so
	 * this one is written out and leaves every field at its default.
	 */
	public System_Configure_List() {
		super();
	}
}
