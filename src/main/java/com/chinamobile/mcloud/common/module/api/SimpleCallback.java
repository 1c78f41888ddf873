package com.chinamobile.mcloud.common.module.api;

import com.huawei.mcs.base.constant.McsError;

/**
 * Result of an asynchronous module call: one of onSuccess or onError is called once.
 */
public interface SimpleCallback<T> {

    void onSuccess(T result);

    void onError(McsError error);
}
