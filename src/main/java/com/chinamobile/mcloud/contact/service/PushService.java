/*
 * Keeps contact sync going in the background from a started service. Each start intent is handed
 * to a worker thread, which may start a sync, re-arm the sync alarm or react to an auto-sync
 * change. A content observer on the contacts data tracks local edits. When the stored sync
 * interval is 0, it debounces those edits into one sync check ten seconds after the last change.
 * triggerAutoSync compares local or cloud change counts with a limit of 50 and either starts a
 * sync or turns auto sync off, recording why. Preferences hold the shared state: the interval, the
 * last local and cloud counts, and the local-changed flag.
 */
package com.chinamobile.mcloud.contact.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;

import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.common.base.UserData;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.app.AccountState;
import com.chinamobile.mcloud.contact.model.SyncChoice;
import com.chinamobile.mcloud.contact.module.account.ContactCounter;
import com.chinamobile.mcloud.contact.module.account.ContactDataManager;
import com.chinamobile.mcloud.contact.module.account.ContactsAppHelper;
import com.chinamobile.mcloud.contact.module.api.ContactApi;
import com.chinamobile.mcloud.contact.module.api.sync.SyncTaskManager;
import com.chinamobile.mcloud.contact.module.init.ModuleInitializer;
import com.chinamobile.mcloud.contact.module.permission.EasyPermissions;
import com.chinamobile.mcloud.contact.module.permission.PermissionHelper;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

public class PushService extends Service {
    private static final String TAG = PushService.class.getSimpleName();

    public static final String EXTRA_START_AUTOSYNC = "extra_start_autosync";
    public static final String EXTRA_UPDATE_ALARM = "extra_update_alarm";
    public static final String EXTRA_AUTOSYNC_CHANGE = "extra_autosync_change";
    public static final String ACTION_SYNC_ALARM = "com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM";

    /**
     * Looper of the worker thread created in onCreate; it is written on the main thread and read
     * from other callbacks, and quitting it in onDestroy stops intentHandler.
     */
    private volatile Looper looper;
    private volatile IntentHandler intentHandler;
    private ContactDataManager syncManager;
    /**
     * Created in the constructor with no Looper argument, so it binds to the looper of the thread
     * that constructs the service, and delayed sync checks run there.
     */
    private DelayedSyncHandler delayedSyncHandler;
    /**
     * Static, so the channel read by getMobileChannel is shared by every instance and looked up at
     * most once after a successful read.
     */
    private static String cachedChannel;

    /**
     * Holds the "upDateTime" extra of the latest intent carrying EXTRA_AUTOSYNC_CHANGE.
     */
    private String upDateTime;

    private ContentObserver contactObserver;//监听联系人变化

    public PushService() {
        delayedSyncHandler = new DelayedSyncHandler();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * @description 初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // ContactManager is initialised only when no instance exists yet, so a restarted service
        // does not initialise it twice.
        if (null == ContactManager.getInstance()) {
            ContactManager.init(this);
        }
        HandlerThread thread = new HandlerThread("Service- PushService + ");
        thread.start();
        looper = thread.getLooper();
        // getLooper waits until the started thread has prepared its looper, so the handler must be
        // built after start().
        intentHandler = new IntentHandler(looper);

        syncManager = ContactDataManager.getInstance(getApplicationContext());

        //协议
        checkUserProtocol(this);

        checkAutoSyncState(false);

        // Registers only when the READ_CONTACTS check passes; otherwise contactObserver stays
        // null.
        registerContactObserver();

    }

    /**
     * @description 启动
     * @param intent
     * @param flags
     * @param startId
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Prepare a message to tell the intent handler to process the intent.
        // Pass the startId for later identification and pass the intent for
        // processing.
        Message message = intentHandler.obtainMessage();
        message.arg1 = startId;
        message.obj = intent;

        // Send the message to the message queue
        intentHandler.sendMessage(message);
        // With START_STICKY the system may restart the service with a null intent, which
        // handleMessage skips.
        return START_STICKY;
    }

    /**
     * @description 销毁
     */
    @Override
    public void onDestroy() {
        if (contactObserver != null) {
            getContentResolver().unregisterContentObserver(contactObserver);
            contactObserver = null;
        }
        // Quitting the looper ends the worker thread; intents still queued there are dropped.
        looper.quit();
        super.onDestroy();
    }

    private final class IntentHandler extends Handler {

        public IntentHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Intent intent = (Intent) msg.obj;
            // A single intent can trigger several steps: the two boolean extras are handled first,
            // then the action is checked.
            if (intent != null) {
                final boolean startAutoSync = intent.getBooleanExtra(EXTRA_START_AUTOSYNC, false);
                final boolean autosyncChange = intent.getBooleanExtra(EXTRA_AUTOSYNC_CHANGE, false);

                if (startAutoSync) {
                    checkAutoSyncState(true);
                }
                if (autosyncChange) {
                    upDateTime = intent.getStringExtra("upDateTime");
                    triggerAutoSync(getApplicationContext(),false);
                }
                // Alarm callback
                if (ACTION_SYNC_ALARM.equals(intent.getAction())) {
                    // The alarm starts a sync only while the stored interval is positive; it first
                    // records the current time as the latest interval sync.
                    if (Preferences.getInstance(getApplicationContext()).optContact().getContactsIsAuto() > 0) {
                        Preferences.getInstance(getApplicationContext()).optContact().putContactsTheLastestIntervalTime(
                                System.currentTimeMillis());
                        syncManager.startSync(6, 0);
                    } else {
                        Logger.i("定时同步已经取消");
                    }

                } else if (EXTRA_UPDATE_ALARM.equals(intent.getAction())) {
                    // The intent action, not an extra, is compared with EXTRA_UPDATE_ALARM; the
                    // alarm is re-armed with the stored interval only when it is positive and the
                    // compatible version is not installed.
                    int contactIntervalTime = Preferences.getInstance(getApplicationContext()).optContact().getContactsIsAuto();
                    //兼容版本 不更新定时同步
                    if (!ContactsAppHelper.isCompatibleVersionInstalled(PushService.this)){
                        if (contactIntervalTime > 0) {
                            syncManager.setSyncAlarm(contactIntervalTime);
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private class DelayedSyncHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Message 0 is the debounced sync check posted by ContactContentObserver;
            // localChangeCount is cleared once the check has been started.
            if(msg.what == 0)
            {
                triggerAutoSync(getApplicationContext(),true);
                localChangeCount = 0;
            }
        }

    }




    /**
     * Last debounce message sent to delayedSyncHandler, kept so that a still-waiting one can be
     * cancelled when another change arrives.
     */
    private Message pendingMessage;
    class ContactContentObserver extends ContentObserver {
        Context context;

        /**
         * With a null handler, onChange is delivered on a binder thread rather than the main
         * thread.
         */
        public ContactContentObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if(AccountState.isLogIn()){
                Logger.d("ContactContentObserverImpl onChange");
                // The count is compared only while the local-changed flag is unset. For example,
                // stored 120 and now 121 sets the flag and stores 121; the stored count is
                // refreshed either way.
                if (!Preferences.getInstance(getApplicationContext()).optContact().getContactsLocalChanged()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int oldCount = Preferences.getInstance(getApplicationContext()).optContact().getContactsLocalNumber();
                            int newCount = ContactCounter.getLocalContactsCount2(ContactContentObserver.this.context);
                            if (newCount != oldCount) {
                                Preferences.getInstance(getApplicationContext()).optContact().putContactsLocalChanged(true);
                            }
                            Preferences.getInstance(getApplicationContext()).optContact().putContactsLocalNumber(newCount);
                        }
                    }).start();
                }
                if (ContactsAppHelper.isCompatibleVersionInstalled(context)) {
                    return;
                }
                //兼容新版本 的改善，没有定时同步，也会在有更新的时候 进行同步
                if (Preferences.getInstance(getApplicationContext()).optContact().getContactsIsAuto() == 0) {
                    if (syncManager.isSyncing()) {
                        return;
                    }

                    if (pendingMessage != null) {
                        long delay = pendingMessage.getWhen() - SystemClock.uptimeMillis();
                        // The earlier message is removed only while its due time is still ahead of
                        // the current uptime.
                        if (delay > 0) {
                            Logger.d(delay + "");
                            delayedSyncHandler.removeMessages(0);
                        }
                    }

                    pendingMessage = delayedSyncHandler.obtainMessage(0);
                    delayedSyncHandler.sendMessageDelayed(pendingMessage, 10000);
                }
            }
        }
    }

    /**
     * @description 注册联系人监听
     */
    public void registerContactObserver() {
        if (!EasyPermissions.a(this, new String[]{Manifest.permission.READ_CONTACTS})) {
            Logger.e("没有联系人权限，不进行同步");
            // Without the permission, no observer is registered, so onDestroy has nothing to
            // unregister.
            return;
        }
        contactObserver = new ContactContentObserver(this, null);
        // Data.CONTENT_URI is watched with notifyForDescendants false.
        getContentResolver().registerContentObserver(ContactsContract.Data.CONTENT_URI, false, contactObserver);
        // Seeds the stored local count off the main thread, so the first onChange compares against
        // a current baseline.
        new Thread(new Runnable() {
            public void run() {
                Preferences.getInstance(getApplicationContext()).optContact().putContactsLocalNumber(ContactCounter.getLocalContactsCount2(PushService.this));
            }
        }).start();
    }
    int localChangeCount = 0;
    /**
     * localChanged picks the local or the cloud branch, both on background threads after the
     * account checks. Local: 30 changes syncs, while 51 stores the count and closes auto sync.
     * Cloud: last 200 and now 260 gives a delta of 60, so 260 and 60 are stored and auto sync
     * closes; a delta of 50 syncs.
     */
    private void triggerAutoSync(final Context context,final boolean localChanged) {
        if (!AccountState.canSync(context) || !AccountState.isLogIn()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stops when there is no manager, auto sync is disabled or a sync is already
                // running.
                if (syncManager == null || !syncManager.isAutoSyncEnabled() || syncManager.isSyncing()) {
                    return;
                }

                if (localChanged) {
                    new Thread(new Runnable() {//尝试获取联系人变更金额  判断手机上修改的联系人
                        @Override
                        public void run() {
                            localChangeCount = syncManager.getContactChangeCount();
                            // The first test is covered by the second: any count up to 50 starts a
                            // sync.
                            if (localChangeCount == 0 || localChangeCount <= 50 ) {
                                syncManager.startSync(6, 0);
                            } else {
                                Preferences.getInstance(context).optContact().putContactLocalChangeCount(localChangeCount);
                                closeAutoSync(context, false);
                            }
                        }
                    }).start();

                } else {//获取云端的变化
                    String account = UserData.getInstance(context).getUserNumber();
                    int oldCount = Preferences.getInstance(context).optContact().getContactsLastCloudNum();
                    int newCount = syncManager.getCloudContactCount();
                    int deltaCount = Math.abs(newCount - oldCount);

                    if (deltaCount > 50) {
                        // The last cloud count is only updated in this closing branch, so smaller
                        // deltas keep adding up against the old value.
                        Preferences.getInstance(context).optContact().putContactsLastCloudNum(newCount);
                        Preferences.getInstance(context).optContact().putContactCloudChangeCount(deltaCount);
                        closeAutoSync(context, true);
                    } else {
                        syncManager.startSync(6, 0);
                    }
                }
            }
        }).start();
    }

    /**
     * @description 关闭自动同步
     * @param context
     * @param onCloud
     */
    private void closeAutoSync(final Context context, final boolean onCloud) {
        // Sets the interval to -1 rather than 0, so neither the alarm path (needs >0) nor the
        // observer debounce (needs 0) starts syncs afterwards. onCloud records whether cloud or
        // local changes caused the closing.
        Preferences.getInstance(getApplicationContext()).optContact().putContactsIsAuto(-1);
        Preferences.getInstance(context).optContact().setContactsDifferencesCloseAutoSync(true);
        Preferences.getInstance(context).optContact().setContactsDifferencesCloseAutoSyncBy(onCloud);
        ContactApi.getInstance(context).toggleSync(null, false, new SimpleCallback() {
            @Override
            public void onSuccess(@NonNull Object choice) {
                handleChoice((SyncChoice) choice);

            }

            @Override
            public void onError(McsError error) {

            }

            public void handleChoice(@NonNull SyncChoice choice) {
                // The user is told that auto sync was closed only when the returned choice has
                // state 0.
                if (choice != null && choice.getState() == 0) {
                    SyncTaskManager.getInstance().reportMessage("联系人大量变化 ，自动同步已关闭");
                }
            }
        });


    }

    /* 检查自动同步 */
    private void checkAutoSyncState(boolean isUserClick) {
        boolean isRegisterOrVisitor =Preferences.getInstance(getApplicationContext()).optContact().getIsFirstShowUserProtocol();
        // && binds tighter than ||, so this returns when the module switch is off and the
        // first-show flag is set, or when the interval is 0.
        if (!AccountState.isModuleSwitchOn() && isRegisterOrVisitor
                || Preferences.getInstance(getApplicationContext()).optContact().getContactsIsAuto() == 0) {
            return;
        }
        if(isUserClick){
        }else {//不是用户点击 或者用户已经关闭不做变更
        }

    }


    /* 检查模块开关与协议 */
    public static void checkUserProtocol(Context cx) {
        // Module initialisation runs before AccountState is queried.
        ModuleInitializer.init(cx);
        if (!AccountState.isModuleSwitchOn()
                && Preferences.getInstance(cx).optContact().getIsFirstShowUserProtocol()) return;
        if (isProtocolAccepted(cx)) return;
        checkPhoneStatePermission(cx);
    }


    private static boolean isProtocolAccepted(Context cx) {

        return true;
    }

    /* 检查READ_PHONE_STATE */
    private static void checkPhoneStatePermission(Context cx) {
        PackageInfo pi = null;
        try {
            PackageManager pm = cx.getPackageManager();
            pi = pm.getPackageInfo(cx.getPackageName(), 16384);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns when the package info cannot be read.
        if (pi == null) {
            return;
        }
        String[] perms = new String[]{Manifest.permission.READ_PHONE_STATE};
        if (!PermissionHelper.hasPermissions(cx, perms)) {
        } else {


        }
    }

    /* 获取渠道 */
    private static String getMobileChannel(Context cx) {
        // The MOBILE_CHANNEL meta-data value is cached on the first successful read; while it
        // stays null, each call retries the lookup and returns an empty string.
        if (cachedChannel == null) {
            try {
                ApplicationInfo info = cx.getPackageManager()
                        .getApplicationInfo(cx.getPackageName(),
                                PackageManager.GET_META_DATA);
                cachedChannel = info.metaData.get("MOBILE_CHANNEL").toString();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (cachedChannel == null) return "";
        return cachedChannel;
    }
}
