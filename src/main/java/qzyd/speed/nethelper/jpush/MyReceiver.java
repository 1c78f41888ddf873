/*
 * Receives JPush broadcasts and dispatches them by action. A registration id is stored locally
 * and, if it differs from the last submitted one and the user is logged in, sent to the server. A
 * custom message is parsed with fastjson into a BeanPushMessage and handed to PushUtil.dealData.
 * An opened notification's extra JSON is parsed and its target Activity started, and the remaining
 * actions are only logged.
 */
package qzyd.speed.nethelper.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import qzyd.speed.nethelper.beans.BeanPushMessage;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle walks every key of the extras bundle, so the bundle must be non-null here.
		LogUtils.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
		
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
			LogUtils.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			// The id is saved on every registration broadcast. It is sent to the server only when
			// it differs from the value under "resigeterIdSubmit" and the user is logged in.
			ShareManager.setValue(context, "resigeterId", regId);
			String resigeterId = ShareManager.getValue(context, "resigeterIdSubmit");
			if(!regId.equals(resigeterId)){
				if(PhoneInfoUtils.isLoginSuccess(context)){
					NetmonitorManager.getSendResigerId(regId);
				}
			}
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			
			messageDeal(context, bundle);
			
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			// The notification id is read only for logging; showing the notification is left to
			// the push SDK.
			int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			LogUtils.d(TAG, "[MyReceiver] 用户点击打开了通知");
			NotifiMessageDeal(context, bundle);
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
			LogUtils.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
			LogUtils.d(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			LogUtils.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/*
 	* 通知 
 	*/
	private void NotifiMessageDeal(Context context, Bundle bundle){
		// The notification's extra field carries the message as JSON; an empty or missing value
		// means there is nothing to open.
		String message = bundle.getString("cn.jpush.android.EXTRA");
		if(!TextUtils.isEmpty(message)){
			LogUtils.d(TAG, "EXTRA_EXTRA = " + message);
			
			BeanPushMessage pushMsg = JSON.parseObject(message, BeanPushMessage.class);
			if(pushMsg != null){
				// The Activity is started from the receiver's context using the intent PushUtil
				// builds for this message.
				context.startActivity(PushUtil.getIntentAction(context, pushMsg));
			}
		}
	}
	
	/*
 	* 自定义消息
 	*/
	private void messageDeal(Context context, Bundle bundle){
		// NotifiMessage is initialised with the context on every custom message, before the
		// payload is parsed and handed to PushUtil.dealData.
		NotifiMessage.init(context);
		
		String message = bundle.getString("cn.jpush.android.MESSAGE");
		LogUtils.d(TAG, "EXTRA_EXTRA = " + message);
		if(!TextUtils.isEmpty(message)){
			BeanPushMessage pushMsg = JSON.parseObject(message, BeanPushMessage.class);
			if(pushMsg != null){
				PushUtil.dealData(context, pushMsg);
			}
		}
		
	}
	
}
