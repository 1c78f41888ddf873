package com.huawei.mcs.cloud.trans.base.upload.entity;

/**
 * One row of the transfer list table (TransListDb): a queued, running or finished transfer.
 * TransNodeConverter maps it to and from TransNode.
 */
public class TransTask {
    public String transID;
    public String batchID;
    /** Transfer type code (TransNodeConverter.transTypeToCode). */
    public int type;
    public String remotePath;
    public String remoteUrl;
    public String localPath;
    public String contentID;
    public String parentCatalogID;
    /** Server upload task id. */
    public String taskID;
    public String contentName;
    public String contentSuffix;
    public long size;
    public String etag;
    public String fileVersion;
    public String digest;
    public String createTime;
    public String clearTime;
    /** Status code (TransNodeConverter.statusToCode). */
    public int state;
    public String urlExpireTime;
    /** Bytes transferred so far. */
    public long transSize;
    public String pauseTime;
    public String resumeTime;
    public String finishTime;
    public long queueOrder;
    /** File type code (TransNodeConverter.fileTypeToCode). */
    public int mode;
    public String param;
    public String localThumbPath;
    public String fullPathInID;
    public String shareParentID;
    /** Spare column; holds the EXIF creation time. */
    public String reserver1;
    /** Thumbnail URL of the node while the task is in memory (not stored). */
    public String thumbnailUrl;
}
