package qzyd.speed.nethelper.https.request.beans;

/**
 * All fields are strings, menuId and menuType included, and stay null until filled.
 */
public class LeftMenuItem {
	public String  menuId; //菜单ID
	public String menuType;//菜单类型
	public String menuName;// 菜单名称
	public String menuIcon;// 菜单ICON地址		
	public String menuUrl; //菜单URL地址
}
