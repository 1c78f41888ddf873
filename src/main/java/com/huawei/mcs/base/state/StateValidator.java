package com.huawei.mcs.base.state;

import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.constant.TaskActions.TaskAction;

/**
 * Transition table of MCS tasks. Callers (McsRequest, McsOperation) treat a true answer as
 * "the action may run from this status".
 */
public final class StateValidator {
    private StateValidator() {
    }

    public static boolean isActionAllowed(TaskAction action, McsStatus status) {
        if (action == null) {
            return false;
        }
        if (status == null) {
            return true;
        }
        switch (action) {
            case init:
                // a task still in flight must be cancelled first
                return status != McsStatus.running && status != McsStatus.sending
                        && status != McsStatus.paused && status != McsStatus.pendding;
            case start:
                return status != McsStatus.running && status != McsStatus.sending;
            case pause:
                return status == McsStatus.waitting || status == McsStatus.running
                        || status == McsStatus.sending || status == McsStatus.pendding;
            case hungup:
                return status == McsStatus.waitting || status == McsStatus.running
                        || status == McsStatus.sending || status == McsStatus.paused
                        || status == McsStatus.failed;
            case cancel:
                return status != McsStatus.canceled && status != McsStatus.succeed;
            default:
                return false;
        }
    }
}
