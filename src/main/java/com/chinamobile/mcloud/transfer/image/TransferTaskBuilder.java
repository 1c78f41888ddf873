package com.chinamobile.mcloud.transfer.image;

import android.text.TextUtils;

import com.chinamobile.mcloud.base.api.patch.utils.MD5;
import com.chinamobile.mcloud.common.entity.FileBase;
import com.chinamobile.mcloud.transfer.task.TransferFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the files picked in the album into transfer tasks. A local file (path or localPath set)
 * becomes an upload into the cloud folder parentId; a cloud file (content id) becomes a download.
 * The task manager reads the parent folder id from thumbnailPath and the id path from extra.
 */
public final class TransferTaskBuilder {

    private TransferTaskBuilder() {
    }

    public static List<TransferFileInfo> buildTasks(List<FileBase> files, String parentId, String idPath,
                                                    int compressGrade, int priority) {
        List<TransferFileInfo> infos = new ArrayList<>();
        if (files == null) {
            return infos;
        }
        for (FileBase file : files) {
            if (file == null) continue;
            TransferFileInfo info = new TransferFileInfo();
            String localPath = !TextUtils.isEmpty(file.getPath()) ? file.getPath() : file.getLocalPath();
            if (TextUtils.isEmpty(file.getContentID()) && !TextUtils.isEmpty(localPath)) {
                File f = new File(localPath);
                info.setId(MD5.getMD5String(f.getAbsolutePath()));
                info.setLocalPath(f.getAbsolutePath());
                info.setName(f.getName());
                info.setSize(f.length());
                info.setModifyTime(f.lastModified());
                info.setFileType(FileFormatUtil.getCategory(f.getName()));
            } else {
                info.setId(file.getContentID());
                info.setName(file.getName());
                info.setSize(file.getSize());
                info.setDigest(file.getDigest());
                info.setThumbnailUrl(file.getThumbnailUrl());
                info.setUrl(file.getPresentURL());
                info.setLocalPath(TransferConstants.PathConstants.DEFAULT_PATH);
                info.setFileType(FileFormatUtil.getCategory(file.getName()));
            }
            info.setParentId(parentId);
            info.setIdPath(idPath);
            info.setThumbnailPath(parentId);
            info.setExtra(idPath == null ? "" : idPath);
            info.setCompressGrade(compressGrade);
            info.setPriority(priority);
            infos.add(info);
        }
        return infos;
    }
}
