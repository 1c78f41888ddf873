/*
 * Wraps a MultiGetCatalogFileInfosResult. Its pack() returns null, so it yields no request body.
 */
package com.huawei.mcs.cloud.file.data.multicatalog;

import com.huawei.mcs.base.request.RequestPacker;

/* 批量查询目录及其文件信息的响应 */
public class MultiGetCatalogFileInfosOutput extends RequestPacker {

    /* 请求处理结果 */
    public MultiGetCatalogFileInfosResult result;

    @Override
    public String pack() {
        return null;
    }
    
}
