/*
 * Extends BaseResponse with two public strings: url and ccbParam.
 */
package qzyd.speed.nethelper.https.response;

public class CcbParamResponse extends BaseResponse{
	public String url;
	public String ccbParam;
}
