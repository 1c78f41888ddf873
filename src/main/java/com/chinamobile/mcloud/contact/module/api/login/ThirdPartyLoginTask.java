/*
 * Logs in to the contact service with a third-party token on a background thread and turns the
 * reply into a SyncAuthState for a ValueHandler. loginInBackground builds an Auth with version,
 * channel and device id, initialises ContactManager and calls loginByOtherToken with the token and
 * the IMSI. handleLoginResult runs on the UI thread. If the reply holds a session, it is stored,
 * auto and interval sync are switched off and the user is marked logged in before onResult;
 * anything else goes to onFailure.
 */
package com.chinamobile.mcloud.contact.module.api.login;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.interval.util.IntervalSP;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.model.SyncAuthState;
import com.chinamobile.mcloud.contact.module.api.ValueHandler;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncUtils;
import com.chinamobile.mcloud.contact.module.sync.SyncManager2;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginTask extends AsyncTask<Void, Void, String> {

	private String thirdToken;
	private Context context;
	private ValueHandler<SyncAuthState> listener;
	
	public ThirdPartyLoginTask(String thirdToken, Context context, ValueHandler<SyncAuthState> listener){
		this.thirdToken = thirdToken;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		return loginInBackground();
	}

	@Override
	protected void onPostExecute(String result) {
		handleLoginResult(result);
	}

	protected String loginInBackground(){
		String imsi = getSubscriberId2(context);
		Auth xauth = new Auth();

		xauth.setApkVersion("3.0.5");
		xauth.setChannelId(ContactSyncUtils.getMobileChannel(context));
		xauth.setDeviceId(ContactSyncManager.getDeviceId(context));
		ContactManager.init(context);
		return ContactManager.getInstance().loginByOtherToken(xauth, thirdToken, "", "", imsi, null, null);
	}

	protected void handleLoginResult(String result){
		SyncAuthState state = new SyncAuthState();
		Auth auth = new Auth();
		// Transport failures reported as these two strings end here with an empty error message
		// and sync disabled.
		if(result == "network io exception" || result == "client procotol exception"){
			auth.setError_message("");
			state.setAuth(auth);
			state.setSyncEnabled(false);
			listener.onFailure(state);
		}else {// 第三方登录成功后更新登录session
			String session = parseSession(result);
			// An empty session covers malformed JSON, a missing result object and a missing
			// session key, since parseSession returns "" in each case.
			if(TextUtils.isEmpty(session)){
				Util.toast(context, "");
				auth.setError_message("");
				state.setAuth(auth);
				state.setSyncEnabled(false);
				listener.onFailure(state);
			}else{
				// The session is saved first, then auto and interval sync are turned off, all
				// before onResult fires.
				Preferences.getInstance(context).optContact().putContactLoginSession(session);
				SyncManager2.getInstance().enableAutoSync(false);
				SyncManager2.getInstance().cancelIntervalSync();
				// 登录取消通讯录自动刷新服务设置
				IntervalSP.saveSyncMode(context, -1);
				// 用户登录状态
				ContactSyncUtils.setLoggedIn(context, true);
				state.setSyncEnabled(true);
				// 存储139手机号
				auth.setUsername(Preferences.getInstance(context).getPhoneNumber());
				state.setAuth(auth);

				listener.onResult(state);
			}

		}
	}

	/**
	 * 获得手机的imsi
	 */
	public static String getSubscriberId2(Context context){
		String imsi = null;
		try{
			TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = telephonyManager.getSubscriberId();
		}catch (SecurityException e){
			e.printStackTrace();
		}
		// The id is null when the phone-state permission is denied or no subscriber id is
		// available. Both cases, and an empty id, become "unknown", so the login call gets a
		// non-empty value.
		if(TextUtils.isEmpty(imsi)){
			imsi = "unknown";
		}
		return imsi;
	}

	private String parseSession(String result){
		String session = "";
		JSONObject ol;
		try {
			ol = new JSONObject(result);
			JSONObject ob = ol.optJSONObject("result");
			if(ob != null){
				session = ob.optString("session");
				String userId = ob.optString("user_id");
			}
		} catch (JSONException e) {
		}
		return session;
	}
}
