/*
 * Request to top up for another number, carrying both phones, nickname, payment mode, quantity and
 * product; type defaults to 1 and pay_type to 0.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class HelpRechargeDoHelp_Request extends BaseRequest {
    public String ask_id;
    public String pay_phone_no;
    public String behelped_phone_no;
    public String nick_name;
    public String webToken;//手厅Webtoken 如果手厅非web登录,传入userInfo.getWebToken.
    /**
     * Boxed Integer, so it stays null rather than 0 unless set.
     */
    public Integer buy_num;
    public int pay_type;//支付方式，0分批代充，1一次性代充
    public String ccp;
    public int type = 1;//代充类型，1-被代充人消息id代充，2-代付人手机号代充
	public String phoneName;
    public String product_id;
    public HelpRechargeDoHelp_Request(Context mContext) {
        super(mContext);
    }
}
