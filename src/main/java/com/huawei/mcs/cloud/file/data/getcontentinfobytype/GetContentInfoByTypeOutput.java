/*
 * Holds the reply to a getContentInfosByType request: a numeric result code and the listing it
 * returned as a GetDiskResult.
 */
package com.huawei.mcs.cloud.file.data.getcontentinfobytype;

import com.huawei.mcs.cloud.file.data.getdisk.GetDiskResult;

public class GetContentInfoByTypeOutput{
    public int resultCode;
    public GetDiskResult getDiskResult;
    
    @Override
    public String toString(){
        return "GetContentInfoByTypeOutput [resultCode=" + resultCode + ", getDiskResult=" + getDiskResult + "]";
    }
}
