/*
 * Abstract base for cloud file requests. It picks the transfer client from configuration and gives
 * subclasses success and error hooks that return 0 by default.
 */
package com.huawei.mcs.cloud.file;

import com.chinamobile.mcloud.base.api.patch.HttpTransferClient;
import com.huawei.mcs.base.ApiClientHolder;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.CloudRequest;

/**
 * 基础请求基类
 */
public abstract class BaseFileOperation2 extends CloudRequest {
    public BaseFileOperation2(Object sender, McsCallback callback) {
        super(sender, callback);
    }

    @Override
    protected HttpTransferClient getHttpClient() {
        // Only a stored Boolean true for this key selects the HTTPS client. An absent key (null)
        // or false falls through to the plain client.
        if (McsConfig.getObject("use_https_hicloud_file") != null && (boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return ApiClientHolder.getRifHttpsClient();
        }
        return ApiClientHolder.getRifClient();
    }

    @Override
    protected int onSuccess() {
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
