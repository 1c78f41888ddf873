/*
 * Request carrying a web token and an integer operation code, both unset at construction.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class OneKeyJiaSuOrLimitRequest extends BaseRequest{
	public String webToken;
	public int oprCode;//操作标记 501：一键加速
	public OneKeyJiaSuOrLimitRequest(Context context) {
		super(context);
	}
}
