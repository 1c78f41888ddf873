/*
 * Callback through which a file operation reports an event, its parameters and the resulting file
 * nodes.
 */
package com.huawei.mcs.cloud.file;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.node.FileNode;

public interface FileCallback {

    int fileCallback(Object sender, McsOperation operation, McsEvent evt, McsParam param, FileNode[] fileNodes);
}
