package com.chinamobile.mcloud.common.db.autosync.bean;

/**
 * One row of the local file table of album auto backup: a local file, its digest, the cloud
 * catalog it belongs to and its upload state (fileState) and status.
 */
public class LocalFileInfo {

    private long id;
    private String path;
    private String digest;
    private String rootCatalogId;
    private long modifyTime;
    private int fileState;
    private int fileStatus;
    private int fileType;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getDigest() { return digest; }
    public void setDigest(String digest) { this.digest = digest; }
    public String getRootCatalogId() { return rootCatalogId; }
    public void setRootCatalogId(String rootCatalogId) { this.rootCatalogId = rootCatalogId; }
    public long getModifyTime() { return modifyTime; }
    public void setModifyTime(long modifyTime) { this.modifyTime = modifyTime; }
    public int getFileState() { return fileState; }
    public void setFileState(int fileState) { this.fileState = fileState; }
    public int getFileStatus() { return fileStatus; }
    public void setFileStatus(int fileStatus) { this.fileStatus = fileStatus; }
    public int getFileType() { return fileType; }
    public void setFileType(int fileType) { this.fileType = fileType; }
}
