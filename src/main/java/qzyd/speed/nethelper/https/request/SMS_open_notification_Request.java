/*
 * Request to open SMS notification; every field starts null and is set after construction, with
 * obj_id left empty for one-click ordering.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class SMS_open_notification_Request extends BaseRequest {
    public String opr_type;
    public String obj_id;  //手机号，一键订购的时候，为空
    public String obj_home_city; //该手机号归属地
    public String dun_cycle; //提醒计费周期
    public String login_month;
    public String verify_code;

    public SMS_open_notification_Request(Context context) {
        super(context);
    }
}
