/*
 * Holds one int code, which reads as 0 when unset.
 */
package qzyd.speed.nethelper.https.response;

public class Get_Check_Num_Response extends BaseResponse{

	public int randomCode;
}
