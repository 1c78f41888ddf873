/*
 * Watches the SMS and MMS content providers and starts an automatic backup after messages change.
 * register adds the two observers once. Each change posts checkSync to the main thread. checkSync
 * stops when auto sync is off for the current phone number, starts SmsSyncManager.autoBackup when
 * TransferStatus is not busy, and otherwise schedules a single recheck 60 seconds later on a
 * Timer. unregister removes the observers and cancels any pending recheck.
 */
package com.chinamobile.mcloud.sms.module.sync2;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.sms.account.PhoneNumberProvider;
import com.chinamobile.mcloud.sms.module.state.TransferStatus;
import com.chinamobile.mcloud.sms.module.sync.SmsSyncManager;
import com.chinamobile.mcloud.sms.utils.preference.SmsPreference;

import java.util.Timer;
import java.util.TimerTask;

public class SmsChangeObserver {
    private static final Uri SMS_URI = Uri.parse("content://sms");

    private static final Uri MMS_SMS_URI = Uri.parse("content://mms-sms/");

    private static final Uri MMS_URI = Uri.parse("content://mms");

    private static SmsChangeObserver instance;

    public static int STATE_IDLE = 0;

    public static int STATE_ACTIVE = 1;

    public boolean isActive(){
        return state == STATE_ACTIVE;
    }
    public void setState(int state) {
        SmsChangeObserver.state = state;
    }

    /**
     * Static, so the state set through any instance is seen through every instance.
     */
    public static int state = STATE_IDLE;

    private SmsChangeObserver() {

    }
    public static SmsChangeObserver getInstance() {
        if (instance == null) {
            synchronized (SmsChangeObserver.class) {
                if (instance == null) {
                    instance = new SmsChangeObserver();
                }
            }
        }
        return instance;
    }

    private boolean registered = false;

    SmsContentObserver2 smsObserver;
    SmsContentObserver2 mmsObserver;

    /**
     * The registered flag stops duplicate observers on repeated calls, but checkSync still runs on
     * every call. new Handler() binds to the calling thread's Looper, so register must be called
     * from a thread that has one.
     */
    public void register(final Context context) {
        if (!registered) {
            smsObserver = new SmsContentObserver2(new android.os.Handler(), context);
            mmsObserver = new SmsContentObserver2(new android.os.Handler(), context);
            context.getContentResolver().registerContentObserver(SMS_URI, true, smsObserver);
            context.getContentResolver().registerContentObserver(MMS_URI, true, mmsObserver);
            registered = true;
        }

        checkSync(context);
    }

    /**
     * The timer is cancelled even when nothing was registered, so no recheck fires after this
     * call.
     */
    public void unregister(final Context context) {
        if (registered) {
            if (smsObserver != null) {
                context.getContentResolver().unregisterContentObserver(smsObserver);
            }
            if (mmsObserver != null) {
                context.getContentResolver().unregisterContentObserver(mmsObserver);
            }
            registered = false;
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    private Timer timer;


    class SmsContentObserver2 extends ContentObserver{
        Context context;
        public SmsContentObserver2(Handler handler, Context context) {
            super(handler);
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            // Moves checkSync onto the main thread, whatever thread delivered the change.
            android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    checkSync(context);
                }
            });
        }
    }




    private void checkSync(Context context) {
        // 检查是否开启自动同步
        if (!SmsPreference.getInstance(context).isAutoSyncEnabled(PhoneNumberProvider.getInstance(context).getPhoneNumber2())) {
            // With auto sync off, any pending recheck is dropped so it cannot start a backup
            // later.
            if(timer != null){
                timer.cancel();
                timer = null;
            }
            return;
        }

        // 检查当前是否有传输任务
        if (!TransferStatus.getInstance().isBusy()) {
            // 没有任务：开始传输
            SmsSyncManager.getInstance(context).autoBackup(null);

            // Cancel pending timer
            if(timer != null){
                // The backup has just started, so an earlier recheck is no longer needed.
                timer.cancel();
                timer = null;
            }
        } else {
            // 有任务：60秒后再检查
            scheduleDelayedCheck(context);
        }
    }

    /**
     * Keeps at most one pending recheck. Each call replaces the previous timer, so changes that
     * keep arriving while busy push the recheck back. Three changes 10 seconds apart lead to one
     * check 60 seconds after the last change, 80 seconds after the first.
     */
    private void scheduleDelayedCheck(final Context context) {
        if (!SmsPreference.getInstance(context).isAutoSyncEnabled(PhoneNumberProvider.getInstance(context).getPhoneNumber2())) {
            return;
        }

        if (timer != null) {
            // cancel existing timer
            timer.cancel();
            timer = null;
        }

        if (timer == null) {
            timer = new Timer();
            // The TimerTask runs on the Timer's own background thread, so this checkSync runs off
            // the main thread.
            timer.schedule(new TimerTask() {
                @Override
                public synchronized void run() {
                    checkSync(context);
                }
            }, 60000);
        }
    }
}
