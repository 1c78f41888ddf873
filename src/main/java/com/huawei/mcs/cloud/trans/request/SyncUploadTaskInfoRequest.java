/*
 * Fetches upload task info from the upload-and-download endpoint and parses the reply into
 * syncUploadTaskInfoOutput. The body is the packed syncUploadTaskInfoInput with no XML
 * declaration. setRequestHead adds a network-type header and asks for compressed replies on top of
 * the base headers.
 */
package com.huawei.mcs.cloud.trans.request;

import android.content.Context;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.trans.TransRequest;
import com.huawei.mcs.cloud.trans.sync.task.SyncUploadTaskInfoInput;
import com.huawei.mcs.cloud.trans.sync.task.SyncUploadTaskInfoOutput;
import com.huawei.mcs.cloud.trans.util.NetworkUtil2;
import com.huawei.mcs.cloud.trans.util.XmlResponseParser;
import com.huawei.mcs.base.McsContext;
import com.huawei.tep.utils.Logger;

public class SyncUploadTaskInfoRequest extends TransRequest {


    public SyncUploadTaskInfoInput syncUploadTaskInfoInput;
    public SyncUploadTaskInfoOutput syncUploadTaskInfoOutput;

    public SyncUploadTaskInfoRequest(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected int onSuccess() {
        // Parse failures, including a null mcsResponse, are caught and stored in result as
        // IllegalOutputParam, leaving syncUploadTaskInfoOutput unchanged. 0 is returned in both
        // cases.
        try {
            Logger.e("SyncUploadTaskInfo", "断点续传第一阶段请求响应，mcsResponse：" + mcsResponse.toString());
            syncUploadTaskInfoOutput = XmlResponseParser.parseUploadTaskResponse(mcsResponse);
            Logger.d("SyncUploadTaskInfo", "parse(), syncUploadTaskInfoOutput = " + syncUploadTaskInfoOutput);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to MoveContentCatalogRes failed";
            Logger.e("SyncUploadTaskInfo", "parse(), exception = " + e);
        }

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
        // A null input throws IllegalInputParam before the body is built.
        if (syncUploadTaskInfoInput == null) {
            throw new McsException(McsError.IllegalInputParam, "syncUploadTaskInfoInput is null", 0);
        }
        return syncUploadTaskInfoInput.pack();
    }

    @Override
    protected void setRequestHead() {
        // The base headers are filled first, so any entry added below replaces a base value under
        // the same key.
        super.setRequestHead();
        Context context = McsContext.getContext();
        int nType = NetworkUtil2.getNetworkStatus(context);
        Logger.d("SyncUploadTaskInfo", "transfer NetworkUtil netType:" + nType);
        // x-NetType is added only for a non-zero network status; accept-encoding is then always
        // set to accept gzip or deflate replies.
        if (0 != nType) {
            mRequestHeadMap.put("x-NetType", String.valueOf(nType));
        }
        // 支持压缩
        mRequestHeadMap.put("accept-encoding", "gzip, deflate");
    }
}
