/*
 * Wraps one SMS_notifaction_search_user_notify_info_Response, the user's notify settings, in a
 * BaseResponse.
 */
package qzyd.speed.nethelper.https.response;

public class SMS_notification_search_Response extends BaseResponse {
	public SMS_notifaction_search_user_notify_info_Response user_notify_info;
}
