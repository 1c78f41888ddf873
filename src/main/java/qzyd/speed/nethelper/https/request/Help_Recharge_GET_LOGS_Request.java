/*
 * Request for top-up records; its one added field, type, is a String left null until set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 请求代充记录
 */
public class Help_Recharge_GET_LOGS_Request extends BaseRequest {
    public String type;
    public Help_Recharge_GET_LOGS_Request(Context mContext) {
        super(mContext);
    }
}
