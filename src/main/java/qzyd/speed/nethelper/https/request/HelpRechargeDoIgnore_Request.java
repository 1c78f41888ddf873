/*
 * Request carrying just one askId string, which stays null until a caller sets it.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class HelpRechargeDoIgnore_Request extends BaseRequest {
    public String askId;
    public HelpRechargeDoIgnore_Request(Context mContext) {
        super(mContext);
    }
}
