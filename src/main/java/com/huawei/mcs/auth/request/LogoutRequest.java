/*
 * Sends a logout call to tellin/logout.do with the body packed from input. setRequestHead adds
 * gzip acceptance and, unless disabled or already set, an x-ExpRoute-Code header built from the
 * input's userId or msisdn. The success and error hooks only return 0.
 */
package com.huawei.mcs.auth.request;

import com.huawei.mcs.auth.AuthBaseRequest;
import com.huawei.mcs.auth.model.logout.LogoutInput;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class LogoutRequest extends AuthBaseRequest {
    public LogoutInput input;

    public LogoutRequest(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    protected int onSuccess() {
        Logger.d("Logout", "Logout onSuccess.");
        return 0;
    }

    protected int onError() {
        return 0;
    }

    protected String getRequestUrl() {
        return "tellin/logout.do";
    }

    protected String getRequestBody() {
        if (this.input != null) {
            return this.input.pack();
        }
        // A missing input fails here with IllegalInputParam, thrown through sneakyThrow, instead
        // of a NullPointerException from pack.
        throw sneakyThrow(new McsException(McsError.IllegalInputParam, "Logout pack() getLogoutInput is null.", 0));
    }

    protected void setRequestHead() {
        String routeCode = null;
        String type;
        // The parent's headers go in first, so the route check below sees any x-ExpRoute-Code
        // already present and leaves it untouched.
        super.setRequestHead();
        if (((Boolean) McsConfig.getObjectConvert("Mcs_GZip_Response", true)).booleanValue()) {
            this.mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        if (!((Boolean) McsConfig.getObjectConvert("autoFillRouteCode", true)).booleanValue() || !StringUtil.isNullOrEmpty(this.mRequestHeadMap.get("x-ExpRoute-Code"))) {
            return;
        }
        // userId wins over msisdn. input is read without a null check, so it must be set by now.
        // Examples: userId u1 gives routeCode=u1,type=3; with no userId, msisdn a@b gives type=11
        // and msisdn 123 gives type=10; with neither, no header is added.
        if (!StringUtil.isNullOrEmpty(this.input.userId)) {
            routeCode = this.input.userId;
            type = "3";
        } else if (StringUtil.isNullOrEmpty(this.input.msisdn)) {
            routeCode = null;
            type = null;
        } else {
            routeCode = this.input.msisdn;
            if (this.input.msisdn.contains("@")) {
                type = "11";
            } else {
                type = "10";
            }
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
