/*
 * Recharge-list request carrying only the fields BaseRequest fills on construction.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class BillRechargeListRequest extends BaseRequest {
    public BillRechargeListRequest(Context context) {
        super(context);
    }
}
