package com.huawei.location.baidu;

import com.huawei.location.impl.LocationInfo;

/**
 * Receives each location the location service finds.
 */
public interface LocationCallback {
    void notifyResult(LocationInfo info);
}
