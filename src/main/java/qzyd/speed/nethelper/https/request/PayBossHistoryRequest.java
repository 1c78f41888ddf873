/*
 * Request for historical bills over a date range and bill item, all three given as strings.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 历史账单
 */
public class PayBossHistoryRequest extends BaseRequest {
    public String acctbkItem;
    public String startDate;
    public String endDate;
    public PayBossHistoryRequest(Context context) {
        super(context);
    }
}
