/*
 * Builds the XML body for a logout call. pack first validates the fields and throws McsException
 * for a missing or overlong msisdn, a missing token or a missing loginId. It then writes a root
 * element holding msisdn, an optional userid, token and loginid, each wrapped by
 * CommonUtil.wrapCdata.
 */
package com.huawei.mcs.auth.model.logout;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class LogoutInput extends RequestPacker {
    public String loginId;
    public String msisdn;
    public String token;
    public String userId;

    public String pack() {
        validate();
        StringBuffer body = new StringBuffer();
        body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        body.append("<root>");
        body.append("<msisdn>").append(CommonUtil.wrapCdata(this.msisdn)).append("</msisdn>");
        // userid is the only optional element; a null or empty value leaves the tag out entirely
        // rather than writing an empty one.
        if (!StringUtil.isNullOrEmpty(this.userId)) {
            body.append("<userid>").append(CommonUtil.wrapCdata(this.userId)).append("</userid>");
        }
        body.append("<token>").append(CommonUtil.wrapCdata(this.token)).append("</token>");
        body.append("<loginid>").append(CommonUtil.wrapCdata(this.loginId)).append("</loginid>");
        body.append("</root>");
        Logger.d("LoginInput", "pack(), body length = " + body.length());
        return body.toString();
    }

    private void validate() {
        // An msisdn over 128 characters is rejected, as is a null or empty one. The checks run in
        // order, so only the first failure is reported.
        if (StringUtil.isNullOrEmpty(this.msisdn) || this.msisdn.length() > 128) {
            throw sneakyThrow(new McsException(McsError.IllegalInputParam, "LogoutInput pack() msisdn is null or error.", 0));
        } else if (StringUtil.isNullOrEmpty(this.token)) {
            throw sneakyThrow(new McsException(McsError.IllegalInputParam, "LogoutInput pack() token is null.", 0));
        } else if (StringUtil.isNullOrEmpty(this.loginId)) {
            throw sneakyThrow(new McsException(McsError.IllegalInputParam, "LogoutInput pack() loginid is null.", 0));
        }
    }

    public String toString() {
        return "LogoutInput [msisdn=" + this.msisdn + ", userid=" + this.userId + ", token=" + this.token + ", loginid=" + this.loginId + "]";
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T lets the exception leave without a throws clause. The RuntimeException
        // return type lets callers write throw sneakyThrow(...), so the compiler treats that
        // branch as ending.
        throw (T) t;
    }
}
