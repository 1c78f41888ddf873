package com.huawei.gameqos.api;

/**
 * 启动方式: in this process (DEFAULT), a bound service (SERVICE), a worker, or a job service.
 */
public enum QosStartMode {
    DEFAULT,
    SERVICE,
    WORKER,
    JOB_SERVICE
}
