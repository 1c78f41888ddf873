/*
 * Payment-parameter save request: BaseRequest's shared fields plus two payment parameters and a
 * web token, all set by the caller.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class BillRechargeSaveQQRequest extends BaseRequest {

    public BillRechargeSaveQQRequest(Context context) {
        super(context);
    }

    //QQ支付参数一
    public String p1;
    //QQ支付参数二
    public String p2;
    //QQ支付webtoken
    public String webToken;

}
