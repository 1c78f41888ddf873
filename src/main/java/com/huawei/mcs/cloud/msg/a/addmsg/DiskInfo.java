/*
 * Groups three long size values returned with an added message, and toString prints all three.
 */
package com.huawei.mcs.cloud.msg.a.addmsg;

public class DiskInfo {

    public long cSize;
    public long oSize;
    public long sz;

    @Override
    public String toString() {
        return "DiskInfo [cSize=" + cSize + ", oSize=" + oSize + ", sz=" + sz +"]";
    }
}
