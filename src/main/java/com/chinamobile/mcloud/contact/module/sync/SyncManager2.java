/*
 * Bridges the app to the ContactSyncManager library: a per-user singleton holds an application
 * Context, builds Auth from stored login data, starts one-off, interval and automatic syncs, and
 * receives the library's callbacks as its ContactSyncListener. Callback results are posted to the
 * main thread and forwarded to SyncTaskManager as progress, success or error. initAndRegister must
 * run first, since getInstance only returns the instance it created. onHttpResponeText stores
 * parsed server results that the next successful onSync reports.
 */
package com.chinamobile.mcloud.contact.module.sync;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.interval.ContactSyncService;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.ContactAction;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.ContactSyncListener;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.IntervalAction;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager.SyncAction;
import com.chinamobile.mcloud.common.util.preference.Preferences;
import com.chinamobile.mcloud.contact.model.ContactEntity;
import com.chinamobile.mcloud.contact.model.ContactJsonParser;
import com.chinamobile.mcloud.contact.model.ContactProgress;
import com.chinamobile.mcloud.contact.module.api.sync.SyncTaskManager;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SyncManager2 implements ContactSyncListener {
    /**
     * Cached credentials, reused by buildAuth only while their result code is 1.
     */
    private Auth mAuth;
    private Context context = null;
    private String extraInfo;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by onHttpResponeText and read later by the success branch of onSync; it is never
     * cleared here, so a sync that delivers no response text reports the previous values.
     */
    private ContentValues mResponseContentValues;
    private static SyncManager2 instance = null;
    private final String logTag = "SyncManager";
    private AlertDialog mDialog;
    /**
     * Phone number the current instance was created for; static so initAndRegister can detect a
     * user change across calls.
     */
    private static String userId;

    public interface SyncResultCallback {
        void onResult(int resultCode, String msg);
    }

    public void setDialog(AlertDialog dialog) {
        this.mDialog = dialog;
    }

    private SyncManager2(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold an
        // Activity.
        this.context = context.getApplicationContext();
        ContactSyncManager.init(context.getApplicationContext());
        ContactSyncManager.setDebugMode(true);
    }

    public static void initAndRegister(Context context) {
        boolean newCreate = false;
        String preUid = Preferences.getInstance(context).getPhoneNumber();
        // A changed stored phone number drops the old instance so the new user gets fresh Auth; on
        // the first call userId is null, so any non-null number triggers recreation, while two
        // nulls compare equal and cause no reset.
        if (!TextUtils.equals(preUid, userId)) {
            userId = preUid;
            instance = null;
            newCreate = true;
        }


        // The inner check under the class lock keeps concurrent callers from each building an
        // instance.
        if (newCreate || instance == null) {
            synchronized (SyncManager2.class) {
                if (instance == null) {
                    instance = new SyncManager2(context);
                }
            }
        }
        // Registers the device with the library only while it reports no registration; the channel
        // comes from manifest meta-data and the version is the fixed string from getApkVersion.
        // The permission callback ignores its result.
        if (!ContactSyncManager.getRegisterStatus(context)) {
            String channelId = instance.getChannelId();
            String apkVersion = instance.getApkVersion();
            ContactSyncManager.registerDevice(context, channelId, apkVersion, new PermissionManage.ICheckPermission() {
                @Override
                public void result(String[] sps) {
                }
            });
        }
    }

    public void setResultCallback(SyncResultCallback callback) {
    }

    // 同步操作
    public void startSync(Context context, SyncAction syncAction) {
        if (buildAuth() == null) return;
        if (syncAction == null) return;

        // The listener is set before the task starts so the callbacks of this task reach this
        // instance.
        ContactSyncManager.getInstance().setContactSyncListener(this);
        ContactSyncManager.getInstance().startSyncTask(buildAuth(), syncAction);
    }

    public static SyncManager2 getInstance() {
        return instance;
    }

    /**
     * 构造授权信息
     */
    public Auth buildAuth() {
        // A result code of 1 keeps the cached Auth; any other code rebuilds it from preferences,
        // so a new session or user id is picked up.
        if (mAuth == null || mAuth.getResult_code() != 1) {
            mAuth = new Auth();
            mAuth.setDeviceId(ContactSyncManager.getDeviceId(context));
            mAuth.setChannelId(getChannelId());
            mAuth.setSession(getSession());
            mAuth.setApkVersion(getApkVersion());
            mAuth.setUserId(getUserId());
        }
        return mAuth;
    }

    public String getSession() {
        String session = Preferences.getInstance(context).optContact().getContactLoginSession();
        return session;
    }

    public void setExtraInfo(String session) {
        this.extraInfo = session;
    }

    public String getUserId() {
        String userId = Preferences.getInstance(context).optContact().getContactLoginUserId();
        return userId;
    }

    public String getApkVersion() {
        return "3.0.5";
    }

    public String getChannelId() {
        return ContactSyncUtils.getMobileChannel(context);
    }

    /**
     * 验证授权信息实现方法 使用者从服务器返回验证状态
     */
    @Override
    public void onAuthSession(Auth authInfo, boolean result) {
        // A result code of 0 reports a generic McsError to SyncTaskManager; the second log line
        // runs for every code, including 0.
        if (authInfo.getResult_code() == 0) {
            Log.e(logTag, "onAuthSession code 0");
            SyncTaskManager.getInstance().notifyError(McsError.McsError);
        }
        Log.e(logTag, "onAuthSession code 1");
    }

    /**
     * 当前同步进行中的回调
     */
    @Override
    public void onExecuting(Auth authInfo, SyncAction syncType) {
        Log.e(logTag, "onExecuting");
    }

    @Override
    public void onSync(final Auth authInfo, final SyncAction syncType, boolean isNeedRet) {
        // Both branches post to the main handler, so SyncTaskManager is notified on the main
        // thread whatever thread the library calls back on.
        if (isNeedRet) {// 返回成功
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ContactProgress contactStatus = new ContactProgress();
                    contactStatus.values = mResponseContentValues;
                    SyncTaskManager.getInstance().notifySuccess(contactStatus);
                    Log.e(logTag, "onSync success");
                }
            });
        } else {// 返回失败
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Error code -32023 forwards the server's message and reports
                    // contactSyncNeedVip; every other failure reports contactError without a
                    // message.
                    if (authInfo.getError_code() == -32023) {
                        SyncTaskManager.getInstance().setMessage(authInfo.getError_message());
                        SyncTaskManager.getInstance().notifyError(McsError.contactSyncNeedVip);
                    } else {
                        SyncTaskManager.getInstance().notifyError(McsError.contactError);
                    }
                    Log.e(logTag, "onSync失败---action = " + syncType.getName() + "errorMsg = " + authInfo.getError_message() + "errorCode = " + authInfo.getError_code());
                }
            });
        }
    }

    @Override
    public void onThrowException(Auth authInfo, SyncAction syncType, Exception e) {
        Log.e(logTag, "onThrowException: " + e.getMessage());
        // The exception is logged on the calling thread and reported to SyncTaskManager as
        // contactError on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SyncTaskManager.getInstance().notifyError(McsError.contactError);
            }
        });
    }


    @Override
    public boolean isContactCanReadAndWrite() {
        return true;
    }

    @Override
    public void onSyncFailData(List failDatas) {

        Log.e(logTag, "onSyncFailData");

    }

    /**
     * 处理同步返回的结果集合 包含有上传返回回来的id 成功的返回
     */
    @Override
    public void onHttpResponeText(String responseText, String syncAction) {
        // Stores the parsed lines for the success notification that onSync sends later.
        mResponseContentValues = parseSyncResult(responseText);

        Log.e(logTag, "onHttpResponeText");
    }

    /**
     * Splits the text into lines and each line at ':', keeping only the second piece; for example
     * "add:1,2\nserverAddIds:7:8" gives locadd="1,2" and serverAddIds="7". "add" must match
     * exactly while the other keys ignore case; lines without a value, such as "add:", and unknown
     * keys are skipped, a repeated key keeps its last value, and null input returns null.
     */
    public static ContentValues parseSyncResult(String content) {
        Pattern p = Pattern.compile(":");
        Pattern p1 = Pattern.compile("\n");
        ContentValues cv = null;
        if (content != null) {
            cv = new ContentValues();
            String array[] = p1.split(content);
            for (String element : array) {
                String tmp[] = p.split(element);
                if (tmp.length > 1) {
                    if (tmp[0].equals("add"))
                        cv.put("locadd", tmp[1]);
                    else if (tmp[0].equalsIgnoreCase("replace"))
                        cv.put("locreplace", tmp[1]);
                    else if (tmp[0].equalsIgnoreCase("delete"))
                        cv.put("locdelete", tmp[1]);
                    else if (tmp[0].equalsIgnoreCase("serverAddIds"))
                        cv.put("serverAddIds", tmp[1]);
                    else if (tmp[0].equalsIgnoreCase("serverUpdateIds"))
                        cv.put("serverUpdateIds", tmp[1]);
                    else if (tmp[0].equalsIgnoreCase("serverDeleteIds"))
                        cv.put("serverDeleteIds", tmp[1]);
                }
            }
        }
        return cv;
    }

    @Override
    public void onRunning() {
        Log.e(logTag, "onRunning");
    }


    @Override
    public void onPreExecuteAuthSession(Auth auth) {
        Log.e(logTag, "onPreExecuteAuthSession");
    }

    @Override
    public void onProgress(final Auth mAuth, final ContactAction action, final int current, final int total) {
        Log.e(logTag, "onProgress: " + current);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // 按同步阶段把当前进度映射为总体百分比
                float progress = 0;

                // Each phase fills its own slice of 0 to 100: READ 10 to 50, ADD 50 to 80, UPDATE
                // 80 to 95, DELETE 95 to 100, and any other action reports 0. For example ADD with
                // current 3 of total 6 gives 50 + 30 × 0.5 = 65. A total of 0 makes the float
                // division NaN or Infinity rather than throwing.
                if (action == ContactAction.CONTACT_ACTION_ADD) {
                    float percentage = (float) current / (float) total;
                    progress = 50 + (30 * percentage);
                } else if (action == ContactAction.CONTACT_ACTION_UPDATE) {
                    float percentage = (float) current / (float) total;
                    progress = 80 + (15 * percentage);
                } else if (action == ContactAction.CONTACT_ACTION_DELETE) {
                    float percentage = (float) current / (float) total;
                    progress = 95 + (5 * percentage);
                } else if (action == ContactAction.CONTACT_ACTION_READ) {
                    float percentage = (float) current / (float) total;
                    progress = 10 + (40 * percentage);
                }

                ContactProgress contactStatus = new ContactProgress();
                contactStatus.progress = progress;
                Logger.d("jdoe contact_sync_0 onProgress: " + contactStatus.getProgress());
                SyncTaskManager.getInstance().notifyProgress(contactStatus);
            }
        });
    }


    /**
     * 获取联系人的联系人总数
     */
    public int getRemoteContactCount() {
        // Queries the library with the credentials from buildAuth, rebuilt from preferences unless
        // the cached result code is 1.
        return ContactSyncManager.getInstance().getRemoteContactCounts(buildAuth());
    }

    /**
     * 获取本地联系人个数
     */
    public int getLocalContactCount() {
        int localcount = ContactAccessor.getInstance().getLocalContactsCount(context);
        return localcount;
    }

    public void startIntervalSync(SyncAction tag, IntervalAction action, long interval) {
        // Cancelling first leaves only one schedule, and the Auth is saved before scheduling so
        // the library holds credentials for the later runs.
        ContactSyncManager.cancelIntervalSync(context);
        ContactSyncManager.saveAuth(context, buildAuth());
        ContactSyncManager.startIntervalSync(context, buildAuth(), tag, action, interval);
    }

    public void cancelIntervalSync() {
        ContactSyncManager.cancelIntervalSync(context);
    }


    public void enableAutoSync(boolean isAutoSync) {
        // Stores the flag and the login Auth, starts ContactSyncService, re-attaches this listener
        // and broadcasts the sync action; the same steps run whether auto sync is turned on or
        // off.
        ContactSyncManager.setEnableAutoSync(context, isAutoSync, SyncAction.CONTACT_SYNC2);
        ContactSyncManager.saveAuth(context, buildAuth());//保存了登录的联系人信息
        Intent intent = new Intent(context, ContactSyncService.class);
        context.startService(intent);
        ContactSyncManager.getInstance().setContactSyncListener(this);
        Intent syncIntent = new Intent("com.chinamobile.rcs.ACTION_SYNC_CONTACT");
        context.sendBroadcast(syncIntent);
    }

    public boolean isAutoSyncEnabled() {
        return ContactSyncManager.getEnableAutoSync(context);
    }

    public void setWifiOnly(boolean isSyncOnlyWifi) {
        ContactSyncManager.setOnlySyncEnableViaWifi(context, isSyncOnlyWifi);
    }

    public boolean isWifiOnly() {
        return ContactSyncManager.getOnlySyncEnableViaWifi(context);
    }

    public List<ContactEntity> getContactList2() {
        // A null or empty response gives an empty list instead of being passed to the parser.
        String ret = ContactManager.getInstance().getContactList(buildAuth(), 0, 0);

        if (ret == null || ret.equals("")) {
            return new ArrayList<>();
        }

        List<ContactEntity> contactList = ContactJsonParser.parseContactList(ret, context);
        return contactList;
    }
}
