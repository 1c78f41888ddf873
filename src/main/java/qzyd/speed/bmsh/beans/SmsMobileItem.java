/*
 * One contact entry. Strings start empty, count starts at 1 and selected at true, so a new item
 * counts once and is preselected.
 */
package qzyd.speed.bmsh.beans;

/**
 * @comment 短信引流 联系人
 */
public class SmsMobileItem {

    /**
     * 此时存放联系人名字
     */
    public String address = "";
    public String name = "";
    public int count = 1;
    public String date = "";
    public String content = "";
    public boolean selected = true;
}
