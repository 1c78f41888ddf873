package com.huawei.mcs.base.constant;

/**
 * Actions a task can be asked to take; StateValidator checks them against the current McsStatus.
 */
public final class TaskActions {
    private TaskActions() {
    }

    public enum TaskAction {
        init, start, pause, hungup, cancel
    }
}
