/*
 * Stores custom rows that link each transfer to a batch, source and event ID, and reports each
 * finished batch to the server as one event. FileTask's add, delete and finish paths write or
 * remove these rows. autoReportEvent then scans the stored batch IDs and sends a NewEvent request
 * for each batch that has no tasks left in the transfer list. curReportBatchIDs holds batches
 * whose request is in flight. The callback removes a batch from it on any result but deletes the
 * batch's rows only on success, so a failed batch is scanned again later.
 */
package com.huawei.mcs.custom.trans;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.devapp.data.newevent.NewEventReq;
import com.huawei.mcs.cloud.devapp.operation.NewEvent;
import com.huawei.mcs.cloud.file.cache.NodeConverter;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.base.convert.TransNodeConverter;
import com.huawei.mcs.cloud.trans.base.upload.TransListDb;
import com.huawei.mcs.cloud.trans.base.upload.model.TransTask;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.custom.trans.base.CustTransUtil;
import com.huawei.mcs.custom.trans.base.db.HiCloudSdkTransListCustDb;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class TimeLineManager {
    public final static String TAG = "TimeLineManager";

    private static final int limitpage = 500;
    /**
     * Caps how many obj elements one event lists; objectNum still counts every row.
     */
    private static final int MAX_REPORT_NUM = 10;
    /**
     * Batch IDs with a report in flight. autoReportEvent adds them and newEventCallback removes
     * them.
     */
    private static BlockingQueue<String> curReportBatchIDs = new LinkedBlockingQueue<String>();
    
    /**
     * Overload without an event ID, used by putPhotos.
     */
    public static void doFileTaskAdded(FileNode[] fileNodes, String extInfo, TransNode[] TransNodes, String fromWhere) {
        doFileTaskAdded(fileNodes, extInfo, TransNodes, fromWhere, null);
    }

    /**
     * Rows are built by index, so fileNodes must be at least as long as transNodes and in the same
     * order.
     */
    public static void doFileTaskAdded(FileNode[] fileNodes, String extInfo, TransNode[] transNodes, String fromWhere, String eventId) {
        if (transNodes != null && transNodes.length > 0) {
            ArrayList<TransTask> custModels = new ArrayList<TransTask>();
            for (int i = 0; i < transNodes.length; ++i) {
                // A task gets a row when it is batched or when the call has a non-empty fromWhere
                // or eventId. For example, a single-file upload with neither is skipped.
                if (transNodes[i].batchID != null
                        || !StringUtil.isNullOrEmpty(fromWhere) || !StringUtil.isNullOrEmpty(eventId)) {        
                    custModels.add(genFileCustModel(transNodes[i], fileNodes[i], extInfo, fromWhere, eventId));
                }
            }
            HiCloudSdkTransListCustDb.bulkInsertOrUpdate(McsContext.getContext(), custModels);
        }
    }
    
    public static void doBakTaskAdded(TransNode[] transNodes, boolean batchBackup) {
        if (transNodes != null && transNodes.length > 0) {
            TransTask custModel = null;
            for (int i = 0; i < transNodes.length; ++i) {
                // Only batched nodes get a row; autoFlag is 1 for batch backup and 0 otherwise.
                if (transNodes[i].batchID != null) {
                    custModel = genBakCustModel(transNodes[i]);
                    custModel.autoFlag = batchBackup ? 1 : 0;
                    HiCloudSdkTransListCustDb.insertOrUpdate(McsContext.getContext(), custModel);
                }
            }
        }
    }

    public static void doTasksDelete(String[] transIDs) {
        if (!CommonUtil.isArrayEmpty(transIDs)) {
            Logger.d("TimeLineManager", "transfer deleteByTransIDs start:" + (transIDs == null ? 0 : transIDs.length));
            HiCloudSdkTransListCustDb.deleteByTransIDs(McsContext.getContext(), transIDs);
            Logger.d("TimeLineManager", "transfer deleteByTransIDs start");
            // Removing tasks can leave a batch with nothing pending, so the batches are re-scanned
            // for reporting.
            autoReportEvent();
        }
    }

    public static void doTasksDelete(String transID) {
        if (!TextUtils.isEmpty(transID)) {
            // The single string is passed to deleteByBatchIDs, so it is matched as a batch ID.
            HiCloudSdkTransListCustDb.deleteByBatchIDs(McsContext.getContext(), transID);
            autoReportEvent();
        }
    }


    /**
     * Synchronized so that two concurrent scans cannot both find a batch not yet in flight and
     * report it twice.
     */
    public static synchronized void autoReportEvent() {

        List<String> curAllBatchID = HiCloudSdkTransListCustDb.queryAllBatchIDs(McsContext.getContext());
        if (curAllBatchID == null || curAllBatchID.isEmpty()) {
            Logger.i(TAG, "transTask, autoReportEvent, no task in TransListCustDb");
            return;
        }
        
        for(String curBatchID : curAllBatchID) {
            if(curReportBatchIDs.contains(curBatchID)) {
                Logger.w(TAG, "transTask, autoReportEvent, batchID is reporting, batchID = " + curBatchID);
                continue;
            }
            // A batch is ready only when the transfer list holds no task with that batch ID.
            if (TransListDb.countBatchTasks(McsContext.getContext(), curBatchID) == 0) {
                List<TransTask> list = HiCloudSdkTransListCustDb.queryByBatchID(McsContext.getContext(), curBatchID);
                // Only the first row's space is checked for IGNORE_EVENT. A null or empty list
                // passes this check, but newEvent then returns without sending.
                if (list == null || list.isEmpty() || !"IGNORE_EVENT".equals(list.get(0).space)) {
                    // The queue is created without a capacity, so offer is only logged if it
                    // fails.
                    if(!curReportBatchIDs.offer(curBatchID)) {
                        Logger.w(TAG, "transTask, autoReportEvent, curReportBatchIDs.offer failed, batchID = " + curBatchID);
                    }
                    newEvent(list);
                }
            }
        }
    }

    private static McsCallback newEventCallback = new McsCallback() {
        @Override
        public int mcsCallback(Object invoker, McsRequest request, McsEvent type, McsParam p) {

            // invoker is the batch ID passed to the NewEvent constructor. Only a successful result
            // deletes the batch's rows.
            String batchID = (String) invoker;
            if (type == McsEvent.success) {
                HiCloudSdkTransListCustDb.deleteByBatchID(McsContext.getContext(), batchID);
            }
            // Runs for every result, which lets a failed batch, whose rows remain, be picked up
            // again by a later autoReportEvent.
            curReportBatchIDs.remove(batchID);
            return 0;
        }
    };

    private static void newEvent(List<TransTask> custModels) {
        if (custModels == null || custModels.isEmpty()) {
            return;
        }

        // Event type, source and space come from the first row; objectNum counts all rows.
        TransTask sampleCustModel = custModels.get(0);
        Logger.d(TAG, "transTask, newEvent, custModel: batchID =" + sampleCustModel.batchId + ", type = " + sampleCustModel.type);
        NewEvent newEvent = new NewEvent(sampleCustModel.batchId, newEventCallback);
        NewEventReq newEventReq = new NewEventReq();
        newEventReq.account = McsConfig.get("user_account");
        newEventReq.eventType = CustTransUtil.getEventType(sampleCustModel);
        newEventReq.objectNum = custModels.size();
        // fromWhere, stored in reserver2, becomes the request's extInfo, and the row's extInfo
        // becomes its space.
        newEventReq.extInfo = sampleCustModel.reserver2;
        newEventReq.space = sampleCustModel.extInfo;
        StringBuilder subObjectSB = new StringBuilder();
        // For example, 25 rows give objectNum 25 but only ten obj elements.
        int size = Math.min(custModels.size(), MAX_REPORT_NUM);
        for (int i = 0; i < size; i++) {
            TransTask item = custModels.get(i);
            String contentName = item.contentName == null ? "" : item.contentName;
            String contentID = item.contentId == null ? "" : item.contentId;
            String objectPath = "";
            // The path is set only when both extInfo and contentId are present. For example,
            // extInfo "/a" and contentId "c1" give "/a/c1".
            if (item.extInfo != null && item.contentId != null) {
                objectPath = item.extInfo + "/" + item.contentId;
            }
            // Each element holds six pipe-separated fields: name, the constant "1", content ID,
            // path, content type and the current time.
            subObjectSB.append(String.format("<obj>%1$s|%2$s|%3$s|%4$s|%5$s|%6$s</obj>",
                    contentName,
                    "1",
                    contentID,
                    objectPath,
                    item.contentType == null ? "" : item.contentType,
                    String.valueOf(DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()))));
        }
        newEventReq.subObjects = subObjectSB.toString();
        newEvent.input = newEventReq;
        newEvent.send();
    }

    /**
     * Writes eventId into space and fromWhere into reserver2; setTransListCustInfo and newEvent
     * read them back from these columns.
     */
    private static TransTask genFileCustModel(TransNode transNode, FileNode fileNode, String extInfo, String fromWhere, String eventId) {
        TransTask custModel = new TransTask();
        custModel.taskId = transNode.id;
        custModel.batchId = transNode.batchID;
        custModel.contentId = fileNode.id;
        custModel.contentName = fileNode.name;
        custModel.contentType = String.valueOf(NodeConverter.typeToInt(fileNode.type));
        custModel.mode = TransNodeConverter.fileTypeToCode(transNode.mode);
        custModel.type = TransNodeConverter.transTypeToCode(transNode.type);
        custModel.extInfo = extInfo;
        custModel.reserver2 = fromWhere;
        custModel.space = eventId;
        return custModel;
    }
    
    /**
     * Backup rows leave name, type and extInfo empty and set no space.
     */
    private static TransTask genBakCustModel(TransNode transNode) {
        TransTask custModel = new TransTask();
        custModel.taskId = transNode.id;
        custModel.batchId = transNode.batchID;
        custModel.contentId = transNode.file.id;
        custModel.contentName = "";
        custModel.contentType = "";
        custModel.mode = TransNodeConverter.fileTypeToCode(transNode.mode);
        custModel.type = TransNodeConverter.transTypeToCode(transNode.type);
        custModel.extInfo = "";
        return custModel;
    }
    
    public static void doTasksAllDelete(int type) {
        HiCloudSdkTransListCustDb.deleteAllTrans(McsContext.getContext(), type);
    }
}
