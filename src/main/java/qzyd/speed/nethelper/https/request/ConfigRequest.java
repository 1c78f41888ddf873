/*
 * Config request adding one timestamp string, queryMonth, to BaseRequest's fields.
 */
package qzyd.speed.nethelper.https.request;

import android.content.Context;

public class ConfigRequest extends BaseRequest {

	// 跟服务器的最后更新时间，格式：2012-05-23 02:13:00
	public String queryMonth;

	public ConfigRequest(Context context) {
		super(context);
	}

}
