// Stand-in for the Hyphenate IM SDK (com.hyphenate, native, not served): its checked exception.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public HyphenateException(String message) {
        this(-1, message);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
