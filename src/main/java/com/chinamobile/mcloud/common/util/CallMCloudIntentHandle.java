/*
 * Starts the external app registered for the hecaiyun_callup URI, passing the caller's app id,
 * device id, phone number and whether to enter a page as extras. Any exception, such as no app
 * handling the URI, is only logged as a warning.
 */
package com.chinamobile.mcloud.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.huawei.tep.utils.Logger;

public class CallMCloudIntentHandle {

    public static void callupMCloudService(Context context,int appId,String cloudID,String msisdn,boolean isEnterPage){
        try {
            Uri uri=Uri.parse("hecaiyun_callup://callup?action=1");
            Intent i = new Intent();
            i.setData(uri);
            // NEW_TASK is set because the given context need not be an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("Be_Called_Up",true);
            i.putExtra("Enter_Page",isEnterPage);
            i.putExtra("Call_App_Id",appId);
            i.putExtra("devID",cloudID);
            i.putExtra("phoneNumber",msisdn);
            context.startActivity(i);
        }catch (Exception e){
            Logger.w("CallMCloudIntentHandle","MCloud app is uninstall");
        }
    }
}
