package com.yuntongxun.ecsdk.exception;

/** Failure of an IM voice recording (recorder can't be prepared or started). */
public class ECRecordException extends Exception {

    public ECRecordException(String message) {
        super(message);
    }
}
