/*
 * Runs a download from node.url for one TransNode through the DownloadTask of the download
 * package, a different type that shares a simple name with the file-download task. run chooses
 * resume or new mode from whether the local file exists, builds the operation once, re-initializes
 * it on later runs, then executes it. The callback forwards every event to the caller except state
 * errors, including events whose operation is null. It does not compare the operation against
 * urlOperation.
 */
package com.huawei.mcs.cloud.trans.task.transfer;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.download.DownloadTask;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;

import java.io.File;

public class DownloadUrlTask extends TransTask {

    /**
     * Kept across runs so that cancel and pause reach the operation that was last started.
     */
    private DownloadTask urlOperation;

    private TransCallback operationCallback = new TransCallback() {
        @Override
        public int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam mcsParam,
                TransNode[] resultNode) {
            if (invokerCallback == null) {
                Logger.e("DownloadUrlTask", "transTask, transCallback, callbackToInvoker is null");
                return -1;
            }

            // A null operation is forwarded as null instead of being dropped, which also skips the
            // state-error check below, since that check reads operation.result.
            if (null == operation) {
                invokerCallback.transCallback(invoker, null, event, mcsParam, resultNode);
                return 0;
            }

            if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
                Logger.e("DownloadUrlTask", "transTask, transCallback, event = error, mcsError = stateError");
                return 0;
            }

            invokerCallback.transCallback(invoker, operation, event, mcsParam, resultNode);
            return 0;
        }

    };

    private TransCallback invokerCallback;

    public DownloadUrlTask(TransNode node, TransCallback callback) {
        this.node = node;
        this.invokerCallback = callback;
    }

    /**
     * 开始运行任务
     */
    public McsOperation run() {
        if (node == null) {
            Logger.e("DownloadUrlTask", "transTask, runTask, downloadUrlTaskInfo is null");
            return null;
        }

        // Same status dispatch as the file download: any status other than succeed restarts the
        // transfer, and succeed leaves urlOperation untouched.
        switch (node.status) {
        case canceled:
        case paused:
        case failed:
        case waitting:
        case running: {
            Logger.d("DownloadUrlTask", "transTask, runTask, transNode state is " + node.status + ", transID is "
                    + node.id);

            TransNode.Oper oper;
            // 根据本地文件是否存在确定断点下载才是新下载
            if (new File(node.localPath).exists()) {
                oper = TransNode.Oper.RESUME;
            }
            else {
                oper = TransNode.Oper.NEW;
            }

            if (null != urlOperation) {
                // Unlike the file download, no event id or content info is set, and node.url is
                // passed where the other task passes the file id.
                urlOperation.initialize(node.id, operationCallback, node.url, node.localPath, oper);
            }
            else {
                urlOperation = new DownloadTask(node.id, operationCallback, node.url, node.localPath, oper);

            }
            urlOperation.exec();
            break;
        }
        case succeed: {
            Logger.w("DownloadUrlTask", "transTask, runTask, transNode state is succeed");
            break;
        }
        }
        return urlOperation;
    }

    @Override
    public void cancel() {
        Logger.i("DownloadUrlTask", "transTask, cancelTask");
        if (null == urlOperation) {
            Logger.i("DownloadUrlTask", "transTask, cancelTask, mGetFileFromUrl is null");
            return;
        }
        urlOperation.cancel();
    }

    @Override
    public void pause() {
        Logger.i("DownloadUrlTask", "transTask, pauseTask");
        if (null == urlOperation) {
            Logger.i("DownloadUrlTask", "transTask, pauseTask, mGetFileFromUrl is null");
            return;
        }
        urlOperation.pause();
    }

}
