/*
 * Holds one synced directory's settings: the cloud catalog, local paths, sync token, enabled flag
 * and start time. It has plain getters and setters and a toString for logging.
 */
package com.chinamobile.mcloud.common.db.autosync.bean;

public class SyncDirInfo {

    private long id;
    /**
     * New instances point at the "root" catalog until setCatalogID is called.
     */
    private String catalogID = "root";
    private String catalogName;
    private String localPath;
    /**
     * The accessors for this field are spelled with a lowercase l, getlocalSecondPath and
     * setlocalSecondPath, and toString leaves it out.
     */
    private String localSecondPath;
    /**
     * This is the value isIncrement tests; it starts at 0.
     */
    private long syncToken;
    /**
     * Disabled by default.
     */
    private boolean enabled = false;
    private long startTime;


    public SyncDirInfo() {
    }


    public String getlocalSecondPath() {
        return localSecondPath;
    }

    public void setlocalSecondPath(String localSecondPath) {
        this.localSecondPath = localSecondPath;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getSyncToken() {
        return syncToken;
    }

    public void setSyncToken(long syncToken) {
        this.syncToken = syncToken;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 是否增量上传
     */
    public boolean isIncrement() {
        // True only when syncToken is exactly 1; a token of 0 or of 2 both give false.
        return syncToken == 1l;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }


    @Override
    public String toString() {
        return "SyncDirInfo [id=" + id + ", catalogID=" + catalogID + ", catalogName=" + catalogName + ", localPath="
                + localPath + ", syncToken=" + syncToken + ", enabled=" + enabled + ", startTime=" + startTime + "]";
    }


}
