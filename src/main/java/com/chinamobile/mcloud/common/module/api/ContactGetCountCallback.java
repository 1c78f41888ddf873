package com.chinamobile.mcloud.common.module.api;

import com.huawei.mcs.base.constant.McsError;

/**
 * Counts of local, cloud and not yet backed-up contacts, delivered on the main thread.
 */
public interface ContactGetCountCallback {

    void onSuccess(int localCount, int cloudCount, int noBackupCount);

    void onError(McsError error);
}
