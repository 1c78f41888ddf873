/*
 * Turns a folder record from the cloud file SDK into the common file model, marking it as a folder
 * and copying its ID, name, parent, parsed update time, sharing, type and tag fields.
 */
package com.chinamobile.mcloud.sdk.album.util;

import com.chinamobile.mcloud.common.entity.CloudFileInfoModel;
import com.chinamobile.mcloud.common.util.DateUtil;
import com.huawei.mcs.cloud.file.data.CatalogInfo;

/**
 * 用于将 CatalogInfo 对象转化为通用的 CloudFileInfoModel
 */
public class CatalogInfoConverter {
    public static CloudFileInfoModel toCloudFileInfo(CatalogInfo catalogInfo) {
        // Null input gives null, so callers must check the result.
        if (catalogInfo == null) {
            return null;
        }
        CloudFileInfoModel fileInfo = new CloudFileInfoModel();
        fileInfo.setFileID(catalogInfo.catalogID);
        fileInfo.setIsFolder(true);
        fileInfo.setName(catalogInfo.catalogName);
        fileInfo.setParentCatalogID(catalogInfo.parentCatalogID);
        fileInfo.setUpdateTime(DateUtil.parseNdDate(catalogInfo.updateTime));
        fileInfo.setFixedDir(catalogInfo.isFixedDir);
        fileInfo.setShared(catalogInfo.isShared);
        fileInfo.setContentType(catalogInfo.catalogType);
        fileInfo.setEtag(catalogInfo.dirEtag);
        fileInfo.setMoved(catalogInfo.moved);
        // A folder marked as moved (value 1) takes its proxy ID as the file ID instead; for
        // example, moved 1 with proxyID P gives file ID P.
        if (fileInfo.getMoved() == 1) {
            fileInfo.setFileID(catalogInfo.proxyID);
        }
        fileInfo.setTombstoned(catalogInfo.tombstoned);
        // Every converted folder is flagged as having a changed tag.
        fileInfo.setEtagChangeFlag(true);
        fileInfo.setShareType(catalogInfo.shareType);
        return fileInfo;
    }
}
