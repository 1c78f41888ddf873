/*
 * Request to open a short number; family_account and msisdn stay null and both ints 0 until set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class ShortsidOpenRequest extends BaseRequest {

    public String family_account;
    public String msisdn;
    public int inure_type;
    public int family_city;

    public ShortsidOpenRequest(Context context) {
        super(context);
    }
}
