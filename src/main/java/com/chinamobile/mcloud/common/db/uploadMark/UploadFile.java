package com.chinamobile.mcloud.common.db.uploadMark;

/**
 * A local file already uploaded to a cloud folder: its cloud id, the parent folder id, the local
 * path, digest and the modification time it had when uploaded.
 */
public class UploadFile {

    private String id;
    private String parentId;
    private String path;
    private String digest;
    private long modifytime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getDigest() { return digest; }
    public void setDigest(String digest) { this.digest = digest; }
    public long getModifytime() { return modifytime; }
    public void setModifytime(long modifytime) { this.modifytime = modifytime; }
}
