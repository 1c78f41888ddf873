/*
 * One module entry as a plain holder outside BaseResponse, giving its group, type, search key,
 * version and where and how it opens.
 */
package qzyd.speed.nethelper.https.response;

public class ModuleItem {

    public int id;
    public int groupId;
    public String groupSort;
    /**
     * Kept as a String here, while the banner bean in MoreConfigResponse holds openType as an int;
     * the "0" default stays until something assigns it.
     */
    public String openType = "0"; //0 表示跳转H5页面
    public String homeCity;
    public int moduleType;//模块类型，0,1
    public String portalType;
    public int isGroupIndex;//是否业务入口
    public int isHistory;//是否历史结束
    public String searchKey;//搜索关键字
    public String versionCode;//跟着业务走的版本号
    public String moduleName;//模块名称
    public String note;//模块描述
    public String openUrl;//跳转地址
    public int enable;
}
