/*
 * Base for transfer tasks: holds the node and requires cancel and pause.
 */
package com.huawei.mcs.cloud.trans.task.transfer;

import com.huawei.mcs.cloud.trans.node.TransNode;

public abstract class TransTask {
    public TransNode node;

    public abstract void cancel();

    public abstract void pause();
}
