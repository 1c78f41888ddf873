package com.huawei.mcs.base.constant;

/**
 * Checked failure of an MCS call: the error kind, a description and a numeric code.
 */
public class McsException extends Exception {
    private static final long serialVersionUID = 1L;

    public McsError error;

    public int code;

    public McsException(McsError error, String message, int code) {
        super(message);
        this.error = error;
        this.code = code;
    }

    /** Wraps a failure of the SDK's own work (sdkInnerError). */
    public McsException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.error = McsError.sdkInnerError;
    }
}
