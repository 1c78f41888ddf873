// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk, not on Maven Central): WeChat's answer.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }
}
