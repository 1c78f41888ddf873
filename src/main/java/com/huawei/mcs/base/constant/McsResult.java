package com.huawei.mcs.base.constant;

/**
 * Outcome of an MCS request: the server's result code and text, the error kind and the HTTP code.
 */
public class McsResult {
    public String mcsCode;

    public String mcsDesc;

    public McsError mcsError;

    public String httpCode;

    @Override
    public String toString() {
        return "McsResult{mcsCode=" + mcsCode + ", mcsDesc=" + mcsDesc + ", mcsError=" + mcsError
                + ", httpCode=" + httpCode + "}";
    }
}
