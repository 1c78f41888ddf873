/*
 * Posts a JSON body with a token to the contact server on a background thread and reports the
 * reply to a ValueHandler as a SyncAuthState. Either transport-failure string leads to onFailure
 * with an empty message. Any other reply is treated as success, and fillAuth copies the fields of
 * the parsed login map into a new Auth.
 */
package com.chinamobile.mcloud.contact.module.api.login;

import android.content.Context;
import android.os.AsyncTask;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.VCardParser;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.model.SyncAuthState;
import com.chinamobile.mcloud.contact.module.api.ValueHandler;
import com.chinamobile.mcloud.contact.module.sync.ContactSyncUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class TokenLoginTask extends AsyncTask<Void, Void, String>{

	private Context context;
	private String token;
	private JSONObject params;
	private ValueHandler<SyncAuthState> listener;
	
	public TokenLoginTask(Context context, String token, JSONObject params, 
			ValueHandler<SyncAuthState> listener){
		this.context = context;
		this.token = token;
		this.params = params;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		return ContactSyncUtils.postJson(context, token, this.params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResponse(result);
	}

	protected void handleResponse(String result){
		SyncAuthState state = new SyncAuthState();
		Auth auth = new Auth();
		if(result == "network io exception" || result == "client procotol exception"){
			auth.setError_message("");
			state.setAuth(auth);
			state.setSyncEnabled(false);
			listener.onFailure(state);
		}else{
			state.setSyncEnabled(true);
			// Success is reported even when the map is null and the Auth stays empty. fillAuth
			// sets the username from the reply's mobile field, but the following lines overwrite
			// it with the stored phone number.
			fillAuth(auth, result, true);
			// 存储139手机号
			auth.setUsername(Preferences.getInstance(context).getPhoneNumber());
			state.setAuth(auth);

			listener.onResult(state);
		}
	}

	public void fillAuth(Auth auth, String result, boolean saveSession){
		HashMap<String, String> map = VCardParser.getLoginMap(result);
		if(map != null){
			// result_code is 1 when the map has no code and 0 when it has one, and error_code is
			// filled only in the second case. E.g. code "5" gives result_code 0 and error_code 5,
			// while a non-numeric code leaves error_code unset.
			int returnCode = map.get("code") == null ? 1 : 0;
			auth.setResult_code(returnCode);
			//error code是返回错误时的具体错误类型，在正确的时候不需要有该标志。
			if(returnCode == 0){
				try{
					String errorCode = map.get("code") == null ? "0" : map.get("code").toString();
					auth.setError_code(Integer.parseInt(errorCode));
				}catch(Exception e){
				}
			}
			String upgradeStatus = map.get("upgrade_status") == null ? "0" : map.get("upgrade_status").toString();
			auth.setUpgrade_status(Integer.parseInt(upgradeStatus));
			auth.setError_message(map.get("message"));
			auth.setSession_key(map.get("artifact"));
			auth.setUpgrade_title(map.get("title"));
			auth.setUpgrade_content(map.get("content"));
			auth.setUpgrade_url(map.get("upgrade_url"));
			// With saveSession false the session field is left untouched.
			if(saveSession){
				auth.setSession(map.get("session"));
			}
			// Only the exact string "1" turns auto-sync on; a missing or other value gives false.
			auth.setAutoSync("1".equals(map.get("auto_sync_status")));
			auth.setUser_id_139(map.get("user_id"));
			auth.setUserId(map.get("user_id"));
			auth.setCcid(map.get("pass_id"));
			auth.setmContact_session(map.get("mcontact_session"));

			// 密码标示
			if (map.get("password") != null) {
				auth.setPasswordState(Integer.parseInt(map.get("password").toString()));
			}
			// 存储139手机号
			auth.setUsername(map.get("mobile"));
			auth.setContactUserId(map.get("contact_user_id"));
			//清空所有记录的值。
			map.clear();
		}
	}
}
