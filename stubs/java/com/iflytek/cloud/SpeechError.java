// Stand-in for the iFlytek speech SDK (com.iflytek.cloud, not on Maven Central). An error with a code and description.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (code " + errorCode + ")" : getMessage();
    }
}
