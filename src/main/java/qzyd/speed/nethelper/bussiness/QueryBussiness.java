/*
 * Returns the saved phone fare at once and, unless asked for the cache only, starts a server query
 * whose answer reaches the callback later.
 */
package qzyd.speed.nethelper.bussiness;

import android.content.Context;

import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Phonefare_Response;
import qzyd.speed.nethelper.sharepreferences.ShareManager;

/**
 * 话费查询：先给出上次存下的话费，再向服务器要新的，结果交给回调（回调方负责存缓存）。
 */
public class QueryBussiness {

	public static final String PHONE_FARE_CACHE = "appthree_user_phone_fare";

	/**
	 * @param onlyCache 为 true 时只取缓存，不发请求
	 * @return 缓存的话费，没有时为 ""
	 */
	public static String getPhoneFairCache(Context context, RestCallBackLLms<Phonefare_Response> callBack, boolean onlyCache) {
		String phonefare = ShareManager.getValue(context, PHONE_FARE_CACHE);
		if (!onlyCache) {
			// Runs asynchronously; this method never writes the cache, so the returned value is
			// the one from before the request.
			NetmonitorManager.queryPhonefare(callBack);
		}
		return phonefare == null ? "" : phonefare;
	}
}
