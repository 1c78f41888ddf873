package com.huawei.mcs.cloud.trans;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.trans.node.TransNode;

/**
 * Receives the events of upload/download/backup tasks with the task nodes concerned.
 */
public interface TransCallback {
    int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, TransNode[] nodes);
}
