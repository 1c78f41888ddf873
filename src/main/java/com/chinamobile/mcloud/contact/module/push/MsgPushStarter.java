/*
 * Only logs the class name of the context passed to startMsgPushTask, through the shared Logger.
 */
package com.chinamobile.mcloud.contact.module.push;

import android.content.Context;

import com.huawei.tep.utils.Logger;

public class MsgPushStarter {
	public static void startMsgPushTask(Context context){
		Logger.i("startMsgPushTask:"+context.getClass().getName());
	}
}
