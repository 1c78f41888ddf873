/*
 * Flow-package recommendation request whose update_tag starts at 3; phone, channel and
 * client_version stay null until set.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * 流量包推荐
 */
public class UserFlowPackageRecommendNewRequest extends BaseRequest {
    public String phone;
    public String channel;
    public String client_version;
    public int update_tag = 3;

    public UserFlowPackageRecommendNewRequest(Context context) {
        super(context);
    }
}
