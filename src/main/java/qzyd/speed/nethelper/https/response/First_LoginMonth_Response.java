/*
 * Holds one string flag, so callers compare text such as "1" rather than an int.
 */
package qzyd.speed.nethelper.https.response;

public class First_LoginMonth_Response extends BaseResponse{
	/**
     * 当前月是否首次登录系统（1:是，0:否）
     */
	public String first_login_time;
}
