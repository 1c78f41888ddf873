// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk). WeChat is not installed here, so sendReq answers false (not sent).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
