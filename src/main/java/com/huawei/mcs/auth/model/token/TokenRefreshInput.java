/*
 * Builds the XML body for a token refresh. pack validates first, then writes the token and, only
 * when non-empty, userid, account and clienttype, each wrapped by CommonUtil.wrapCdata.
 */
package com.huawei.mcs.auth.model.token;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class TokenRefreshInput extends RequestPacker {
    public String account;
    public String clientType;
    public String token;
    public String userId;

    public String pack() {
        validate();
        StringBuffer body = new StringBuffer();
        body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        body.append("<root>");
        body.append("<token>").append(CommonUtil.wrapCdata(this.token)).append("</token>");
        // Optional fields are skipped when null or empty. A body with token t and userId u but no
        // account or clientType therefore holds just the token and userid elements.
        if (!StringUtil.isNullOrEmpty(this.userId)) {
            body.append("<userid>").append(CommonUtil.wrapCdata(this.userId)).append("</userid>");
        }
        if (!StringUtil.isNullOrEmpty(this.account)) {
            body.append("<account>").append(CommonUtil.wrapCdata(this.account)).append("</account>");
        }
        if (!StringUtil.isNullOrEmpty(this.clientType)) {
            body.append("<clienttype>").append(CommonUtil.wrapCdata(this.clientType)).append("</clienttype>");
        }
        body.append("</root>");
        Logger.d("TokenRefreshInput", "pack(), body length = " + body.length());
        return body.toString();
    }

    private void validate() {
        // token is required, and at least one of account or userId must be non-empty; clientType
        // is never checked here.
        if (StringUtil.isNullOrEmpty(this.token)) {
            throw sneakyThrow(new McsException(McsError.IllegalInputParam, "TokenRefreshInput pack() token is null.", 0));
        } else if (StringUtil.isNullOrEmpty(this.account) && StringUtil.isNullOrEmpty(this.userId)) {
            throw sneakyThrow(new McsException(McsError.IllegalInputParam, "TokenRefreshInput pack() account and userid is null.", 0));
        }
    }

    public String toString() {
        return "TokenRefreshInput [account=" + this.account + ", userid=" + this.userId + ", token=" + this.token + "]";
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T hides the exception type from the compiler. Callers write throw on the
        // result, so the compiler sees that path end.
        throw (T) t;
    }
}
