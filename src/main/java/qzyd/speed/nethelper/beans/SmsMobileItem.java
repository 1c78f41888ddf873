/*
 * One phone-number entry: strings default to empty, count to 1 and selected to true.
 */
package qzyd.speed.nethelper.beans;

/**
 * 联系人-地址簿-手机号
 */

public class SmsMobileItem {
    public String address = "";
    public String name = "";
    public int count = 1;
    // 发箱时间
    public String date = "";
    public String content = "";
    public boolean selected = true;
}
