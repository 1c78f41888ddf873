/*
 * Fetches a certificate from the getCert.do path, supplying a null request body, and parses the
 * reply into a GetCertOutput. Parsing runs in both the success hook and the error hook. A parse
 * failure is recorded in result rather than thrown.
 */
package com.huawei.mcs.auth.request;

import com.huawei.mcs.auth.AuthBaseRequest;
import com.huawei.mcs.auth.model.cert.GetCertOutput;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.parser.CommonResponseParser;
import com.huawei.tep.utils.Logger;

public class GetCertRequest extends AuthBaseRequest {
    public GetCertOutput output;

    public GetCertRequest(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    protected String getRequestUrl() {
        return "/tellin/getCert.do";
    }

    protected String getRequestBody() {
        // No input object exists for this call, so no body is built.
        return null;
    }

    protected int onSuccess() {
        try {
            this.output = new CommonResponseParser().parseResponse(this.mcsResponse);
            Logger.d("GetCert", "parse(), output = " + this.output);
            return 0;
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e("GetCert", "parse(), exception = " + e.toString());
            return 0;
        }
    }

    protected int onError() {
        try {
            this.output = new CommonResponseParser().parseResponse(this.mcsResponse);
            Logger.d("GetCert", "parse(), output = " + this.output);
            return 0;
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e("GetCert", "parse(), exception = " + e.toString());
            return 0;
        }
    }
}
