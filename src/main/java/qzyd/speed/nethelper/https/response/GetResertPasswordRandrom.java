/*
 * Holds one countdown length; as an Integer it can be null when unset.
 */
package qzyd.speed.nethelper.https.response;

public class GetResertPasswordRandrom extends BaseResponse {

	public Integer seconds;	//倒计时时间（单位：秒）

}
