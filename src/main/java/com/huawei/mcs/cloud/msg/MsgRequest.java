/*
 * Base for cloud-message requests: it chooses the HTTP client from a config switch and adds gzip,
 * authorization and event-ID headers on top of the base request headers. The success and error
 * hooks both return 0 and do nothing else.
 */
package com.huawei.mcs.cloud.msg;

import com.chinamobile.mcloud.base.api.patch.HttpTransferClient;
import com.huawei.mcs.base.ApiClientHolder;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.CloudRequest;

/**
 * MsgRequest
 * 
 */
public abstract class MsgRequest extends CloudRequest {
    public MsgRequest(Object inputObj, McsCallback callback) {
        super(inputObj, callback);
    }

    @Override
    protected HttpTransferClient getHttpClient() {
        // The HTTPS client is used only when use_https_hicloud_msg is present and true; when the
        // key is absent, the plain HTTP client is used.
        if (null != McsConfig.getObject("use_https_hicloud_msg")
                && (Boolean) McsConfig.getObject("use_https_hicloud_msg")) {
            // https通道 For 云消息
            return ApiClientHolder.getRifHttpsClient();
        }
        // http通道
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

    @Override
    protected void setRequestHead() {
        // The base headers are set first, and the message-specific headers are put after them;
        // Accept-Encoding is added by default when Mcs_GZip_Response is unset.
        super.setRequestHead();
        if (McsConfig.getObjectConvert("Mcs_GZip_Response", true)) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        // authorization
        mRequestHeadMap.put("Authorization", McsConfig.get("user_author_key"));
        if (eventID != null) {
            mRequestHeadMap.put("X-EventID", eventID);
        }
    }
}
