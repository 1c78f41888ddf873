package com.huawei.mcs.base;

import com.huawei.mcs.base.operation.McsOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the long-running operations (transfers, message backup/restore), so that they can
 * be hung up and resumed together when the network changes.
 */
public final class McsTask {
    private static final List<McsOperation> tasks = new ArrayList<McsOperation>();

    private McsTask() {
    }

    public static void append(McsOperation operation) {
        if (operation == null) {
            return;
        }
        synchronized (tasks) {
            if (!tasks.contains(operation)) {
                tasks.add(operation);
            }
        }
    }

    /** A copy, so callers may exec or hang up while iterating. */
    public static List<McsOperation> list() {
        synchronized (tasks) {
            return new ArrayList<McsOperation>(tasks);
        }
    }
}
