/*
 * Extends BaseResponse with a single public string field named token.
 */
package qzyd.speed.nethelper.https.response;

public class Client_Token_Response extends BaseResponse{

	public String token;

}
