package qzyd.speed.nethelper.https.request;

/**
 * Not a BaseRequest, so it carries its own phone number, token and version.
 */
public class SignInWinListRequest {
    public String phoneNo; // |String  手机号码|
    public String token; // |String  用户令牌|
    public String version; //版本号|
    public String shareChannel;

    public String type; // 类型|
    public String verify_code;
    /**
     * Boxed, so it stays null rather than 0 until set.
     */
    public Integer city;

    /**
     * Defaults to 1, which is wap; 2 is apk.
     */
    public Integer portalType = 1; //1：wap；2：apk
    /**
     * lotoryId and moduleCode are ints and default to 0 if the caller does not set them.
     */
    public int lotoryId; //1：签到抽奖，2：幸运大转盘

    public int moduleCode; //1: 乐游页 20: 流量大转盘
}
