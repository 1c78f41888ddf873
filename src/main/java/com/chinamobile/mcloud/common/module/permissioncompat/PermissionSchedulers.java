package com.chinamobile.mcloud.common.module.permissioncompat;

import com.chinamobile.mcloud.common.module.taskscheduler.schedule.Schedulers;

import java.util.concurrent.Executor;

/**
 * Threads for PermissionCompat: where the request is prepared and where the result is delivered.
 */
public final class PermissionSchedulers {

    private PermissionSchedulers() {
    }

    public static Executor io() {
        return Schedulers.io();
    }

    public static Executor mainThread() {
        return Schedulers.mainThread();
    }
}
