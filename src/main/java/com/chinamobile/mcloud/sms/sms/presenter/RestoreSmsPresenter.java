/*
 * Presenter that drives SMS restore from the cloud through the SmsSyncManager singleton, plus two
 * static helpers. checkRestorable lists the first page of cloud sessions. It starts a restore with
 * no callback when at least one session exists; otherwise it shows a toast saying nothing can be
 * restored. countSms passes counting straight to the manager. daysBetween and openAppSettings need
 * no presenter instance.
 */
package com.chinamobile.mcloud.sms.sms.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.chinamobile.mcloud.common.base.mvp.MvpBasePresenter;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.sms.module.sync.SmsOperationCallback;
import com.chinamobile.mcloud.sms.module.sync.SmsSyncManager;
import com.chinamobile.mcloud.sms.sms.model.RestoreModel;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;
import com.chinamobile.mcloud.sms.sms.view.RestoreView;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

import java.util.List;

public class RestoreSmsPresenter extends MvpBasePresenter<RestoreView> {

    public RestoreSmsPresenter(Context context) {
        super(context);
    }

    public void checkRestorable() {
        // Requests sessions 1 to 20; only whether the result is empty matters here.
        SmsSyncManager.getInstance(mContext).listSessions(1, 20, new SimpleCallback<List<SMSThreads>>() {
            @Override
            public void onSuccess(@NonNull List<SMSThreads> result) {
                handleThreads(result);
            }

            // start the restore only when the cloud holds at least one session
            public void handleThreads(@NonNull List<SMSThreads> result) {
                if (result.size() > 0) {
                    // With a null callback, progress and results of this restore are not reported
                    // back to this presenter.
                    SmsSyncManager.getInstance(mContext).startRestore(null);
                } else {
                    Util.toast(mContext, "暂无可恢复的数据");
                }
            }

            @Override
            public void onError(McsError error) {
                // A listing failure is only logged, so the user sees no message.
                Logger.d("smsdev: restoreAll_onError");
            }
        });
    }

    private void restoreAll() {
        // Every callback of this restore only logs, so nothing reaches the view.
        SmsSyncManager.getInstance(mContext).startRestore(new SmsOperationCallback<RestoreModel>() {
            @Override
            public void onProgress(@NonNull RestoreModel progress) {
                Logger.d("smsdev: restoreAll_onProgress: " + progress.getProgress() + " , " + "/" + progress.restoreProgress + "/" + progress.restoreFailed + "/" + progress.restoreTotal + "/" + progress.restoreDupli + "/" + progress.restoreSucc +"/" + progress.md5Total);
            }

            @Override
            public void onPending() {
                Logger.d("smsdev: restoreAll_onPendding");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onStart() {
                Logger.d("smsdev: restoreAll_onStart");
            }

            @Override
            public void onSuccess(@NonNull RestoreModel result) {
                Logger.d("smsdev: restoreAll_onSuccess: " + result.getResult());
            }

            @Override
            public void onError(McsError error) {
                Logger.d("smsdev: restoreAll_onError");
            }
        });
    }

    public void countSms(SimpleCallback<Integer> callback){
        // The caller's callback receives the count directly; the view is not involved.
        SmsSyncManager.getInstance(mContext).countSms(callback);
    }

    // whole days from date2 to date1, or -1 when date1 is earlier
    public static long daysBetween(long date1, long date2){
        if(date1 < date2 )
            return -1;
        // Integer division truncates to whole days: a difference of 90,000,000 ms over 86,400,000
        // ms per day gives 1, and equal dates give 0.
        long ocurPeriod = (date1-date2)/(3600*24*1000);
        return ocurPeriod;

    }

    public static void openAppSettings(Activity activity, int requestCode){
        try {
            // Opens this app's own details page in system settings; the result comes back to the
            // activity's onActivityResult with requestCode.
            Intent appDetailIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(appDetailIntent,requestCode);
        }catch(ActivityNotFoundException e){
            e.printStackTrace();
            // Falls back to the general list of applications when no details screen can be opened.
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), requestCode);
        }
    }

    public void cancelRestore() {
        SmsSyncManager.getInstance(mContext).onStart();
    }
}
