/*
 * Posts a download request to the upload-and-download endpoint and parses the reply into
 * downloadOutput. The caller sets downloadRequestInput first; getRequestBody packs it behind an
 * XML declaration, and onSuccess builds downloadOutput from mcsResponse through ObjectFactory.
 */
package com.huawei.mcs.cloud.trans.request;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.trans.TransRequest;
import com.huawei.mcs.cloud.trans.info.download.DownloadRequestInput;
import com.huawei.mcs.cloud.trans.info.download.DownloadRequestOutput;
import com.huawei.mcs.util.ObjectFactory;
import com.huawei.tep.utils.Logger;

public class DownloadRequest extends TransRequest {
    public DownloadRequestInput downloadRequestInput;
    public DownloadRequestOutput downloadOutput;

    public DownloadRequest(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    /**
     * A parse failure is recorded in result as xmlParseError rather than thrown, and
     * downloadOutput keeps its earlier value. 0 is returned either way.
     */
    @Override
    protected int onSuccess() {
        try {
            ObjectFactory of = new ObjectFactory();
            downloadOutput = of.create(DownloadRequestOutput.class, mcsResponse);

        } catch (Exception e) {
            result.mcsError = McsError.xmlParseError;
            result.mcsDesc = "parse xml error";
            Logger.e("DownloadRequest", "parse(), exception = " + e);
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
        if (downloadRequestInput == null) {
            throw new McsException(McsError.IllegalInputParam, "downloadRequestInput is null", 0);
        }

        StringBuffer buffer = new StringBuffer();
        // The declaration always comes first, ahead of the output of pack().
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append(downloadRequestInput.pack());

        return buffer.toString();
    }
}
