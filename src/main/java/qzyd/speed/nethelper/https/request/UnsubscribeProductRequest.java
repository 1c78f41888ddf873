/*
 * Unsubscribe request with defaults isSendSms 1, orderType 1 and inureType 0. subscriptionId is a
 * boxed Long, so it stays null, not 0, until set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class UnsubscribeProductRequest extends BaseRequest {
    public int isSendSms = 1;
    public int orderType = 1;
    public int inureType = 0;
    public Long subscriptionId;
    public String member_phone;
    public String productId;// 产品标识
    public String productName; // 业务名称

    public UnsubscribeProductRequest(Context context) {
        super(context);
    }
}
