// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk). WeChat is not installed here, so no response ever arrives.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;

    public abstract int getType();
}
