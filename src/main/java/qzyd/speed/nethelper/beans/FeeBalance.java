/*
 * A balance entry with name, value and open type that can hold child entries in items, plus title
 * texts and a link for the second title.
 */
package qzyd.speed.nethelper.beans;

import java.util.ArrayList;

public class FeeBalance {
    
    /**
     * 条目名称
     */
    public String name;

    /**
     * 条目值
     */
    public String value;

    /**
     * 点击条目打开页面所用类型
     * 1、点击条目2、进入抽屉显示所有条目
     */
    public int type;


    public String title1Str;
    public String title2Str;
    public String title2OpenUrl;
    public String title2OpenType;

    public ArrayList<FeeBalance> items;
    
}
