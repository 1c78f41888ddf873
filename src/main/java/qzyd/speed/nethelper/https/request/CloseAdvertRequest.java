/*
 * Ad-close request. Its own msisdn, which hides BaseRequest's, gets the login number in the
 * constructor; the caller sets the rest.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class CloseAdvertRequest extends BaseRequest {

    public long unifiedAdRuleConfId;
    public long unifiedAdId;
    public String msisdn;
    public int type;
    public String businessParams;

    public CloseAdvertRequest(Context context) {
        super(context);
        msisdn = PhoneInfoUtils.getLoginPhoneNum(context);
    }

}
