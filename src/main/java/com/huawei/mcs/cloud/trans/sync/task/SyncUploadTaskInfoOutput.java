/*
 * Plain holder for a sync upload task info reply: a result code and an array of UploadTaskInfo
 * entries, with a toString for logging.
 */
package com.huawei.mcs.cloud.trans.sync.task;

import com.huawei.mcs.cloud.trans.info.UploadTaskInfo;

import java.util.Arrays;

public class SyncUploadTaskInfoOutput
{
    public int resultCode;

    /**
     * Arrays.toString lets toString print each entry, and prints "null" when the array is null.
     */
    public UploadTaskInfo[] offLineArray;

    
    public SyncUploadTaskInfoOutput()
    {
    }

    @Override
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("SyncUploadTaskInfoOutput [resultCode=")
                .append(resultCode)
                .append(", offLineArray=")
                .append(Arrays.toString(offLineArray))
                .append("]");
        return buffer.toString();
    }

}
