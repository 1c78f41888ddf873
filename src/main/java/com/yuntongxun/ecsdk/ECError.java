package com.yuntongxun.ecsdk;

/** Result code (200 = success) and message of an SDK request, handed to the listeners. */
public class ECError {

    public int errorCode;
    public String errorMsg;

    public ECError() {
    }

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return errorCode == 200;
    }

    @Override
    public String toString() {
        return "ECError{" + errorCode + ", " + errorMsg + "}";
    }
}
