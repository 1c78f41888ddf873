/*
 * Base for the auth requests: supplies no-op success and error hooks that return 0, and picks the
 * HTTP client from the use_https_auth setting.
 */
package com.huawei.mcs.auth;

import com.chinamobile.mcloud.base.api.patch.HttpTransferClient;
import com.huawei.mcs.base.ApiClientHolder;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.request.McsCallback;

public abstract class AuthBaseRequest extends AuthRequestBase {
    public AuthBaseRequest(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected int onSuccess() {
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected HttpTransferClient getHttpClient() {
        // A missing or false use_https_auth picks the plain AAS client; only a Boolean true picks
        // the HTTPS one, and the value must be a Boolean for the cast to succeed.
        return (McsConfig.getObject("use_https_auth") == null || !((Boolean) McsConfig.getObject("use_https_auth")).booleanValue()) ? ApiClientHolder.getAasClient() : ApiClientHolder.getAasHttpsClient();
    }
}
