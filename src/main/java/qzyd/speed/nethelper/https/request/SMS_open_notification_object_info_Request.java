package qzyd.speed.nethelper.https.request;

public class SMS_open_notification_object_info_Request {
    /**
     * Defaults to "0", a mobile number.
     */
    public String obj_type = "0";   //被提醒人类型 0:手机号码，1 眼管号码
    /**
     * Left empty for a one-key order.
     */
    public String obj_id;  //手机号，一键订购的时候，为空
    public String obj_home_city; //该手机号归属地

}
