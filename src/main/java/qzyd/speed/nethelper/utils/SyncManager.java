/*
 * Connects the app to the contact-sync library's static ContactSyncManager. init builds the
 * singleton and registers the device if the library reports it as unregistered. Later calls build
 * an Auth from the device id, channel, stored token and version name. startSyncTask sets this
 * object as the library's listener, and each callback posts to a Handler and passes progress,
 * success or error to the single updataText given by setUT. onHttpResponeText parses the server's
 * text reply into ContentValues held in a field, and onSync later hands them to updateSuccess.
 * init must run before getInstance, and setUT before any sync, because the callbacks call ut
 * directly.
 */
package qzyd.speed.nethelper.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.interval.ContactSyncService;
import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.icloud.im.sync.platform.ContactSyncManager;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

import qzyd.speed.nethelper.sharepreferences.SPUserApp;

public class SyncManager implements ContactSyncManager.ContactSyncListener {
    /**
     * Codes are grouped by purpose and share values across groups (SYNC_SUCCESS, SYNC_MODE_UPLOAD
     * and SYNC_MERGE_SUCCESS are all 1), so a code only has meaning within its own group.
     */
    public static final int SYNC_SUCCESS = 1;// 成功
    public static final int SYNC_MODE_DOWNLOAD = 2;// 下载方式
    public static final int SYNC_ERROR = 2; // 错误
    public static final int SYNC_MODE_UPLOAD = 1;// 上传方式
    public static final int SYNC_MERGE_SUCCESS = 1;// 合并成功
    public static final int SYNC_MERGE_ERROR = 2;// 合并错误
    public static final int SYNC_COMBINE_SUCCESS = 3;// 合并
    public static final int SYNC_COMBINE_ERROR = 4;// 合并
    /**
     * Set only by init, so getInstance returns null until init has run.
     */
    private static SyncManager instance = null;
    private Context ctx = null;
    private String token;
    /**
     * Holds the last parsed server reply, written by onHttpResponeText and handed to updateSuccess
     * in onSync; it keeps the previous reply until a new one arrives.
     */
    private ContentValues values;
    /**
     * The single receiver of every progress, error and success update; setUT replaces it rather
     * than adding another.
     */
    private updataText ut;
    private final String TAG = "SyncManager";
    /**
     * Bound to the looper of the thread that constructs the singleton, so every posted callback
     * runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Cached by getAuth and reused while its result code is 1.
     */
    private Auth syncAuth;

    /**
     * Starts the library with the application context and turns on its debug mode; the given
     * context is kept for all later calls.
     */
    private SyncManager(Context c) {
        super();
        this.ctx = c;
        ContactSyncManager.init(ctx.getApplicationContext());
        ContactSyncManager.setDebugMode(true);
    }

    /**
     * Each call replaces the earlier instance. Registration with channel and version runs only
     * when the library reports the device as unregistered, and the permission results passed back
     * are ignored.
     */
    public static void init(final Context c) {
        instance = new SyncManager(c);
        if (!ContactSyncManager.getRegisterStatus(c)) {
            ContactSyncManager.registerDevice(c, instance.getFrom(),
                    instance.getVersion(), new PermissionManage.ICheckPermission() {
                        @Override
                        public void result(String[] results) {

                        }
                    });

        }
    }

    public void setUT(updataText ut) {
        this.ut = ut;
    }

    public interface updataText {
        void update(int i, String title);

        void updateError(int errorcode, String s);

        void updateSuccess(ContentValues vs);
    }

    /**
     * Sets the listener right before starting, so this task's callbacks reach this object and from
     * there ut.
     */
    public void startSyncTask(Context c, ContactSyncManager.SyncAction action) {
        ContactSyncManager.getInstance().setContactSyncListener(this);
        ContactSyncManager.getInstance().startSyncTask(getAuth(), action);
    }

    public static SyncManager getInstance() {
        return instance;
    }

    /**
     * Rebuilds the Auth when none exists or its result code is not 1, so after a failed session
     * (code 0) the next call reads the token again; a code of 1 keeps the cached object and its
     * token.
     */
    public Auth getAuth() {
        if (syncAuth == null || syncAuth.getResult_code() != 1) {
            syncAuth = new Auth();
            syncAuth.setDeviceId(ContactSyncManager.getDeviceId(ctx));
            syncAuth.setChannelId(getFrom());
            syncAuth.setSession(getAuthToken());
            syncAuth.setApkVersion(getVersion());
        }
        return syncAuth;
    }

    /**
     * 获取sessionId
     */
    public String getAuthToken() {
        // Reads the stored value afresh on each call and also copies it into the token field.
        token = SPUserApp.getCaiyunToken();
        return token;
    }

    /**
     * 获取版本
     */
    public String getVersion() {
        return Utils.getVersionName(ctx);
    }

    /**
     * 获取渠道信息
     */

    public String getFrom() {
        return ApplicationUtility.getChannel(ctx);
    }

    @Override
    public boolean isContactCanReadAndWrite() {
        return true;
    }

    /**
     * Only a result code of 0 produces an update, error -2, asking the user to check the login;
     * other codes post nothing.
     */
    @Override
    public void onAuthSession(final Auth auth, boolean result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (auth.getResult_code() == 0) {
                    ut.updateError(-2, "token失败，请确定是否登录，过期请重新登录");
                }
            }
        });
    }

    /**
     * Progress 50 marks local reading as done and data going to the server, matching the top of
     * the read band (10 to 50) in onProgress.
     */
    @Override
    public void onExecuting(final Auth auth, ContactSyncManager.SyncAction action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ut.update(50, "读取完毕，提交数据，等待服务器响应...");
            }
        });
    }

    /**
     * Success passes the ContentValues parsed from the most recent HTTP reply; failure reports
     * error -1.
     */
    @Override
    public void onSync(Auth auth, ContactSyncManager.SyncAction action, final boolean result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result) {
                    ut.updateSuccess(values);
                } else {
                    ut.updateError(-1, "同步失败");
                }
            }
        });
    }

    @Override
    public void onSyncFailData(List failData) {

    }

    /**
     * An IOException turns off ContactManager retries before the message is shown, so a network
     * failure is not retried; every exception, IO or not, ends in error -1.
     */
    @Override
    public void onThrowException(Auth auth, ContactSyncManager.SyncAction action, final Exception e) {
        Log.e(TAG, "onThrowException");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (e instanceof IOException) {// 网络不可用，不重试。
                    ContactManager.getInstance().setRetry(false);
                }
                ut.updateError(-1, "出现异常了！");
            }
        });
    }

    @Override
    public void onHttpResponeText(String text, String url) {
        // Each reply replaces values, so onSync sees only the most recently parsed reply.
        values = CreateMap(text);
    }

    /**
     * Splits text into lines at \n and each line at every colon. A line counts only if it has text
     * after the first colon, and only the part between the first and second colon is kept. For
     * example "add:3\nserverAddIds:1,2" gives locadd=3 and serverAddIds=1,2. "add:" alone is
     * skipped because trailing empty parts are dropped. Unknown keys are ignored, a later line
     * with the same key overwrites an earlier one, and null text returns null instead of an empty
     * set.
     */
    public static ContentValues CreateMap(String text) {
        Pattern semicolonpattern = Pattern.compile(":");
        Pattern pattern = Pattern.compile("\n");
        ContentValues result_value = null;
        if (text != null) {
            result_value = new ContentValues();

            String[] list = pattern.split(text);
            for (String str : list) {
                String[] add = semicolonpattern.split(str);

                if (add.length > 1) {
                    // Only "add" is compared case-sensitively; the other five keys match in any
                    // case, so "DELETE:4" still fills locdelete.
                    if (add[0].equals("add")) {
                        result_value.put("locadd", add[1]);
                    } else if (add[0].equalsIgnoreCase("replace")) {
                        result_value.put("locreplace", add[1]);
                    } else if (add[0].equalsIgnoreCase("delete")) {
                        result_value.put("locdelete", add[1]);
                    } else if (add[0].equalsIgnoreCase("serverAddIds")) {
                        result_value.put("serverAddIds", add[1]);
                    } else if (add[0].equalsIgnoreCase("serverUpdateIds")) {
                        result_value.put("serverUpdateIds", add[1]);
                    } else if (add[0].equalsIgnoreCase("serverDeleteIds")) {
                        result_value.put("serverDeleteIds", add[1]);
                    }
                }
            }
        }
        return result_value;
    }

    @Override
    public void onRunning() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ut.update(100, "上次任务尚未完成，请稍后再试");
            }
        });

    }

    @Override
    public void onPreExecuteAuthSession(Auth auth) {
        // The first update of a run, at progress 1.
        Log.e(TAG, "onPreExecuteAuthSession");
        handler.post(new Runnable() {
            @Override
            public void run() {
                ut.update(1, "正在处理中");
            }
        });
    }

    @Override
    public void onProgress(Auth auth, final ContactSyncManager.ContactAction action, final int value,
                           final int max) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("contact_Action", action + "");
                if (action == ContactSyncManager.ContactAction.CONTACT_ACTION_ADD) {
                    float lastPersent = 50 + 1.0f * value / max * 30;
                    ut.update((int) lastPersent, "正在写入联系人");
                } else if (action == ContactSyncManager.ContactAction.CONTACT_ACTION_UPDATE) {
                    float lastPersent = 80 + 1.0f * value / max * 15;
                    ut.update((int) lastPersent, "正在更新联系人");
                } else if (action == ContactSyncManager.ContactAction.CONTACT_ACTION_DELETE) {
                    float lastPersent = 95 + 1.0f * value / max * 5;
                    ut.update((int) lastPersent, "正在删除联系人");
                } else if (action == ContactSyncManager.ContactAction.CONTACT_ACTION_READ) {
                    float lastPersent = 10 + 1.0f * value / max * 40;
                    ut.update((int) lastPersent, "正在读取联系人");
                }
            }
        });
    }

    /**
     * 获取联系人数
     */

    public int getContactCounts() {
        // Asks the server through the library, using the same cached Auth as sync.
        return ContactSyncManager.getInstance().getRemoteContactCounts(
                getAuth());
    }

    /**
     * 获取本地联系人数
     */

    public int getLocalContactCOunts() {
        // Counts contacts on the device, with no Auth involved.
        return ContactAccessor.getInstance().getLocalContactsCount(ctx);
    }

    /**
     * 开启定时同步任务
     */
    public void startIntervalSync(ContactSyncManager.SyncAction action, ContactSyncManager.IntervalAction interval,
                                  long time) {
        // Cancels any existing schedule first so that only one interval task remains, then saves
        // the Auth so the library has it for scheduled runs.
        ContactSyncManager.cancelIntervalSync(ctx);
        ContactSyncManager.saveAuth(ctx, getAuth());
        ContactSyncManager.startIntervalSync(ctx, getAuth(), action, interval,
                time);
    }

    /**
     * 取消定时同步任务
     */
    public void cancelIntervalSync() {
        ContactSyncManager.cancelIntervalSync(ctx);
    }

    /**
     * 设置是否允许自动同步和同步方式
     */
    public void setEnableAutoSync(boolean enable) {
        // Always uses upload mode. After saving the Auth it starts ContactSyncService, detaches
        // this object as listener, and sends the contact-sync broadcast.
        ContactSyncManager.setEnableAutoSync(ctx, enable,
                ContactSyncManager.SyncAction.CONTACT_UPLOAD);
        ContactSyncManager.saveAuth(ctx, getAuth());
        Intent intent = new Intent(ctx, ContactSyncService.class);
        ctx.startService(intent);
        ContactSyncManager.getInstance().setContactSyncListener(null);
        Intent intent2 = new Intent("com.chinamobile.rcs.ACTION_SYNC_CONTACT");
        ctx.sendBroadcast(intent2);
    }

    /**
     * 获取自动同步的授权状态
     */
    public boolean getEnableAuthStatus() {
        return ContactSyncManager.getEnableAutoSync(ctx);
    }

    /**
     * 设置只允许wifi下同步
     */
    public void setWifiEnable(boolean enable) {
        // true limits sync to Wi-Fi.
        ContactSyncManager.setOnlySyncEnableViaWifi(ctx, enable);
    }

    /**
     * 返回是否只允许wifi下同步
     */
    public boolean getWifiEnable() {
        return ContactSyncManager.getOnlySyncEnableViaWifi(ctx);
    }
}
