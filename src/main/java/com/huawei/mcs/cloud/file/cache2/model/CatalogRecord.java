/*
 * A plain record of public fields with no behaviour: the code that maps it to and from rows sets
 * and reads each field directly, and a field left unset keeps null or 0.
 */
package com.huawei.mcs.cloud.file.cache2.model;

/**
 * One row of the folder cache table (FolderCacheTableDb).
 */
public class CatalogRecord {
    public String catalogID;
    public String parentCatalogID;
    public int sysFlag;
    public String catalogName;
    public String catalogSort;
    public int catalogType;
    public String updateTime;
    public String createTime;
    public int catalogLevel;
    public String dirEtag;
    public String syncToken;
    public String localUpdateTime;
    public String dirEtagOld;
    public String remoteFullpath;
}
