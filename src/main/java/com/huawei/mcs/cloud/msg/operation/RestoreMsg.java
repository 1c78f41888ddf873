/*
 * Restores cloud messages into the local store as a single shared operation, driven by exec,
 * pause, hangup and cancel and by the request callbacks that all arrive through mcsCallback.
 * Restore-all mode first fetches the server message count and then pages through the whole set.
 * Otherwise each queued contact in RestoreMsgManager is fetched batch by batch, and the given
 * message nodes go to the manager directly. Each fetched batch is handed to RestoreMsgManager's
 * save task, while MMS IDs are taken one at a time from its queue, fetched by ID and saved, after
 * an attachment download when the data is not inline. All paths share the counters in
 * RestoreMsgManager.msgResult; callbackToApp reports them, and getCallbackEvent decides when every
 * queue is drained and the run has succeeded.
 */
package com.huawei.mcs.cloud.msg.operation;

import com.huawei.mcs.base.McsTask;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.data.MsgContent;
import com.huawei.mcs.cloud.msg.data.UnifiedMsg;
import com.huawei.mcs.cloud.msg.base.mms.Base64Util;
import com.huawei.mcs.cloud.msg.base.mms.MmsUploadRequest;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.restore.MsgRestoreResult.MsgNumType;
import com.huawei.mcs.cloud.msg.operation.restore.RestoreMsgManager;
import com.huawei.mcs.cloud.msg.operation.restore.RestoreMsgTask;
import com.huawei.mcs.cloud.msg.request.GetUniMsgByIdRequest;
import com.huawei.mcs.cloud.msg.request.GetUniMsgRequest;
import com.huawei.mcs.cloud.msg.uniMsgById.GetUniMsgByIDInput;
import com.huawei.mcs.cloud.msg.uniMsgFetch.GetUniMsgInput;
import com.huawei.mcs.netdetect.NetRefresher;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: RestoreMsg
 * @Description: 短信还原
 * 
 */
public class RestoreMsg extends McsOperation {
    private static final String TAG = "RestoreMsg";

    //所有短信（彩信）的数目
    private int totalMsgNum = -1;

    //是否是通过获取短信全集来还原
    private boolean isRestoreAll = false;

    //是否是备份附件流程
    private boolean isRestoreAttache = false;
    
    //需要还原的短信节点
    private MsgNode[] mMsgNodes;

    //回调给应用的短信节点
    private List<MsgNode> callbackMsgNodes = new ArrayList<MsgNode>();

    //需要还原的联系人id。
    private String[] mMsgContacts;

    //每一次请求获取的短信数减1
    private int getUniMsgNumMaxOnce = 200;

    //当前处理的mmsID，用于判断是否重复还原
    private String curRestoreMmsID;

    //短信结果回调接口
    private MsgCallback msgCallback;

    //locked选项值
    private String locked;
    
	// 当前获取位置
	private int curMsgPos = 1;

    // 是否忽略草稿配置
    private boolean isIgnoreDraftConfig;
    // 是否忽略彩信配置
    private boolean isIgnoreMMSConfig;

    //获取短信的请求
    private GetUniMsgRequest mGetUniMsgReq;

    /**
     * Fetches one MMS by ID; it is created in init and reused for each ID by setting a new input
     * and calling init and send again.
     */
    private GetUniMsgByIdRequest mGetUniMsgByIDReq;
    
    /**
     * Attachment download for the current MMS; it is replaced on each sendDataTransferReq, and
     * resumeRestoreMsg re-sends it when a download was interrupted by pause.
     */
    private MmsUploadRequest mDataTransferReq;

    /**
     * The MMS whose attachment is being fetched; it is kept here so that doParseDataTransferResult
     * can save it with the downloaded bytes.
     */
    private UnifiedMsg uniMsg;

    // 单例
    private RestoreMsg() {

    }

    /**
     * Created lazily by getInstance, so every caller shares one set of queues, counters and
     * request objects.
     */
    private static RestoreMsg mRestoreMsgConstant;

    /**
     * Synchronized so that two first calls cannot create two instances; the instance is registered
     * with McsTask only once, when it is created.
     */
    public synchronized static RestoreMsg getInstance() {
        if (mRestoreMsgConstant == null) {
            mRestoreMsgConstant = new RestoreMsg();
            McsTask.append(mRestoreMsgConstant);
        }
        return mRestoreMsgConstant;
    }

    /**
     * Resets one run; when preInit refuses, nothing is stored and the previous run's state stays
     * as it was.
     */
    public void init(Object mInvoker, MsgNode[] mMsgNodes, String[] mMsgContacts, MsgCallback msgCallback) {
        if (!preInit()) {
            return;
        }
        this.mInvoker = mInvoker;
        this.mMsgNodes = mMsgNodes;
        this.mMsgContacts = mMsgContacts;
        this.msgCallback = msgCallback;
        this.isStartRestoreMsg = false;
        // Both flags must start false: exec uses isStartRestoreMsg to choose between starting and
        // resuming, and getCallbackEvent treats isDownloadAllFinished as the end of restore-all
        // paging.
        this.isDownloadAllFinished = false;

        // 初始化获取配置值
        initConfigValues();
        // 初始化回调
        RestoreMsgManager.init(restoreManagerCallback);
        // A total of -1 makes getCallbackEvent report progress until the real total is known.
        RestoreMsgManager.msgResult.setMsgNum(MsgNumType.totalMsgNumType, -1);

        // These per-run cursors must be cleared so that a new run does not resume at an old page,
        // skip an MMS as a duplicate or re-send an old download.
        isRestoreAttache = false;
        curMsgPos = 1;
        totalMsgNum = -1;
        mDataTransferReq = null;
        curRestoreMmsID = null;
        mGetUniMsgReq = new GetUniMsgRequest(mInvoker, this);
        mGetUniMsgByIDReq = new GetUniMsgByIdRequest(mInvoker, this);
        //判断要还原的列表是否为空，若均为空，则需要全量还原	
        if (this.mMsgNodes == null && this.mMsgContacts == null) {
            // isRestoreAll is only set to true here; initInputValues recomputes it from the arrays
            // when the restore starts.
            this.isRestoreAll = true;
        }

        // An empty string means no importance filter, so sendGetUniMsgReq sends -1.
        locked = "";

    }

    /**
     * Only the "locked" key is read, and only while preInit allows setup; its value is later
     * parsed with Integer.valueOf, so a non-numeric value throws when the first request is built.
     */
    @Override
    public void option(Map<String, String> option) {
        if (!preInit()) {
            Logger.i(TAG, "do restoreMsg option failed , curStatus is " + status);
            return;
        }
        if (option != null && !option.isEmpty()) {
            if (option.containsKey("locked")) {
                locked = option.get("locked");
            }
        }
    }

    /**
     * The first exec after init starts the run; a later exec, for example after pause, resumes it
     * without counting or queuing the input again.
     */
    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }

        // 如果没有需要还原的短信则不处理
        if (this.mMsgNodes == null && this.mMsgContacts == null && !isRestoreAll) {
            // This branch is reached, for example, after cancel, because cleanParam clears both
            // arrays and isRestoreAll.
            Logger.d(TAG,
                    "RestoreMsg, msgNodes is null and msgContacts is null and isRestoreAll is false, so no msg need to deal with.");
        } else {

            // The save task is resumed before any fetch, so batches queued by the fetch are
            // processed.
            RestoreMsgManager.resumeSmsTask();

            if (!isStartRestoreMsg) {
                startRestoreMsg();
            } else {
                resumeRestoreMsg();
            }
        }

    }

    @Override
    public void pause() {

        // Every outstanding request is cancelled, so a paused run sends nothing until exec resumes
        // it.
        if (!prePause()) {
            return;
        }
        if (null != this.mGetUniMsgReq) {
            this.mGetUniMsgReq.cancel();
        }
        if (null != this.mGetUniMsgByIDReq) {
            this.mGetUniMsgByIDReq.cancel();
        }
        // During an attachment download the current MMS ID is kept, so when getUniMsgByID peeks
        // the same ID after resume it returns early while the download is re-sent. In every other
        // case the ID is cleared so that the same MMS can be requested again.
        if (!isRestoreAttache) {
            curRestoreMmsID = null;
        }
        if (null != this.mDataTransferReq) {
            this.mDataTransferReq.cancel();
        }
        RestoreMsgManager.pauseSmsTask();
        callbackToApp(McsEvent.paused);
    }

    @Override
    public void hangup() {
        Logger.d(TAG, "RestoreMsg status turn to pendding.");
        // The MMS ID is cleared so that the in-flight MMS can be requested again once the run
        // leaves the pending state.
        super.hangup();
        curRestoreMmsID = null;
        NetRefresher.refresh(true);
    }

    @Override
    public void cancel() {
        Logger.d(TAG, "RestoreMsg begin cancel");
        // The app gets the canceled event before the requests are stopped. cleanParam then leaves
        // nothing to restore, so a later exec only logs, unless init is called again.
        if (!preCancel()) {
            return;
        }
        callbackToApp(McsEvent.canceled);
        if (null != this.mGetUniMsgReq) {
            this.mGetUniMsgReq.cancel();
        }
        if (null != this.mGetUniMsgByIDReq) {
            this.mGetUniMsgByIDReq.cancel();
        }
        if (null != this.mDataTransferReq) {
            this.mDataTransferReq.cancel();
        }
        RestoreMsgManager.pauseSmsTask();
        cleanParam();
    }

    /**
     * Set by startRestoreMsg; it tells exec whether to start or to resume.
     */
    private boolean isStartRestoreMsg;

    /**
     * Counting the local messages and queuing the input happen only here, so a resume cannot add
     * the same nodes or contacts twice.
     */
    private void startRestoreMsg() {
        Logger.i(TAG, "RestoreMsg, startRestoreMsg");
        isStartRestoreMsg = true;

        // 统计本地短信
        RestoreMsgManager.calLocalMsgMd5(isIgnoreMMSConfig);

        initInputValues();

		 //通过获取短信全集来还原
        if (isRestoreAll) {
            Logger.d(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is true");
            // -1 means the server total has not been fetched yet; once it has, paging continues
            // from curMsgPos, for example 1 to 200 when the batch count is 200.
            if (totalMsgNum == -1) {
                 getUniMsgAllCount();
            } else {
                getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
            }
        } else {
            Logger.d(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is false");
             // Contact mode starts with the first contact in the pending queue and, at the same
             // time, starts saving and MMS fetching for anything already queued.
             getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce, RestoreMsgManager.peekPendingId());
            autoSaveMsg2DB();
        }
        
    }

    // 启动短信存储任务，并从彩信队列中取出一条执行查询请求
    private void autoSaveMsg2DB() {
        Logger.i(TAG, "RestoreMsg, autoSaveMsg2DB");
        // The save task is started and the head of the MMS queue is requested; this runs after
        // every batch, and getUniMsgByID ignores a head that is already in flight.
        RestoreMsgManager.startSmsTask();
        getUniMsgByID(RestoreMsgManager.peekMmsId());
    }

    // 恢复还原任务
    private void resumeRestoreMsg() {
        Logger.i(TAG, "RestoreMsg, resumeRestoreMsg");

        // An attachment download that pause cancelled is sent again, in addition to the message
        // fetch below.
        if(isRestoreAttache && null != mDataTransferReq){
            mDataTransferReq.send();
        }
		// 恢复继续发送Get请求
        if (isRestoreAll) {
            Logger.i(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is true");
            if (totalMsgNum == -1) {
                getUniMsgAllCount();
            } else {
                getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
            }
        } else {
            Logger.i(TAG, "RestoreMsg, startRestoreMsg, isRestoreAll is false");
            getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce, RestoreMsgManager.peekPendingId());
            autoSaveMsg2DB();
        }
    }

    // 清除参数
    private void cleanParam() {
        // With both arrays null and isRestoreAll false, exec treats the operation as having
        // nothing to restore.
        this.mMsgNodes = null;
        this.mMsgContacts = null;
        this.isRestoreAll = false;
    }

    /**
     * An error with stateError is dropped without an app callback; any other error is copied into
     * result before it is reported.
     */
    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        Logger.d(TAG, "RestoreMsg, callback EVENT = " + event);
        if (event == McsEvent.error) {
            if (mcsError == McsError.stateError) {
                Logger.e(TAG, "RestoreMsg, callback, event = error, mcsError = stateError. no need to callback");
                return;
            }
            this.result.mcsError = mcsError;
            this.result.mcsDesc = mcsDesc;
        }
        callbackToApp(event);
    }

    /**
     * Synchronized because it is reached both from request callbacks and from
     * restoreManagerCallback, and it reads and updates the snapshot fields. success and error,
     * except stateError, and pendding also update the operation status; other events leave it as
     * it is.
     */
    private synchronized void callbackToApp(McsEvent event) {
        McsParam param = new McsParam();
        // 依次为总数、完成数、失败数、重复数、成功数、本地短信数、已统计数
        param.paramInt = new int[] { RestoreMsgManager.msgResult.getTotalMsgNum(),
                RestoreMsgManager.msgResult.getFinishMsgNum(), RestoreMsgManager.msgResult.getFailMsgNum(),
                RestoreMsgManager.msgResult.getDupMsgNum(), RestoreMsgManager.msgResult.getSucMsgNum(),
                RestoreMsgManager.msgResult.getLocalTotalMsgNum(), RestoreMsgManager.msgResult.getLocalCalMsgNum() };

        Logger.i(TAG, "RestoreMsg, callbackToApp, event = " + event + ", restoreInfo = " + RestoreMsgManager.msgResult);

        if (event == McsEvent.success) {
            status = McsStatus.succeed;
		}else if (event == McsEvent.error) {
			if (McsError.stateError!=result.mcsError) {
				status  = McsStatus.failed;
			}
        }else if(event == McsEvent.pendding){
			     status = McsStatus.pendding;
        }

        // The app is only called when the status, the finished count or the local counted total
        // has changed since the last delivered callback. For example, two progress events with
        // finish count 40 and the same status only reach the app once.
        if(isNeedCallbackToApp()){
            curMcsStatusTmp = status;
            curFinishMsgNumTmp = RestoreMsgManager.msgResult.getFinishMsgNum();
            curCalMsgNumTmp = RestoreMsgManager.msgResult.getLocalCalMsgNum();
            msgCallback.msgCallback(mInvoker, this, event, param,
                callbackMsgNodes.toArray(new MsgNode[callbackMsgNodes.size()]));
        }
    }
    /**
     * Snapshot of the last values delivered to the app, compared by isNeedCallbackToApp.
     */
    private McsStatus curMcsStatusTmp;
    private int curFinishMsgNumTmp;
    private int curCalMsgNumTmp;

    /**
     * Returns true as soon as any one of the three snapshot values differs; the fail and duplicate
     * counts alone do not trigger a callback.
     */
    private boolean isNeedCallbackToApp(){
        if(curMcsStatusTmp != status){
            return true;
        }
        if(curFinishMsgNumTmp != RestoreMsgManager.msgResult.getFinishMsgNum()){
            return true;
        }
        if(curCalMsgNumTmp != RestoreMsgManager.msgResult.getLocalCalMsgNum()){
            return true;
        }
        return false;
    }

    /**
     * Set when restore-all paging gets an empty batch or gives up on the last range;
     * getCallbackEvent needs it to report success in that mode.
     */
    private boolean isDownloadAllFinished = false;

    /**
     * Passed to RestoreMsgManager.init. The manager's own event is ignored: each notification
     * recomputes the event, so the save task can end the run with success.
     */
    private McsCallback restoreManagerCallback = new McsCallback() {

        @Override
        public int mcsCallback(Object sender, McsRequest req, McsEvent event, McsParam rt) {
            McsEvent event1 = getCallbackEvent();
            callbackToApp(event1);
            return 0;
        }
    };

    // 根据当前的状态判断，返回的事McsEvent.success，或者，McsEvent.progress
    private McsEvent getCallbackEvent() {
        // 总数未获取到时，仍返回进度
        if (RestoreMsgManager.msgResult.getTotalMsgNum() < 0) {
            // A negative total means init's -1 is still in place, so success cannot be decided
            // yet.
            return McsEvent.progress;
        }
        
        Logger.d(TAG, "RestoreMsg, getCallbackEvent, isDownloadAllFinished = " + isDownloadAllFinished
                + ", smsTaskQueueSize = " + RestoreMsgTask.getQueueSize() + ", isLoopFinished = "
                + RestoreMsgTask.isFinished() + ", mmsQueueSize = " + RestoreMsgManager.getMmsIdCount());
        
        // Success needs the fetch to be over (all pages downloaded, or no pending contact outside
        // restore-all), an empty and finished save task and an empty MMS queue. Any item still
        // queued keeps it at progress.
        if ((isDownloadAllFinished || (!isRestoreAll && RestoreMsgManager.getPendingIdCount() == 0))
                && RestoreMsgTask.getQueueSize() == 0 && RestoreMsgTask.isFinished()
                && RestoreMsgManager.getMmsIdCount() == 0) {
            // 全部处理完成，报告成功
            if (RestoreMsgManager.msgResult.getTotalMsgNum() != RestoreMsgManager.msgResult.getFinishMsgNum()){
                //总数以已完成的数目为准
                    RestoreMsgManager.msgResult.setMsgNum(MsgNumType.totalMsgNumType,
                            RestoreMsgManager.msgResult.getFinishMsgNum());
            }
            return McsEvent.success;
        }

        return McsEvent.progress;
    }

    private void initInputValues() {
        Logger.i(TAG, "RestoreMsg, initInputValues");
        // The total starts at 0 and grows by the node count and the contact sizes; restore-all
        // mode keeps 0 until the count request sets it.
        RestoreMsgManager.msgResult.setMsgNum(MsgNumType.totalMsgNumType, 0);
        if (mMsgNodes == null && mMsgContacts == null) {
            isRestoreAll = true;
        } else {
            isRestoreAll = false;
            if (mMsgNodes != null) {
                // The given nodes are handed to the manager as they are and are counted into the
                // total at once.
                RestoreMsgManager.addMsgNodes(mMsgNodes);
                RestoreMsgManager.msgResult.addMsgNum(MsgNumType.totalMsgNumType, mMsgNodes.length);
            }
            // Contacts are always queued as pending. Sizes are added only when MsgSizeRegistry
            // has entries. A contact missing from the registry adds 0 to the total but is still
            // queued.
            if (mMsgContacts != null) {

                for (String contact : mMsgContacts) {
                    if (MsgSizeRegistry.hasEntries()) {
                        RestoreMsgManager.msgResult.addMsgNum(MsgNumType.totalMsgNumType, 
                                MsgSizeRegistry.sizes.get(contact) == null ? 0 : MsgSizeRegistry.sizes.get(contact));
                    }
                    RestoreMsgManager.addPendingId(contact);
                }
            }
        }
    }

    /**
     * The batch setting is parsed with Integer.parseInt, so a missing or non-numeric value throws
     * NumberFormatException. Boolean.valueOf is false for anything but "true" in any case, and the
     * defaults apply only when a key is missing.
     */
    private void initConfigValues() {
        Logger.i(TAG, "RestoreMsg, initConfigValues");
        //短信一次查询的最大条数
        getUniMsgNumMaxOnce = Integer.parseInt(McsConfig.get("SmsBackupBatchCount")) - 1;
        //是否忽略草稿配置
        isIgnoreDraftConfig = Boolean.valueOf(McsConfig.get("HiCloud_Msg_IgnorDraft") == null ? "true" : McsConfig
                .get("HiCloud_Msg_IgnorDraft"));
        //是否忽略彩信配置
        isIgnoreMMSConfig = Boolean.valueOf(McsConfig.get("HiCloud_Msg_IgnorMMS") == null ? "false" : McsConfig
                .get("HiCloud_Msg_IgnorMMS"));
        initRetryTimes();
    }

    /***************************callback zone ****************************/

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {

        // result is set before dispatch, because every handler below reads its error and
        // description from this field.
        this.result = request.result;
        // 挂起状态下不回调
        if (McsStatus.pendding == status) {
            Logger.i(TAG, "restoreMsg status is pendding, no need to call back");
        } else if (event == McsEvent.pendding) {
            callback(event, result.mcsError, result.mcsDesc, null);
        } else if (request instanceof GetUniMsgRequest) {
            doParseGetUniMsgResult(request, event);
        } else if (request instanceof GetUniMsgByIdRequest) {
            doParseGetUniMsgByIDResult(request, event);
        } else if (request instanceof MmsUploadRequest) {
            doParseDataTransferResult(request, event);
        }

        return 0;
    }

    /*****************************handle request callback zone**************************/

    private void doParseGetUniMsgResult(McsRequest req, McsEvent event) {
        Logger.i(TAG, "doParseGetUniMsgResult, event = " + event + ", requestID = " + req.curReqestID + ", isRestoreAll = " + isRestoreAll);
        switch(event){
        case success:
        	// The same request object serves both modes, so the mode flag, not the request,
        	// decides how the response is read.
        	if(isRestoreAll){
        		doParseGetUniMsgResultAllSuc(req);	
        	}else{
        		doParseGetUniMsgResultContactSuc(req);
        	}
        	
            break;
        case error:
            // stateError results end here without a counter change or a next request.
            if (this.result.mcsError == McsError.stateError) {
                Logger.d(TAG, "parseAddMsgRes McsError.stateError. No need to call back");
            } else {
                doParseGetUniMsgResultFail(req);
            }
            break;
        default:
            break;
        }
    }

    private void doParseGetUniMsgResultFail(McsRequest req) {
        Logger.e(TAG, "doParseGetUniMsgResultFail: requestID = " + req.curReqestID + ", result = " + this.result);
        // The failure is counted only when doNotRetry returns true; otherwise the handler returns
        // without touching counters or cursors.
        if (!doNotRetry(req, false)) {
            return;
        }
        
        if (isRestoreAll) {
        	// Without a known total the range cannot be skipped, so the whole run is reported as
        	// an error.
        	if (-1 == totalMsgNum) {
        		callbackToApp(McsEvent.error);
        	} else {
        		// max is the number of items after curMsgPos. With a total of 500, curMsgPos 401
        		// and a batch of 200 (max 199), max is 99, so 100 items (401 to 500) are marked
        		// failed and paging ends. With curMsgPos 1 a full batch of 200 is marked failed,
        		// and the next request asks for 201 to 400.
        		int max = RestoreMsgManager.msgResult.getTotalMsgNum()
        				- curMsgPos;
                if (max > getUniMsgNumMaxOnce) {
                    RestoreMsgManager.msgResult.addMsgNum(
                            MsgNumType.failMsgNumType, getUniMsgNumMaxOnce + 1);
        			curMsgPos += getUniMsgNumMaxOnce + 1;
                    callbackToApp(getCallbackEvent());
                    getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
        		} else {
                    RestoreMsgManager.msgResult.addMsgNum(
                            MsgNumType.failMsgNumType, max + 1);
                    isDownloadAllFinished = true;
                    callbackToApp(getCallbackEvent());
        	}
       		}
        } else {
            // In contact mode a failed fetch gives up on the current contact and moves to the next
            // one, without counting failures.
            getUniMsgContactNext();
        }
        
    }

    private void doParseGetUniMsgResultContactSuc(McsRequest req) {
        Logger.i(TAG, "doParseGetUniMsgResultContactSuc, requestID = " + req.curReqestID);
        UnifiedMsg[] uniMsgs = null;

        // A null list ends the current contact, just as a short batch does.
        uniMsgs = ((GetUniMsgRequest) req).response.uniMsgSet.msgList;
        if (uniMsgs == null) { // num has no more, getNextMsg
            getUniMsgContactNext();
        } else {
            RestoreMsgManager.addUniMsgs(uniMsgs);
            autoSaveMsg2DB();
            callback(McsEvent.progress, this.result.mcsError, this.result.mcsDesc, null);
            Logger.d(TAG, "doParseGetUniMsgResultContactSuc, uniMsgs.length  = " + uniMsgs.length);
            // 拿满一批时继续获取该联系人的下一批
            if (uniMsgs.length == (getUniMsgNumMaxOnce + 1)) {
                Logger.d(TAG, "doParseGetUniMsgResultContactSuc, uniMsgs.length == getUniMsgNumMaxOnce " + uniMsgs.length);
                curMsgPos = curMsgPos + uniMsgs.length;
                getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce, RestoreMsgManager.peekPendingId());
            } else {
                getUniMsgContactNext();
            }
        }

    }
    
    private void doParseGetUniMsgResultAllSuc(McsRequest req){
    	Logger.i(TAG, "doParseGetUniMsgResultAllSuc, requestID = " + req.curReqestID);
    	
    	// numFlag为2时表示获取总数
        if (((GetUniMsgRequest) req).request.numFlag == 2) {
            totalMsgNum = ((GetUniMsgRequest) req).response.uniMsgSet.count;
            RestoreMsgManager.msgResult.setMsgNum(MsgNumType.totalMsgNumType, totalMsgNum);
        getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
    } else {
        UnifiedMsg[] uniMsgs = ((GetUniMsgRequest) req).response.uniMsgSet.msgList;
        // An empty or missing batch ends paging. autoSaveMsg2DB still runs so that the MMS queue
        // is drained before getCallbackEvent checks it.
        if (uniMsgs == null || uniMsgs.length == 0) {
            // 已获取完全部短信
            autoSaveMsg2DB();
            isDownloadAllFinished = true;
                    callbackToApp(getCallbackEvent());
        } else {
            RestoreMsgManager.addUniMsgs(uniMsgs);
            autoSaveMsg2DB();
            callback(McsEvent.progress, this.result.mcsError, this.result.mcsDesc, null);
            // 继续获取下一批
            curMsgPos = curMsgPos + uniMsgs.length;
            getUniMsgAll(curMsgPos, curMsgPos + getUniMsgNumMaxOnce);
        }
    	}
    }

    private void doParseGetUniMsgByIDResult(McsRequest req, McsEvent event) {
        Logger.i(TAG, "RestoreMsg, doParseGetUniMsgByIDResult, event = " + event + ", requestID = " + req.curReqestID);
        switch (event) {
        case success:
            // 有可能重试之后成功了，需要重置重试次数
            initRetryTimes();
            doParseGetUniMsgByIDSuc(req);
            break;
        case error:
            Logger.e(TAG, "RestoreMsg parseMmsResult error: invoker = " + mInvoker + ", result = " + result);
            if (this.result.mcsError == McsError.stateError) {
                Logger.d(TAG, "parseAddMsgRes McsError.stateError. No need to call back");
            } else {
                if (!doNotRetry(req, false)) {
                    return;
                }

                uniMsg = null;
                RestoreMsgManager.msgResult.addMsgNum(MsgNumType.failMsgNumType, 1);
                // 完成数加一
                RestoreMsgManager.msgResult.addMsgNum(MsgNumType.finishMsgNumType, 1);

                callbackToApp(getCallbackEvent());

                getUniMsgByIDNext();
            }
            break;
        default:
            // Other events are forwarded with httpCode in the description position.
            callback(event, this.result.mcsError, this.result.httpCode, null);
            Logger.e(TAG, "RestoreMsg NO care sate: invoker = " + mInvoker + " mcsError = " + this.result.mcsError + " , mcsDec = " + this.result.mcsDesc);
            break;
        }
    }

    private void doParseGetUniMsgByIDSuc(McsRequest req) {
        Logger.i(TAG, "RestoreMsg, doParseGetUniMsgByIDSuc, requestID = " + req.curReqestID);
        
        // 响应中带有附件数据时直接保存，否则按附件url下载
        if(((GetUniMsgByIdRequest) req).response.attachmentData != null){
            uniMsg = ((GetUniMsgByIdRequest) req).response.uniMsgDetail.uniMsgDetail.uniMsg;
            byte[] attachData = ((GetUniMsgByIdRequest) req).response.attachmentData;
            
            RestoreMsgManager.saveMms(uniMsg, attachData);
            callbackToApp(getCallbackEvent());
            getUniMsgByIDNext();
        }else{
            MsgContent[] contents = ((GetUniMsgByIdRequest) req).response.uniMsgDetail.uniMsgDetail.uniMsg.contents;
            if (contents != null && contents.length > 0 && !StringUtil.isNullOrEmpty(contents[0].url)) {
                uniMsg = ((GetUniMsgByIdRequest) req).response.uniMsgDetail.uniMsgDetail.uniMsg;
                // uniMsg is set before the download so that doParseDataTransferResult can pair it
                // with the downloaded bytes.
                sendDataTransferReq(contents[0].url);
                Logger.d(TAG, "RestoreMsg download attachment, uniMsg:" + uniMsg.toString());
            } else {
                Logger.e(TAG,
                        "RestoreMsg download mms attach, but donot get the url from server by GetUniMsgByID, the mms :"
                                + ((GetUniMsgByIdRequest) req).response.uniMsgDetail.uniMsgDetail.uniMsg.toString());
                RestoreMsgManager.msgResult.addMsgNum(MsgNumType.failMsgNumType, 1);
                RestoreMsgManager.msgResult.addMsgNum(MsgNumType.finishMsgNumType, 1);

                getUniMsgByIDNext();
            }

        }
    }

    private void doParseDataTransferResult(McsRequest req, McsEvent event) {

        switch (event) {
        case success:
            initRetryTimes();

            // The downloaded body is Base64-decoded before being saved together with the message
            // stored in uniMsg.
            byte[] dataByte = Base64Util.decode(req.byteData, 2);

            RestoreMsgManager.saveMms(uniMsg, dataByte);
            callbackToApp(getCallbackEvent());
            getUniMsgByIDNext();

            break;
        case error:
            Logger.e(TAG, "RestoreMsg parseDataTransfer error: invoker = " + mInvoker + ", result = " + result);
            if (this.result.mcsError == McsError.stateError) {
                Logger.d(TAG, "parseAddMsgRes McsError.stateError. No need to call back");
            } else {

                // Like the fetch-by-ID error, a final download failure counts one failed and one
                // finished MMS and moves to the next ID.
                if (!doNotRetry(req, false)) {
                    return;
                }

                uniMsg = null;
                RestoreMsgManager.msgResult.addMsgNum(MsgNumType.failMsgNumType, 1);
                // 完成数加一
                RestoreMsgManager.msgResult.addMsgNum(MsgNumType.finishMsgNumType, 1);

                callbackToApp(getCallbackEvent());

                getUniMsgByIDNext();

            }

            break;
        default:
            callback(event, this.result.mcsError, this.result.httpCode, null);
            Logger.e(TAG, "RestoreMsg NO care sate: invoker = " + mInvoker + " mcsError = " + this.result.mcsError + " , mcsDec = " + this.result.mcsDesc);
            break;
        }
    }

    /***************************GetUniMsg zone ****************************/
    private void getUniMsgAll(int beginNum, int endNum) {
        Logger.i(TAG, "RestoreMsg, getUniMsgAll, bNum = " + beginNum + ", eNum = " + endNum);
        // An empty receiver with thread flag 0 selects the whole message set, and count flag 0
        // asks for the range beginNum to endNum inclusive.
        sendGetUniMsgReq("", 0, 0, beginNum, endNum);

    }

    private void getUniMsgAllCount() {
        Logger.i(TAG, "RestoreMsg, getUniMsgAllCount");
        // Count flag 2 asks only for the total, which doParseGetUniMsgResultAllSuc reads from
        // uniMsgSet.count; the range arguments are not used for paging.
        sendGetUniMsgReq("", 0, 2, -1, 0);
    }

	private void getUniMsgContact(int beginNum, int endNum, String msgContact) {
		Logger.d(TAG, "RestoreMsg, getUniMsgContact, bNum = " + beginNum
				+ ", eNum = " + endNum + ", msgContact = " + msgContact);
		// A null contact means the pending queue is empty, so the current counters are reported,
		// and this report can be the final success.
		if (msgContact == null) {
			callbackToApp(getCallbackEvent());
		} else {
			sendGetUniMsgReq(msgContact, 1, 0, beginNum, endNum);
		}
	}

	private void getUniMsgContactNext() {
		Logger.i(TAG, "RestoreMsg, getUniMsgContactNext");
		// The finished contact is removed before the next one is peeked, and the cursor restarts
		// at 1 for it.
		RestoreMsgManager.pollPendingId();
		curMsgPos = 1;
		totalMsgNum = 0;
		getUniMsgContact(curMsgPos, curMsgPos + getUniMsgNumMaxOnce,
				RestoreMsgManager.peekPendingId());
	}

    private void sendGetUniMsgReq(String receiver, int threadFlg, int numFlg, int beginNum, int endNum) {
        Logger.i(TAG, "RestoreMsg, sendGetUniMsgReq, bNum = " + beginNum + ", eNum = " + endNum + ", threadFlg = " + threadFlg + ", rcv = " + receiver);
        // After a pause, hangup or cancel, callbacks that come late cannot start new fetches.
        if (status != McsStatus.running) {
            Logger.i(TAG, "getUniMsg, sendGetUniMsgReq, curStatus is " + status);
            return;
        }
        GetUniMsgInput input = new GetUniMsgInput();
        input.account = McsConfig.get("user_account");
        input.beginNum = beginNum;
        input.endNum = endNum;
        // Drafts are included in the catalog list only when the draft setting is false.
        input.catalog = "1,2" + (isIgnoreDraftConfig ? "" : ",3");
        input.listType = "0";
        input.numFlag = numFlg;
        input.sort = 0;
        input.downFlag = 0;
        input.receiver = receiver;
        input.threadFlag = threadFlg;
        input.msgType = this.isIgnoreMMSConfig ? 1 : 5;

        // Thread mode also sets the account as the sender, together with the contact as the
        // receiver.
        if (threadFlg == 1) {
            input.sender = McsConfig.get("user_account");
        }

        // 未设置locked时为-1
        input.importance = -1;
        if (!StringUtil.isNullOrEmpty(locked)) {
            // Integer.valueOf throws NumberFormatException when locked is not a number.
            input.importance  = Integer.valueOf(locked);
        }
        // The one reused request gets the new input and is re-initialised before each send.
        mGetUniMsgReq.request = input;
        mGetUniMsgReq.init(mInvoker, this);
        mGetUniMsgReq.send();
    }

    /***************************GetUniMsgByID zone ****************************/
    private void getUniMsgByIDNext() {
        Logger.i(TAG, "RestoreMsg, getUniMsgByIDNext");
        if (status != McsStatus.running) {
            Logger.i(TAG, "RestoreMsg, getUniMsgByIDNext, curStatus is " + status);
            return;
        }
        // Clearing the attachment flag and the current ID, then polling, removes the MMS just
        // handled so that the next head is not rejected as a duplicate.
        isRestoreAttache = false;

        curRestoreMmsID = null;
        RestoreMsgManager.pollMmsId();
        getUniMsgByID(RestoreMsgManager.peekMmsId());
    }

    private void getUniMsgByID(String mmsMsgID) {
        Logger.i(TAG, "RestoreMsg, getUniMsgByID, mmsMsgID = " + mmsMsgID + ", mmsTaskQueue.size = " + RestoreMsgManager.getMmsIdCount());
        // 状态判断非法之后，这里避免继续进行下一条
        if (status != McsStatus.running) {
            Logger.i(TAG, "RestoreMsg, getUniMsgByID : the status is " + status);
            return;
        }

        // A null ID means the MMS queue is empty, so the counters are reported and may complete
        // the run.
        if (mmsMsgID == null) {
            callbackToApp(getCallbackEvent());
            return;
        }

        // 判断当前处理的彩信是否重复
        else if (curRestoreMmsID != null && curRestoreMmsID.equals(mmsMsgID)) {
            Logger.d(TAG, "RestoreMsg, mmsMsgID is restoring, mmsMsgID = " + mmsMsgID);
            return;
        }

        curRestoreMmsID = mmsMsgID;
        GetUniMsgByIDInput input = new GetUniMsgByIDInput();
        input.account = McsConfig.get("user_account");
        input.msgId = curRestoreMmsID;

        mGetUniMsgByIDReq.request = input;
        mGetUniMsgByIDReq.init(mInvoker, this);
        mGetUniMsgByIDReq.send();
    }

    /***************************end GetUniMsgByID zone ****************************/

    /***************************DataTransfer zone ****************************/
    private void sendDataTransferReq(String url) {
        Logger.i(TAG, "RestoreMsg, sendDataTransferReq, url = " + url);

        if (status != McsStatus.running) {
            Logger.i(TAG, "parseMmsResult Download mms attache, but status is " + status);
            return;
        }

        // A new request is built for each attachment, unlike the fetch requests, which are reused.
        mDataTransferReq = new MmsUploadRequest(mInvoker,this,url,"GET");
        mDataTransferReq.init(mInvoker, this);
        
        // The flag is set before sending so that a pause during the download keeps curRestoreMmsID
        // and resume sends the download again.
        isRestoreAttache = true;
        mDataTransferReq.send();
    }

}
