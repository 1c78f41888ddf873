/*
 * Request that deletes an upload task by posting the packed delUploadTaskInput to the
 * upload-and-download endpoint; nothing is read from the response.
 */
package com.huawei.mcs.cloud.trans.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.trans.TransRequest;
import com.huawei.mcs.cloud.trans.info.delupload.DelUploadTaskInput;

/**
 * 删除上传任务
 * /richlifeApp/devapp/IUploadAndDownload
 */
public class DelUploadTaskRequest extends TransRequest {
    public DelUploadTaskInput delUploadTaskInput;

    public DelUploadTaskRequest(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected int onSuccess() {
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected String getRequestUrl() {
        return "/richlifeApp/devapp/IUploadAndDownload";
    }

    @Override
    protected String getRequestBody() throws McsException {

        // delUploadTaskInput must be set before the request runs; a null input throws
        // IllegalInputParam instead of sending an empty body. Unlike DownloadRequest, no XML
        // declaration is prepended.
        if (delUploadTaskInput == null) {
            throw new McsException(McsError.IllegalInputParam, "delUploadtaskInput is null", 0);
        }

        return delUploadTaskInput.pack();
    }
}
