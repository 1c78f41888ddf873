/*
 * Describes one sale option with name, value, description, icon, and int flags for canChoose,
 * order type and the two priorities noted below.
 */
package qzyd.speed.nethelper.https.response;

public class PackageSaleInfo {
    public String name;
    public String value;
    public String desc;

    //销售单元的优先级
    public int firstEffectTypeBySaleCase;

    /**
     * 用户产品优先级
     */
    public int effectType;
    public long flowProductDetailsSaleCaseId;
    public String iconUrl;
    public int canChoose;
    public int orderType;

}
