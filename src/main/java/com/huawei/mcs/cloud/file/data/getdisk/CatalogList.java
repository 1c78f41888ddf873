/*
 * Pairs a count field with a list of CatalogInfo entries; toString prints both for logging.
 */
package com.huawei.mcs.cloud.file.data.getdisk;

import com.huawei.mcs.cloud.file.data.CatalogInfo;

import java.util.List;

public class CatalogList {
    public int length;

    public List<CatalogInfo> list;

    @Override
    public String toString(){
        return "CatalogList [length=" + length + ", list=" + list + "]";
    }
}
