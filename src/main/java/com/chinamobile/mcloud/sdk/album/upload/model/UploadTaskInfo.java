/*
 * Plain holder for an upload target folder and what goes into it. It carries the folder's id,
 * name, path and cover, the chosen content ids or an upload-all flag, and a count with image
 * paths. getName and getPath read the same fields as the folder getters.
 */
package com.chinamobile.mcloud.sdk.album.upload.model;

import java.util.List;

public class UploadTaskInfo {

    /**
     * 目录id
     */
    private String folderId;

    /**
     * 目录名称
     */
    private String folderName;

    /**
     * 目录路径
     */
    private String folderPath;

    /**
     * 封面url
     */
    private String coverUrl;

    /**
     * Set and read as given. Nothing in this class links the list to uploadAll or count.
     */
    private List<String> contentIds;

    private boolean uploadAll;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List<String> getContentIds() {
        return contentIds;
    }

    public void setContentIds(List<String> contentIds) {
        this.contentIds = contentIds;
    }

    public boolean isUploadAll() {
        return uploadAll;
    }

    public void setUploadAll(boolean uploadAll) {
        this.uploadAll = uploadAll;
    }


    /**
     * Not computed from contentIds or imagePaths, so it is set separately through setCount.
     */
    private int count;

    private List<String> imagePaths;

    /**
     * Returns folderName. There is no setName, so the value is set through setFolderName.
     */
    public String getName() {
        return folderName;
    }

    /**
     * Returns folderPath. The value is set through setFolderPath.
     */
    public String getPath() {
        return folderPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }
}
