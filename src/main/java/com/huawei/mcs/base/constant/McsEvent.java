package com.huawei.mcs.base.constant;

/**
 * Events an MCS request or operation reports to its callback.
 */
public enum McsEvent {
    started, sub_started, progress, success, error, paused, resumed, pendding, canceled, retry
}
