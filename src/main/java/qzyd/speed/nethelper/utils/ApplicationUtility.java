/*
 * Posts JSON to a server and returns the reply body, or one of two fixed strings marking network
 * and protocol errors. Also checks connectivity, keeps a login flag in the SharedPreferences from
 * IntervalSP and reads the packaging channel from manifest meta-data.
 */
package qzyd.speed.nethelper.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ApplicationUtility {

	public final static String NETWORK_IO_EXCEPTION = "network io exception";

	public final static String CLIENT_PROTOCOL_EXCEPTION = "client procotol exception";

	// 以 POST 方式发送 JSON，返回响应内容或错误标识
	public static String connServerForResult(Context context, String strUrl, JSONObject jsOb) {
		// With no connected network, no request is made and NETWORK_IO_EXCEPTION is returned at
		// once.
		if (!isNetworkAvailable(context)) {
			return NETWORK_IO_EXCEPTION;
		}
		pLog("connServerForResult start");
		HttpPost httpPost = new HttpPost(strUrl);
		String resultString = "";
		// A fresh client per call, with 15 s connect and read timeouts; its connection manager is
		// shut down in finally on every path.
		HttpClient client = new DefaultHttpClient();
		try {
			client.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 15000);
			client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 15000);
			StringEntity entity = new StringEntity(jsOb.toString(), "UTF-8");
			httpPost.setEntity(entity);
			pLog("URL==" + strUrl + ", jsonObj==" + jsOb.toString());
			HttpResponse response = client.execute(httpPost);
			pLog("http execute status==" + response.getStatusLine().getStatusCode());
			// Non-200 statuses fall through to the empty string, so callers must tell "", a body
			// and the two error constants apart.
			if (response.getStatusLine().getStatusCode() == 200) {
				resultString = EntityUtils.toString(response.getEntity());
				pLog(resultString);
			}
		} catch (ClientProtocolException e) {
			pLog("protocol error");
			e.printStackTrace();
			return CLIENT_PROTOCOL_EXCEPTION;
		} catch (IOException e) {
			pLog("IO error");
			e.printStackTrace();
			return NETWORK_IO_EXCEPTION;
		} catch (Exception e) {
			e.printStackTrace();

			return NETWORK_IO_EXCEPTION;
		} finally {
			client.getConnectionManager().shutdown();
		}

		return resultString;
	}

	public static void pLog(String msg) {
		Log.i("plog", msg);
	}

	public static boolean isNetworkAvailable(Context context) {
		boolean isconnected = false;

		ConnectivityManager connMngr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connMngr != null) {
			NetworkInfo[] netWorkInfo = connMngr.getAllNetworkInfo();
			if (netWorkInfo != null) {
				for (int i = 0; i < netWorkInfo.length; i++) {
					// True as soon as any network, of any type, reports CONNECTED.
					if (netWorkInfo[i].getState() == NetworkInfo.State.CONNECTED) {

						isconnected = true;
						return true;
					}
				}
			}
		}
		return isconnected;

	}

	// 登录状态保存在 IntervalSP 提供的 SharedPreferences 中
	public static void SaveLogin(Context context, boolean isLogin) {
		// commit writes synchronously; getLogin reads the same "isLogin" key and defaults to
		// false.
		SharedPreferences mSharedPreferences = IntervalSP.getSP(context);
		mSharedPreferences.edit().putBoolean("isLogin", isLogin).commit();

	}

	public static boolean getLogin(Context context) {

		return IntervalSP.getSP(context).getBoolean("isLogin", false);
	}

	/**
	 * 返回打包渠道号
	 */
	public static String getChannel(Context context) {
		String strChannelId = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// Returns "" when the lookup fails or the manifest has no meta-data, since the
			// exception is caught; a missing MOBILE_CHANNEL key gives null.
			strChannelId = appInfo.metaData.getString("MOBILE_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strChannelId;
	}

}
