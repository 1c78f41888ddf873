package com.huawei.gameqos.network;

/**
 * Carries out one queued network task (upload or download).
 */
public interface TaskProcessor {
    Object process(Object task);
}
