/*
 * Shared constants: a fixed event-id string and an enum of four quality levels.
 */
package com.huawei.mcs.cloud.trans.base.constant;

public interface TransConstant {
    String X_EVENT_ID = "IGNORE_EVENT";

    enum Quality {
        def,
        original,
        high,
        low
    }
}
