/*
 * Smart package matching request that defaults to query_type "1" and recommend_type "3", meaning
 * it returns directly without analysis.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class UserPackageSmartMatch_Request extends BaseRequest {
    public String query_type = "1"; //1：手机流量分析用户 2：主动分析用户
    public String recommend_type = "3"; //1：下发短信 2：返回数据给前台，3：不进行分析，直接返回

    public UserPackageSmartMatch_Request(Context context) {
        super(context);
    }
}
