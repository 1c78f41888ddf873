/*
 * Wraps one TransNode from the transfer SDK together with the list flags of the transfer screen
 * (paused, selected, cancelled, failed, finished, checked), a SpeedCalculator that reads the same
 * node, and a TransferFileInfo carrier built according to the node type. Most getters read the
 * node live, while state, progress, paths and extra come from the carrier. setNode must be used to
 * swap nodes so that the calculator follows. Equality and hashing go by the node id, so a task can
 * be matched against one rebuilt from a fresh node.
 */
package com.chinamobile.mcloud.transfer.task;

import android.content.Context;

import com.chinamobile.mcloud.base.api.patch.utils.MD5;
import com.chinamobile.mcloud.common.entity.CloudFileInfoModel;
import com.chinamobile.mcloud.common.util.log.LogUtil;
import com.chinamobile.mcloud.transfer.download.TransferUtils;
import com.chinamobile.mcloud.transfer.image.FileFormatUtil;
import com.chinamobile.mcloud.transfer.image.TransferConstants;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.node.TransNode.Type;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

public class TransferTaskInfo {
    private TransNode transNode;

    private double percent;

    private boolean paused = false;

    private boolean selected = false;

    private String tag;

    private long remoteSize;

    private SpeedCalculator speedCalculator;

    private TransferFileInfo fileInfo;

    private static final String DEFAULT_SPEED = "0K/S";

    /**
     * Paused tasks always show "0K/S"; otherwise the calculator decides, and it also shows "0K/S"
     * unless the node is running.
     */
    public String getSpeedText() {
        return isPaused() ? DEFAULT_SPEED : (speedCalculator != null ? speedCalculator.getSpeedText() : DEFAULT_SPEED);
    }

    private boolean cancelled = false;

    private boolean failed = false;

    private int errorCount = 0;

    /**
     * Builds the carrier from the node alone. For uploads the task id is the MD5 of the absolute
     * local path and the fileId is the file name; with an empty local path these stay null and the
     * owner is null too. For downloads the task id is the cloud file id, or an empty string when
     * the node has no file.
     */
    public TransferTaskInfo(TransNode node) {
        this.transNode = node;
        speedCalculator = new SpeedCalculator(node);

        if (node.type == Type.upload) {
            TransferFileInfo info = new TransferFileInfo();
            if (!StringUtil.isNullOrEmpty(node.localPath)) {
                File file = new File(node.localPath);
                info.setTaskId(MD5.getMD5String(file.getAbsolutePath()));
                info.setLocalPath(file.getAbsolutePath());
                info.setCompletedSize(node.completeSize);
                info.setFileId((file.getName()));
                info.setExtra(FileFormatUtil.getExtension(file.getAbsolutePath()));
            }
            info.setOwner(info.getTaskId());
            fileInfo = info;
        } else if (node.type == Type.download) {
            TransferFileInfo info = new TransferFileInfo();
            info.setTaskId(getFileId());
            info.setLocalPath(TransferConstants.PathConstants.DEFAULT_PATH);
            fileInfo = info;
        } else {
            // Any other type, such as a download by URL, keeps the node URL as the remote path;
            // node.localPath must not be null here, since new File needs a path.
            TransferFileInfo info = new TransferFileInfo();
            info.setRemotePath(node.url);
            info.setLocalPath(TransferConstants.PathConstants.DEFAULT_PATH);
            info.setFileId(new File(node.localPath).getName());
            fileInfo = info;
        }
    }

    /**
     * Same split by node type, but the carrier comes from TransferUtils with the given Context.
     */
    public TransferTaskInfo(TransNode node, Context context) {
        this.transNode = node;
        speedCalculator = new SpeedCalculator(node);
        // 根据类型创建载体信息
        if (node.type == Type.upload) {
            fileInfo = TransferUtils.getOrCreateLocalTask(context, node.localPath);
        } else if (node.type == Type.download) {
            fileInfo = TransferUtils.createTaskFromCloudId(node, getFileId(), context);
        } else {
            fileInfo = TransferUtils.getOrCreateTaskForNode(context, node);
        }
    }

    public TransNode getTransNode() {
        return transNode;
    }

    public TransferFileInfo getFileInfo() {
        return fileInfo;
    }

    /**
     * Has to be called repeatedly, for example on each progress callback; isSpeedUpdated then
     * tells whether this call produced a new label.
     */
    public void updateSpeed() {
        speedCalculator.update();
    }

    public boolean isSpeedUpdated() {
        return speedCalculator.isUpdated();
    }

    public int getState() {
        return fileInfo.getState();
    }

    public String getDownloadUrl() {
        return fileInfo.getDownloadUrl();
    }

    public String getExtra() {
        return fileInfo.getExtra();
    }

    public void setFileLocalPath(String path) {
        fileInfo.setLocalPath(path);
    }

    public int getProgress() {
        return fileInfo.getProgress();
    }

    public String getFileLocalPath() {
        return fileInfo.getLocalPath();
    }

    public String getThumbnailPath() {
        return fileInfo.getThumbnailPath();
    }

    public String getFileId() {

        // Gives an empty string, not null, when there is no node or the node has no file.
        return transNode != null && transNode.file != null && transNode != null && transNode.file != null ? transNode.file.id : "";
    }

    public String getTaskId() {
        return transNode.id;
    }

    public String getFileName() {

        // For URL downloads the name is the last part of the local path: "/sdcard/Download/a.jpg"
        // gives "a.jpg", and a path without a separator is returned whole.
        if (transNode.type == TransNode.Type.downloadURL) {
            String localPath = transNode.localPath;
            return localPath.substring(localPath.lastIndexOf(File.separator) + 1);
        } else {
            return transNode.file.name;
        }
    }

    public int getTransferType() {
        // Maps upload to 2, download to 1 and every other type to 4.
        return this.transNode.type == Type.upload ? 2 : (this.transNode.type == Type.download ? 1 : 4);
    }

    public String getThumbnailUrl() {
        return transNode.file.thumbnailURL;
    }

    public long getSize() {
        // URL downloads take the size stored by setSize; other types read the node file size live.
        return transNode.type == TransNode.Type.downloadURL ? remoteSize : transNode.file.size;
    }

    public void setSize(long size) {
        // A URL download keeps the size in remoteSize, and any node that has a file also gets
        // file.size overwritten, so getSize agrees for every type.
        if (transNode.type == Type.downloadURL) {
            remoteSize = size;
        }
        if (transNode != null && transNode.file != null) {
            transNode.file.size = size;
        }
    }

    public long getCompletedSize() {
        return transNode.completeSize;
    }

    public String getLocalPath() {
        return transNode.localPath;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTypeCode() {
        return TransferUtils.getTransStatusCode(transNode);
    }

    public String getDigest() {
        return transNode.file.digest;
    }

    public String getRemoteId() {
        // Uploads give the MD5 task id of the carrier, downloads the cloud file id, and other
        // types the carrier remote path, which the first constructor sets to the node URL.
        return transNode.type == TransNode.Type.upload ? fileInfo.getTaskId()
                : (transNode.type == TransNode.Type.download ? transNode.file.id : fileInfo.getRemotePath());
    }

    public McsStatus getStatus() {
        return transNode.status;
    }

    public void setNode(TransNode node) {
        // The calculator is given the same node, so speed readings follow the new node's byte
        // count.
        this.transNode = node;
        speedCalculator.setTransNode(node);
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    @Override
    public boolean equals(Object o) {
        // Two tasks are equal when their node ids match; with no node here, or if the comparison
        // throws, it falls back to identity.
        try {
            return o instanceof TransferTaskInfo && transNode != null
                    ? transNode.id.equals(((TransferTaskInfo) o).getTaskId()) : super.equals(o);
        } catch (Exception e) {
            e.printStackTrace();
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the node id so it stays consistent with equals; without a node or id it falls
        // back to the identity hash.
        return transNode != null && transNode.id != null ? transNode.id.hashCode() : super.hashCode();
    }

    @Override
    public String toString() {
        return "TransferTaskInfo{" + "name=" + ((transNode != null && transNode.file != null) ? transNode.file.name : null)
                + '}';
    }

    private boolean finished;

    private boolean checked;

    private int speed;

    /** Cloud record of the uploaded file, shown on the backup-info rows. */
    private CloudFileInfoModel uploadInfo;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * The group header rows of the list are the placeholder tasks the list marks cancelled.
     */
    public boolean isHeader() {
        return cancelled;
    }

    /**
     * For a header row: the number of tasks in its group (kept in errorCount by the list).
     */
    public int getGroupCount() {
        return errorCount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public long getTotalSize() {
        // Same as getSize.
        return getSize();
    }

    public int getTaskType() {
        // Same codes as getTransferType.
        return getTransferType();
    }

    public int getFileFormat() {
        // The category is worked out from the name given by getFileName.
        return FileFormatUtil.getCategory(getFileName());
    }

    /**
     * The local file for an upload, the cloud thumbnail for a download.
     */
    public String getPreviewPath() {
        // Gives null when there is no node, or when a non-upload node has no file.
        if (transNode == null) {
            return null;
        }
        if (transNode.type == Type.upload) {
            return transNode.localPath;
        }
        return transNode.file != null ? transNode.file.thumbnailURL : null;
    }

    public String getParentId() {
        // Null when the task has no carrier.
        return fileInfo != null ? fileInfo.getParentId() : null;
    }

    public boolean isBackupInfo() {
        // True only once uploadInfo holds a cloud record.
        return uploadInfo != null;
    }

    public CloudFileInfoModel getUploadInfo() {
        return uploadInfo;
    }

    public boolean isDebug() {
        return LogUtil.isDebugEnabled();
    }
}
