/*
 * Short-number settings request. act_type and display_flag both default to 3, so an untouched
 * request asks for the set action, and the other fields stay null or 0.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class ShortsidSetRequest extends BaseRequest {

    public String short_sid;  //短号
    public String family_account;  //V网short_sid
    public int family_city;
    public int member_city;
    public String member_msisdn;
    public int act_type = 3; //动作类型1删除2显示不显示3设置
    public int display_flag = 3;

    public ShortsidSetRequest(Context context) {
        super(context);
    }
}
