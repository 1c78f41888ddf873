/*
 * Pairs a count field with a list of ContentInfo entries; toString prints both for logging.
 */
package com.huawei.mcs.cloud.file.data.getdisk;

import com.huawei.mcs.cloud.file.data.ContentInfo;

import java.util.List;

public class ContentList{
    public int length;

    public List<ContentInfo> list;
    
    @Override
    public String toString(){
        return "ContentList [length=" + length + ", list=" + list + "]";
    }
}
