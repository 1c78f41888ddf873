package com.huawei.mcs.cloud.file.cache.db.model;

/**
 * One row of the file cache table (FolderViewFileCacheTableDb): a cloud file under a catalog.
 */
public class ContentRecord {
    public String contentId;
    public String parentCatalogId;
    public String contentName;
    /** Lower-case name, the sort key of listings. */
    public String contentSort;
    public long contentSize;
    public int contentType;
    public String thumbnailUrl;
    /** Spare column; holds the big thumbnail URL. */
    public String reserver1;
    public String updateTime;
    public String uploadTime;
    public String digest;
    public String fileEtag;
    public String fileVersion;
    public String remoteFullpath;
}
