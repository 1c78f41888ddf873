/*
 * Plain field holder for a user-info query. It does not extend BaseRequest, so the caller sets
 * every value, including serviceName and client_version; portalType starts at 1.
 */
package qzyd.speed.nethelper.https.request;

public class Get_UserInfo_Request {
    public String serviceName;
    public String phone_no;
    public String verify_code_encrypt;//随机验证码加密后的值
    public String cnid;
    public String client_version;
    public String verify_code;//smc验证码（备用）
    public String token;//sso下发的token

    public String home_city;//归属城市
    public String login_month;//登陆月份格式”yyyyMM”
    /*
    1：主账号
    2：副卡
    3：详单查询
    4：党工团挂失
     */
    public int portalType = 1;
}
