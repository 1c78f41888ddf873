/*
 * Flow-package recommendation request carrying only phone and channel, both null until set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 流量包推荐
 */
public class UserFlowPackageRecommendRequest extends BaseRequest {

    public String phone;
    public String channel;

    public UserFlowPackageRecommendRequest(Context context) {
        super(context);
    }
}
