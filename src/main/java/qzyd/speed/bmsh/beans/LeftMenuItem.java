/*
 * Plain data holder for one home-screen menu entry; all fields are public and stay null until
 * assigned.
 */
package qzyd.speed.bmsh.beans;

/**
 * @comment 首页左侧菜单项
 */
public class LeftMenuItem {
    /**
     * 菜单名称
     */
    public String menuName;
    /**
     * 菜单icon
     */
    public String menuIcon;
    /**
     * 菜单id
     */
    public String menuId;

    public String menuUrl;

    public String menuType;
}
