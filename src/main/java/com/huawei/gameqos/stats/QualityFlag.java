package com.huawei.gameqos.stats;

/**
 * Kind of a QoS report, or the quality a time slice or an exception window was found in.
 */
public enum QualityFlag {
    START,
    END,
    PKT_WATER,
    TX_WATER,
    IP_CHANGE,
    DELAY_QUALITY_BAD,
    LOST_PACKAGE_BAD,
    QUALITY_RESTORE,
    Other
}
