/*
 * Top-up request whose fields, including type, are all Strings with no defaults, unlike the int
 * type defaulting to 1 in HelpRechargeDoHelp_Request.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Help_Recharge_Do_Help_Request extends BaseRequest {
    public String logId;
    public String pay_phone_no;
    public String behelped_phone_no;
    public String nick_name;
    public String type;
    public String pay_security_code;
    public String pay_home_city;
    public String phoneName;
    public String product_id;
    public Help_Recharge_Do_Help_Request(Context mContext) {
        super(mContext);
    }
}
