/*
 * Notification change request. opr_type starts at OPR_TYPE_SETTING (1), and both nested info
 * objects are created eagerly, so a fresh instance never holds null for them.
 */
package qzyd.speed.nethelper.https.request;

public class SMS_open_notification_usernotify_chg_req_Request {
    public static final int OPR_TYPE_SETTING = 1; //1.开通/变更提醒
    public static final int OPR_TYPE_DEL = 2; //2.关闭提醒

    public int opr_type = OPR_TYPE_SETTING; //1.开通/变更提醒    2.关闭提醒
    public SMS_open_notification_object_info_Request object_info = new SMS_open_notification_object_info_Request();
    public SMS_open_notification_notify_info_Request notify_info = new SMS_open_notification_notify_info_Request();
}
