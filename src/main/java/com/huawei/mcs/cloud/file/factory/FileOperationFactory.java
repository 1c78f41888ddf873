/*
 * Single entry point that builds a FileInfoOperation for the given catlogId array and refresh
 * flag, returned as a generic McsOperation.
 */
package com.huawei.mcs.cloud.file.factory;

import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.operation.FileInfoOperation;

public class FileOperationFactory {

    public static McsOperation create(Object sender, FileCallback callback, String[] catlogId, boolean refresh)
    {
        return new FileInfoOperation(sender, callback, catlogId, refresh);
    }
}
