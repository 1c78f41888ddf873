/*
 * Serializable record for one local media file offered for upload. It holds the file's id, name,
 * path, thumbnail, size, time, selection flag, status and uploaded flag. toFileBase converts it
 * into the common FileBase entity and uses a file name taken from the path when no name is set.
 */
package com.chinamobile.mcloud.sdk.album.upload.model;

import android.text.TextUtils;

import com.chinamobile.mcloud.base.api.patch.utils.FileUtil;
import com.chinamobile.mcloud.common.entity.FileBase;

import java.io.Serializable;

public class UploadFileInfo implements Serializable{

    /**
     * Codes for the status field. A new instance starts at 0, STATE_IDLE, because int fields
     * default to 0.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_FINISHED = 3;

    private String contentId;
    private String name;
    private String path;
    private String thumbnailUrl;
    private long size;
    /**
     * UI selection flag, kept apart from uploaded and status.
     */
    private boolean selected;
    private long createTime;
    private int status;
    private boolean uploaded;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public FileBase toFileBase() {
        FileBase base = new FileBase();
        base.setContentID(getContentId());
        // A null or empty name is replaced by the file name taken from the path.
        base.setName(TextUtils.isEmpty(getName()) ? FileUtil.getFileName(getPath()) : getName());
        base.setPath(getPath());
        base.setThumbnailUrl(getThumbnailUrl());
        // Only the content id, name, path, thumbnail and size are carried over. The create time,
        // status, selection and uploaded flag are not.
        base.setSize(getSize());
        return base;
    }
}
