/*
 * One product the user has subscribed to, with ids, names, status, times and fee; two helpers work
 * on the first eight characters of time strings.
 */
package qzyd.speed.nethelper.https.request.beans;

public class UserOrderBussiness {
    public String subscriptionId;// 订购关系id
    public String productId;//  订购产品id
    public String productType;// 0-订购业务产品，10-定向流量和超流量产品
    public String productTypeName;
    public String name;// 产品名
    public String description;
    public String statusName;
    public String status;
    public long brandId;
    public String createTime; //  订购生成时间
    public String modifyTime;
    public String expireTime;// 上限时间
    public String inureType;// 0-正常生效，1-立即生效
    public String inureTypeName;// 生效方式名 【用于显示】
    public String inureTime;// 定向流量：生效时间 yyyyMMddHHmmss
    public String packageBindId;// 绑定产品id
    public String packageBindIdName;
    public String productFee;// 话费，单位：分
    public String serviceAreaId;// 1-全国通用 2-本省通用
    public String serviceAreaName;// 全国通用 省内通用 【用于显示】
    public String portcolTypeName;
    public int isShowUnsubscribeButton;

    /**
     * When time is longer than eight characters, inserts dashes after characters four and six of
     * its first eight, so "12345678901234" becomes "1234-56-78"; a string of eight characters or
     * fewer is returned unchanged, and null throws.
     */
    public String dealTime(String time) {
        if (time.length() > 8) {
            return time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8);
        }
        return time;
    }

    /**
     * 判断是否过期可以办理
     */
    public boolean checkIsOutOfTime(int time) {
        // Parses expireTime's first eight characters as an int and returns whether time is
        // greater; for example, a prefix of 12345678 with time 12345679 gives true. An expireTime
        // of eight characters or fewer gives false, and a null or non-digit prefix throws.
        if (expireTime.length() > 8) {
            return time > Integer.valueOf(expireTime.substring(0, 8));
        }
        return false;
    }
}
