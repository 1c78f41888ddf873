/*
 * Holds the catalog and content info arrays of a batch lookup. pack() returns null, so this type
 * yields no request body.
 */
package com.huawei.mcs.cloud.file.data.multicatalog;

import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.cloud.file.data.CatalogInfo;
import com.huawei.mcs.cloud.file.data.ContentInfo;

public class MultiGetCatalogFileInfosResult extends RequestPacker {

    /* 目录信息列表 */
    public CatalogInfo[] catalogInfoList;

    /* 文件信息列表 */
    public ContentInfo[] contentInfoList;



    @Override
    public String pack() {
        return null;
    }

}
