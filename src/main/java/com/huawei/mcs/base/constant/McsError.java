/*
 * Constant names are the error kinds as written; an McsException built from a Throwable gets
 * sdkInnerError, while the other constructor takes any kind.
 */
package com.huawei.mcs.base.constant;

/**
 * Error kinds carried in McsResult.mcsError and McsException.error.
 */
public enum McsError {
    McsError, IllegalInputParam, IllegalOutputParam, stateError, SocketError, HttpError, NoResponse, Timeout,
    sdkInnerError, tokenError, notConfiged, xmlParseError, FsNotFound, FsChanged, SyncTokenNotChanged,
    contactError, contactSyncNeedVip
}
