/*
 * Request holding flow, phone, SMS and MMS verification codes plus a web token, all null until
 * set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class MbDealPreAcceptReq extends BaseRequest {
    public MbDealPreAcceptReq(Context mContext) {
        super(mContext);
    }
    public String flowCode;
    public String phoneCode;
    public String smsCode;
    public String mmsCode;
    public String webToken;
}
