package com.huawei.mcs.cloud.trans.base.upload.model;

/**
 * One row of the customer transfer list (HiCloudSdkTransListCustDb): the batch, kind and content
 * of a transfer, used for the timeline events.
 */
public class TransTask {
    /** Transfer id (TransNode.id). */
    public String taskId;
    public String batchId;
    /** Transfer type code (TransNodeConverter.transTypeToCode). */
    public int type;
    /** File type code (TransNodeConverter.fileTypeToCode). */
    public int mode;
    public String contentId;
    public String contentName;
    public String contentType;
    /** Event id the transfer belongs to. */
    public String space;
    /** 1 for an automatic (batch) backup. */
    public int autoFlag;
    public String extInfo;
    /** Where the transfer was started from. */
    public String reserver2;
}
