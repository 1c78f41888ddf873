/*
 * Runs SMS backup, restore, deletion, session listing and counting through the cloud message SDK
 * (MsgAPI) and passes the results back to callers. Each SDK operation reports events through a
 * MsgCallback. The handlers update the shared TransferStatus singleton's state and fill a per-run
 * BackupModel or RestoreModel. They then post the caller's callback, plus the matching
 * TransferStatus dispatcher, onto the main looper through mainHandler. Backup and restore do not
 * start while TransferStatus reports busy. The automatic backup path compares local messages
 * against an uploaded-SMS record kept per phone number, backs up only the rest, and writes the
 * transferred nodes into that record when the run succeeds or is canceled; deletion removes ids
 * from the same record.
 */
package com.chinamobile.mcloud.sms.module.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chinamobile.mcloud.common.module.api.SimpleCallback;
import com.chinamobile.mcloud.common.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.common.util.StringUtils;
import com.chinamobile.mcloud.common.util.Util;
import com.chinamobile.mcloud.sms.account.PhoneNumberProvider;
import com.chinamobile.mcloud.sms.module.query.SmsProviderHelper;
import com.chinamobile.mcloud.sms.module.convert.SmsConverter;
import com.chinamobile.mcloud.sms.module.state.TransferStatus;
import com.chinamobile.mcloud.sms.module.thread.ThreadConverter;
import com.chinamobile.mcloud.sms.sms.model.BackupModel;
import com.chinamobile.mcloud.sms.sms.model.RestoreModel;
import com.chinamobile.mcloud.sms.sms.model.SMSModel;
import com.chinamobile.mcloud.sms.sms.model.SMSThreads;
import com.chinamobile.mcloud.sms.utils.backup.UploadedSmsUtil;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.BackupMsg;
import com.huawei.mcs.cloud.msg.operation.DeleteMsg;
import com.huawei.mcs.cloud.msg.operation.RestoreMsg;
import com.huawei.mcs.cloud.msg.operation.SumMsg;
import com.huawei.tep.utils.Logger;

import java.util.List;
import java.util.Map;

/**
 * 短信备份、恢复接口
 */

public class SmsSyncManager {
    /**
     * Created lazily; volatile so the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile SmsSyncManager instance;
    /**
     * Shared by every SDK call and by the provider and uploaded-record helpers below.
     */
    private Context appContext;
    /**
     * Bound to the main looper, so every callback and dispatcher notification posted through it
     * runs on the UI thread, whichever thread the SDK reports events on.
     */
    private Handler mainHandler;

    /**
     * 构造函数
     */
    private SmsSyncManager(Context context) {
        // Keeps only the application context, so the long-lived singleton holds no shorter-lived
        // context from its caller.
        this.appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 单例
     */
    public static SmsSyncManager getInstance(Context context) {
        // Only the first caller's context is used; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (SmsSyncManager.class) {
                if (instance == null) {
                    instance = new SmsSyncManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * 备份所有
     */
    public void startBackup(final SmsOperationCallback<BackupModel> callback) {
        // A cheap check on the caller's thread so that no task is queued while a transfer is
        // active. The overload checks again inside its task, because the state can change before
        // that task runs.
        if (!TransferStatus.getInstance().isBusy()) {
            startBackup((MsgNode[]) null, (String[]) null, callback);
        }
    }

    /**
     * 备份短信
     */
    public void startBackup(final MsgNode[] dev, final String[] gdev, final SmsOperationCallback<BackupModel>
            callback) {
        // All setup below runs on a TaskScheduler worker, so this method returns before the busy
        // check and before onStart is delivered. A call made while busy is dropped with no
        // callback at all.
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // 队列中，则不允许
                if (TransferStatus.getInstance().isBusy()) return;

                // Marks the shared status as backing up before any SDK work, so startBackup or
                // startRestore calls made after this point see isBusy and return early.
                TransferStatus.getInstance().setState(TransferStatus.STATE_BACKING_UP);
                // onStart is posted to the main thread instead of being called directly, because
                // this code runs on a worker thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onStart();
                    }
                });
                // One model per run: each progress and success event overwrites its counters
                // through setIntParam, and the same instance is handed to both the callback and
                // the dispatcher every time.
                final BackupModel model = new BackupModel();


                // The SDK calls this once per event; the handler returns 0 for every event.
                BackupMsg backupMsg = (BackupMsg) MsgAPI.backupMsg(appContext, dev, gdev, new MsgCallback() {
                    @Override
                    public int msgCallback(Object reqContext, McsOperation operation, McsEvent event,
                                           McsParam param, MsgNode[] nodes) {

                        // Events not listed fall through with no effect. In this variant, paused,
                        // resumed and canceled only log and neither change TransferStatus nor
                        // notify anyone.
                        switch (event) {
                            case error:
                                Logger.d("devuser: received error state from SDK");

                                // The status becomes the numeric state 1, and both the callback
                                // and the dispatcher receive the fixed McsError.McsError, not the
                                // operation's own result code.
                                TransferStatus.getInstance().setState(1);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onError(McsError.McsError);
                                        TransferStatus.getInstance().getBackupDispatcher().notifyError(McsError.McsError);

                                    }
                                });

                                break;

                            // started only notifies the dispatcher; the caller's callback already
                            // got onStart when the task began.
                            case started:
                                Logger.d("devuser: received started state from SDK");

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TransferStatus.getInstance().getBackupDispatcher().notifyStart();

                                        Log.e("started:++", "" + System.currentTimeMillis());
                                    }
                                });
                                break;

                            case progress:
//                            进度事件
                                Util.printThread("devuser: th___ ");
                                Logger.d("devuser: received progress state from SDK");
//                                这里仅仅带上参数信息
                                model.setIntParam(param);
                                // setIntParam must run first so that backUpFailed reflects this
                                // event. Failed messages are saved only while that count is
                                // positive, using this event's nodes and the fourth int parameter
                                // of param.
                                if (model.backUpFailed > 0) model.saveFailSMS(appContext, nodes, param.paramInt[3]);

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onProgress(model);
                                        TransferStatus.getInstance().getBackupDispatcher().notifyProgress(model);

                                        Log.e("progress:++", "" + System.currentTimeMillis());
                                    }
                                });
                                break;

                            case success:

//                            SDK返回成功事件
                                Util.printThread("devuser: th___ ");
                                Logger.d("devuser: received success state from SDK");

                                // The state returns to idle on the SDK's callback thread before
                                // the UI callbacks run, so a new transfer may be started from
                                // inside onSuccess.
                                TransferStatus.getInstance().setState(TransferStatus.STATE_IDLE);
                                // The final counters are copied into the model before posting, so
                                // onSuccess and notifySuccess both see the completed totals.
                                model.setIntParam(param);

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onSuccess(model);
                                        TransferStatus.getInstance().getBackupDispatcher().notifySuccess(model);

                                    }
                                });
                                break;


                            case paused:
//                            SDK返回暂停事件
                                Logger.d("devuser: received paused state from SDK");
                                break;

                            case resumed:
//                            SDK返回恢复事件
                                Logger.d("devuser: received resumed state from SDK");
                                break;

                            case pendding:
//                            SDK返回确认事件
                                Logger.d("devuser: received pendding state from SDK");
                                // The status becomes waiting-for-network. The caller receives
                                // onPending, while the backup dispatcher receives notifyPause.
                                TransferStatus.getInstance().setState(TransferStatus.STATE_WAITING_NETWORK);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onPending();
                                        TransferStatus.getInstance().getBackupDispatcher().notifyPause();

                                    }
                                });
                                break;

                            case canceled:
//                            SDK返回取消事件
                                Logger.d("devuser: received canceled state from SDK");
                                break;
                        }
                        return 0;
                    }
                });
                // Starts the SDK operation built above; its events are delivered to the callback
                // defined in the call.
                backupMsg.exec();
            }
        });
    }

    /**
     * 获取所有会话信息
     *
     * @param start 起始
     * @param end   结束
     */
    public void listSessions(final int start, final int end, final SimpleCallback<List<SMSThreads>> callback) {
        // Unlike backup, the request is issued on the caller's thread with no busy check. Only
        // success and error are handled, and other events return 0 with no effect.
        MsgAPI.listMsgSession(appContext, start, end, new MsgCallback() {
            @Override
            public int msgCallback(Object reqContext, McsOperation operation, McsEvent event,
                                   McsParam param,
                                   final MsgNode[] nodes) {

                switch (event) {
                    case success:
                        Util.printThread("devuser: th___ ");
                        // Converting the nodes and looking up contact names runs on a
                        // TaskScheduler worker, away from the SDK's callback thread, and only the
                        // finished list is posted to the main thread.
                        TaskScheduler.executeTask(new Runnable() {
                            @Override
                            public void run() {
                                final List<SMSThreads> threads = ThreadConverter.toThreads(nodes);
                                // Maps an address to a contact name. It may be null, in which case
                                // every thread with an address falls back to the address itself.
                                Map<String, String> personNames = SmsProviderHelper.loadPersonNamesAsync(appContext);

                                //在此级别设置personName
                                for (SMSThreads smsThreads : threads) {
                                    // A thread with a non-empty address gets the contact name
                                    // stored under that exact address, or the address itself when
                                    // no name matches. For example, address 10086 with no entry in
                                    // the map gets personName 10086. Threads with an empty address
                                    // keep whatever personName the converter set.
                                    if (personNames != null && !StringUtils.isEmpty(smsThreads.getAddress())) {
                                        smsThreads.setPersonName(personNames.get(smsThreads.getAddress()) == null ?
                                                smsThreads.getAddress() : personNames.get(smsThreads.getAddress()));
                                    } else {
                                        if (!StringUtils.isEmpty(smsThreads.getAddress())) {
                                            smsThreads.setPersonName(smsThreads.getAddress());
                                        }
                                    }
                                }

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(threads);
                                        }
                                    }
                                });
                            }
                        });
                        break;

                    case error:
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Errors pass on the operation's own result code, unlike backup
                                // and restore, which always send McsError.McsError.
                                if (callback != null) callback.onError(operation.result.mcsError);
                            }
                        });
                        break;
                }

                return 0;
            }
        }).exec();
    }

    /**
     * 删除短信
     */
    public void deleteMessages(List<SMSModel> smsModels, String[] gDev, final SimpleCallback<int[]> callback) {
        ((DeleteMsg) MsgAPI.deleteMsg(appContext, SmsConverter.toMsgNodes(appContext, smsModels, false), gDev, false,
                new MsgCallback() {
                    @Override
                    public int msgCallback(Object reqContext,
                                           McsOperation operation,
                                           McsEvent event,
                                           McsParam param,
                                           MsgNode[] nodes) {
                        // smsModels are converted to MsgNodes before the SDK call. gDev goes to
                        // the SDK and, on success, also serves as the list of ids to remove from
                        // the uploaded record.
                        switch (event) {
                            case success:
                                Util.printThread("devuser: th___ ");
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The callback gets the second and fourth int parameters
                                        // of param, or -1 for both when param is null. The
                                        // uploaded-record cleanup that follows runs only on
                                        // success and does not wait for this post.
                                        if (callback != null)
                                            callback.onSuccess(new int[]{param != null ? param.paramInt[1] : -1,
                                                    param != null ? param.paramInt[3] : -1});

                                    }
                                });

                                //删除已上传的记录信息
                                syncDeletion(gDev, appContext);
                                break;

                            case error:
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onError(operation.result.mcsError);
                                    }
                                });
                                break;
                        }

                        return 0;
                    }
                })).exec();
    }

    /**
     * Removes each id in gDev from the uploaded-SMS record on a TaskScheduler worker. A null or
     * empty gDev does nothing. The try covers the whole loop, so an exception stops the remaining
     * deletions and is only logged.
     */
    private void syncDeletion(final String[] gDev, final Context context) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (gDev != null && gDev.length > 0) {
                        // 删除已上传的记录
                        for (String id : gDev) {
                            // The phone number is read from Preferences for each id, so the
                            // removal applies to records stored under the currently saved number.
                            UploadedSmsUtil.deleteUploadedSms(context, id,
                                    PhoneNumberProvider.getInstance(context).getPhoneNumber2());
                        }
                    }

                } catch (Exception e) {
                    Logger.d("api-autoBackup: ", e.getMessage());
                }


            }
        });
    }

    /**
     * Same busy check as startBackup(callback); the null node and id arrays are passed on to the
     * SDK unchanged.
     */
    public void startRestore(final SmsOperationCallback<RestoreModel> callback) {
        if (!TransferStatus.getInstance().isBusy()) startRestore(null, null, callback);
    }

    /**
     * Unlike the backup overloads, the busy check, the switch to restoring, onStart and
     * notifyStart all run synchronously on the caller's thread; only the SDK call moves to a
     * worker. Callers that want onStart on the main thread must call this from the main thread.
     */
    public void startRestore(final MsgNode[] dev, final String[] gdev, final SmsOperationCallback<RestoreModel>
            callback) {
        if (TransferStatus.getInstance().isBusy()) return;
        TransferStatus.getInstance().setState(TransferStatus.STATE_RESTORING);
        if (callback != null) callback.onStart();
        // Restore listeners are notified of the start here, before the SDK reports anything.
        TransferStatus.getInstance().getRestoreDispatcher().notifyStart();

        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // A new model per run, filled by setIntParam on progress and success and shared
                // with the callback and the dispatcher.
                final RestoreModel model = new RestoreModel();
                ((RestoreMsg) MsgAPI.restoreMsg(appContext, dev, gdev, new MsgCallback() {
                    @Override
                    public int msgCallback(Object reqContext,
                                           McsOperation operation,
                                           McsEvent event,
                                           McsParam para,
                                           MsgNode[] nodes) {
                        switch (event) {
                            // started only logs, because onStart and notifyStart were already sent
                            // before the task was queued.
                            case started:

                                Logger.d("devuser: restore received started state from SDK");

                                break;
                            case progress:
//                            进度事件
                                Util.printThread("devuser: th___ ");
                                Logger.d("devuser: restore received progress state from SDK");

                                model.setIntParam(para);
                                // Same order as backup: setIntParam updates restoreFailed first,
                                // and this event's failed nodes are saved only when that count is
                                // positive.
                                if (model.restoreFailed > 0) model.saveFailSMS(nodes);

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onProgress(model);
                                        TransferStatus.getInstance().getRestoreDispatcher().notifyProgress(model);

                                    }
                                });
                                break;

                            case success:
//                            成功事件
                                Util.printThread("devuser: th___ ");
                                Logger.d("devuser: restore received success state from SDK");
                                // Returning to idle before posting lets a new transfer start from
                                // inside the success callbacks.
                                TransferStatus.getInstance().setState(TransferStatus.STATE_IDLE);

                                model.setIntParam(para);

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onSuccess(model);
                                        TransferStatus.getInstance().getRestoreDispatcher().notifySuccess(model);

                                    }
                                });
                                break;

                            case error:
                                Util.printThread("devuser: th___ ");
                                Logger.d("devuser: restore received error state from SDK");
                                // As in backup, the status is set to 1, and callers receive the
                                // fixed McsError.McsError, not the operation's result.
                                TransferStatus.getInstance().setState(1);

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (callback != null) callback.onError(McsError.McsError);
                                        TransferStatus.getInstance().getRestoreDispatcher().notifyError(McsError.McsError);

                                    }
                                });

                                break;

                            case paused:
                                Logger.d("devuser: restore received paused state from SDK");
                                break;

                            case resumed:
                                Logger.d("devuser: restore received resumed state from SDK");
                                break;

                            case pendding:
//                            确认事件
                                Logger.d("devuser: restore received pendding state from SDK");
                                TransferStatus.getInstance().setState(TransferStatus.STATE_WAITING_NETWORK);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onPending();
                                        TransferStatus.getInstance().getRestoreDispatcher().notifyPause();

                                    }
                                });

                                break;

                            // canceled only logs: TransferStatus stays as it was and no listener
                            // is told.
                            case canceled:
//                            取消事件
                                Logger.d("devuser: restore received canceled state from SDK");
                                break;
                        }

                        return 0;
                    }
                })).exec();
            }
        });

    }

    /**
     * Requests a message count with the mode argument 1, passed as is. Every event, not only
     * success, posts paramInt[0] to callback.onSuccess, and the same value is returned to the SDK.
     * callback and para must be non-null, since both are used without a check.
     */
    public void countSms(final SimpleCallback<Integer> callback) {
        SumMsg sumMsg = (SumMsg) MsgAPI.sumMsg(appContext, new MsgCallback() {
            @Override
            public int msgCallback(Object reqContext,
                                   McsOperation operation,
                                   McsEvent event,
                                   final McsParam para,
                                   MsgNode[] nodes) {


                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(para.paramInt[0]);

                    }
                });

                return para.paramInt[0];
            }

        }, 1);

        sumMsg.exec();
    }

    /**
     * Backs up only the local messages not yet in the uploaded record for the current phone
     * number. All work, including reading the SMS provider, runs on a TaskScheduler worker. The
     * backup itself is queued as a further task by the auto startBackup overload.
     */
    public void autoBackup(final SmsOperationCallback<BackupModel> callback) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                //获取本地所有的
                Map<String, SMSModel> smsMap = SmsProviderHelper.getAllMessageMap(appContext);
                //先判空
                if (smsMap == null || smsMap.isEmpty()) {
                    Logger.d("autoBackup", "本地所有smsMap  is  null,没有短彩信需要备份");
                    return;
                }
                Logger.d("autoBackup", "本地所有smsMap size is " + smsMap.size());
                //获取已上传的
                Map<String, SMSModel> uploadedSmsMap = SmsProviderHelper.getUploadedSmsByPhone(appContext,
                        PhoneNumberProvider.getInstance(appContext).getPhoneNumber2());
                // 已经上传过的uploadedSmsMap 为空，则说明没有上传过短彩信
                if (uploadedSmsMap == null || uploadedSmsMap.isEmpty()) {
                    Logger.d("autoBackup", "已经上传的  uploadedSmsMap is  null 或者没有上传过短彩信");
                } else {
                    Logger.d("autoBackup", "已上传的 uploadedSmsMap size is " + uploadedSmsMap.size());
                }
                // The uploaded map is passed to the comparison even when it is null or empty;
                // above, that case is only logged.
                List<SMSModel> smsLists = SmsProviderHelper.diffUnuploadedSms(appContext, smsMap, uploadedSmsMap);
                // When there is nothing to send, and likewise when there are no local messages,
                // the run ends without touching TransferStatus or calling any callback method.
                if (smsLists == null || smsLists.isEmpty()) {
                    Logger.d("autoBackup", "没有短彩信需要自动备份");
                    return;
                }

                Logger.d("autoBackup", "需要备份的短彩信 smsLists size is " + smsLists.size());


                // The converted nodes become dev for the auto backup. gdev is null and auto is
                // true, so the operation is stored for cancellation.
                MsgNode[] msgNodes = SmsProviderHelper.toMsgNodes(appContext, smsLists, true);
                // 开始备份
                startBackup(msgNodes, null, callback, true);
            }
        });
    }

    /**
     * Same busy check, state change and event handling as the three-argument overload, with three
     * differences. When auto is true, the BackupMsg is stored in TransferStatus so onStart() can
     * cancel it. canceled resets the state and notifies listeners. On success or cancel, the
     * delivered nodes are written to the uploaded record whatever auto is.
     */
    public void startBackup(final MsgNode[] dev, final String[] gdev, final SmsOperationCallback<BackupModel>
            callback, final boolean auto) {
        TaskScheduler.executeTask(new Runnable() {
            @Override
            public void run() {
                // 队列中，则不允许
                if (TransferStatus.getInstance().isBusy()) return;

                TransferStatus.getInstance().setState(TransferStatus.STATE_BACKING_UP);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onStart();
                    }
                });
                final BackupModel model = new BackupModel();

                BackupMsg backupMsg = (BackupMsg) MsgAPI.backupMsg(appContext, dev, gdev, new MsgCallback() {
                    @Override
                    public int msgCallback(Object reqContext, McsOperation operation, McsEvent event,
                                           final McsParam param, final MsgNode[] nodes) {

                        switch (event) {
                            case error:
                                Logger.d("devuser: received error state from SDK");
                                TransferStatus.getInstance().setState(1);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onError(McsError.McsError);

                                        TransferStatus.getInstance().getBackupDispatcher().notifyError(McsError.McsError);
                                    }
                                });

                                break;

                            case started:
                                Logger.d("devuser: received started state from SDK");
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TransferStatus.getInstance().getBackupDispatcher().notifyStart();

                                        Log.e("started:++", "" + System.currentTimeMillis());
                                    }
                                });
                                break;

                            case progress:
//                            进度事件
                                Util.printThread("devuser: th___ ");
                                Logger.d("devuser: received progress state from SDK");

                                model.setIntParam(param);
                                if (model.backUpFailed > 0) model.saveFailSMS(appContext, nodes, param.paramInt[3]);

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onProgress(model);

                                        TransferStatus.getInstance().getBackupDispatcher().notifyProgress(model);

                                        Log.e("progress:++", "" + System.currentTimeMillis());
                                    }
                                });
                                break;

                            case success:

//                            SDK返回成功事件
                                Util.printThread("devuser: th___ ");
                                Logger.d("devuser: received success state from SDK");

                                TransferStatus.getInstance().setState(TransferStatus.STATE_IDLE);
                                model.setIntParam(param);

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onSuccess(model);
                                        TransferStatus.getInstance().getBackupDispatcher().notifySuccess(model);
                                    }
                                });

                                // The inserts run here in the SDK callback, not on the main
                                // thread, so they need not be finished when onSuccess runs.
                                uploadNodes(nodes, appContext);
                                break;

                            case paused:
//                            SDK返回暂停事件
                                Logger.d("devuser: received paused state from SDK");
                                break;

                            case resumed:
//                            SDK返回恢复事件
                                Logger.d("devuser: received resumed state from SDK");
                                break;

                            case pendding:
//                            SDK返回确认事件
                                Logger.d("devuser: received pendding state from SDK");
                                TransferStatus.getInstance().setState(TransferStatus.STATE_WAITING_NETWORK);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onPending();
                                        TransferStatus.getInstance().getBackupDispatcher().notifyPause();
                                    }
                                });
                                break;

                            case canceled:
//                            SDK返回取消事件
                                Logger.d("devuser: received canceled state from SDK");
                                // A cancel returns the status to idle and notifies both the caller
                                // (onCancel) and the backup dispatcher (notifyCancel).
                                TransferStatus.getInstance().setState(TransferStatus.STATE_IDLE);

                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) callback.onCancel();
                                        TransferStatus.getInstance().getBackupDispatcher().notifyCancel();
                                        Log.e("cancle:++", "" + System.currentTimeMillis());

                                    }
                                });
                                // Nodes delivered with the cancel event are recorded as uploaded
                                // as well.
                                uploadNodes(nodes, appContext);
                                break;

                        }
                        return 0;
                    }
                });
                // Only the auto path stores the operation; backups started by the other overload
                // are not stored in TransferStatus.
                if (auto) {
                    TransferStatus.getInstance().setBackupMsg(backupMsg);
                }
                backupMsg.exec();
            }
        });
    }

    /**
     * Adds one uploaded-record entry per non-null node, converted through SmsConverter and stored
     * under the current phone number. A null or empty array does nothing. The try covers the whole
     * loop, so one failing insert skips all later nodes and is only logged.
     */
    private void uploadNodes(MsgNode[] nodes, Context context) {
        // 批量插入已上传的短彩信
        if (nodes != null && nodes.length > 0) {
            try {
                for (int i = 0; i < nodes.length; i++) {
                    if (nodes[i] == null) {
                        continue;
                    }

                    UploadedSmsUtil.insertUploadedSms(context, SmsConverter.toSmsModel(context, nodes[i]),
                            PhoneNumberProvider.getInstance(context).getPhoneNumber2());
                    Logger.d("api-autoBackup: ", i + "次");
                }
            } catch (Exception e) {
                // 异常
                Logger.d("api-autoBackup: ", e.getMessage());
                e.printStackTrace();
            }

        }
    }

    /**
     * 取消正在进行的备份
     */
    public void onStart() {
        // Cancels the BackupMsg held by TransferStatus, which this class stores only for auto
        // backups; when none is stored, nothing happens.
        if (TransferStatus.getInstance().getBackupMsg() != null)
            TransferStatus.getInstance().getBackupMsg().cancel();
    }
}
