/*
 * Request to close a short number; the account stays null and both ints 0 until the caller sets
 * them.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class ShortsidCloseRequest extends BaseRequest {

    public String family_account;
    public int inure_type;
    public int family_city;

    public ShortsidCloseRequest(Context context) {
        super(context);
    }
}
