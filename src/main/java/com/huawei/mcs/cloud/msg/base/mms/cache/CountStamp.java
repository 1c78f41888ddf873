/*
 * Read-only holder pairing an int count with a long timestamp.
 */
package com.huawei.mcs.cloud.msg.base.mms.cache;

public final class CountStamp
{

    private int count;

    private long timestamp;

    public int getCount()
    {
        return count;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

}
