/*
 * Abstract McsRequest subtype that passes the tag and callback straight to its parent.
 */
package com.huawei.mcs.auth;

import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;

public abstract class AuthRequestBase extends McsRequest {
    public AuthRequestBase(Object tag, McsCallback callback) {
        super(tag, callback);
    }
}
