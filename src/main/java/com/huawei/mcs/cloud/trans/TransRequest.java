/*
 * Base class for transfer requests. It picks the HTTPS client or the plain client from a config
 * flag. Its success and error hooks both return 0. After the parent sets its headers, it adds the
 * current network type as a header.
 */
package com.huawei.mcs.cloud.trans;

import com.chinamobile.mcloud.base.api.patch.HttpTransferClient;
import com.huawei.mcs.base.ApiClientHolder;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.cloud.CloudRequest;
import com.huawei.mcs.cloud.trans.util.NetworkUtil2;
import com.huawei.tep.utils.Logger;

public abstract class TransRequest extends CloudRequest {


    public TransRequest(Object param, McsCallback callback) {
        super(param, callback);
    }


    @Override
    protected HttpTransferClient getHttpClient() {
        // The key must exist and hold Boolean true to select HTTPS. A missing key falls through to
        // the plain client, and a non-Boolean value would fail the cast.
        if( McsConfig.getObject("use_https_hicloud_trans") != null
                && (  (Boolean) McsConfig.getObject("use_https_hicloud_trans")).booleanValue()){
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
    
    @Override
    protected void setRequestHead()
    {
        super.setRequestHead();
        
        int netType = NetworkUtil2.getNetworkStatus(McsContext.getContext());
        Logger.d("TransRequest", "transfer NetworkUtil netType:" + netType);
        // A network status of 0 adds no x-NetType header. Any other status is sent as its decimal
        // string.
        if (netType != 0)
            mRequestHeadMap.put("x-NetType", String.valueOf(netType));
    }

}
