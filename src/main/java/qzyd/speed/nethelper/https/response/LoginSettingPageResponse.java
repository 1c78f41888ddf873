package qzyd.speed.nethelper.https.response;

/**
 * Carries only settings fields; the login result itself is in Login_App_Response. homeCity is an
 * int here, while Login_App_Response holds home_city as a String.
 */
public class LoginSettingPageResponse extends BaseResponse {
    //手机号码
    public String msisdn;
    //客户端更新编码
    public String clientCfgId;
    //客户端各种配置项
    public String cfgData;
    //默认按什么显示首页 0全国速览 1本地速览
    public int homeCity;
}
