package qzyd.speed.nethelper.https.response;

/**
 * 短信提醒开通返回结果
 */
public class SMS_open_notification_Response extends BaseResponse {
	// 无返回结果
}
