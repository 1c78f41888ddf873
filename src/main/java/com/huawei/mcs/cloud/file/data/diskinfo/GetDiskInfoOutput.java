/*
 * Holds the result code and DiskInfo of a disk-info query, and toString prints both.
 */
package com.huawei.mcs.cloud.file.data.diskinfo;

import com.huawei.mcs.cloud.file.data.DiskInfo;

public class GetDiskInfoOutput {
    /* 返回码 */
    public int resultCode;

    /* 存储信息 */
    public DiskInfo diskInfo;



    @Override
    public String toString() {
        return "GetDiskInfoOutput [resultCode=" + resultCode + " ,DiskInfo=" + diskInfo + "]";
    }
}
