package qzyd.speed.bmsh.beans;

/**
 *
 * @see 我要充值列表第四级数据
 */
public class BillRechargeDynamicButtonData {
    /**
     * Codes per the field comments: type 0/1/2, openType 0/1/2, module 2/3/4.
     */
    public int id;
    public int type;//0 轮播广告 1活动推广 2置顶推荐
    public String typeName;
    public String clientShowName;//客户端名称
    public String moduleName;
    public String openParams;
    public String openTitle;
    public String clientNote;
    public String clientVersion;
    public int openType;//0 普通 1开通业务 //2点击广告跳转
    public int module;//2充值滚动广告 3更多推广4客户端顶部推荐

}
