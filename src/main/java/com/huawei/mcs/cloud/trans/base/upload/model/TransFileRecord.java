package com.huawei.mcs.cloud.trans.base.upload.model;

/**
 * One row of the upload task table (UploadTaskDb): a started upload, kept for resuming it.
 */
public class TransFileRecord {
    public int type;
    public String remotePath;
    public String remoteUrl;
    public String localPath;
    public String contentId;
    public String parentCatalogId;
    public String taskId;
    public String contentName;
    public String contentSuffix;
    public long size;
    public String etag;
    public String fileVersion;
    public String digest;
    public String createTime;
    public String clearTime;
    public int state;
    /** Key the upload was started with (not stored). */
    public String uploadKey;
}
