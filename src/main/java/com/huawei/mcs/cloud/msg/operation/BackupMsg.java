/*
 * Backs up the device's SMS and MMS messages through a fixed set of parallel request chains keyed
 * "msg0", "msg1" and so on, one per configured thread. init resets the shared state and builds,
 * for each key, a batch SMS request (AddMultiMsgRequest) and a single-message MMS request
 * (AddMsgRequest). exec then either pages through the whole message store (full backup, when
 * neither nodes nor session IDs are given) or splits the given messages across the keys in
 * backupMap. Every response comes back through mcsCallback, whose parse methods update the
 * counters, report the processed nodes as progress and at once send that key's next batch or
 * message. An MMS whose add response carries an upload redirection URL has its attachment posted
 * by a separate MmsUploadRequest before the chain moves on. Success is passed on only once the
 * request and response counters match, so the last chain to finish ends the operation.
 */
package com.huawei.mcs.cloud.msg.operation;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.huawei.mcs.base.McsTask;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.a.addmsg.AddMsgReq;
import com.huawei.mcs.cloud.msg.a.addmsg.AddMsgRes;
import com.huawei.mcs.cloud.msg.a.addmsg.Upld;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgReq;
import com.huawei.mcs.cloud.msg.data.addmultimsg.AddMultiMsgRes;
import com.huawei.mcs.cloud.msg.data.addmultimsg.DupMsgRt;
import com.huawei.mcs.cloud.msg.data.addmultimsg.FailMsgRt;
import com.huawei.mcs.cloud.msg.data.addmultimsg.SuccAddMsgRt;
import com.huawei.mcs.cloud.msg.data.UnifiedMsg;
import com.huawei.mcs.cloud.msg.base.mms.MmsUploadRequest;
import com.huawei.mcs.cloud.msg.base.mms.DBHandler;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.request.AddMsgRequest;
import com.huawei.mcs.cloud.msg.request.AddMultiMsgRequest;
import com.huawei.mcs.netdetect.NetRefresher;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Used as a singleton through getInstance; the static counters and positions belong to that single
 * instance's run.
 */
public class BackupMsg extends McsOperation {
    private static final String TAG = "BackupMsg";

    /**
     * Receiver of every event that callback forwards; when null, nothing is reported but the
     * backup itself still runs.
     */
    private MsgCallback msgCallback;

    /**
     * Messages named directly by the caller; null together with sessionIDs selects a full backup.
     * cleanParam sets it back to null after success or cancel.
     */
    private MsgNode[] msgNodes;

    /**
     * Conversation IDs whose messages exec loads through DBHandler.getMsgBySession.
     */
    private String[] sessionIDs;

    /**
     * Messages loaded for sessionIDs; divideMsg merges them with msgNodes.
     */
    private MsgNode[] msgSessNodes;

    /**
     * Nodes handed to msgCallback with the next callback; each parse method clears it first, so a
     * progress event carries only the nodes from the response just handled.
     */
    private List<MsgNode> callbackMsgNode = new ArrayList<MsgNode>();

    /**
     * Per-key work list. In a partial backup it holds each key's remaining messages, SMS first
     * then MMS, and shrinks as responses arrive; in a full backup it holds only the page or single
     * MMS last read for that key, which is used to mark results.
     */
    private Map<String, List<MsgNode>> backupMap = new HashMap<String, List<MsgNode>>();

    /**
     * the MmsUploadRequest object of backupping MMS.
     */
    private MmsUploadRequest dataTransfer;

    /**
     * Batch SMS request per key, created in init and reused for every batch on that key.
     */
    private Map<String, McsRequest> reqMapMultMsg = new HashMap<String, McsRequest>();

    /**
     * Single-message MMS request per key, reused in the same way.
     */
    private Map<String, McsRequest> reqMapMsg = new HashMap<String, McsRequest>();

    /**
     * Records whether each key last sent "sms" or "mms", so resuming a full backup in exec goes
     * through the matching request object.
     */
    private Map<String, String> msgTypeMap = new HashMap<String, String>();

    /**
     * Number of parallel keys; defaults to 2 and is replaced by the HiCloudMsgBackupThreads config
     * value when present.
     */
    private int threadNum = 2;

    /**
     * Total messages to back up, reported as the first element of paramInt.
     */
    private int msgCount;

    /**
     * Like failedCounts, mmsPos and the request counters this is static; init resets all of them
     * at the start of each run.
     */
    private static volatile int successCounts = 0;

    private static volatile int failedCounts = 0;

    private volatile int skipCounts = 0;

    /**
     * Messages the server reported as already stored; the same amounts are also added to
     * successCounts.
     */
    private volatile int duplicateCounts = 0;

    /**
     * Maximum SMS per batch request; a SmsBackupBatchCount config value is taken only when it is
     * 200 or less.
     */
    private int requestNum = 200;

    /**
     * SMS total read from DBHandler in a full backup; paging switches to MMS once smsPos passes
     * its last offset.
     */
    private int smsAllNum = 0;

    private int mmsAllNum = 0;

    /**
     * Next SMS offset in a full backup, shared by all keys so that no two keys read the same page.
     */
    private volatile int smsPos = 0;

    /**
     * Next MMS offset in a full backup; advanced by one per read, even when the read returns
     * nothing.
     */
    private static volatile int mmsPos = 0;

    /**
     * True when init received neither nodes nor session IDs; selects paging from the store instead
     * of divideMsg.
     */
    private boolean isBackupAll = false;

    /**
     * From HiCloud_Msg_IgnorMMS; when true, MMS are neither counted in a full backup nor loaded
     * with sessions.
     */
    private boolean isIgnoreMMS = false;

    /**
     * Set once SMS paging is used up; from then on sendSingleAllRequest hands out single MMS.
     */
    private boolean isBeginBackMMS = false;

    /**
     * Set by cancel after the canceled event is delivered; while true, callback passes nothing to
     * msgCallback.
     */
    private boolean isCancel = false;

    /**
     * Filter passed to every DBHandler query; set through option and reset to an empty string by
     * init.
     */
    private String locked;

    /**
     * Requests sent and responses received; callback compares them so success is withheld while
     * any chain still has a request outstanding.
     */
    private static volatile int backupMsgNumReq = 0;

    private static volatile int backupMsgNumResp = 0;

    private static BackupMsg backupMsg = null;

    /**
     * Creates the instance on first use and registers it with McsTask that one time; synchronized
     * so two callers cannot create two instances.
     */
    public static synchronized BackupMsg getInstance() {
        if (backupMsg == null) {
            backupMsg = new BackupMsg();
            McsTask.append(backupMsg);
        }
        return backupMsg;
    }

    /**
     * Acts only when preInit allows it; otherwise the previous run's state stays. Resets every
     * counter and position, reads the thread count, batch size and MMS switch from McsConfig, and
     * creates fresh request objects for keys msg0 to msg(threadNum-1), each starting as "sms".
     * Example: a SmsBackupBatchCount of 500 is rejected and requestNum stays 200, while 50 is
     * taken as is.
     */
    @SuppressLint("UseValueOf")
    public void init(Object invoker, MsgNode[] msgNodes, String[] sessionIDs, MsgCallback msgCallback) {
        if (preInit()) {
            this.mInvoker = invoker;
            this.msgCallback = msgCallback;
            this.msgNodes = msgNodes;
            this.sessionIDs = sessionIDs;
            status = McsStatus.waitting;
            isBeginBackMMS = false;
            callbackMsgNode.clear();
            msgSessNodes = null;
            backupMap.clear();
            smsPos = 0;
            mmsPos = 0;
            msgCount = 0;
            skipCounts = 0;
            successCounts = 0;
            failedCounts = 0;
            duplicateCounts = 0;
            backupMsgNumReq = 0;
            backupMsgNumResp = 0;
            requestNum = 200;
            smsAllNum = 0;
            mmsAllNum = 0;
            isCancel = false;

            // A non-numeric config value makes Integer.parseInt throw NumberFormatException.
            if (null != McsConfig.get("HiCloudMsgBackupThreads")) {
                threadNum = Integer.parseInt(McsConfig.get("HiCloudMsgBackupThreads"));
            }

            Logger.d(TAG, "BackupMsg using num of thread is :" + threadNum);

            if (null != McsConfig.get("SmsBackupBatchCount")) {
                int temp = Integer.parseInt(McsConfig.get("SmsBackupBatchCount"));
                requestNum = temp <= 200 ? temp : requestNum;
            }
            Logger.d(TAG, "BackupMsg the num of a request is :" + requestNum);

            // Boolean.valueOf yields true only for "true" in any letter case; any other value, or
            // a missing key, keeps MMS included.
            isIgnoreMMS = (Boolean.valueOf(McsConfig.get("HiCloud_Msg_IgnorMMS") == null ? "false" : McsConfig
                    .get("HiCloud_Msg_IgnorMMS")));

            Logger.d(TAG, "BackupMsg backup is Ignoreing MMS :" + isIgnoreMMS);

            initRetryTimes();
            if ((null == msgNodes) && (null == sessionIDs)) {
                isBackupAll = true;
                Logger.d(TAG, "BackupMsg the type of backupping is full back up.");
            } else {
                isBackupAll = false;
                Logger.d(TAG, "BackupMsg the type of backupping is user deliver.");
            }
            // Putting new entries replaces request objects left from an earlier run under the same
            // keys; the maps are not cleared, but every loop over keys stops at threadNum.
            for (int i = 0; i < threadNum; i++) {
                AddMultiMsgRequest request = new AddMultiMsgRequest("msg" + i, this);
                reqMapMultMsg.put("msg" + i, request);

                AddMsgRequest requestM = new AddMsgRequest("msg" + i, this);
                reqMapMsg.put("msg" + i, requestM);

                msgTypeMap.put("msg" + i, "sms");
            }

            locked = "";
        }
    }

    /**
     * Reads only the "locked" key, and only while preInit allows configuration; call it after
     * init, because init resets locked to an empty string.
     */
    @Override
    public void option(Map<String, String> options) {
        if (preInit()) {
            if ((null != options) && !options.isEmpty()) {
                if (options.containsKey("locked")) {
                    locked = options.get("locked");
                }
            }
        } else {
            Logger.i(TAG, "do backupMsg option failed , curStatus is " + this.status);
        }
    }

    /**
     * Synchronized, so responses from different keys are handled one at a time and the shared
     * counters, positions and backupMap are never updated concurrently. While the operation is
     * pending, every response is dropped. Batch and single-add responses are counted here;
     * attachment-upload responses are counted inside parseDataTransfer.
     */
    @Override
    public synchronized int mcsCallback(Object invoker, McsRequest request, McsEvent mcsEvent, McsParam mcsParam) {
        if (McsStatus.pendding == status) {
            Logger.i(TAG, "restoreMsg status is pendding, no need to call back");
            return 0;
        }
        if (mcsEvent == McsEvent.pendding) {
            callback(mcsEvent, result.mcsError, result.mcsDesc, null);
        } else {
            // The request's result becomes the operation's result, so the parse methods and
            // callback read the error of the response now being handled.
            result = request.result;
            if (request instanceof AddMultiMsgRequest) {
                backupMsgNumResp++;
                parseAddMultiMsgProg(invoker, request, mcsEvent, ((AddMultiMsgRequest) request).response);
            } else if (request instanceof AddMsgRequest) {
                backupMsgNumResp++;
                parseAddMsgRes(invoker, request, mcsEvent, ((AddMsgRequest) request).response);
            } else if (request instanceof MmsUploadRequest) {
                parseDataTransfer(invoker, request, mcsEvent, mcsParam);
            }
            // After pause or cancel the counters start again from zero, so stale outstanding
            // counts cannot hold back a later success.
            if ((mcsEvent == McsEvent.paused) || (mcsEvent == McsEvent.canceled)) {
                resetReqOrRespNum();
            }
        }
        return 0;
    }

    /**
     * Two paths: resuming from paused or pending sends each key's current work again; otherwise,
     * once preExec allows it, the message totals are computed and the first request of each key is
     * sent. The started event goes out first in both cases.
     */
    @Override
    public void exec() {
        // After cleanParam has run on success or cancel, this guard makes exec do nothing until
        // init is called again.
        if ((null == msgNodes) && (null == sessionIDs) && !isBackupAll) {
            Logger.d(TAG, "RestoreMsg msgNodes is null and sessionIDs is null and isBackupAll is false, "
                    + "so no msg need to deal with.");
            return;
        }

        callback(McsEvent.started, result.mcsError, result.mcsDesc, getMcsParam());

        this.isCancel = false;
        if ((status == McsStatus.paused) || (status == McsStatus.pendding)) {
            this.status = McsStatus.running;
            // init and send are called again on the request object each key used last, chosen
            // through msgTypeMap, without building a new payload.
            if (isBackupAll) {
                for (int i = 0; i < threadNum; i++) {
                    McsRequest request = null;
                    if ("sms".equals(msgTypeMap.get("msg" + i))) {
                        request = reqMapMultMsg.get("msg" + i);
                    } else {
                        request = reqMapMsg.get("msg" + i);
                    }
                    if (request != null) {
                        backupMsgNumReq++;
                        request.init("msg" + i, this);
                        request.send();
                    }
                    Logger.d(TAG, "BackupMsg thread:msg" + i);
                }
            } else {
                // A partial backup resumes from the heads of the backupMap lists, which still
                // contain the batch that was outstanding, because lists shrink only when a
                // response arrives.
                sendMultBatchRequest();
            }

        } else if (preExec()) {
            if (isBackupAll) {
                smsAllNum = DBHandler.getInstance().getTotalCount(DBHandler.MSG_SMS, locked);// sms
                Logger.d(TAG, "BackupMsg is backing all,and the num of sms is :" + smsAllNum + " locked:" + locked);
                if (!isIgnoreMMS) {
                    mmsAllNum = DBHandler.getInstance().getTotalCount(DBHandler.MSG_MMS, locked);// mms
                    Logger.d(TAG, "BackupMsg is backing all, and the num of mms is: " + mmsAllNum + " locked:" + locked);
                }
                msgCount = smsAllNum + mmsAllNum;
                Logger.d(TAG, "BackupMsg is backing all,and the num of msg is :" + msgCount + " locked:" + locked);

                // Nothing to send, so success is reported at once; both request counters are zero,
                // so callback does not withhold it.
                if (msgCount < 1) {
                    // callback success.
                    callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
                } else {
                    // Each key gets its first SMS page, or its first MMS once SMS are used up;
                    // every later send is driven by that key's responses.
                    for (int i = 0; i < threadNum; i++) {
                        sendSingleAllRequest("msg" + i);
                        Logger.d(TAG, "BackupMsg thread:msg" + i);
                    }
                }
            } else {
                if (sessionIDs != null) {
                    // The second argument asks for MMS as well unless they are ignored.
                    msgSessNodes = DBHandler.getInstance().getMsgBySession(sessionIDs, isIgnoreMMS ? false : true,
                            locked);
                }
                divideMsg();

                if (msgCount < 1) {
                    // callback succ .
                    callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
                } else {
                    sendMultBatchRequest();
                }
            }

        }

    }

    /**
     * Cancels both request objects of every key and resets the counters before reporting paused; a
     * later exec sends each key's current payload again.
     */
    @Override
    public void pause() {
        if (prePause()) {
            for (int i = 0; i < threadNum; i++) {
                reqMapMsg.get("msg" + i).cancel();
                reqMapMultMsg.get("msg" + i).cancel();
            }
            resetReqOrRespNum();
            callback(McsEvent.paused, result.mcsError, result.mcsDesc, getMcsParam());
        }
    }

    private static void resetReqOrRespNum() {
        backupMsgNumReq = 0;
        backupMsgNumResp = 0;
    }

    /**
     * Refreshes network detection and hands over to the base hangup, unless the status is already
     * pending, so a repeated hangup sends no second event.
     */
    @Override
    public void hangup() {
        if (this.status == McsStatus.pendding) {
            Logger.d(TAG, "BackupMsg current status is pendding, donot callback again.");
        } else {
            NetRefresher.refresh(true);
            Logger.d(TAG, "BackupMsg status turn to pendding.");
            super.hangup();
        }
    }

    /**
     * The canceled event is sent before isCancel is set, because callback stops reporting once
     * isCancel is true. The counters are reset and cleanParam clears the inputs, so exec does
     * nothing until the next init.
     */
    @Override
    public void cancel() {
        Logger.d(TAG, "BackupMsg cancel BEGIN");
        if (preCancel()) {
            // update status.
            callback(McsEvent.canceled, result.mcsError, result.mcsDesc, getMcsParam());

            this.isCancel = true;
            resetReqOrRespNum();
            Logger.d(TAG, "BackupMsg cancel threadNum : " + threadNum);
            for (int i = 0; i < threadNum; i++) {
                Logger.d(TAG, "BackupMsg cancel begin cancel :msg" + i);
                reqMapMsg.get("msg" + i).cancel();
                reqMapMultMsg.get("msg" + i).cancel();
                Logger.d(TAG, "BackupMsg cancel end cancel :msg" + i);
            }
            cleanParam();
        }
    }

    /**
     * Clearing both inputs and isBackupAll makes the early-return guard at the top of exec true.
     */
    private void cleanParam() {
        this.msgNodes = null;
        this.sessionIDs = null;
        this.isBackupAll = false;
    }

    /**
     * Filters events and forwards them to msgCallback with the current callbackMsgNode contents.
     * Error events with stateError are dropped; other errors are stored in result. Success is
     * withheld while more requests have been sent than answered. Example with two keys: msg0 runs
     * out of work and reports success while msg1's batch is still outstanding, with req 3 and resp
     * 2, so it is dropped; msg1's response brings resp to 3 and its own success then goes through.
     */
    @Override
    protected void callback(McsEvent mcsEvent, McsError mcsError, String mcsDec, McsParam mcsParam) {
        Logger.i(TAG, "backupMsgNumReq = " + backupMsgNumReq + ", backupMsgNumResp = " + backupMsgNumResp
                + ", mcsEvent = " + mcsEvent + ", mcsError = " + mcsError);
        if (mcsEvent == McsEvent.error) {
            Logger.e(TAG, "BackupMsg error: " + "invoker = " + mInvoker + ", mcsError = " + mcsError + ", mcsDec = "
                    + mcsDec);
            if (mcsError == McsError.stateError) {
                Logger.e(TAG, "stateError no need to callback");
                return;
            }
            result.mcsError = mcsError;
            result.mcsDesc = mcsDec;
        }

        // On pending, the request count is pulled down to the response count; otherwise requests
        // that never get a response would block every later success.
        if ((mcsEvent == McsEvent.pendding) && (backupMsgNumReq != backupMsgNumResp)) {
            backupMsgNumReq = backupMsgNumResp;
        }

        if ((mcsEvent == McsEvent.success) && (backupMsgNumReq > backupMsgNumResp)) {
            return;
        } else {
            if ((this.msgCallback != null) && !isCancel) {
                Logger.d(TAG, "callback[ this.mInvoke= " + mInvoker + ", mcsEvent = " + mcsEvent + "]");
                this.msgCallback.msgCallback(mInvoker, this, mcsEvent, mcsParam,
                        callbackMsgNode.toArray(new MsgNode[callbackMsgNode.size()]));
            }

            // Success marks the operation succeeded and clears the inputs even when isCancel kept
            // the event from msgCallback.
            if (mcsEvent == McsEvent.success) {
                Logger.d(TAG, "BackupMsg callback succ.");
                status = McsStatus.succeed;
                cleanParam();
            }
        }
    }

    /**
     * paramInt order is total, success, duplicate, failed, skipped; msgCallback receives this
     * layout with every event.
     */
    private McsParam getMcsParam() {
        McsParam mcsParam = new McsParam();
        mcsParam.paramInt = new int[] { msgCount, successCounts, duplicateCounts, failedCounts, skipCounts };
        Logger.i(TAG, "BackupMsg: total = " + msgCount + ", succ = " + successCounts + ", dup = " + duplicateCounts
                + ",fail = " + failedCounts + ", skip = " + skipCounts);
        return mcsParam;
    }

    /*
     * share the msgs into each thread .
     */
    private void divideMsg() {
        // divide msgNodes by msgType...
        List<MsgNode> sms = new ArrayList<MsgNode>();
        List<MsgNode> mms = new ArrayList<MsgNode>();

        // Messages keep their incoming order within each type; any node not typed sms is treated
        // as MMS.
        if (msgNodes != null) {
            for (MsgNode node : msgNodes) {
                if (node.msgType == MsgNode.MsgType.sms) {
                    sms.add(node);
                } else {
                    mms.add(node);
                }
            }
        }

        if (msgSessNodes != null) {
            for (MsgNode node : msgSessNodes) {
                if (node.msgType == MsgNode.MsgType.sms) {
                    sms.add(node);
                } else {
                    mms.add(node);
                }
            }
        }

        // smsNum is used as the number of SMS batches: it limits how many keys get an SMS slice,
        // and divided by threadNum gives smsArrNum, the batches per key, at least 1.
        int smsNum = DBHandler.getInstance().getLoopNum(sms.size(), requestNum);
        Logger.d(TAG, "BackupMsg sms Num:" + sms.size() + ", mms Num:" + mms.size());

        int smsArrNum = smsNum / threadNum;
        smsArrNum = smsArrNum <= 0 ? 1 : smsArrNum;

        int start = 0;
        int end = 0;
        int length = sms.size();
        // Key j gets the SMS range starting at requestNum*j*smsArrNum and spanning
        // requestNum*smsArrNum messages, capped at the list end; the last key takes everything
        // from its start to the end. Example: 900 SMS, requestNum 200, threadNum 2 and a smsNum of
        // 5 give smsArrNum 2, so msg0 gets 0-399 and msg1 gets 400-899. A start beyond the end
        // gives an empty list from cutList.
        for (int j = 0; (j < threadNum) && (smsNum > j); j++) {
            if (j == (threadNum - 1)) {
                end = length;
                backupMap.put("msg" + j, cutList(sms, requestNum * j * smsArrNum, end));
            } else {
                start = requestNum * j * smsArrNum;
                end = start + requestNum * smsArrNum;
                end = end > length ? length : end;
                backupMap.put("msg" + j, cutList(sms, requestNum * j * smsArrNum, end));
            }
        }

        // With no more MMS than keys, one MMS goes to each key from the last key downward,
        // appended after that key's SMS so every list stays SMS first.
        if (mms.size() <= threadNum) {
            int slot = threadNum - 1;
            for (int k = 0; (slot >= 0) && (k < mms.size()); k++, slot--) {
                List<MsgNode> mmsNodes = backupMap.get("msg" + slot);
                if (mmsNodes == null) {
                    mmsNodes = new ArrayList<MsgNode>();
                }
                mmsNodes.add(mms.get(k));
                backupMap.put("msg" + slot, mmsNodes);
            }
        } else {
            // Otherwise mmsNum is the chunk size per key; key k receives MMS from k*mmsNum up to
            // the next chunk or the list end, appended to a copy of its SMS list, and the loop
            // stops once all MMS are placed.
            int mmsNum = DBHandler.getInstance().getLoopNum(mms.size(), threadNum);
            int num = 0;
            int m = mms.size();
            for (int k = 0; (k < threadNum) && (num < m); k++, num += mmsNum) {
                MsgNode tempNode;
                List<MsgNode> temp = new ArrayList<MsgNode>();
                if (backupMap.get("msg" + k) != null) {
                    for (MsgNode node : backupMap.get("msg" + k)) {
                        temp.add(node);
                    }
                }
                int tempSize = (num + mmsNum > m) ? m : num + mmsNum;
                for (int n = num; n < tempSize; n++) {
                    tempNode = new MsgNode();
                    temp.add(mms.get(n));
                }
                backupMap.put("msg" + k, temp);
            }
        }

        // msgCount is the sum of all list sizes; exec reports success straight away when it is
        // zero.
        for (String key : backupMap.keySet()) {
            List<MsgNode> msgNodes = backupMap.get(key);
            if (msgNodes != null) {
                msgCount += msgNodes.size();
                Logger.d(TAG, "BackupMsg key:" + key + ", num:" + msgNodes.size());
            }
        }

        Logger.d(TAG, "BackupMsg msg count:" + msgCount);
    }

    /**
     * Hands the next unit of a full backup to a key: an SMS page while SMS remain, then single MMS
     * up to mmsAllNum, then success. Synchronized so that no two keys read the same offset.
     * Example with smsAllNum 450 and requestNum 200: calls read offsets 0, 200 and 400, smsPos
     * becomes 200, 400 and then 450, and the next call switches to MMS.
     */
    private synchronized void sendSingleAllRequest(String key) {
        if (isBeginBackMMS) {
            if (mmsPos < mmsAllNum) {
                sendSingleMms(key);
            } else {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
            }
        } else {
            if (smsPos <= (smsAllNum - 1)) {
                MsgNode[] msgNodes = DBHandler.getInstance().getLimitMsg(DBHandler.MSG_SMS, smsPos, requestNum, locked);
                int isSize = 0;
                // An empty page still moves smsPos forward by a full page, so a read that returns
                // nothing cannot stall the chain on one offset.
                if (msgNodes.length == 0) {
                    isSize = smsPos + requestNum;
                } else {
                    isSize = smsPos + msgNodes.length;
                }
                Logger.d(TAG, "BackupMsg sms is beginning the " + smsPos + " - " + isSize);
                smsPos = isSize;
                subSendSms(key, Arrays.asList(msgNodes));
                // The page is kept for this key so that a failed batch can mark exactly these
                // nodes.
                backupMap.put(key, Arrays.asList(msgNodes));
            } else {
                // Only the call that finds SMS used up flips isBeginBackMMS; later calls from
                // other keys go straight to the MMS branch.
                if (!isIgnoreMMS) {
                    isBeginBackMMS = true;
                    sendSingleMms(key);
                } else {
                    callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
                }
            }
        }

    }

    /**
     * Reads one MMS at mmsPos and advances mmsPos before checking the result. An empty read is
     * skipped by asking for the next unit again, which ends in success once mmsPos reaches
     * mmsAllNum.
     */
    private void sendSingleMms(String key) {
        MsgNode[] nodes = DBHandler.getInstance().getLimitMsg(DBHandler.MSG_MMS, mmsPos, new Integer(1), locked);
        mmsPos++;
        if ((nodes != null) && (nodes.length > 0)) {
            backupMap.put(key, Arrays.asList(nodes));
            subSendMms(key, nodes[0]);
            Logger.d(TAG, "BackupMsg mms is beginning the " + mmsPos);
        } else {
            if (mmsPos < mmsAllNum) {
                Logger.e(TAG, "BackupMsg read mms failed." + mmsPos);
                sendSingleAllRequest(key);
            } else {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
            }
        }
    }

    /*
     * send the backup msg reqs .
     */
    private void sendMultBatchRequest() {
        // Starts every key's chain once; after this each key advances only when its own response
        // arrives.
        for (String key : backupMap.keySet()) {
            Logger.d(TAG, "BackupMsg backup:" + key);
            sendSingleBatchRequest(key);
        }
    }

    /*
     * backup part of msgs.
     */
    private void sendSingleBatchRequest(String key) {
        // Sends the head of the key's list: up to requestNum SMS, stopping before the first MMS,
        // or a single MMS when the list starts with one. Example: 150 SMS followed by 3 MMS with
        // requestNum 200 gives end 152, which is an MMS, so the 150 SMS are sent. An empty list
        // means the key is done and success is attempted. The list is not shortened here;
        // subReqList and nextGetUniMsgByID do that when the response arrives.
        List<MsgNode> msgNodes = backupMap.get(key);
        if (msgNodes.size() > 0) {
            if (msgNodes.get(0).msgType == MsgNode.MsgType.sms) {
                // backup sms...
                int end = (requestNum > msgNodes.size()) ? (msgNodes.size() - 1) : (requestNum - 1);
                if (msgNodes.get(end).msgType != MsgNode.MsgType.sms) {
                    List<MsgNode> list = new ArrayList<MsgNode>();
                    for (MsgNode msgNode : msgNodes) {
                        if (msgNode.msgType == MsgNode.MsgType.mms) {
                            break;
                        }
                        list.add(msgNode);
                    }
                    subSendSms(key, list);
                } else {
                    subSendSms(key, msgNodes.subList(0, (end + 1)));
                }
            } else {
                // backup mms.
                subSendMms(key, msgNodes.get(0));
            }
        } else {
            callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
        }
    }

    /**
     * Converts the nodes to UnifiedMsg, stores them in the key's batch request and re-initialises
     * it; msgTypeMap is set to "sms" even when nothing is sent, so a resume repeats this batch.
     * The request is sent, and counted in backupMsgNumReq, only while status is running.
     */
    private void subSendSms(String key, List<MsgNode> request) {
        AddMultiMsgReq addMultiMsgReq = new AddMultiMsgReq();
        UnifiedMsg[] unifiedMsgs = new UnifiedMsg[request.size()];
        for (int i = 0; i < request.size(); i++) {
            unifiedMsgs[i] = new UnifiedMsg();
            DBHandler.getInstance().msgNode2UniMsg(request.get(i), unifiedMsgs[i], false);
        }
        addMultiMsgReq.msgList = unifiedMsgs;
        addMultiMsgReq.usrType = 0;

        ((AddMultiMsgRequest) reqMapMultMsg.get(key)).request = addMultiMsgReq;
        reqMapMultMsg.get(key).init(key, this);
        msgTypeMap.put(key, "sms");
        if (status != McsStatus.running) {
            Logger.i(TAG, "getUniMsg : the status is " + status);
        } else {
            backupMsgNumReq++;
            reqMapMultMsg.get(key).send();
        }
    }

    /**
     * Builds a single-message add request for one MMS, with its attachment data, on the key's MMS
     * request object, under the same running check and counting as subSendSms.
     */
    private void subSendMms(String key, MsgNode msgNode) {
        UnifiedMsg unifiedMsg = new UnifiedMsg();
        AddMsgReq addMsgReq = new AddMsgReq();

        DBHandler.getInstance().msgNode2UniMsg(msgNode, unifiedMsg, true);

        addMsgReq.uniMsg = unifiedMsg;
        addMsgReq.usrType = 0;

        ((AddMsgRequest) reqMapMsg.get(key)).attachmentData = msgNode.attachment;
        ((AddMsgRequest) reqMapMsg.get(key)).request = addMsgReq;
        reqMapMsg.get(key).init(key, this);
        msgTypeMap.put(key, "mms");

        if (status != McsStatus.running) {
            Logger.i(TAG, "getUniMsg : the status is " + status);
        } else {
            backupMsgNumReq++;
            reqMapMsg.get(key).send();
        }
    }

    /**
     * Handles a batch SMS response. On success, each sent message is rebuilt from its UnifiedMsg
     * and matched by originalId against the success, then duplicate, then failure seq lists; the
     * first match sets its result. The counters add each result list's length field, with
     * duplicates counted both as duplicates and as successes. The processed nodes are reported as
     * progress and the key's next batch is sent.
     */
    private synchronized void parseAddMultiMsgProg(Object invoker, McsRequest request, McsEvent mcsEvent,
            AddMultiMsgRes addMultiMsgRes) {
        callbackMsgNode.clear();

        // A batch request with no payload has nothing to match, so the response is ignored and
        // this key sends nothing further.
        if (((AddMultiMsgRequest) request).request == null) {
            Logger.d(TAG, "parseAddMultiMsgProg addMultiMsgReq is null.");
            return;
        }
        UnifiedMsg[] msgList = ((AddMultiMsgRequest) request).request.msgList;

        switch (mcsEvent) {
        case success:
            initRetryTimes();
            List<SuccAddMsgRt> succ = addMultiMsgRes.addMultiMsgRt.succMsgRtList.succAddMsgRtList;
            List<FailMsgRt> fail = addMultiMsgRes.addMultiMsgRt.failMsgRtList.failMsgRtList;
            List<DupMsgRt> dup = addMultiMsgRes.addMultiMsgRt.dupMsgRtList.dupMsgRtList;

            for (UnifiedMsg unifiedMsg : msgList) {
                MsgNode msgNode = new MsgNode();
                DBHandler.getInstance().uniMsg2MsgNode(unifiedMsg, msgNode);
                msgNode.id = unifiedMsg.originalId;

                boolean isresult = true;
                if (succ != null) {
                    for (SuccAddMsgRt succMsg : succ) {
                        if (msgNode.id.equals(succMsg.seq)) {
                            isresult = false;
                            msgNode.result = MsgNode.Result.success;
                            break;
                        }
                    }
                }

                if (isresult && (dup != null)) {
                    for (DupMsgRt dupMsg : dup) {
                        if (msgNode.id.equals(dupMsg.seq)) {
                            isresult = false;
                            msgNode.result = MsgNode.Result.duplication;
                            break;
                        }
                    }
                }

                if (isresult && (fail != null)) {
                    for (FailMsgRt failMsg : fail) {
                        if (msgNode.id.equals(failMsg.seq)) {
                            msgNode.result = MsgNode.Result.fail;
                            break;
                        }
                    }
                }

                callbackMsgNode.add(msgNode);
            }

            if (addMultiMsgRes.addMultiMsgRt.succMsgRtList.succAddMsgRtList != null) {
                successCounts = successCounts + addMultiMsgRes.addMultiMsgRt.succMsgRtList.length;
            }

            if (addMultiMsgRes.addMultiMsgRt.failMsgRtList.failMsgRtList != null) {
                failedCounts = failedCounts + addMultiMsgRes.addMultiMsgRt.failMsgRtList.length;
            }

            // duplicate..
            if (addMultiMsgRes.addMultiMsgRt.dupMsgRtList.dupMsgRtList != null) {
                duplicateCounts = duplicateCounts + addMultiMsgRes.addMultiMsgRt.dupMsgRtList.length;
                successCounts = successCounts + addMultiMsgRes.addMultiMsgRt.dupMsgRtList.length;
            }
            callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());

            // A full backup reads the next page; a partial backup first drops the answered batch
            // from the key's list, then sends from the new head.
            if (isBackupAll) {
                sendSingleAllRequest((String) invoker);
            } else {
                subReqList((String) invoker);
                sendSingleBatchRequest((String) invoker);
            }
            break;

        // A stateError response is dropped without continuing. Otherwise doNotRetry decides: when
        // it returns true, the whole batch counts as failed, its nodes are reported as failed and
        // the chain moves on as in the success case.
        case error:
            Logger.e(TAG, "BackupMsg parseAddMultiMsgProg error: " + "invoker = " + invoker + ", result = " + result);
            if (result.mcsError == McsError.stateError) {
                Logger.d(TAG, "parseAddMultiMsgProg McsError.stateError. No need to call back");
                return;
            }
            boolean isCont = doNotRetry(request, false);
            if (isCont) {
                failedCounts = failedCounts + ((AddMultiMsgRequest) request).request.msgList.length;
                if (isBackupAll) {
                    // In a full backup backupMap holds the page read for this key, so those nodes
                    // are reported directly.
                    List<MsgNode> msgNodes = backupMap.get(invoker);
                    if (msgNodes != null) {
                        for (MsgNode msgNode : msgNodes) {
                            msgNode.result = MsgNode.Result.fail;
                            callbackMsgNode.add(msgNode);
                        }
                    }

                    callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
                    sendSingleAllRequest((String) invoker);
                } else {
                    for (UnifiedMsg unifiedMsg : msgList) {
                        MsgNode msgNode = new MsgNode();
                        DBHandler.getInstance().uniMsg2MsgNode(unifiedMsg, msgNode);
                        msgNode.id = unifiedMsg.originalId;
                        msgNode.result = MsgNode.Result.fail;
                        callbackMsgNode.add(msgNode);
                    }
                    callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
                    subReqList((String) invoker);
                    sendSingleBatchRequest((String) invoker);
                }
            }
            break;

        // Any other event is passed to callback unchanged.
        default:
            callback(mcsEvent, result.mcsError, result.mcsDesc, getMcsParam());
            Logger.e(TAG,
                    "BackMsg NO care sate: invoker = " + invoker + " mcsError = " + result.mcsError + " , mcsDec = "
                            + result.mcsDesc);
            break;
        }

    }

    /*
     * addMsgProg .
     */
    private void parseAddMsgRes(Object invoker, McsRequest request, McsEvent event, AddMsgRes addMsgRes) {
        // Handles the add response for one MMS. A duplicate, or a response with no upload
        // redirection URL, completes the message as a success. Otherwise the attachment is read by
        // the id of the key's head node and posted to that URL through an MmsUploadRequest, whose
        // response goes to parseDataTransfer.
        switch (event) {
        case success:
            initRetryTimes();
            // A missing result returns without sending anything further, so this key's chain ends
            // here.
            if (addMsgRes == null || addMsgRes.result == null) {
                Logger.w(TAG, "BackupMsg parseAddMsgRes, error = addMsgRes.result is null");
                return;
            }
            int duplicate = addMsgRes.result.deduplicate;
            duplicateCounts = duplicateCounts + duplicate;
            Upld upld = addMsgRes.result.upld;
            if ((duplicate == 0) && (upld != null) && !TextUtils.isEmpty(upld.redirectionUrl)) {
                upld = addMsgRes.result.upld;

                // The head of the key's list is the MMS just sent, in both full and partial
                // backups.
                Long msgId = Long.parseLong(backupMap.get(invoker).get(0).id);
                byte[] attachment = DBHandler.getInstance().getAttachment(msgId);
                if ((attachment != null) && (attachment.length > 0)) {
                    Logger.i(TAG, "BackupMsg upload mms, and need upload attachment" + "\uff0cupload info: " + upld
                            + ". " + invoker);
                    dataTransfer = new MmsUploadRequest(invoker, this, upld.redirectionUrl, "POST");

                    dataTransfer.setUploadData(upld, attachment);
                    dataTransfer.init(invoker, this);
                    if (status != McsStatus.running) {
                        Logger.i(TAG, "getUniMsg : the status is " + status);
                    } else {
                        backupMsgNumReq++;
                        dataTransfer.send();
                    }
                } else {
                    Logger.i(TAG, "BackupMsg upload mms ,and need upload attachment, but get the attachment fail."
                            + invoker);
                    // With no attachment, the message is neither counted nor reported; the chain
                    // simply moves on.
                    nextGetUniMsgByID(invoker);
                }

            } else {
                // A duplicate also reaches this branch, so it is counted in both duplicateCounts
                // and successCounts, as in the batch path.
                successCounts++;
                callbackMsgNode.clear();
                MsgNode msgNode = backupMap.get(invoker).get(0);
                msgNode.result = MsgNode.Result.success;
                callbackMsgNode.add(msgNode);

                Logger.i(TAG, "BackupMsg upload mms ,but need not upload attachment." + invoker);
                callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
                nextGetUniMsgByID(invoker);
            }
            break;

        case error:
            Logger.e(TAG, "BackupMsg parseAddMsgRes error: " + "invoker = " + invoker + ", result = " + result);
            if (result.mcsError == McsError.stateError) {
                Logger.d(TAG, "parseAddMsgRes McsError.stateError. No need to call back");
                return;
            }
            // When doNotRetry returns true, the message counts as failed and the chain moves on.
            boolean isCont = doNotRetry(request, false);
            if (isCont) {
                failedCounts++;
                callbackMsgNode.clear();
                MsgNode msgNode = backupMap.get(invoker).get(0);
                msgNode.result = MsgNode.Result.fail;
                callbackMsgNode.add(msgNode);
                Logger.d(TAG, "BackupMsg upload mms , msgNode:" + msgNode.toString());
                callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
                nextGetUniMsgByID(invoker);
            }
            break;

        default:
            callback(event, result.mcsError, result.mcsDesc, getMcsParam());
            Logger.e(TAG,
                    "BackMsg NO care sate: invoker = " + invoker + " mcsError = " + result.mcsError + " , mcsDec = "
                            + result.mcsDesc);
            break;
        }
    }

    /*
     * if another mms need upload, then:
     */
    private void nextGetUniMsgByID(Object invoker) {
        // Advances a key after one MMS is finished. A partial backup drops the head and sends the
        // next node as an MMS, relying on divideMsg placing all MMS after the SMS and subReqList
        // having already removed the SMS; the last one empties the list and attempts success.
        if (isBackupAll) {
            sendSingleAllRequest((String) invoker);
        } else {
            List<MsgNode> msgNodes = backupMap.get(invoker);
            if (msgNodes.size() > 1) {
                backupMap.put((String) invoker, msgNodes.subList(1, msgNodes.size()));
                subSendMms((String) invoker, msgNodes.get(1));
            } else {
                backupMap.put((String) invoker, new ArrayList<MsgNode>());
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
            }
        }
    }

    /**
     * Removes the answered batch from the front of the key's list, using the same end rule as
     * sendSingleBatchRequest. Example: 150 SMS then 3 MMS with requestNum 200: index 152 is an
     * MMS, so end becomes 149 and the 3 MMS remain. With 450 SMS, end is 199 and entries 200-449
     * remain.
     */
    private void subReqList(String key) {
        List<MsgNode> msgNodes = backupMap.get(key);

        // An already empty list means nothing is pending for this key; success is attempted only
        // when every key's list is empty.
        if (msgNodes.size() < 1) {
            boolean isBack = true;
            for (String name : backupMap.keySet()) {
                if (backupMap.get(name).size() > 0) {
                    isBack = false;
                    break;
                }
            }
            if (isBack) {
                callback(McsEvent.success, result.mcsError, result.mcsDesc, getMcsParam());
            }
            return;
        }

        int end = (requestNum > msgNodes.size()) ? msgNodes.size() : requestNum;
        end = end - 1;

        if (msgNodes.get(end).msgType == MsgNode.MsgType.mms) {
            int i = 0;
            for (MsgNode msgNode : msgNodes) {
                if (msgNode.msgType != MsgNode.MsgType.mms) {
                    i++;
                } else {
                    break;
                }
            }
            end = i - 1;
        }

        if (msgNodes.size() > (end + 1)) {
            end = end + 1;
            List<MsgNode> testnode = msgNodes.subList(end, msgNodes.size());
            backupMap.put(key, testnode);
        } else {
            backupMap.put(key, new ArrayList<MsgNode>());
        }
    }

    /*
     * handle the result of uploading an mms attachment.
     */
    private int parseDataTransfer(Object invoker, McsRequest request, McsEvent mcsEvent, McsParam mcsParam) {
        // Handles the attachment upload for the key's head MMS. Responses to this request are
        // counted here rather than in mcsCallback, on error even before the stateError check.
        // Success counts the message and reports it; an error counts it as failed only when
        // doNotRetry returns true. In both cases the key then moves to its next unit.
        callbackMsgNode.clear();
        switch (mcsEvent) {
        case success:
            initRetryTimes();
            backupMsgNumResp++;
            successCounts++;
            Logger.i(TAG, "BackupMsg upload mms ,and upload attachment successed." + invoker);
            MsgNode msgNode = backupMap.get(invoker).get(0);
            msgNode.result = MsgNode.Result.success;

            callbackMsgNode.add(msgNode);
            callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());

            nextGetUniMsgByID(invoker);
            break;

        case error:
            backupMsgNumResp++;
            Logger.e(TAG, "BackupMsg parseDataTransfer error: " + "invoker = " + invoker + ", result = " + result);
            if (result.mcsError == McsError.stateError) {
                Logger.d(TAG, "parseDataTransfer McsError.stateError. No need to call back");
                return 0;
            }

            Logger.i(TAG, "BackupMsg upload mms ,but upload attachment failed." + invoker);
            boolean isCont = doNotRetry(request, false);
            if (isCont) {
                failedCounts++;
                MsgNode msgNode2 = backupMap.get(invoker).get(0);
                msgNode2.result = MsgNode.Result.fail;
                callbackMsgNode.add(msgNode2);
                callback(McsEvent.progress, result.mcsError, result.mcsDesc, getMcsParam());
                nextGetUniMsgByID(invoker);
            }
            break;

        default:
            callback(mcsEvent, result.mcsError, result.mcsDesc, getMcsParam());
            Logger.e(TAG,
                    "BackMsg NO care sate: invoker = " + invoker + " mcsError = " + result.mcsError + " , mcsDec = "
                            + result.mcsDesc);
            break;
        }
        return 0;
    }

    /**
     * Copies the elements from start up to end (capped at the list size) into a new list.
     */
    private synchronized List<MsgNode> cutList(List<MsgNode> list, int start, int end) {
        // The nodes are shared with the source list, not copied; a start at or beyond the capped
        // end returns an empty list.
        List<MsgNode> temp = new ArrayList<MsgNode>();
        int len = (list.size() > end) ? end : list.size();
        int j = start;
        while (j < len) {
            MsgNode node = new MsgNode();
            temp.add(list.get(j));
            j++;
        }
        return temp;
    }
}
