/*
 * Helpers for contact sync: posting a JSON object over HTTP and returning the body or an error
 * string, checking connectivity, keeping a login flag in the IntervalSP preferences, and reading
 * the channel from manifest meta-data. postJson checks connectivity before any request is built,
 * so a device with no connected network gets NETWORK_IO_EXCEPTION without any HttpClient being
 * created.
 */
package com.chinamobile.mcloud.contact.module.sync;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ContactSyncUtils {
	
	/**
	 * Returned by postJson both when no network is connected and on any failure other than a
	 * protocol error, so callers must compare the result with these constants before treating it
	 * as a response body.
	 */
	public static final String NETWORK_IO_EXCEPTION = "network io exception";
	
	public static final String CLIENT_PROTOCOL_EXCEPTION = "client procotol exception";
	
	/**
	 * 提交json数据到服务器，并返回服务器响应内容
	 * @return 响应内容，失败时为错误描述
	 */
	public static String postJson(Context context, String baseUrl, JSONObject jsonObj) {
		if (!isNetworkAvailable(context)) {
			return NETWORK_IO_EXCEPTION;
		}
		
		logInfo("connServerForResult start");
		// Stays empty unless the status is 200, so a 404 or 500 reply yields an empty string
		// rather than an error constant.
		String result = "";
		HttpPost request = new HttpPost(baseUrl);
		HttpClient httpclient = new DefaultHttpClient();
		try {
			// Connect and socket read timeouts are both 15000 ms; a timeout surfaces as an
			// IOException and returns NETWORK_IO_EXCEPTION.
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);  
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);  
			request.setEntity(new StringEntity(jsonObj.toString(), "UTF-8"));
			
			logInfo("URL=="+baseUrl+", jsonObj=="+jsonObj.toString());
			HttpResponse response = httpclient.execute(request); 
			logInfo("http execute status=="+response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
				logInfo(result);
			}
		} catch (ClientProtocolException e) {
			logInfo("protocol error");
			e.printStackTrace();
			return CLIENT_PROTOCOL_EXCEPTION;
		} catch (IOException e) {
			logInfo("IO error");
			e.printStackTrace();
			return NETWORK_IO_EXCEPTION;
		} catch (Exception e) {
			e.printStackTrace();
			return NETWORK_IO_EXCEPTION;
		} finally {
			// Runs on every path, including the returns inside the catch blocks; each call builds
			// its own client and releases its connections here.
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * 在控制台打印调试信息
	 */
	public static void logInfo(String info) {
		Log.i("plog", info);
	}
	
	/**
	 * Returns true as soon as any network reported by the system is CONNECTED; a missing service
	 * or a null list gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		  ConnectivityManager cm = (ConnectivityManager) context
		    .getSystemService(Context.CONNECTIVITY_SERVICE);
		  if (cm == null) {
		  return false;
		  } else {
		   NetworkInfo[] info = cm.getAllNetworkInfo();
		   if (info != null) {
		    for (int i = 0; i < info.length; i++) {
		     if (info[i].getState() == NetworkInfo.State.CONNECTED) {
		      return true;
		        }
		       } 
		      }
		     }
		  return false;
		}
		/**
		 * 设置是否已经登录
		 */
		public static void setLoggedIn(Context context, boolean isLoggedIn) {
			 // commit writes synchronously, so the flag is stored when this returns; isLoggedIn
			 // reads the same key and defaults to false.
			 IntervalSP.getSP(context).edit().putBoolean("isLogin", isLoggedIn).commit();
		}
		
		/**
		 * 返回是否已经登录
		 */
		public static boolean isLoggedIn(Context context) {
			 return IntervalSP.getSP(context).getBoolean("isLogin", false);
		}
		/**
		 * 获取渠道号
		 */
		public static String getMobileChannel(Context context) {
			String mobileChannel = "";
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				// If the manifest has no meta-data the exception is caught and the empty string is
				// returned; if meta-data exists but lacks the key, getString returns null.
				mobileChannel = appInfo.metaData.getString("MOBILE_CHANNEL");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return mobileChannel;
		}
}
