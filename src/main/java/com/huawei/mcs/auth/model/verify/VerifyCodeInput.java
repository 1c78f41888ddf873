/*
 * Builds the XML body for a verify-code request: a root element holding one CDATA-wrapped account
 * element. Before that, validate rejects a null, empty or over-128-character account with
 * McsException.
 */
package com.huawei.mcs.auth.model.verify;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class VerifyCodeInput extends RequestPacker {
    public String account;

    public String pack() {
        validate();
        StringBuffer body = new StringBuffer();
        body.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        body.append("<root>");
        body.append("<account>").append(CommonUtil.wrapCdata(this.account)).append("</account>");
        body.append("</root>");
        return body.toString();
    }

    private void validate() {
        if (StringUtil.isNullOrEmpty(this.account) || this.account.length() > 128) {
            throw sneakyThrow(new McsException(McsError.IllegalInputParam, "VerfyCode pack() account is null or error.", 0));
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T lets the exception leave without a throws clause. The RuntimeException
        // return type lets callers write throw sneakyThrow(...), so the compiler treats the branch
        // as ending.
        throw (T) t;
    }
}
