/*
 * Plain record for one side-menu entry: type, display name, id, icon and target URL, all strings.
 */
package qzyd.speed.nethelper.beans;

public class LeftMenuItem
{
	public String menuType;// L1
	public String menuName;// 营销活动
	public String menuId;
	public String menuIcon;
	public String menuUrl;
}
