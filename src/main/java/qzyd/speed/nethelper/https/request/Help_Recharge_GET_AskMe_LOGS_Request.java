/*
 * Adds no fields, so each instance carries only what BaseRequest holds after construction.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 请求代充日志通知被请求
 */
public class Help_Recharge_GET_AskMe_LOGS_Request extends BaseRequest {
    public Help_Recharge_GET_AskMe_LOGS_Request(Context mContext) {
        super(mContext);
    }
}
