/*
 * Reads a signal strength value as an int for a given NetInfo.
 */
package com.huawei.mcs.netdetect;

public interface SignalReader {
    int readSignal(NetInfo info);
}
