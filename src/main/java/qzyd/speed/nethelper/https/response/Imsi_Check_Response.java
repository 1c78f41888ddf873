/*
 * Holds a phone number and its home city string.
 */
package qzyd.speed.nethelper.https.response;

public class Imsi_Check_Response extends BaseResponse{

	/**
	 * 手机号码
	 */
	public String msisdn;

	/**
	 * 号码归属地; 如为湖南，则为空
	 */
	public String home_city;
}
