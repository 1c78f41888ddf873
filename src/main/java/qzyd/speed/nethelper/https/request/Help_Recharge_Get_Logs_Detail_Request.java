/*
 * Request for the detail of one record, picked by its transId string.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class Help_Recharge_Get_Logs_Detail_Request extends BaseRequest {
    public String transId;
    public Help_Recharge_Get_Logs_Detail_Request(Context mContext) {
         super(mContext);
    }
}
