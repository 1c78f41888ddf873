/*
 * Carries one list or transfer item between screens and tasks, and being Serializable it can be
 * stored whole in an Intent or Bundle. The path constructor fills name, size and updateTime from
 * the file on disk once, at construction, and the three-argument one adds the type and creation
 * time on top; later changes to the file are not reflected. Every other field is set afterwards
 * through the setters, while viewType and date are public and written directly.
 */
package com.chinamobile.mcloud.common.entity;

import java.io.File;
import java.io.Serializable;

/**
 * One file the SDK shows or transfers: a cloud content (contentID, urls, thumbnails) or a local
 * file (path, localPath). fileType holds the cloud content type as a string ("1" image, "3"
 * video) or "local_picture"/"local_video" for local media; viewType tells list rows apart.
 */
public class FileBase implements Serializable {

    /**
     * Fixed version id, so instances serialized earlier still deserialize after compatible field
     * changes; changing it makes old serialized data unreadable.
     */
    private static final long serialVersionUID = 1L;

    public int viewType;

    /** The date heading a row of the album list shows. */
    public String date;

    private String contentID;
    private String name;
    private String fileType;
    private String path;
    private String localPath;
    private String downloadPath;
    private String uploadPath;
    private String parentCatalogID;
    private String digest;
    private String thumbnailUrl;
    private String bigThumbnailUrl;
    private String presentURL;
    private String presentLURL;
    private String presentHURL;
    private String createTime;
    private long updateTime;
    private long size;
    private int state;
    private int status;
    private int selectMode;

    public FileBase() {
    }

    /**
     * Reads the file once: for a path that does not exist java.io.File gives length 0 and
     * lastModified 0, so size and updateTime stay 0 while name is still the last path segment; a
     * null path leaves name null and both numbers 0.
     */
    public FileBase(String path) {
        this.path = path;
        if (path != null) {
            File f = new File(path);
            this.name = f.getName();
            this.size = f.length();
            // Milliseconds since the epoch, unlike createTime which is kept as a string.
            this.updateTime = f.lastModified();
        }
    }

    public FileBase(String path, String fileType, String createTime) {
        // Chained first so name, size and updateTime come from disk before the type and creation
        // time are stored.
        this(path);
        this.fileType = fileType;
        this.createTime = createTime;
    }

    public String getContentID() { return contentID; }
    public void setContentID(String contentID) { this.contentID = contentID; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getDownloadPath() { return downloadPath; }
    public void setDownloadPath(String downloadPath) { this.downloadPath = downloadPath; }
    public String getUploadPath() { return uploadPath; }
    public void setUploadPath(String uploadPath) { this.uploadPath = uploadPath; }
    public String getParentCatalogID() { return parentCatalogID; }
    public void setParentCatalogID(String parentCatalogID) { this.parentCatalogID = parentCatalogID; }
    public String getDigest() { return digest; }
    public void setDigest(String digest) { this.digest = digest; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public String getBigThumbnailUrl() { return bigThumbnailUrl; }
    public void setBigThumbnailUrl(String bigThumbnailUrl) { this.bigThumbnailUrl = bigThumbnailUrl; }
    public String getPresentURL() { return presentURL; }
    public void setPresentURL(String presentURL) { this.presentURL = presentURL; }
    public String getPresentLURL() { return presentLURL; }
    public void setPresentLURL(String presentLURL) { this.presentLURL = presentLURL; }
    public String getPresentHURL() { return presentHURL; }
    public void setPresentHURL(String presentHURL) { this.presentHURL = presentHURL; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getSelectMode() { return selectMode; }
    public void setSelectMode(int selectMode) { this.selectMode = selectMode; }

    @Override
    public String toString() {
        // Only the identity fields are printed; size, state and the urls are left out of log
        // lines.
        return "FileBase{contentID=" + contentID + ", name=" + name + ", fileType=" + fileType + ", path=" + path + "}";
    }
}
