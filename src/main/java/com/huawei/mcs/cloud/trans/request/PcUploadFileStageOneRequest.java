/*
 * Sends the first upload step to the upload-and-download endpoint, posting
 * pcUploadFileRequestInput behind an XML declaration, and parses the reply into pcUploadFileOutput
 * with XmlResponseParser.
 */
package com.huawei.mcs.cloud.trans.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.trans.TransRequest;
import com.huawei.mcs.cloud.trans.upload.request.PcUploadFileRequestInput;
import com.huawei.mcs.cloud.trans.upload.request.PcUploadFileRequestOutput;
import com.huawei.mcs.cloud.trans.util.XmlResponseParser;
import com.huawei.tep.utils.Logger;

public class PcUploadFileStageOneRequest extends TransRequest {
    public PcUploadFileRequestInput pcUploadFileRequestInput;
    public PcUploadFileRequestOutput pcUploadFileOutput;

    public PcUploadFileStageOneRequest(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected int onSuccess() {
        // Any exception is caught and recorded in result as IllegalOutputParam, including a null
        // mcsResponse failing on toString(). pcUploadFileOutput is then left unchanged, and 0 is
        // still returned.
        try {
            Logger.e("PcUploadFileRequest", "正常第一阶段请求响应，mcsResponse：" + mcsResponse.toString());
            pcUploadFileOutput = XmlResponseParser.parseNewContentResponse(mcsResponse);

        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e("PcUploadFileRequest", "parse(), exception = " + e);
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
        // A null input throws IllegalInputParam before anything is built or sent.
        if (pcUploadFileRequestInput == null) {
            throw new McsException(McsError.IllegalInputParam, "pcUploadFileRequestInput is null", 0);
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append(pcUploadFileRequestInput.pack());

        return buffer.toString();
    }
}
