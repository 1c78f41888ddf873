/*
 * Runs a cloud file download for one TransNode through a FileDownloadOperation and filters that
 * operation's events before passing them to the caller's callback. run chooses resume or new mode
 * from whether the local file exists. It creates the operation on the first call, re-initializes
 * it on later calls, then executes it. operationCallback drops events from other operations and
 * state errors, and turns progress events into cancel or pause once node.status asks for it.
 * cancel and pause act on the operation directly and do nothing before run has created it.
 */
package com.huawei.mcs.cloud.trans.task.transfer;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.download.FileDownloadOperation;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

public class DownloadTask extends TransTask {

    /**
     * Created by the first run that reaches an active status and reused by later runs; callbacks
     * carrying any other operation instance are ignored.
     */
    private FileDownloadOperation fileOperation;

    private TransCallback operationCallback = new TransCallback() {
        @Override
        public int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam mcsParam,
                TransNode[] resultNode) {
            // Returns -1 only when no caller callback was supplied; every other path returns 0.
            if (invokerCallback == null) {
                Logger.e("DownloadTask", "transTask, transCallback, callbackToInvoker is null");
                return -1;
            }

            // Ignore callbacks that do not belong to the current operation
            if (null == operation || null == fileOperation || operation != fileOperation) {
                Logger.w("DownloadTask", "transTask, transCallback, event = " + event + ", "
                        + " operation =  " + operation + ", mGetFile = " + String.valueOf(fileOperation));
                return 0;
            }

            // State errors are swallowed rather than reported to the caller.
            if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
                Logger.e("DownloadTask", "transTask, transCallback, event = error, mcsError = stateError");
                return 0;
            }

            // A status change made on the node elsewhere takes effect at the next progress event:
            // the operation is cancelled or paused and that event is not forwarded.
            if (node.status == McsStatus.canceled && event == McsEvent.progress) {
                fileOperation.cancel();
                return 0;
            }

            if (node.status == McsStatus.paused && event == McsEvent.progress) {
                fileOperation.pause();
                return 0;
            }

            invokerCallback.transCallback(invoker, operation, event, mcsParam, resultNode);
            return 0;
        }

    };

    private TransCallback invokerCallback;

    public DownloadTask(TransNode node, TransCallback callback) {
        this.node = node;
        this.invokerCallback = callback;
    }

    /**
     * 开始运行任务
     */
    public synchronized McsOperation run() {
        if (node == null) {
            Logger.e("DownloadTask", "transTask, runTask, downloadTaskInfo is null");
            return null;
        }

        // Every status except succeed starts or restarts the download. Succeed only logs, and the
        // returned operation is whatever an earlier run left, possibly null.
        switch (node.status) {
        case canceled:
        case paused:
        case failed:
        case waitting:
        case running: {
            Logger.d("DownloadTask", "transTask, runTask, transNode state is " + node.status + ", transID is "
                    + node.id);

            TransNode.Oper oper;
            // 根据本地文件是否存在确定断点下载才是新下载
            if (new File(node.localPath).exists()) {
                oper = TransNode.Oper.RESUME;
            }
            else {
                oper = TransNode.Oper.NEW;
            }

            // On reuse only the transfer parameters are reset; the event id and content info set
            // at creation stay as they were.
            if (null != fileOperation) {
                fileOperation.initDownload(node.id, operationCallback, node.file.id, node.localPath, oper);
            }
            else {
                fileOperation = new FileDownloadOperation(node.id, operationCallback, node.file.id, node.localPath,
                        oper);
                // Batch members get the fixed IGNORE_EVENT id. Otherwise a non-empty EventID field
                // from node.fields is used, and no id is set when neither applies.
                if (node.batchID != null) {
                    fileOperation.setEventId("IGNORE_EVENT");
                }
                else if (node.fields != null) {
                    String eventid = node.fields.get("EventID");
                    if (!StringUtil.isNullOrEmpty(eventid)) {
                        fileOperation.setEventId(eventid);
                    }
                }
                fileOperation.setContentInfo(node.file.fullPathInID, node.file.shareParentID);
            }
            fileOperation.exec();
            break;
        }
        case succeed: {
            Logger.w("DownloadTask", "transTask, runTask, transNode state is succeed");
            break;
        }
        }
        return fileOperation;
    }

    @Override
    public void cancel() {
        Logger.i("DownloadTask", "transTask, cancelTask");
        if (null == fileOperation) {
            Logger.i("DownloadTask", "transTask, cancelTask, mGetFile is null");
            return;
        }
        fileOperation.cancel();
    }

    @Override
    public void pause() {
        Logger.i("DownloadTask", "transTask, pauseTask");
        if (null == fileOperation) {
            Logger.i("DownloadTask", "transTask, pauseTask, mGetFile is null");
            return;
        }
        fileOperation.pause();
    }

}
