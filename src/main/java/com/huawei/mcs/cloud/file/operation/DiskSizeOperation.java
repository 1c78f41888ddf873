/*
 * Fetches the account's total and free disk size with one GetDiskInfo request and reports it to a
 * FileCallback. setup builds the request with this operation as its callback target. exec fills
 * the input with the configured user account and sends it. The reply comes back through
 * mcsCallback, which routes success to onSuccess and error to doError. Every report goes through
 * callback, which writes error details into the shared result and status before handing the event
 * and a two-long param to the listener.
 */
package com.huawei.mcs.cloud.file.operation;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.data.DiskInfo;
import com.huawei.mcs.cloud.file.data.diskinfo.GetDiskInfoInput;
import com.huawei.mcs.cloud.file.request.GetDiskInfo;
import com.huawei.tep.utils.Logger;

public class DiskSizeOperation extends McsOperation {
    private FileCallback fileCallback;
    private GetDiskInfo diskInfoRequest;

    /**
     * Set only by a successful reply; buildParam reads it, so sizes are reported as 0 until
     * onSuccess stores a non-null value.
     */
    private DiskInfo diskInfo;

    public DiskSizeOperation(Object invoker, FileCallback fileCallback) {
        setup(invoker, fileCallback);
    }

    /**
     * Does nothing unless preInit allows it, so a refused setup keeps the previous request,
     * listener and invoker.
     */
    public void setup(Object mInvoker, FileCallback fileCallback) {
        if (this.preInit()) {
            this.diskInfoRequest = new GetDiskInfo(mInvoker, this);
            this.fileCallback = fileCallback;
            this.mInvoker = mInvoker;
        }
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        // The request's result is taken before dispatch so that callback can write error details
        // into it; replies from other request types still replace it but are otherwise ignored.
        this.result = request.result;
        if (request instanceof GetDiskInfo) {
            handleEvent(event);
        }
        return 0;
    }

    private void handleEvent(McsEvent event) {
        switch (event) {
            case success:
                onSuccess();
                break;
            case error:
                this.doError();
                break;
            // Other events, such as progress, are dropped without a report.
            default:
        }
    }

    private void onSuccess() {
        // A success with no output becomes an IllegalOutputParam error; its param carries {0, 0}
        // because diskInfo is still null.
        if (this.diskInfoRequest == null || this.diskInfoRequest.output == null) {
            callback(McsEvent.error, McsError.IllegalOutputParam, "getDiskInfo output is null", buildParam());
            Logger.e("GetDiskSize", "getDiskInfo output is null");
        } else {
            this.diskInfo = this.diskInfoRequest.output.diskInfo;
            if (this.diskInfo != null) {
                this.status = McsStatus.succeed;
                callback(McsEvent.success, result.mcsError, result.mcsDesc, buildParam());
            } else {
                callback(McsEvent.error, McsError.IllegalOutputParam, "diskInfo is null", buildParam());
                Logger.e("GetDiskSize", "diskInfo is null");
            }
        }
    }

    private McsParam buildParam() {
        McsParam param = new McsParam();
        // Index 0 holds the total size and index 1 the free size; for example, diskSize 1000 and
        // freeDiskSize 400 give {1000, 400}.
        long[] paramLong = {0, 0};
        if (this.diskInfo != null) {
            paramLong[0] =  this.diskInfo.diskSize;
            paramLong[1] = this.diskInfo.freeDiskSize;
        }
        param.paramLong = paramLong;
        return param;
    }

    @Override
    public void pause() {
        if (this.prePause()) {
            diskInfoRequest.cancel();
            callback(McsEvent.paused, null, null, null);
        }
    }

    @Override
    public void exec() {
        if (this.preExec()) {
            diskInfoRequest.input = new GetDiskInfoInput();
            // The account is read from global config when exec runs, not when setup runs.
            diskInfoRequest.input.msisdn = McsConfig.get("user_account");
            diskInfoRequest.send();
        }
    }

    @Override
    public void cancel() {
        if (this.preCancel()) {
            diskInfoRequest.cancel();
            callback(McsEvent.canceled, null, null, null);
        }
    }


    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        // Only error events overwrite the result and mark the operation failed; success keeps the
        // fields that came with the request.
        if (event == McsEvent.error) {
            this.result.mcsError = mcsError;
            this.result.mcsDesc = mcsDesc;
            this.status = McsStatus.failed;
        }
        if(this.fileCallback != null) {
            // No file nodes are passed; the sizes travel only in param.
            this.fileCallback.fileCallback(mInvoker, this, event, param, null);
        }
    }

    /**
     * Has no effect until setup has built the request.
     */
    public void setForceRefresh(boolean isForceRefresh) {
        if (this.diskInfoRequest != null) {
            diskInfoRequest.setSubChannelEnabled(isForceRefresh);
        }
    }
}
