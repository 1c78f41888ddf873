/*
 * Switches contact auto-sync on or off with a server request in the background, then applies the
 * reply on the UI thread. doInBackground hands the Auth and the requested state to
 * AutoSyncHelper.updateAutoSyncState. handleResult parses the returned JSON, updates
 * ContactDataManager, AutoSyncHelper and the contact preferences, shows a toast and reports a
 * SyncChoice to the callback. The manager is fetched in onPreExecute, so handleResult relies on
 * AsyncTask's call order to have it set.
 */
package com.chinamobile.mcloud.contact.module.api.login;

import android.content.Context;
import android.os.AsyncTask;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.VCardParser;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.model.SyncChoice;
import com.chinamobile.mcloud.contact.module.account.AutoSyncHelper;
import com.chinamobile.mcloud.contact.module.account.ContactDataManager;

import org.json.JSONObject;

public class AutoSyncTask extends AsyncTask<Void, Void, String> {

	private ContactDataManager syncManager;
	private Context context;
	private boolean autoSync;
	private Auth auth;
	private int syncType;
	private SimpleCallback<SyncChoice> callback;
	
	public AutoSyncTask(Context context, boolean autoSync, Auth auth, int syncType, SimpleCallback<SyncChoice> callback){
		this.context = context;
		this.autoSync = autoSync;
		this.auth = auth;
		this.syncType = syncType;
		this.callback = callback;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();      
		
		syncManager = ContactDataManager.getInstance(context);
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return AutoSyncHelper.updateAutoSyncState(context, auth, autoSync);
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}
	
	protected void handleResult(String result){
		boolean isHandleSuccess = false;
		String error = null;
		// The two transport-failure strings, for protocol and I/O errors, skip parsing and fall
		// straight to the failure branch below.
		if(result != null && !result.equals("client procotol exception")&& !result.equals("network io exception")){
			JSONObject json = VCardParser.getJsonObj(result);
			try {
				if(json != null){
					if(json.isNull("result") || json.getString("result") == null){
						// 无结果，只检查错误信息
					}else{
						if(autoSync){
							syncManager.enableAutoSync(syncType);
							syncManager.onSyncChanged(syncType);
							AutoSyncHelper.enableAutoSync(context);
							// 服务端已处理成功，之后的异常不再按失败处理
							isHandleSuccess = true;
							callback.onSuccess(new SyncChoice(1, syncType));
							Preferences.getInstance(context).optContact().putContactsSyncType(syncType);
							Preferences.getInstance(context).optContact().putContactsIsAuto(0);
							Util.toast(context, "已开启通讯录自动同步");
						}else{
							// 关闭通讯录自动同步
							isHandleSuccess = true;
							Preferences.getInstance(context).optContact().putContactsIsAuto(-1);
							callback.onSuccess(new SyncChoice(0, syncType));
							Util.toast(context, "已关闭通讯录自动同步");
						}
					}
					// 存在错误信息json
					if(!json.isNull("error") && StringUtils.isNotEmpty(json.getJSONObject("error").optString("message"))){
						error = json.getJSONObject("error").optString("message");
						Util.toast(context, error);
						String errorCode = json.getJSONObject("error").optString("code");
						syncManager.reportError(errorCode,context);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// On failure the first SyncChoice value is the opposite of the requested state and the
		// type is -1; e.g. a failed enable reports (0, -1). When the server sent an error message,
		// the callback is not called at all and only the error toast is shown.
		if(!isHandleSuccess){
			syncManager.disableAutoSync();
			if(StringUtils.isEmpty(error)){
				if(autoSync){
					Util.toast(context, "开启通讯录自动同步异常，请重试");
					callback.onSuccess(new SyncChoice(0, -1));
				}else{
					Util.toast(context, "关闭通讯录自动同步异常，请重试");
					callback.onSuccess(new SyncChoice(1, -1));
				}
			}
		}
		
	}
	
}
