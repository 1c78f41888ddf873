/*
 * Requests verify-code data for an account from /tellin/verfycode.do and keeps the raw response
 * bytes in verifyCodeData on success. The body comes from input.pack. setRequestHead adds gzip
 * acceptance plus an x-ExpRoute-Code header whose type follows AccountUtil.getAccountType.
 */
package com.huawei.mcs.auth.request;

import com.huawei.mcs.auth.AccountUtil;
import com.huawei.mcs.auth.AuthBaseRequest;
import com.huawei.mcs.auth.model.verify.VerifyCodeInput;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.tep.utils.StringUtil;

public class VerifyCodeRequest extends AuthBaseRequest {
    public VerifyCodeInput input;
    public byte[] verifyCodeData;

    public VerifyCodeRequest(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    protected int onSuccess() {
        // The bytes are kept as they are, without parsing; byteData comes from the parent class.
        this.verifyCodeData = this.byteData;
        return 0;
    }

    protected int onError() {
        return 0;
    }

    protected String getRequestUrl() {
        return "/tellin/verfycode.do";
    }

    protected String getRequestBody() {
        if (this.input != null) {
            return this.input.pack();
        }
        throw sneakyThrow(new McsException(McsError.IllegalInputParam, "VerfyCode pack() input is null.", 0));
    }

    protected void setRequestHead() {
        super.setRequestHead();
        if (((Boolean) McsConfig.getObjectConvert("Mcs_GZip_Response", true)).booleanValue()) {
            this.mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        if (!((Boolean) McsConfig.getObjectConvert("autoFillRouteCode", true)).booleanValue() || !StringUtil.isNullOrEmpty(this.mRequestHeadMap.get("x-ExpRoute-Code"))) {
            return;
        }
        // Unlike the other requests, an empty account here throws IllegalInputParam rather than
        // skipping the header. This runs only when route auto-fill is on and no route header
        // exists yet.
        if (StringUtil.isNullOrEmpty(this.input.account)) {
            throw sneakyThrow(new McsException(McsError.IllegalInputParam, "VerfyCode setRequestHead() account is null or empty.", 0));
        }
        String account = this.input.account;
        String type = null;
        // 11 digits such as 12345678901 give type=10, a string with @ such as a@b gives 11, and
        // other all-digit strings such as 12345 give 5. Anything else, such as abc, returns -1, so
        // type stays null and no header is added.
        switch (AccountUtil.getAccountType(this.input.account)) {
            case 1:
                type = "10";
                break;
            case 2:
                type = "11";
                break;
            case 3:
                type = "5";
                break;
        }
        if (type != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("routeCode=").append(account).append(",type=").append(type);
            this.mRequestHeadMap.put("x-ExpRoute-Code", sb.toString());
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
