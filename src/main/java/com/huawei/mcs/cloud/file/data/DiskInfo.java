/*
 * Holds a total and a free disk size as longs. toString prints the free size first.
 */
package com.huawei.mcs.cloud.file.data;

public class DiskInfo {
    public long diskSize;
    public long freeDiskSize;

    @Override
    public String toString() {
        return "DiskInfo [freeDiskSize=" + freeDiskSize + ", diskSize=" + diskSize + "]";
    }
}
