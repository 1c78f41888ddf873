package com.huawei.mcs.base.constant;

/**
 * States of an MCS request or operation.
 */
public enum McsStatus {
    waitting, running, sending, paused, pendding, succeed, failed, canceled
}
