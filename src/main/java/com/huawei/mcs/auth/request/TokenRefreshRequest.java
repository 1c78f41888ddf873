/*
 * Refreshes the auth token through tellin/authTokenRefresh.do. The body comes from input.pack, and
 * a success reply is parsed by AccessTokenParser into output. setRequestHead adds gzip acceptance
 * and, unless disabled or already set, an x-ExpRoute-Code header built from account or userId. The
 * error hook only returns 0.
 */
package com.huawei.mcs.auth.request;

import com.huawei.mcs.auth.AuthBaseRequest;
import com.huawei.mcs.auth.model.token.TokenRefreshInput;
import com.huawei.mcs.auth.model.token.TokenRefreshOutput;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.parser.AccessTokenParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class TokenRefreshRequest extends AuthBaseRequest {
    public TokenRefreshInput input;
    public TokenRefreshOutput output;

    public TokenRefreshRequest(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    protected int onSuccess() {
        try {
            this.output = new AccessTokenParser().parse(this.mcsResponse);
            // output may be null after parsing, so the log prints the string null instead of
            // reading resultCode.
            Logger.d("AuthTokenRefresh", "parse(), resultCode = " + (this.output != null ? String.valueOf(this.output.resultCode) : "null"));
            return 0;
        } catch (Exception e) {
            this.result.mcsError = McsError.IllegalOutputParam;
            this.result.mcsDesc = "parse xml error";
            Logger.e("AuthTokenRefresh", "parse(), exception = " + e.toString());
            return 0;
        }
    }

    protected int onError() {
        return 0;
    }

    protected String getRequestUrl() {
        return "tellin/authTokenRefresh.do";
    }

    protected String getRequestBody() {
        if (this.input != null) {
            return this.input.pack();
        }
        // A null input throws IllegalInputParam through sneakyThrow.
        throw sneakyThrow(new McsException(McsError.IllegalInputParam, "AuthTokenRefresh pack() Input is null.", 0));
    }

    protected void setRequestHead() {
        String routeCode = null;
        String type;
        // Base headers go in first, so a route header already set there is kept by the early
        // return below.
        super.setRequestHead();
        if (((Boolean) McsConfig.getObjectConvert("Mcs_GZip_Response", true)).booleanValue()) {
            this.mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        if (!((Boolean) McsConfig.getObjectConvert("autoFillRouteCode", true)).booleanValue() || !StringUtil.isNullOrEmpty(this.mRequestHeadMap.get("x-ExpRoute-Code"))) {
            return;
        }
        // account takes priority over userId, and input is read without a null check. Examples:
        // account a1 gives routeCode=a1,type=2; an empty account with userId u1 gives
        // routeCode=u1,type=3; if both are empty, no header is added.
        if (!StringUtil.isNullOrEmpty(this.input.account)) {
            routeCode = this.input.account;
            type = "2";
        } else if (StringUtil.isNullOrEmpty(this.input.userId)) {
            routeCode = null;
            type = null;
        } else {
            routeCode = this.input.userId;
            type = "3";
        }
        if (type != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("routeCode=").append(routeCode).append(",type=").append(type);
            this.mRequestHeadMap.put("x-ExpRoute-Code", sb.toString());
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
