/*
 * Turns the sync platform's callbacks into progress updates and final results for SyncTaskManager,
 * for one sync run at a time. getAuth builds or reuses the shared Auth; the later callbacks move a
 * single ContactProgress from 1 to 30, through computed values, to 99, and then report success or
 * error. The callbacks share the fields currentAuth, syncProgress, syncResult and action. getAuth
 * must run before onPreExecuteAuthSession and the failing branch of onSync, because both
 * dereference currentAuth.
 */
package com.chinamobile.mcloud.contact.module.api.sync2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.icloud.im.sync.model.Auth;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.common.base.UserData;
import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.contact.R;
import com.chinamobile.mcloud.contact.model.ContactProgress;
import com.chinamobile.mcloud.contact.module.account.ContactCounter;
import com.chinamobile.mcloud.contact.module.account.ContactDataManager;
import com.chinamobile.mcloud.contact.module.api.ContactApi;
import com.chinamobile.mcloud.contact.module.api.log.ContactsLog;
import com.chinamobile.mcloud.contact.module.api.sync.SyncTaskManager;
import com.chinamobile.mcloud.contact.module.permission.PermissionHelper;
import com.chinamobile.mcloud.contact.service.PushService;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.tep.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSyncListener implements ContactManager.SyncListener {
    private static final String TAG = "ContactSyncListener";
    /**
     * Defaults to 4. The subclass constructors and setAction replace it, and getAction reports it
     * to the sync platform.
     */
    protected int action = 4;
    private Context context;

    private Auth currentAuth;
    /**
     * One instance carries progress, successCount, total and the parsed counts across all
     * callbacks, so onProgress deltas depend on earlier calls.
     */
    private ContactProgress syncProgress = new ContactProgress();

    /**
     * Set by parseResult only for cmd "1" responses. showError fills it with a connection-failure
     * message if it is still null, and saveSyncResult hands it to ContactCounter.
     */
    private ContactsLog syncResult;

    public ContactSyncListener(Context context) {
        this.context = context;
        // Initialises ContactManager with the application context rather than the caller's
        // context.
        ContactManager.init(context.getApplicationContext());
    }

    /**
     * The identity callbacks return fixed values: no user, a channel string that getAuth also sets
     * as the channel id, and read/write permission always granted.
     */
    @Override
    public String getUser() {
        return null;
    }

    @Override
    public String getFrom() {
        return "mcontact_sdk_huawei";
    }

    @Override
    public boolean isContactCanReadAndWrite() {
        return true;
    }

    /**
     * The same token becomes the Auth session in getAuth.
     */
    @Override
    public String getAuthToken() {
        return ContactCounter.getContactsToken2(context);
    }

    @Override
    public int getAction() {
        return action;
    }

    /**
     * Reuses currentAuth while its result code is 1. Otherwise it builds a fresh Auth that keeps
     * only the previous autoSync flag. Username and userId are set only when the saved values are
     * non-null.
     */
    @Override
    public Auth getAuth() {
        boolean autoSync = false;
        if (currentAuth != null) {
            autoSync = currentAuth.isAutoSync();
        }
        if (currentAuth == null || currentAuth.getResult_code() != 1) {
            currentAuth = new Auth();
            currentAuth.setSession(getAuthToken());
            currentAuth.setThirdPart(true);
            if (PermissionHelper.hasPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"})) {
            }
            currentAuth.setDeviceId(null);
            currentAuth.setChannelId("mcontact_sdk_huawei");
            currentAuth.setAutoSync(autoSync);
            String phone = UserData.getInstance(context).getUserNumber();
            if (phone != null) {
                currentAuth.setUsername(phone);
            }

            String userId = ContactCounter.getContactsId2(context);
            Logger.d("dsiner getUserId from saved:" + userId);
            if (userId != null) {
                currentAuth.setUserId(userId);
            }

        }
        return currentAuth;
    }

    @Override
    public void onPreExecuteAuthSession(Auth auth) {
        Logger.d("dsiner onPreExecuteAuthSession 验证的预处理操作steps 1");
        // Marking result code 1 makes later getAuth calls return this same Auth instead of
        // rebuilding it.
        currentAuth.setResult_code(1);

        syncProgress.setProgress(1);
        SyncTaskManager.getInstance().notifyProgress(syncProgress);
    }

    @Override
    public void onAuthSession(Auth auth, boolean isOutTime) {
        Logger.d("dsiner onAuthSession 验证的预处理操作steps2");
        if (auth != null) {
            Logger.d("onAuthSession getResult_code:" + auth.getResult_code() + " timeOut:" + isOutTime);
            // Returns early on success, meaning a non-zero result code with no error code.
            // Example: result 1, error 0 returns here; result 0, error 0 falls through and is
            // reported.
            if (auth.getResult_code() != 0 && auth.getError_code() == 0) {
                return;
            }

            String msg = auth.getError_message();
            int code = auth.getError_code();
            Logger.d("dsiner onAuthSession getError_code:" + code + " 异常msg: " + msg);
            // Both branches report the error code. Only the non-timeout branch also starts a
            // ContactApi task on a new thread, whose callbacks do nothing.
            if (isOutTime) {//超时
                Logger.d("dsiner onAuthSession 身份验证超时");
                ContactDataManager.getInstance(context).reportError(code + "", context);
            } else {
                if (code == -32602) {
                    msg = "";
                }

                ContactDataManager.getInstance(context).reportError(code + "", context);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ContactApi.getInstance(context).startTask(new SimpleCallback<String>() {
                            @Override
                            public void onSuccess(@NonNull String result) {

                            }

                            @Override
                            public void onError(McsError error) {

                            }
                        });
                    }
                }).start();
            }
            // Reached for both timeout and non-timeout failures, so either ends in an error
            // notification.
            showError(msg);

        }
    }

    @Override
    public void onExecuting(Auth auth, int action) {
        Logger.d("dsiner onExecuting 提交交互数据 steps3");
        Logger.d("dsiner onExecuting 返回当前正执行的同步Action " + action);

        // After setting progress to 30, checkError routes to onDeliverError when the result code
        // is 0 or the error code is non-zero.
        syncProgress.setProgress(30);
        SyncTaskManager.getInstance().notifyProgress(syncProgress);

        checkError(auth, null);
    }

    /**
     * 返回当前正在处理的进度数据
     */
    @Override
    public void onProgress(Auth auth, int action, int index, int total) {
        Logger.d("dsiner onProgress 进度反馈 steps4");

        float buffValue = 0;
        String number = index + "/" + total;
        // If index does not exceed the last seen index, a new counting phase has begun, so the
        // baseline restarts at zero. Example: successCount 10, index 1 resets it to 0, giving a
        // delta of 1.
        if (index <= syncProgress.successCount) {
            syncProgress.successCount = 0;
        }
        // Action 16 maps index/total onto 0..30, truncated. Example: 5/20 gives 7.5, stored as 7.
        if (16 == action) {
            if (total != 0) {
                buffValue = index / (float) total * 30;
                buffValue = (int) buffValue;
                Logger.d("dsiner 当前进度: " + buffValue + " action: " + action);
            }
        } else {
            // Other actions add (index - successCount) * 60 / syncProgress.total to the current
            // progress; total comes from parseResult. Example: progress 40, successCount 2, index
            // 5, total 10 gives 58. When the relevant total is 0, buffValue stays 0 and progress
            // is set to 0.
            if (syncProgress.total != 0) {
                buffValue = syncProgress.progress + (float) ((index - syncProgress.successCount) * (100 - 40)) / syncProgress.total;
            }
        }

        syncProgress.successCount = index;
        syncProgress.setProgress(buffValue);

        SyncTaskManager.getInstance().notifyProgress(syncProgress);
    }

    @Override
    public void httpResponseText(String body, String cmd) {
        Logger.d("dsiner httpResponseText  返回处理结果，及内容 steps5");
        Logger.d("dsiner httpResponseText:" + body);
        // Only cmd "1" bodies are parsed, but every response advances progress through
        // increaseProgress.
        if ("1".equals(cmd)) {
            syncResult = parseResult(body);
        }
        SyncTaskManager.getInstance().notifyProgress(syncProgress.increaseProgress());
    }

    @Override
    public void onSync(Auth auth, int action, boolean success) {
        Logger.d("dsiner onSync 同步结果反馈 steps6");
        Logger.d("dsiner onSync action:" + action + "--success:" + success);
        if (action == -100) {
            Logger.d("dsiner close auto");
        }
        // Set to 99 before the outcome is known, so success and failure both start from 99.
        syncProgress.setProgress(99);
        SyncTaskManager.getInstance().notifyProgress(syncProgress);

        if (success) {
            saveSyncResult();
        } else {
            int error_code = auth.getError_code();
            String msg = auth.getError_message();
            // A failure with error code 0 on action 28 is still treated as a success and saved.
            if (error_code == 0 && action == 28) {
                saveSyncResult();
            } else {
                Logger.d("dsiner onSync 异常code:" + error_code + "异常msg:" + msg);

                // Error -32023 picks a count-limit message by action: 1, 2, or 3/6. Other actions
                // keep the server message.
                if (error_code == -32023) {//次数超限
                    if (action == 1) {
                        msg = context.getString(R.string.mcloud_sdk_contact_contacts_upload_countlimit);
                    } else if (action == 2) {
                        msg = context.getString(R.string.mcloud_sdk_contact_contacts_download_countlimit);
                    } else if ((action == 6 || action == 3)) {
                        msg = context.getString(R.string.mcloud_sdk_contact_contacts_sync_countlimit);
                    }
                }

                if (error_code == -32602) {
                    msg = "";
                }
                ContactDataManager.getInstance(context).reportError(error_code + "", context);
                PushService.checkUserProtocol(context);
                // Resetting the result code to 0 makes the next getAuth build a new Auth.
                currentAuth.setResult_code(0);
                showError(msg);
            }
        }
    }

    @Override
    public void onThrowException(Auth auth, int action, Exception ex) {
        Logger.d("dsiner onThrowException  同步过程中出现异常的处理接口 steps7");
        // Requires a non-null auth; the message passed along comes from the auth, not from ex.
        int code = auth.getError_code();
        String msg = auth.getError_message();
        Logger.d("dsiner onThrowException code:" + code + "--msg:" + msg);

        showError(msg);
    }

    @Override
    public void isRuning(Auth auth) {
        Logger.d("dsiner isRuning  通知当前正在运行同步操作 移动通讯录---任务进行中……");
    }

    /**
     * Parses the key:value body into a ContactsLog. It also stores the local and server counts in
     * syncProgress, where total becomes the denominator for later onProgress calls.
     */
    private ContactsLog parseResult(String result) {
        ContactsLog log = new ContactsLog();
        Map<String, String> map = new HashMap<String, String>();
        parseParams(map, result);
        log.setErrorCode(map.get("errorCode"));
        log.setErrorMsg(map.get("errorMsg"));

        String serverAddIds = map.get("serverAddIds");
        log.setServerAdd(serverAddIds);
        String serverUpdateIds = map.get("serverUpdateIds");
        log.setServerUpdate(serverUpdateIds);
        String serverDeleteIds = map.get("serverDeleteIds");
        log.setServerDel(serverDeleteIds);
        String addLocal = map.get("add");
        log.setAdd(addLocal);
        String updateLocal = map.get("replace");
        log.setUpdate(updateLocal);
        String deleteLocal = map.get("delete");
        log.setDel(deleteLocal);

        String err = map.get("serverafter");
        try {
            if ((err != null) && ((err.length() > 0))) {
                // The serverafter count becomes skippedCount. It is added to failureCount only
                // while failureCount is still 0, so a second parse does not add it again.
                syncProgress.skippedCount = Integer.valueOf(err);
            }
            if (syncProgress.failureCount == 0) {
                syncProgress.failureCount += syncProgress.skippedCount;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        map.clear();
        Logger.d("dsiner serverAfter:" + syncProgress.skippedCount);
        int localOperateCount = 0;
        int cloudOperateCount = 0;
        try {
            // A missing or non-numeric count makes Integer.valueOf throw. The sums then stay 0,
            // which blanks number and name below.
            localOperateCount = Integer.valueOf(addLocal) + Integer.valueOf(updateLocal) + Integer.valueOf(deleteLocal);
            cloudOperateCount = Integer.valueOf(serverAddIds) + Integer.valueOf(serverUpdateIds) + Integer.valueOf(serverDeleteIds);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (localOperateCount == 0) {
            syncProgress.number = "";
        } else {
            // Example: add 2, replace 1, delete 0 gives a local sum of 3, so these three values
            // fill the local log string.
            syncProgress.number = String.format(context.getString(R.string.mcloud_sdk_contact_contact_operate_log_local), addLocal, updateLocal, deleteLocal);
        }
        if (cloudOperateCount == 0) {
            syncProgress.name = "";
        } else {
            syncProgress.name = "  " + String.format(context.getString(R.string.mcloud_sdk_contact_contact_operate_log_cloud), serverAddIds, serverUpdateIds, serverDeleteIds);
        }
        try {
            // If any count is invalid, total and done keep their values from the previous parse.
            syncProgress.total = Integer.valueOf(addLocal) + Integer.valueOf(deleteLocal) + Integer.valueOf(updateLocal);
            syncProgress.done = Integer.valueOf(serverAddIds) + Integer.valueOf(serverDeleteIds) + Integer.valueOf(serverUpdateIds);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return log;
    }

    // Splits the body into lines of "key:value" and puts each pair into the map.
    private void parseParams(Map<String, String> map, String body) {
        // An empty or null body leaves the map empty, so every lookup in parseResult returns null.
        if (TextUtils.isEmpty(body))
            return;

        String[] temp = body.split("\n");
        for (String s : temp) {
            // Only the text between the first and second colon becomes the value, so
            // "errorMsg:a:b" yields "a". A line like "key:" splits to one part and is skipped, and
            // a repeated key keeps its last value.
            String[] kv = s.split(":");
            if (kv.length < 2)
                continue;
            map.put(kv[0], kv[1]);
        }
    }

    @Override
    public void setAction(int action) {
        this.action = action;
    }

    public void onDeliverError(int resultCode, int errorCode) {
        Logger.d("dsiner onDeliverError");

        String msg = "";
        // -32602 and unknown codes keep an empty message. -32074 and -32032 start a background
        // ContactApi task. -32023 uses the sync count-limit text. Every case ends in showError.
        switch (errorCode) {
            case -32602:
                msg = "";
                break;
            case -32074:
            case -32032:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ContactApi.getInstance(context).startTask(new SimpleCallback<String>() {
                            @Override
                            public void onSuccess(@NonNull String result) {

                            }

                            @Override
                            public void onError(McsError error) {

                            }
                        });
                    }
                }).start();
                break;
            case -32023:
                msg = context.getString(R.string.mcloud_sdk_contact_contacts_sync_countlimit);
                break;
            default:
                break;
        }

        showError(msg);
    }

    private void saveSyncResult() {
        // Always runs the default branch: it passes syncResult to ContactCounter with 0, then
        // notifies success with syncProgress. syncResult is null here unless a cmd "1" response or
        // an earlier showError set it.
        switch (4) {
            default:
                ContactCounter.notifyProgress(context, syncResult, 0);
                SyncTaskManager.getInstance().notifySuccess(syncProgress);
                break;
        }
    }

    private void showError(String msg) {
        // Ensures a log exists, holding the connection-failure text, before the generic McsError
        // is sent whatever the action is.
        if (syncResult == null) {
            syncResult = new ContactsLog();
            syncResult.setErrorMsg(context.getString(R.string.mcloud_sdk_contact_contacts_connection_fail));
        }

        switch (action) {
            default:
                SyncTaskManager.getInstance().notifyError(McsError.McsError);
                break;
        }
    }

    private boolean checkError(Auth auth, Exception exception) {
        boolean isError = false;
        int rCode = auth.getResult_code();
        int eCode = auth.getError_code();
        // Treats either a zero result code or any non-zero error code as an error. When an
        // exception is given, -1 is passed, which falls to the default case with an empty message.
        if (rCode == 0 || eCode != 0) {
            isError = true;
            Logger.d("dsiner rCode:" + rCode + "--eCode:" + eCode);
            if (exception != null) {
                onDeliverError(0, -1);
            } else {
                onDeliverError(rCode, eCode);
            }
        }

        return isError;
    }

    /**
     * The acknowledgement, deletion and failed-data callbacks below only log and do not change
     * progress.
     */
    @Override
    public void onAck(Auth auth, String s) {
        Logger.d("dsiner onAck:" + s);

    }

    @Override
    public void onPreAck(Auth auth) {
        Logger.d("dsiner onPreAck");
    }

    @Override
    public void onDeleteContacts(List<RawContact> list) {
        Logger.d("dsiner onDeleteContacts");
    }

    @Override
    public void onSyncFailData(List<RawContact> list) {
        Logger.d("dsiner onSyncFailData");
    }

}
