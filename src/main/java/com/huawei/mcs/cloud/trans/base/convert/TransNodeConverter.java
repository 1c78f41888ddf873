/*
 * Translates between the in-memory TransNode, with its nested FileNode, and the flat TransTask
 * record, in both directions. toBean and toTransNode copy fields one by one. The mode, status and
 * type fields go through paired helpers that turn each enum into an int code and back. Each helper
 * pair falls back to a default on null or unknown input, so a round trip can change the value: a
 * null status becomes code 3 and then McsStatus.succeed.
 */
package com.huawei.mcs.cloud.trans.base.convert;

import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.trans.base.upload.entity.TransTask;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.StringUtil;

import java.util.HashMap;

public class TransNodeConverter {
    /**
     * Content fields are copied only when the node has a file; otherwise they keep TransTask's
     * defaults. The Exif creation time travels in reserver1, and toTransNode puts it back into
     * fields.
     */
    public static TransTask toBean(TransNode transNode) {
        TransTask task = new TransTask();
        FileNode fileNode = transNode.file;

        if (fileNode != null) {
            task.contentID = fileNode.id;
            task.contentName = fileNode.name;

            task.contentSuffix = fileNode.suffix;
            task.digest = fileNode.digest;

            // eTag and version are stored as strings; toTransNode parses them back with
            // Long.parseLong, so they must stay numeric text.
            task.etag = String.valueOf(fileNode.eTag);
            task.fileVersion = String.valueOf(fileNode.version);
            task.parentCatalogID = fileNode.parentID;
            task.remotePath = fileNode.remotePath;
            task.localThumbPath = fileNode.localThumbPath;
            task.fullPathInID = fileNode.fullPathInID;
            task.shareParentID = fileNode.shareParentID;
            task.size = fileNode.size;
        }

        task.localPath = transNode.localPath;
        task.mode = fileTypeToCode(transNode.mode);

        task.param = transNode.param;
        task.queueOrder = transNode.order;
        task.remoteUrl = transNode.url;
        task.thumbnailUrl = transNode.thumbnailUrl;
        task.state = statusToCode(transNode.status);
        task.taskID = transNode.uploadID;
        task.transID = transNode.id;
        task.batchID = transNode.batchID;
        task.transSize = transNode.completeSize;
        task.type = transTypeToCode(transNode.type);
        // Only the ExifCreateTime entry of fields is kept; every other entry is dropped.
        if (transNode.fields != null) {
            task.reserver1 = transNode.fields.get("ExifCreateTime");
        }

        return task;
    }

    /**
     * Always builds a FileNode, even when the task has no content fields, so the returned node's
     * file is never null.
     */
    public static TransNode toTransNode(TransTask task) {

        TransNode transNode = new TransNode();
        transNode.localPath = task.localPath;
        transNode.mode = codeToFileType(task.mode);
        transNode.param = task.param;
        transNode.order = task.queueOrder;
        transNode.url = task.remoteUrl;
        transNode.status = codeToStatus(task.state);
        transNode.uploadID = task.taskID;
        transNode.id = task.transID;
        transNode.batchID = task.batchID;
        transNode.completeSize = task.transSize;
        transNode.type = codeToTransType(task.type);

        FileNode fileNode = new FileNode();

        fileNode.id = task.contentID;
        fileNode.name = task.contentName;
        fileNode.suffix = task.contentSuffix;
        fileNode.digest = task.digest;
        // A null string maps to 0; any non-numeric text makes Long.parseLong throw
        // NumberFormatException.
        fileNode.eTag = task.etag == null ? 0 : Long.parseLong(task.etag);
        fileNode.version = task.fileVersion == null ? 0 : Long.parseLong(task.fileVersion);
        fileNode.parentID = task.parentCatalogID;
        fileNode.remotePath = task.remotePath;

        fileNode.size = task.size;
        fileNode.localThumbPath = task.localThumbPath;
        fileNode.fullPathInID = task.fullPathInID;
        fileNode.shareParentID=task.shareParentID;
        // Both thumbnail fields are filled from localThumbPath; task.thumbnailUrl is not read
        // here.
        fileNode.thumbnailURL = task.localThumbPath;

        transNode.file = fileNode;
        transNode.thumbnailUrl = task.localThumbPath;

        // fields stays as TransNode leaves it unless reserver1 holds text; in that case a fresh
        // map holding only ExifCreateTime is set.
        if (!StringUtil.isNullOrEmpty(task.reserver1)) {
            transNode.fields = new HashMap<String, String>();
            transNode.fields.put("ExifCreateTime", task.reserver1);
        }


        return transNode;
    }

    /**
     * Null or unmapped types yield 1000, which codeToTransType has no case for and turns into
     * upload; code 6 is never produced.
     */
    public static int transTypeToCode(TransNode.Type type) {
        int code = 1000;

        if (type != null) {
            switch (type) {
                case upload:
                    code = 0;
                    break;
                case download:
                    code = 1;
                    break;
                case downloadURL:
                    code = 2;
                    break;
                case downloadThumbnail:
                    code = 3;
                    break;
                case backup:
                    code = 4;
                    break;
                case restore:
                    code = 5;
                    break;
                case shoot:
                    code = 7;
                    break;
                default:
                    //code not define
                    break;
            }
        }
        return code;
    }

    /**
     * Any code without a case, including 0, 6 and 1000, returns upload, so unknown values are read
     * back as uploads.
     */
    public static TransNode.Type codeToTransType(int code) {
        TransNode.Type type;
        switch (code) {
            case 1:
                type =TransNode.Type.download;
                break;
            case 2:
                type =TransNode.Type.downloadURL;
                break;
            case 3:
                type =TransNode.Type.downloadThumbnail;
                break;
            case 4:
                type =TransNode.Type.backup;
                break;
            case 5:
                type =TransNode.Type.restore;
                break;
            case 7:
                type =TransNode.Type.shoot;
                break;
            default:
                type = TransNode.Type.upload;
                break;
        }
        return type;
    }

    /**
     * Null or unmapped types, such as all, give 0; codes 4 and 6 to 11 are never produced.
     */
    public static int fileTypeToCode(FileNode.Type type) {
        int code = 0;
        if (type != null) {
            switch (type) {

                case photo:
                    code = 1;
                    break;
                case audio:
                    code = 2;
                    break;
                case video:
                    code = 3;
                    break;
                case application:
                    code = 12;
                    break;
                case document:
                    code = 5;
                    break;
                default:
                    //code not define
                    break;
            }
        }
        return code;
    }

    /**
     * Anything other than 1, 2, 3, 5 or 12 becomes all, so the 0 from fileTypeToCode maps back to
     * all.
     */
    public static FileNode.Type codeToFileType(int code) {
        FileNode.Type type;

        switch (code) {
            case 1:
                type = FileNode.Type.photo;
                break;
            case 2:
                type = FileNode.Type.audio;
                break;
            case 3:
                type = FileNode.Type.video;
                break;
            case 12:
                type = FileNode.Type.application;
                break;
            case 5:
                type = FileNode.Type.document;
                break;
            default:
                type=FileNode.Type.all;
                break;
        }
        return type;
    }


    /**
     * 3 is the fallback for null and for every status without a case, such as succeed;
     * codeToStatus reads 3 back as succeed.
     */
    public static int statusToCode(McsStatus status) {
        int code = 3;
        if (status != null) {
            switch (status) {
                case waitting:
                    code = 0;
                    break;
                case paused:
                    code = 1;
                    break;
                case running:
                    code = 2;
                    break;
                case failed:
                    code = 4;
                    break;
                default:
                    //code not define
                    break;
            }
        }
        return code;
    }

    /**
     * Codes 0, 1, 2 and 4 map to their statuses; 3 and every other value become succeed.
     */
    public static McsStatus codeToStatus(int code) {
        McsStatus status;
        switch (code) {
            case 0:
                status=McsStatus.waitting;
                break;
            case 1:
                status=McsStatus.paused;
                break;
            case 2:
                status=McsStatus.running;
                break;
            case 4:
                status=McsStatus.failed;
                break;
            default:
                status=McsStatus.succeed;
                break;
        }
        return status;
    }
}
