/*
 * Carries the data of one transfer task between screens, storage and the transfer code: ids,
 * paths, sizes, times, progress, state and the list flags selected and checked. Equality and
 * hashing go by taskId alone, so two carriers with the same id count as the same task. The
 * thumbnail bitmap and drawable are transient and are lost when the object is serialized; the
 * bitmap sits behind a soft reference that the garbage collector may clear. Several accessors are
 * aliases over one field: taskId, fileName, totalSize and downloadUrl each have more than one
 * getter or setter, and writing through either name changes the same value.
 */
package com.chinamobile.mcloud.transfer.task;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.lang.ref.SoftReference;

/**
 * 任务信息载体<br />
 */
public class TransferFileInfo implements Serializable {
    /**
     * Kept fixed so serialized carriers can still be read back after the class changes.
     */
    private static final long serialVersionUID = -299837976516785950L;

    /**
     * Values meant for the state field; setState stores any int without checking it against them.
     */
    public static final int STATE_READY = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_DONE = 3;

    private String taskId;

    private String fileId;

    private String fileName;

    private String remotePath;

    private String cachePath;

    private String localPath;

    private String downloadUrl;

    private int progress;

    private String thumbnailPath;

    private int fileType;

    /**
     * Transient, so it is null after deserialization, and getThumbnail then returns null.
     */
    private transient SoftReference<Bitmap> thumbnailRef;

    private long totalSize;

    private long createTime;

    private long modifyTime;

    /**
     * Stays -1 until setPriority is called.
     */
    private int priority = -1;

    private int retryCount;

    private long completedSize;

    private int errorCode;

    private int state;// 任务状态

    private String tempPath;

    /**
     * Not serialized; a carrier read back from a stream has no drawable until one is set again.
     */
    private transient Drawable thumbnailDrawable;

    private String digest;

    /**
     * Starts as an empty string rather than null; TransferTaskInfo fills it with the file
     * extension for uploads.
     */
    private String extra = "";

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private String thumbnailUrl;

    private String mimeType;

    private boolean selected;

    private String owner;

    private boolean checked;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    @Override
    public String toString() {
        // Shows only the id and local path, not the name or sizes.
        return "id = " + taskId + "; path = " + localPath;
    }

    public Bitmap getThumbnail() {
        // Gives null when no thumbnail was set, after deserialization, or once the collector has
        // cleared the soft reference.
        return thumbnailRef == null ? null : thumbnailRef.get();
    }

    public void setThumbnail(Bitmap thumbnail) {
        // A new soft reference is made on every call, even for a null bitmap.
        this.thumbnailRef = new SoftReference<Bitmap>(thumbnail);
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Only taskId is compared, so tasks differing in every other field are still equal; taskId
     * must be set on this object before it is compared.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TransferFileInfo ? this.taskId.equals(((TransferFileInfo) o).getTaskId()) : false;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Matches equals by hashing taskId alone; changing taskId while the object is in a hashed set
     * or map loses it there.
     */
    @Override
    public int hashCode() {
        return this.taskId.hashCode();
    }

    /**
     * Same value as getTotalSize, getSize and getFileLength.
     */
    public long getSizeBytes() {
        return totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    public void setCompletedSize(long completedSize) {
        this.completedSize = completedSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public Drawable getThumbnailDrawable() {
        return thumbnailDrawable;
    }

    public void setThumbnailDrawable(Drawable thumbnailDrawable) {
        this.thumbnailDrawable = thumbnailDrawable;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * For uploads built by TransferTaskInfo the owner is set to the task id.
     */
    public void setOwner(String mOwner) {
        this.owner = mOwner;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getOwner() {
        return owner;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    /** Cloud id of the parent folder. */
    private String parentId;

    /** Path of cloud folder ids from the root down to this file. */
    private String idPath;

    /**
     * Set only through setFinishTime; no other method here writes it.
     */
    private long finishTime;

    /** Image compression grade asked for the upload; above 1 the image is compressed first. */
    private int compressGrade;

    /** The task id (MD5 of the local path, or the cloud file id). */
    public String getId() {
        return taskId;
    }

    /**
     * Writes taskId, the same field as setTaskId, so it also changes equals and hashCode.
     */
    public void setId(String id) {
        this.taskId = id;
    }

    public String getName() {
        return fileName;
    }

    /**
     * Writes fileName, the field behind getFileName.
     */
    public void setName(String name) {
        this.fileName = name;
    }

    public long getSize() {
        return totalSize;
    }

    /**
     * Writes totalSize, the same field as setTotalSize.
     */
    public void setSize(long size) {
        this.totalSize = size;
    }

    /**
     * Another alias of totalSize.
     */
    public long getFileLength() {
        return totalSize;
    }

    /**
     * Writes downloadUrl, read back through getDownloadUrl.
     */
    public void setUrl(String url) {
        this.downloadUrl = url;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getIdPath() {
        return idPath;
    }

    public void setIdPath(String idPath) {
        this.idPath = idPath;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public int getCompressGrade() {
        return compressGrade;
    }

    public void setCompressGrade(int compressGrade) {
        this.compressGrade = compressGrade;
    }
}
