/*
 * Adds common headers to every request built on it, on top of the inherited ones: gzip/deflate
 * acceptance when the configuration flag allows it, an Authorization value read from
 * configuration, an event ID when set, and an XML content type. Its success and error hooks do
 * nothing and return 0.
 */
package com.huawei.mcs.cloud;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;

public abstract class CloudRequest extends McsRequest {

    public CloudRequest(Object reqInput, McsCallback callback) {
        super(reqInput, callback);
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
        // The base headers are put into the map first, and the entries below are added after them.
        super.setRequestHead();
        if (McsConfig.getObjectConvert("Mcs_GZip_Response", true)) {
            mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }
        
        mRequestHeadMap.put("Authorization", McsConfig.get("user_author_key"));
        // X-EventID is sent only for requests whose eventID has been set.
        if (this.eventID != null) {
            mRequestHeadMap.put("X-EventID", this.eventID);
        }
        mRequestHeadMap.put("Content-Type", "text/xml; charset=UTF-8");
    }
    
}
