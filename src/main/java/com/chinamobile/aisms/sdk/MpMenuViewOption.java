/*
 * Chainable holder of four layout strings: item and divider layouts for the first and second menu
 * levels. Each field is null until its setter runs, and each setter stores its argument and
 * returns this.
 */
package com.chinamobile.aisms.sdk;

/**
 * 自定义MpView的样式所有的自定义样式
 */
@Keep
public class MpMenuViewOption {
    //一级菜单的模板：字符串形式
    public String itemLayoutString = null;
    //一级菜单的分割线布局
    public String itemDividerLayoutString = null;
    //二级菜单的模板：字符串形式
    public String subItemLayoutString = null;
    //二级菜单的分割线布局
    public String subItemDividerLayoutString = null;

    /**
     * 设置菜单项item布局
     */
    public MpMenuViewOption setMpItemLayout(String layoutString) {
        this.itemLayoutString = layoutString;
        return this;
    }

    /**
     * 设置菜单项item之间分割线的布局
     */
    public MpMenuViewOption setMpItemDividerLayout(String layoutString) {
        this.itemDividerLayoutString = layoutString;
        return this;
    }

    /**
     * 设置子菜单布局
     */
    public MpMenuViewOption setSubMpItemLayout(String layoutString) {
        this.subItemLayoutString = layoutString;
        return this;
    }

    /**
     * 设置子菜单的分割线布局xml
     */
    public MpMenuViewOption setSubItemDividerLayout(String layoutString) {
        this.subItemDividerLayoutString = layoutString;
        return this;
    }
}
