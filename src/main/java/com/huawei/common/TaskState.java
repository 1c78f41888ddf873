/*
 * Lifecycle states of a task, each built with a byte code from -1 for INIT to 3 for STOPPING.
 */
package com.huawei.common;

public enum TaskState {
    INIT((byte) -1), STARTED((byte) 0), STARTING((byte) 1), STOPPED((byte) 2), STOPPING((byte) 3);
    private byte code = -1;

    TaskState(byte c) {
        code = c;
    }
}
