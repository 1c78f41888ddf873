package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class OptionPackageOrderRequest  extends BaseRequest {
    public String webToken;
    public int dealType;
/***
 * 6-	加包
 * ¡×	7-    退订
 * ¡×	8-	  变更
 */
    public static final int sendSms_yes = 1;//发送通知短信
	public static final int sendSms_no = 0;//不发送通知短信

    public String smsCode;//短信验证码
    public String mmsCode;//彩信验证码
    public String phoneCode;//电话核验验证码
    public String flowCode;//流量支付验证码
    public int sendSms;//是否发送vip业务成功短信，用于业务流程跟踪（0:不发送，1:发送）
    public String oldCode;//旧产品编码:一点充
    public String newCode;//新产品编码：一点充
    /**
     * 变更当月生效
     * 0为默认
     * 2:变更当月生效
     */
    public int currentMonthMultChange;
    public OptionPackageOrderRequest(Context context) {
        super(context);
    }
}
