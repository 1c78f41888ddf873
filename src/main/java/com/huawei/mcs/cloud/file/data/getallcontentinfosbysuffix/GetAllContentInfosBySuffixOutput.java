/*
 * Holds the reply to a getAllContentInfosBySuffix request: a numeric result code plus the listing
 * in a GetDiskResult.
 */
package com.huawei.mcs.cloud.file.data.getallcontentinfosbysuffix;

import com.huawei.mcs.cloud.file.data.getdisk.GetDiskResult;

public class GetAllContentInfosBySuffixOutput{
    public int resultCode;
    public GetDiskResult getDiskResult;
    
    @Override
    public String toString(){
        return "GetAllContentInfosBySuffixOutput [resultCode=" + resultCode + ", getDiskResult=" + getDiskResult + "]";
    }
    
}
