/*
 * Point-history request; selectType starts at 0 and the caller sets the web token.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class GetPointHistoryRequest extends BaseRequest {

	// 积分历史classType，值为0、1和空
	public int selectType=0;
	
	
	// token 凭证
		public String webToken;	
	public GetPointHistoryRequest(Context context) {
		super(context);
	}
}
