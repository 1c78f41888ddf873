/*
 * Plain holder of a phone number and nickname, without BaseRequest.
 */
package qzyd.speed.nethelper.https.request;

public class HelpRechargePayRecordData {
	public String phoneNo;//手机号码
	public String phoneName;//代付人昵称
}
