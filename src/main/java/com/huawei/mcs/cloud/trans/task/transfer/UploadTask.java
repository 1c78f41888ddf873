/*
 * Uploads the local file of one TransNode to its cloud folder in two stages. run asks
 * FolderPresetSetter to preset the parent folder and passes this object as the listener.
 * onComplete then calls execute, which builds or re-initializes the PutFileOperation, adds an
 * ExifCreateTime field for photos, passes node.fields as options and executes the operation.
 * prepareUpload chooses between resume and a new or overwriting upload from an unfinished record
 * in UploadTaskDb and the overwrite settings in McsConfig.
 */
package com.huawei.mcs.cloud.trans.task.transfer;

import android.media.ExifInterface;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.file.cache.CacheDbUtil;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.operation.FolderPresetSetter;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.upload.model.TransFileRecord;
import com.huawei.mcs.cloud.trans.base.upload.UploadTaskDb;
import com.huawei.mcs.cloud.trans.download.PutFileOperation;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class UploadTask extends TransTask implements FolderPresetSetter.CompletionListener {
    /**
     * Assigned only inside prepareUpload, so it stays null until onComplete has driven execute at
     * least once; until then cancel and pause do nothing.
     */
    private PutFileOperation putOperation;

    private TransCallback operationCallback = new TransCallback() {
        @Override
        public int transCallback(Object invoker, McsOperation operation, McsEvent event, McsParam mcsParam,
                TransNode[] resultNode) {
            // Returns -1 only when no caller callback exists; all other paths return 0.
            if (invokerCallback == null) {
                Logger.e("UploadTask", "transCallback, callbackToInvoker is null");
                return -1;
            }

            // Ignore callbacks that do not belong to the current operation
            if (null == operation || null == putOperation || operation != putOperation) {
                Logger.w("UploadTask", "transCallback, event = " + event + ", operation =  " + operation
                        + ", mPutFile = " + String.valueOf(putOperation));
                return 0;
            }

            if (event == McsEvent.error && operation.result.mcsError == McsError.stateError) {
                Logger.e("UploadTask", "transCallback, event = error, mcsError = stateError");
                return 0;
            }

            // A cancel or pause requested through node.status is applied at the next progress
            // event, which is then not forwarded to the caller.
            if (node.status == McsStatus.canceled && event == McsEvent.progress) {
                putOperation.cancel();
                return 0;
            }

            if (node.status == McsStatus.paused && event == McsEvent.progress) {
                putOperation.pause();
                return 0;
            }
            invokerCallback.transCallback(invoker, operation, event, mcsParam, resultNode);
            return 0;
        }
    };
    private TransCallback invokerCallback;

    public UploadTask(TransNode node, TransCallback callback) {
        this.node = node;
        this.invokerCallback = callback;
    }

    /**
     * 开始运行任务
     */
    public synchronized McsOperation run() {
        if (node == null) {
            Logger.e("UploadTask", "transTask, runTask, uploadTaskInfo is null");
            return null;
        }

        switch (node.status) {
        case canceled:
        case paused:
        case failed:
        case waitting:
        case running: {
            Logger.d("UploadTask", "transTask, runTask, transNode state is " + node.status + ", transID is " + node.id);

            String parentID = node.file.parentID;

            // Preset the parent folder first; the upload starts in onComplete()
            new FolderPresetSetter().presetFolders(new String[] { parentID.substring(0, parentID.lastIndexOf("/") + 1) }, this);

            break;
        }
        case succeed: {
            Logger.w("UploadTask", "transTask, runTask, transNode state is succeed");
            break;
        }
        }

        // Returns putOperation as it is now, which may still be null on a first run if the preset
        // has not yet completed.
        return putOperation;
    }

    /**
     * prepareUpload must run first because it creates putOperation. The Exif field is added before
     * node.fields is handed to option so that it is part of the options.
     */
    private void execute() {
        prepareUpload();
        if (node != null) {
            fillExifCreateTime();
            putOperation.option(node.fields);
        }
        putOperation.exec();
    }

    /**
     * Never replaces an ExifCreateTime that node.fields already holds. When node.fields is null, a
     * new map is created only if a time was found.
     */
    private void fillExifCreateTime() {
        if (node.fields != null) {
            if (!node.fields.containsKey("ExifCreateTime")) {
                String exifCreateTime = getExifDateTime();
                if (!StringUtil.isNullOrEmpty(exifCreateTime)) {
                    node.fields.put("ExifCreateTime", exifCreateTime);
                }
            }
        }
        else {
            String exifCreateTime = getExifDateTime();
            if (!StringUtil.isNullOrEmpty(exifCreateTime)) {
                Map<String, String> params = new HashMap<String, String>();
                params.put("ExifCreateTime", exifCreateTime);
                node.fields = params;
            }
        }
    }

    /**
     * Returns null for nodes that have no file or are not photos. For photos it takes the Exif
     * date-time tag with colons and spaces removed. If the tag is missing or empty, or the file
     * cannot be read, it formats the file's last-modified time as yyyyMMddHHmmss.
     */
    private String getExifDateTime() {
        String savetime = null;

        if (node.file != null && node.file.type == FileNode.Type.photo) {
            ExifInterface exif;
            try {
                exif = new ExifInterface(node.localPath);
                String tempTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
                if (!StringUtil.isNullOrEmpty(tempTime)) {
                    tempTime = tempTime.replace(":", "");
                    tempTime = tempTime.replace(" ", "");
                }
                savetime = tempTime;
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (savetime == null || "".equals(savetime)) {
                File file = new File(node.localPath);
                Long time = file.lastModified();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                savetime = sdf.format(time);
            }
        }

        return savetime;
    }

    @Override
    public void cancel() {
        Logger.i("UploadTask", "transTask, cancelTask");
        if (null == putOperation) {
            Logger.i("UploadTask", "transTask, cancelTask, mPutFile is null");
            return;
        }
        putOperation.cancel();

    }

    @Override
    public void pause() {
        Logger.i("UploadTask", "transTask, pauseTask");
        if (null == putOperation) {
            Logger.i("UploadTask", "transTask, pauseTask, mPutFile is null");
            return;
        }
        putOperation.pause();
    }

    /**
     * Resume is chosen only when all of these hold: the parent folder is found in the local cache,
     * an unfinished record exists for this local path under it, that record's state is not 10000,
     * and its localPath equals the node's. Every other case is a new upload.
     */
    private void prepareUpload() {
        boolean isResume = false;
        int overwrite = 0;

        String remotePath = node.file.parentID;
        String localPath = node.localPath;

        // The parent folder is looked up by the path up to the last slash, the same derivation run
        // uses for the preset.
        FileNode parentNode = CacheDbUtil.getFileNodeByRemotePath(remotePath.substring(0, remotePath.lastIndexOf("/") + 1), true);

        // 需根据数据库获取断点文件判断本次上传是新传还是续传
        if (parentNode != null) {
            TransFileRecord fileTaskInfo = UploadTaskDb.queryUnfinishedByLocalPath(
                    McsContext.getContext(), parentNode.id, localPath);

            if (fileTaskInfo != null) {
                if (fileTaskInfo.state == 10000) {
                    // 该文件续传完成，删除记录走新传逻辑
                    UploadTaskDb.deleteByLocalPath(McsContext.getContext(), fileTaskInfo.parentCatalogId,
                            fileTaskInfo.localPath);
                    isResume = false;
                }
                else {
                    // 非续传完成的文件，本地文件和记录中path一致时断点续传
                    if (fileTaskInfo.localPath != null && fileTaskInfo.localPath.equals(localPath)) {
                        isResume = true;
                    }
                    else {
                        isResume = false;
                    }
                }
            }
        }

        // Both branches reuse an existing operation through initialize, which resets only the
        // transfer parameters. The remote file name, event id and upload key are set only when the
        // operation is first created.
        if (isResume) {
            if (putOperation != null) {
                putOperation.initialize(node.id, operationCallback, remotePath, localPath, TransNode.Oper.RESUME);
            }
            else {
                putOperation = new PutFileOperation(this.node.id, operationCallback, remotePath, localPath,
                        TransNode.Oper.RESUME);
                putOperation.setRemoteFileName(node.file.name);
                if (node.batchID != null) {
                    putOperation.setEventId("IGNORE_EVENT");
                }
                else if (node.fields != null) {
                    String eventid = node.fields.get("EventID");
                    if (!StringUtil.isNullOrEmpty(eventid)) {
                        putOperation.setEventId(eventid);
                    }
                }
                putOperation.setUploadKey(node.file.fullPathInID);
            }
        }
        else {
            // The overwrite setting is read from McsConfig by node type, backup or plain upload,
            // and any other type keeps 0. A value of 0 gives NEW and 1 gives OVER_WRITE.
            if (TransNode.Type.backup == node.type) {
                // 自动备份同名文件覆盖开关
                String sautooverwrite = McsConfig.get("HiCloud_BakTask_Overwrite");
                overwrite = Integer.parseInt(sautooverwrite);
            }
            else if (TransNode.Type.upload == node.type) {
                // 一般文件同名覆盖开关
                String sautooverwrite = McsConfig.get("HiCloud_FileTask_Overwrite");
                overwrite = Integer.parseInt(sautooverwrite);
            }

            TransNode.Oper oper = null;
            if (0 == overwrite) {
                oper = TransNode.Oper.NEW;
            }
            else if (1 == overwrite) {
                oper = TransNode.Oper.OVER_WRITE;
            }
            if (putOperation != null) {
                putOperation.initialize(node.id, operationCallback, remotePath, localPath, oper);
            }
            else {
                putOperation = new PutFileOperation(node.id, operationCallback, remotePath, localPath, oper);
                putOperation.setRemoteFileName(node.file.name);
                if (node.batchID != null) {
                    putOperation.setEventId("IGNORE_EVENT");
                }
                else if (node.fields != null) {
                    String eventid = node.fields.get("EventID");
                    if (!StringUtil.isNullOrEmpty(eventid)) {
                        putOperation.setEventId(eventid);
                    }
                }
                putOperation.setUploadKey(node.file.fullPathInID);
            }
        }
    }

    /**
     * Listener callback from the folder preset started in run, and the only caller of execute, so
     * it is the point where the upload actually begins.
     */
    @Override
    public void onComplete() {
        execute();
    }

}
