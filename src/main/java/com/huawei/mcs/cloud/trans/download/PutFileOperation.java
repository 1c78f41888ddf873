/*
 * Uploads one local file to a cloud directory in two stages and reports each state change through
 * a TransCallback, always passing a single TransNode. exec or retryExec resolves the target, may
 * have FolderPresetSetter prepare the parent folder first, and then dispatchByOper sends a
 * first-stage request: a PcUploadFileStageOneRequest that returns an upload URL and task id, or a
 * SyncUploadTaskInfoRequest that returns the server progress of an unfinished task stored in
 * UploadTaskDb. mcsCallback routes each reply by request identity, and a first-stage success
 * starts a PcUploadFileRequest that posts the bytes either from offset zero or from the server
 * progress. On completion the file goes into the content cache, its task record is deleted and
 * stale records are cleared; depending on configuration, a file-info or directory refresh runs
 * before success is reported. The mode in oper, the stored task record and the node are shared by
 * every step, and each of them can be rewritten along the way.
 */
package com.huawei.mcs.cloud.trans.download;

import android.text.TextUtils;

import com.chinamobile.mcloud.base.api.patch.utils.FileUtil;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.mcs.cloud.Exif;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.cache.CacheDbUtil;
import com.huawei.mcs.cloud.file.cache.db.model.ContentRecord;
import com.huawei.mcs.cloud.file.factory.FileOperationFactory;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.operation.FileInfoOperation;
import com.huawei.mcs.cloud.file.operation.FolderPresetSetter;
import com.huawei.mcs.cloud.file.operation.ListDirOperation;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.base.upload.UploadTaskDb;
import com.huawei.mcs.cloud.trans.base.upload.model.TransFileRecord;
import com.huawei.mcs.cloud.trans.info.LiteTaskInfo;
import com.huawei.mcs.cloud.trans.info.UploadContentInfo;
import com.huawei.mcs.cloud.trans.info.delupload.DelUploadTaskInput;
import com.huawei.mcs.cloud.trans.sync.task.SyncUploadTaskInfoInput;
import com.huawei.mcs.cloud.trans.upload.input.PcUploadFileInput;
import com.huawei.mcs.cloud.trans.upload.request.PcUploadFileRequestInput;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.request.DelUploadTaskRequest;
import com.huawei.mcs.cloud.trans.request.PcUploadFileRequest;
import com.huawei.mcs.cloud.trans.request.PcUploadFileStageOneRequest;
import com.huawei.mcs.cloud.trans.request.SyncUploadTaskInfoRequest;
import com.huawei.mcs.netdetect.NetRefresher;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件上传操作
 */
public class PutFileOperation extends McsOperation implements FolderPresetSetter.CompletionListener
{
    
    /**
     * Receives every progress, success, error, pause and cancel report, always together with the
     * single-element nodes array; when it is null, events are silently dropped.
     */
    private TransCallback transCallback;
    
    /**
     * 文件的全路径绝对路径。例如：/movies/lalal.mkv
     */
    private String remoteFullPath;
    
    /**
     * Remote target as passed in, in one of three forms that parsePaths, exec and retryExec tell
     * apart: a full file path such as "/movies/a.mkv", a directory path ending in "/" such as
     * "/movies/", or, when it does not start with "/", a directory id.
     */
    private String inputRemotePath;
    
    /**
     * 目的地文件名，未设置时从路径中解析。
     */
    private String remoteFileName;
    
    /**
     * PC文件上传请求（第一阶段），返回上传URL和任务ID。
     */
    private PcUploadFileStageOneRequest pcUploadFirstRequest;
    
    /**
     * 上传进度同步（第一阶段），返回已上传大小和 URL地址等。
     */
    private SyncUploadTaskInfoRequest syncUploadFirstRequest;
    
    /**
     * 文件上传第二阶段，新文件和断点续传共用。
     */
    private PcUploadFileRequest pcUploadSecondRequest;
    
    /**
     * File-info refresh started by cachePutFile when the cache operation setting is 1; its result
     * comes back through fileCallbackListener.
     */
    private FileInfoOperation fileInfoRequest;
    
    /**
     * Directory refresh started by cachePutFile when the cache operation setting is 2; its result
     * comes back through fileCallbackListener.
     */
    private ListDirOperation listDirRequest;
    
    /**
     * Unfinished upload record for this local file under the parent directory. parsePaths loads it
     * and a first-stage success replaces it. Its presence turns a NEW upload into RESUME, and it
     * supplies task id, content id, etag, size and digest to later steps.
     */
    private TransFileRecord taskModel;
    
    /**
     * Event id placed on the first-stage request for NEW and OVER_WRITE; GET_INFO and RESUME send
     * a fixed value instead.
     */
    private String eventId;
    
    /**
     * Latest delete-task request, created by cancel and clearOvertimeTasks and set back to null
     * when a delete fails or is canceled.
     */
    private DelUploadTaskRequest deleteTaskRequest;
    
    /**
     * The one node handed to every TransCallback call; nodes[0] carries local path, status, server
     * task id, upload URL, completed size and the FileNode of the target.
     */
    private TransNode[] nodes = new TransNode[1];
    
    /**
     * Upload mode, which can change during a run: NEW becomes RESUME when an unfinished record
     * exists, RESUME becomes NEW when checkResumeState finds no task, and OVER_WRITE becomes NEW
     * when no stored content id exists.
     */
    private TransNode.Oper oper;
    
    /**
     * Exif data sent with the first-stage request; option fills it once from node.fields.
     */
    private Exif exifInfo;
    
    /**
     * MD5 hex digest computed while the first-stage input is built, then copied into the task
     * record and the node's FileNode; null when the file could not be read.
     */
    private String fileDigest;
    
    /**
     * Local file path; together with the parent directory id it is also the key for task records
     * in UploadTaskDb.
     */
    private String localPath;
    
    /**
     * Set by setUploadKey and sent as the path field of both the first-stage and the sync request
     * inputs.
     */
    private String uploadKey = null;
    
    // 文件信息或目录刷新结果回调
    private FileCallback fileCallbackListener = new FileCallback()
    {
        @Override
        public int fileCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param,
            FileNode[] fileNodes)
        {
            // The sub-operation's result is copied first, so doError and the success report in
            // onFileInfoResult or onListDirResult carry that operation's outcome; any other
            // operation type is ignored.
            PutFileOperation.this.result = operation.result;
            if (operation instanceof FileInfoOperation)
            {
                onFileInfoResult(invoker, event, param);
            }
            else if (operation instanceof ListDirOperation)
            {
                onListDirResult(invoker, event, param);
            }
            return 0;
        }
    };
    
    /**
     * Only stores the inputs through initialize; no request is sent until exec.
     */
    public PutFileOperation(Object invoker, TransCallback transCallback, String remotePath, String localPath,
        TransNode.Oper type)
    {
        // Paths are not parsed here; exec, retryExec and dispatchByOper resolve them when the
        // upload runs.
        initialize(invoker, transCallback, remotePath, localPath, type);
        
    }
    
    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param)
    {
        // A report that arrives after a cancel or pause is dropped before anything else runs, so
        // it cannot overwrite result or report progress, errors or a finished upload. Delete
        // results still go through.
        if (!(request instanceof DelUploadTaskRequest)
            && (status == McsStatus.canceled || status == McsStatus.paused))
        {
            Logger.w("PutFile", "mcsCallback, curStatus = " + status + ", requestID = " + request.curReqestID
                + ", event = " + event);
            if (event == McsEvent.progress)
            {
                request.cancel();
            }
            return 0;
        }
        // The result is copied before routing so the stage handlers and doError see this request's
        // result.
        result = request.result;
        // Replies are matched by identity against the current stage fields, so a reply from a
        // request that has since been replaced falls through and is ignored; delete replies are
        // handled whichever request object they come from.
        if (request instanceof PcUploadFileStageOneRequest)
        { // PC上传 第一次请求的结果
            if (request == pcUploadFirstRequest)
            {
                Logger.i("PutFile", "新文件上传第一阶段 返回结果");
                onPcUploadFirstResult(invoker, event, param);
                return 0;
            }
        }
        if (request instanceof SyncUploadTaskInfoRequest)
        {
            if (request == syncUploadFirstRequest)
            {
                Logger.i("PutFile", "断点续传第一阶段 返回结果");
                onSyncUploadFirstResult(invoker, event, param);
                return 0;
            }
        }
        if (request instanceof PcUploadFileRequest)
        {
            if (request == pcUploadSecondRequest)
            {
                Logger.i("PutFile", "新文件或者断点续传上传第二阶段 返回结果");
                onPcUploadSecondResult(invoker, event, param);
                return 0;
            }
        }
        if (request instanceof DelUploadTaskRequest)
        {
            Logger.i("PutFile", "删除服务端任务请求 返回结果");
            onDeleteTaskResult(invoker, request, event, param);
            return 0;
        }
        return 0;
    }
    
    /**
     * Does nothing when preInit refuses, which leaves nodes[0] null; otherwise it creates nodes[0]
     * as an upload node for the local path and resets the retry counter through initRetryTimes.
     */
    public void initialize(Object invoker, TransCallback transCallback, String remotePath, String localpath,
        TransNode.Oper type)
    {
        if (!preInit())
        {
            return;
        }
        Logger.i("PutFile", "Input rPath = " + remotePath + "\n lPath = " + localpath + "\n oper = " + type);
        this.mInvoker = invoker;
        nodes[0] = new TransNode();
        nodes[0].localPath = localpath;
        nodes[0].type = TransNode.Type.upload;
        
        this.transCallback = transCallback;
        this.localPath = localpath;
        this.inputRemotePath = remotePath;
        
        this.oper = type;
        initRetryTimes();
    }
    
    /**
     * Must be set before exec to reach the first-stage request, and has effect only for NEW and
     * OVER_WRITE uploads.
     */
    public void setEventId(String eventId)
    {
        this.eventId = eventId;
    }
    
    // 目标目录路径或目录ID
    private String remoteParentPath;
    
    /**
     * Splits a full remote path at its last "/": "/movies/a.mkv" gives parent "/movies/" and,
     * unless setRemoteFileName already set a name, the name "a.mkv". A null path, or one whose
     * only slash is at index 0 such as "/a.mkv", leaves both fields unchanged.
     */
    private void resolveRemotePath(String remotePath)
    {
        if (remotePath != null)
        {
            int idx = remotePath.lastIndexOf("/");
            if (idx > 0)
            {
                this.remoteParentPath = remotePath.substring(0, idx + 1);
                
                if (remoteFileName == null)
                {
                    this.remoteFileName = remotePath.substring(idx + 1);
                }
            }
            
        }
        Logger.i("PutFile", "remoteFullPath = " + remoteFullPath + "\n" + "remotePathOrId = " + remoteParentPath
            + "\n" + "remoteFileName = " + remoteFileName);
    }
    
    /**
     * Fills remoteFullPath, remoteParentPath and remoteFileName from inputRemotePath and looks up
     * an unfinished task record for localPath under the parent. For the two path forms, the cache
     * first turns the parent path into a directory id. If that directory is not cached, taskModel
     * keeps its previous value, and a null input sets nothing at all.
     */
    private void parsePaths()
    {
        // 指定了完整的文件路径
        if (inputRemotePath != null && inputRemotePath.startsWith("/") && !inputRemotePath.endsWith("/"))
        {
            this.remoteFullPath = inputRemotePath;
            resolveRemotePath(inputRemotePath);

            FileNode tmp = null;
            // Task records are keyed by directory id, not by path, so the cached directory node is
            // needed before a resumable task can be found.
            tmp = CacheDbUtil.getFileNodeByRemotePath(remoteParentPath, true);
            
            if (tmp != null)
            {
                taskModel = UploadTaskDb.queryUnfinishedByLocalPath(McsContext.getContext(), tmp.id, localPath);
            }
        }
        else if (inputRemotePath != null && inputRemotePath.startsWith("/") && inputRemotePath.endsWith("/"))
        {
            // With a directory path, the name comes from the local file: "/movies/" plus local
            // "/sdcard/a.mkv" gives remoteFullPath "/movies/a.mkv".
            resolveLocalFileName(localPath);
            this.remoteParentPath = inputRemotePath;
            this.remoteFullPath = inputRemotePath + remoteFileName;
            FileNode tmp = CacheDbUtil.getFileNodeByRemotePath(remoteParentPath, true);

            if (tmp != null)
            {
                taskModel = UploadTaskDb.queryUnfinishedByLocalPath(McsContext.getContext(), tmp.id, localPath);
            }
        }
        //如果传进来的是id
        else if(inputRemotePath != null && !inputRemotePath.startsWith("/"))
        {
            // An id is used directly as the parent key for the record lookup, and remoteFullPath
            // stays unset.
            resolveLocalFileName(localPath);
            this.remoteParentPath = inputRemotePath;
            taskModel = UploadTaskDb.queryUnfinishedByLocalPath(McsContext.getContext(), remoteParentPath, localPath);
        }

        if (taskModel != null)
        {
            Logger.d("PutFile", "parsePaths, model: taskID = " + taskModel.taskId + ", contentID = "
                + taskModel.contentId + ", state = " + taskModel.state);
        }
    }
    
    /**
     * Takes the text after the last "/" of the local path as the remote name, but only when no
     * name is set yet: "/sdcard/DCIM/x.jpg" gives "x.jpg". A path with no slash, or with one at
     * index 0 only, leaves the name null.
     */
    private void resolveLocalFileName(String localPath)
    {
        if (localPath != null)
        {
            int idx = localPath.lastIndexOf("/");
            if (idx > 0 && remoteFileName == null)
            {
                this.remoteFileName = localPath.substring(idx + 1);
            }
        }
        Logger.i("PutFile", "localPath = " + this.localPath + "\n" + "remoteFileName = " + remoteFileName);
    }
    
    /**
     * 目前做不到暂停，只能做到忽略上报并取消请求
     */
    @Override
    public void pause()
    {
        Logger.i("PutFile", "停止任务请求发送");
        // When prePause allows it, every outstanding stage request is canceled and paused is
        // reported at once. The task record is left as it is, so a later NEW or RESUME run can
        // still find it and continue from the server progress.
        if (prePause())
        {
            nodes[0].status = McsStatus.paused;
            if (pcUploadFirstRequest != null)
            {
                pcUploadFirstRequest.cancel();
                Logger.i("PutFile", "pcUploadFirstRequest.cancel()");
            }
            if (syncUploadFirstRequest != null)
            {
                syncUploadFirstRequest.cancel();
                Logger.i("PutFile", "syncUploadFirstRequest.cancel()");
            }
            if (pcUploadSecondRequest != null)
            {
                pcUploadSecondRequest.cancel();
                Logger.i("PutFile", "pcUpLoadSencondRequest.cancel()");
            }
            callback(McsEvent.paused, null, null, null);
        }

    }
    
    /**
     * 正常流程是先判断本地是否存在该文件的上传任务。 如果存在，则需要先调用SyncUploadTaskInfoRequest同步一下进度
     * 再向对应的URL地址POST文件
     * 如果不存在，则先请求上传URL，再向该URL地址POST文件
     */
    @Override
    public void exec()
    {
        // input: remotePath, localPath
        if (preExec())
        {
            // Sets the node running, then takes the parent from a full path or uses an id as
            // given. A directory path ending in "/" sets nothing here, so on a first run
            // remoteParentPath is still null, the folder preset is skipped, and parsePaths
            // resolves the parent later.
            nodes[0].status = McsStatus.running;
            Logger.i("PutFile", "exec McsStatus.sending !");
            
            //如果传进来的是绝对路径
            if (inputRemotePath != null && inputRemotePath.startsWith("/") && !inputRemotePath.endsWith("/"))
            {
                resolveRemotePath(inputRemotePath);
            }
            //如果传进来的是id
            else if (inputRemotePath != null && !inputRemotePath.startsWith("/"))
            {
                remoteParentPath = inputRemotePath;
            }
            
            // Without a parent there is nothing to preset and dispatch runs at once; otherwise
            // FolderPresetSetter calls onComplete, which goes on to dispatchByOper.
            if (remoteParentPath == null)
            {
                dispatchByOper();
            }
            else
            {
                FolderPresetSetter folderPresetSetter = new FolderPresetSetter();
                folderPresetSetter.presetFolders(new String[] {remoteParentPath}, this);
            }

        }
    }
    
    /**
     * Runs after the folder preset, or directly from exec: it waits, parses paths and sends the
     * first-stage request that fits oper. Each branch validates first; a failed check has already
     * set the status to failed and reported the error, so nothing is sent.
     */
    private void dispatchByOper()
    {
        try
        {
            // Blocks the calling thread for 800 ms; an interrupt only prints its stack trace and
            // dispatch continues.
            Thread.sleep(800);

        }
        catch (InterruptedException e)
        {

            e.printStackTrace();
        }
        parsePaths();
        // An unfinished record for the same local file and directory turns a NEW request into a
        // resume, so an interrupted upload continues from the server progress.
        if (taskModel != null && oper == TransNode.Oper.NEW)
        {
            oper = TransNode.Oper.RESUME;
        }
        switch (oper)
        {
        
            case OVER_WRITE:
            {
                if (validateInputs(localPath, remoteParentPath))
                {
                    sendPcUploadFirst();
                    Logger.i("PutFile", "覆盖上传第一阶段请求发送");
                }
            }
                break;
            
            case NEW:
            {
                if (validateInputs(localPath, remoteParentPath))
                {
                    sendPcUploadFirst();
                    Logger.i("PutFile", "NEW file first step send!");
                }
            }
                break;
            
            case RESUME:
            {
                // Example: with no stored task the result is 1 and the upload falls back to NEW
                // after validateInputs has passed; a stored task with the same local path and an
                // existing file gives 0, and the server is asked for its progress.
                int ret = checkResumeState(localPath, remoteFullPath);
                if (-1 == ret)
                {
                    break;
                }
                else if (1 == ret)
                {
                    oper = TransNode.Oper.NEW;
                    sendPcUploadFirst();
                    Logger.i("PutFile", "断点续传第一阶段 走入新文件上传流程 请求发送");
                    break;
                }
                else if (0 == ret)
                {
                    sendSyncUploadFirst();
                    Logger.i("PutFile", "断点续传第一阶段请求发送");
                }
            }
                break;
            
            case GET_INFO:
            {
                // GET_INFO sends no file bytes. With no stored task it requests a new upload slot,
                // otherwise it syncs the stored task, and the result handlers report success
                // without a second stage.
                if (validateInputs(localPath, remoteParentPath))
                {
                    
                    if (taskModel == null)
                    {
                        sendPcUploadFirst();
                        Logger.i("PutFile", "获取信息 任务不存在 第一阶段请求发送");
                    }
                    else
                    {
                        sendSyncUploadFirst();
                        Logger.i("PutFile", "获取信息 任务存在 第一阶段请求发送");
                    }
                }
            }
                break;
            default:
                break;
        }
        
    }
    
    /**
     * The field is replaced before the old request is canceled, so any report the old request
     * still delivers no longer equals pcUploadFirstRequest and mcsCallback drops it. The input is
     * built synchronously before send, which includes a full MD5 pass over the file.
     */
    private void sendPcUploadFirst()
    {
        if (pcUploadFirstRequest != null)
        {
            PcUploadFileStageOneRequest pcUploadRequest = pcUploadFirstRequest;
            pcUploadFirstRequest = new PcUploadFileStageOneRequest(mInvoker, this);
            pcUploadRequest.cancel();
        }
        else
        {
            pcUploadFirstRequest = new PcUploadFileStageOneRequest(mInvoker, this);
        }
        // GET_INFO and RESUME send the fixed event id; every other mode uses the value from
        // setEventId, which may be null.
        if (oper == TransNode.Oper.GET_INFO || oper == TransNode.Oper.RESUME)
        {
            pcUploadFirstRequest.eventID = "IGNORE_EVENT";
        }
        else
        {
            pcUploadFirstRequest.eventID = eventId;
        }
        
        PcUploadFileRequestInput input = new PcUploadFileRequestInput();
        organizeRequestInput(input, nodes[0], oper);
        pcUploadFirstRequest.pcUploadFileRequestInput = input;
        Logger.e("PutFile", "正常上传第一阶段请求发送，pcUploadFirstRequest.input" + pcUploadFirstRequest.pcUploadFileRequestInput);
        pcUploadFirstRequest.send();
    }
    
    /**
     * Uses the same replace-then-cancel order as sendPcUploadFirst, so a stale sync reply is
     * ignored; the sync request always carries the fixed event id.
     */
    private void sendSyncUploadFirst()
    {
        // 本地存在该上传文件任务，进入上传流程第一阶段 进度同步 断点续传 或 获取信息
        if (syncUploadFirstRequest != null)
        {
            SyncUploadTaskInfoRequest syncUploadRequest = syncUploadFirstRequest;
            syncUploadFirstRequest = new SyncUploadTaskInfoRequest(mInvoker, this);
            syncUploadRequest.cancel();
        }
        else
        {
            syncUploadFirstRequest = new SyncUploadTaskInfoRequest(mInvoker, this);
        }
        syncUploadFirstRequest.eventID = "IGNORE_EVENT";
        SyncUploadTaskInfoInput syncInput = new SyncUploadTaskInfoInput();
        organizeRequestInput(syncInput, nodes[0], oper);
        syncUploadFirstRequest.syncUploadTaskInfoInput = syncInput;
        Logger.e("PutFile", "断点续传第一阶段请求发送，syncUploadFirstRequest.input"
            + syncUploadFirstRequest.syncUploadTaskInfoInput);
        syncUploadFirstRequest.send();
    }
    
    /**
     * 验证Input参数的合法性
     */
    private boolean validateInputs(String localPath, String remotePath)
    {
        // Checks, in order: empty local path, empty remote value, missing file, directory, and
        // remote directory not in the cache. Each failure sets both status fields to failed and
        // sends an error through callback before returning false, so callers only need to stop.
        boolean flag = false;
        if (StringUtil.isNullOrEmpty(localPath))
        {
            this.status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return flag;
        }
        if (StringUtil.isNullOrEmpty(remotePath))
        {
            this.status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "remotePath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "remotePath is null", null);
            return flag;
        }
        File file = new File(localPath);
        if (!file.exists())
        {
            this.status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "localPath is not exists " + localPath);
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is not exists ", null);
            return flag;
        }
        if (file.isDirectory())
        {
            this.status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "localPath should be <path + fileName> ");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath should be <path + fileName> ", null);
            return flag;
        }
        // The cached directory node is reused as the upload's file node: its id moves to parentID
        // and id is cleared, so organizeRequestInput sends the directory id as parentCatalogId.
        // For example, a directory with id "D1" leaves nodes[0].file with parentID "D1" and id
        // null.
        FileNode node = CacheDbUtil.getFileNodeByRemotePath(remotePath, true);
        if(node!=null)
        {
            flag = true;
            node.parentID = node.id;
            node.id = null;
            nodes[0].file = node;
        }
        else
        {
            this.status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
        }
        return flag;
    }
    
    /**
     * 断点续传规则判断 1、task不存在时，走新文件流程（RESUME————>NEW流程） 2、task存在时，本地路径改变或本地文件不存在，
     * 则通知文件已修改的错误，否则走断点续传流程
     * 
     * @return （-1，本次上传走异常分支，已经经由异常通知。1，走新文件上传流程 0，走断点续传流程）
     */
    private int checkResumeState(String src, String dst)
    {
        int tmp = -1;
        if (src == null)
        {
            this.status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
            return tmp;
        }
        
        // The directory lookup runs before the task check, so nodes[0].file has its parentID on
        // the resume path as well; an uncached directory fails with FsNotFound and returns -1.
        FileNode node = CacheDbUtil.getFileNodeByRemotePath(remoteParentPath, true);
        if(node!=null)
        {
            node.parentID = node.id;
            node.id = null;
            nodes[0].file = node;
        }
        else
        {
            this.status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "File is not found. ");
            callback(McsEvent.error, McsError.FsNotFound, "File is not found. ", null);
            return tmp;
        }
        
        // With no stored task, the inputs are checked as for a new upload; 1 sends the caller into
        // the NEW flow, and a failed check returns -1 after reporting its error.
        if (taskModel == null || taskModel.taskId == null)
        {
            if (validateInputs(src, remoteParentPath))
            {
                tmp = 1;
            }
            return tmp;
        }
        
        // A task stored for another local path, or a local file that no longer exists, is reported
        // as FsChanged and returns -1, so the server task is not resumed with different content.
        String taskLocalPath = taskModel.localPath;
        if (taskLocalPath == null || !taskLocalPath.equals(src))
        {
            this.status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "localPath file is changed");
            callback(McsEvent.error, McsError.FsChanged, "localPath file is changed", null);
            return tmp;
        }
        
        File file = new File(src);
        if (!file.exists())
        {
            this.status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("PutFile", "localPath file is changed");
            callback(McsEvent.error, McsError.FsChanged, "localPath file is changed", null);
            return tmp;
        }
        tmp = 0;
        return tmp;
    }
    
    @Override
    public void cancel()
    {
        // When preCancel allows it, every stage request is canceled. If a server task exists, the
        // local record is marked with state 10000 and a delete request is sent. canceled is
        // reported without waiting for that reply, which still reaches mcsCallback because delete
        // replies are exempt from its cancel filter.
        if (preCancel())
        {
            nodes[0].status = McsStatus.canceled;
            if (pcUploadFirstRequest != null)
            {
                pcUploadFirstRequest.cancel();
            }
            if (syncUploadFirstRequest != null)
            {
                syncUploadFirstRequest.cancel();
            }
            if (pcUploadSecondRequest != null)
            {
                pcUploadSecondRequest.cancel();
            }
            
            if (taskModel != null && taskModel.taskId != null)
            {
                // Marking the record before the delete is sent means that, if the delete fails,
                // clearOvertimeTasks can still find the record by state 10000 and send the delete
                // again.
                UploadTaskDb.updateStateByLocalPath(McsContext.getContext(), taskModel.parentCatalogId, localPath, 10000);
                if (nodes[0] != null)
                {
                    deleteTaskRequest = new DelUploadTaskRequest(mInvoker, this);
                    DelUploadTaskInput input = new DelUploadTaskInput();
                    organizeRequestInput(input, nodes[0], oper);
                    deleteTaskRequest.delUploadTaskInput = input;
                    deleteTaskRequest.send();
                }
            }
            Logger.i("PutFile", "取消任务请求发送");
            callback(McsEvent.canceled, null, null, null);
        }
    }
    
    // 计算文件md5，并上报读取进度
    private String computeMd5(String path)
    {
        // Reads the file in 1024-byte chunks into an MD5 digest. A progress event goes out each
        // time at least 5*1024*1024 bytes have been read since the last one, and a final event
        // carries the file length. For a 12 MiB file, reports go out at 5 MiB, 10 MiB and 12 MiB,
        // and only paramLong[2] is filled. The digest is returned as hex; a missing file or any
        // read or digest error returns null.
        Logger.d("MD5", "getMD5FileAndReportProgress start");
        File file = new File(path);
        if (file.exists())
        {
            InputStream inputStream = null;
            byte[] buffer = new byte[1024];
            int len = 0;
            long length1M = 5 * 1024 * 1024L;
            try
            {
                try
                {
                    inputStream = new FileInputStream(path);
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    long sizesend = 0;
                    long readTotal = 0;
                    while ((len = inputStream.read(buffer)) > 0)
                    {
                        digest.update(buffer, 0, len);
                        readTotal += len;
                        sizesend += len;
                        if (sizesend >= length1M)
                        {
                            McsParam param = new McsParam();
                            param.paramLong = new long[3];
                            param.paramLong[2] = readTotal;
                            callback(McsEvent.progress, null, null, param);
                            sizesend = 0;
                        }
                    }
                    McsParam param = new McsParam();
                    param.paramLong = new long[3];
                    param.paramLong[2] = file.length();
                    callback(McsEvent.progress, null, null, param);
                    
                    Logger.d("MD5", "getMD5FileAndReportProgress end");
                    return CommonUtil.bytesToHex(digest.digest());
                }
                catch (Exception e)
                {
                    Logger.e("MD5", "读取文件md5失败", e);
                    return null;
                }
            }
            finally
            {
                // The stream is closed on every exit path, including the returns inside the try; a
                // failing close is only logged.
                if (inputStream != null)
                {
                    try
                    {
                        inputStream.close();
                    }
                    catch (IOException e)
                    {
                        Logger.e("MD5", "读取文件IOException", e);
                    }
                }
            }
        }
        else
        {
            return null;
        }
    }
    
    /**
     * 组装各请求的Input参数
     */
    private void organizeRequestInput(RequestPacker inputBase, TransNode node, TransNode.Oper oper)
    {
        // Fills whichever input type is passed, reading nodes, taskModel, uploadKey and other
        // fields of this operation. It is called once per request just before sending. The
        // first-stage branch also computes the file MD5, with progress reports, and may switch
        // this.oper to NEW.
        if (inputBase instanceof PcUploadFileRequestInput)
        { // 第一阶段请求Input
            Logger.i("PutFile", "organizeRequestInput PcUploadFileRequestInput");
            ((PcUploadFileRequestInput)inputBase).ownerMsisdn = McsConfig.get("user_account");
            ((PcUploadFileRequestInput)inputBase).fileCount = 1;
            ((PcUploadFileRequestInput)inputBase).newCatalogName = "";
            ((PcUploadFileRequestInput)inputBase).operation = 0;
            ((PcUploadFileRequestInput)inputBase).parentCatalogId = node.file.parentID;
            ((PcUploadFileRequestInput)inputBase).path = uploadKey;
            // One content entry per request; its size is the length of the local file at the time
            // of the call.
            UploadContentInfo[] uploadContentList = new UploadContentInfo[1];
            uploadContentList[0] = new UploadContentInfo();
            File uploadFile = new File(node.localPath);
            uploadContentList[0].contentSize = uploadFile.length();
            // remoteFileName must be set by now; it is trimmed and then cleaned by
            // sanitizeFileName before it is sent.
            uploadContentList[0].contentName = sanitizeFileName(remoteFileName.trim());
            uploadContentList[0].contentDesc = "";
            fileDigest = computeMd5(uploadFile.getPath());
            uploadContentList[0].digest = fileDigest;
            uploadContentList[0].contentTagList = "";
            uploadContentList[0].fileEtag = 0L;
            uploadContentList[0].fileVersion = 0L;
            // Exif is read from node.fields only while none is held, so a later first-stage build
            // reuses it.
            if (exifInfo == null)
                option(node.fields);
            if (exifInfo != null)
            {
                uploadContentList[0].exif = exifInfo;
            }
            uploadContentList[0].complexFlag = 0;
            uploadContentList[0].resCid = null;
            uploadContentList[0].complexCid = null;
            
            // NEW sends no content id to replace and manualRename 2; OVER_WRITE sends manualRename
            // 0. Any other mode leaves manualRename and updateContentId at their defaults.
            if (oper == TransNode.Oper.NEW)
            {
                uploadContentList[0].updateContentId = null;
                ((PcUploadFileRequestInput)inputBase).manualRename = 2;
            }
            else if (oper == TransNode.Oper.OVER_WRITE)
            {
                // Without a stored content id there is nothing to overwrite, so the field oper
                // becomes NEW. The parameter keeps OVER_WRITE for the rest of this call, so
                // manualRename is still set to 0 here.
                if (taskModel == null || taskModel.contentId == null)
                {
                    this.oper = TransNode.Oper.NEW;
                    uploadContentList[0].updateContentId = null;
                }
                else
                {
                    // With a stored content id, the request targets that content, passes the
                    // stored etag parsed as a long, and sends fileVersion -1.
                    uploadContentList[0].updateContentId = taskModel.contentId;
                    if (taskModel.etag != null)
                    {
                        uploadContentList[0].fileEtag = Long.valueOf(taskModel.etag);
                    }
                    uploadContentList[0].fileVersion = -1L;
                }
                ((PcUploadFileRequestInput)inputBase).manualRename = 0;
            }
            ((PcUploadFileRequestInput)inputBase).uploadContentList = uploadContentList;
            ((PcUploadFileRequestInput)inputBase).totalSize = (int)uploadFile.length();
            
        }
        else if (inputBase instanceof PcUploadFileInput)
        { // 第二阶段请求Input
            
            ((PcUploadFileInput)inputBase).url = node.url;
            // The name comes from the node, which fillNodeFromPcResult or fillNodeFromSyncResult
            // set from the server reply; toLatin1String re-reads it as ISO-8859-1.
            StringBuilder contentType = new StringBuilder(128);
            contentType.append("*/*;name=").append(toLatin1String(node.file.name.trim()));
            
            ((PcUploadFileInput)inputBase).contentType = contentType.toString();
            ((PcUploadFileInput)inputBase).localFilePath = node.localPath;
            ((PcUploadFileInput)inputBase).uploadTaskID = node.id;
            // The content size is read again from the local file here, independent of the
            // first-stage value.
            long uploadFileSize = FileUtil.getFileLength(node.localPath);
            ((PcUploadFileInput)inputBase).contentSize = String.valueOf(uploadFileSize);
            // For NEW and OVER_WRITE, a 1000-byte file gives range "0-999" and contentLength
            // "1000"; RESUME starts at the server progress instead.
            switch (oper)
            {
                case OVER_WRITE:
                case NEW:
                {
                    Logger.i("PutFile", "organizeRequestInput PcUploadFileInput OVER_WRITE or NEW");
                    ((PcUploadFileInput)inputBase).range = 0 + "-" + (uploadFileSize - 1);//格式：起始位置-结束位置
                    ((PcUploadFileInput)inputBase).contentLength = String.valueOf(uploadFileSize);
                    break;
                }
                case RESUME:
                {
                    Logger.i("PutFile", "organizeRequestInput PcUploadFileInput RESUME");
                    // Reads the progress of the first file entry of the sync reply, so this branch
                    // needs syncUploadFirstRequest's output. pcUploadSecondRequest must already
                    // exist because its range start is set here. With progress "400" and a
                    // 1000-byte file, the range start is 400, range is "400-999" and contentLength
                    // is "600".
                    String isUploadStr =
                        syncUploadFirstRequest.syncUploadTaskInfoOutput.offLineArray[0].fileUploadInfos[0].progress;
                    Logger.e("PutFile", "后台返回的已传输文件大小--pgs=" + isUploadStr);
                    Logger.i("PutFile", "isUploadStr = " + isUploadStr + "  uploadFileSize = " + uploadFileSize);
                    try
                    {
                        // A progress value that does not parse is only logged; the range string is
                        // still built from the raw text.
                        pcUploadSecondRequest.setRangeStart(Long.parseLong(isUploadStr));//设置从那个地方开始上传
                    }catch (Exception e)
                    {
                        Logger.e("PutFile", "后台返回已上传文件大小的值为空");
                    }

                    ((PcUploadFileInput)inputBase).range = isUploadStr + "-" + (uploadFileSize - 1);
                    ((PcUploadFileInput)inputBase).contentLength =
                        isUploadStr == null ? String.valueOf(uploadFileSize) : String.valueOf(uploadFileSize
                            - Long.valueOf(isUploadStr));
                    break;
                }
                default:
                    break;
            }
            
        }
        else if (inputBase instanceof SyncUploadTaskInfoInput)
        { // 文件同步 第一阶段请求input
            // taskList always has one slot, which stays null when no task record is held; its path
            // is uploadKey.
            Logger.i("PutFile", "organizeRequestInput SyncUploadTaskInfoInput");
            ((SyncUploadTaskInfoInput)inputBase).account = McsConfig.get("user_account");
            LiteTaskInfo[] taskList = new LiteTaskInfo[1];
            if (taskModel != null)
            {
                taskList[0] = new LiteTaskInfo();
                taskList[0].taskId = taskModel.taskId;
                taskList[0].contentId = taskModel.contentId;
                taskList[0].path = uploadKey;
            }
            ((SyncUploadTaskInfoInput)inputBase).taskList = taskList;
            
        }
        else if (inputBase instanceof DelUploadTaskInput)
        { // 删除服务端任务
            // The server task is named by first looking up the directory with node.file.parentID
            // and then the task record for the local path under it; if either lookup fails, file
            // name and task id stay unset.
            Logger.i("PutFile", "organizeRequestInput DelUploadtaskInput");
            ((DelUploadTaskInput)inputBase).account = McsConfig.get("user_account");
            FileNode cache = CacheDbUtil.getFileNodeByRemotePath(node.file.parentID, true);
            if (cache != null)
            {
                TransFileRecord tmpModel =
                    UploadTaskDb.queryByLocalPath(McsContext.getContext(), cache.id, node.localPath);
                if (tmpModel != null && tmpModel.taskId != null)
                {
                    ((DelUploadTaskInput)inputBase).fileName = tmpModel.contentName;
                    ((DelUploadTaskInput)inputBase).uploadTaskId = tmpModel.taskId;
                }
            }
        }
    }

    /**
     * 特殊字符优化，保留文件后缀名
     */
    private String sanitizeFileName(String oldName)
    {
        // Splits at the last ".", cleans only the part before it, and appends the suffix
        // unchanged. For example, "my.photo 1.jpg" has base "my.photo 1", which is cleaned to
        // "myphoto1", giving "myphoto1.jpg". A name with no dot is cleaned as a whole; an empty
        // name returns "".
        if (TextUtils.isEmpty(oldName))
        {
            return "";
        }
        Logger.e("PutFile", "处理之前的完整的名称：" + oldName);
        String ret = "";
        //得到文件后缀名
        if (oldName.contains("."))
        {
            String suffix = oldName.substring(oldName.lastIndexOf("."));
            ret = normalizeFileName(oldName.substring(0,oldName.lastIndexOf("."))) + suffix;
        }else
        {
            ret = normalizeFileName(oldName);
        }
        Logger.e("PutFile", "处理名称的结果：" + ret);
        return  ret;
    }

    /**
     * 规范化文件名，过长或为空时用当前时间戳代替
     */
    private String normalizeFileName(String ret)
    {
        // A base longer than 255 bytes in the platform default encoding, or an empty one, is
        // replaced by the current time in milliseconds before cleaning. All spaces are then
        // removed and the listed punctuation stripped. If nothing is left, as for "!!!", the time
        // in milliseconds is used again; otherwise one trailing "." is dropped.
        if (ret.getBytes().length > 255)
        {
            ret = System.currentTimeMillis() + "";
        }
        else if (TextUtils.isEmpty(ret))
        {
            ret = System.currentTimeMillis() + "";
        }


        ret = ret.replaceAll(" ", "");
        ret = stripIllegalChars(ret.trim());

        if (!TextUtils.isEmpty(ret))
        {
            if (ret.charAt(Math.max(0, ret.length() - 1)) == '.')
            {
                ret = ret.substring(0, Math.max(0, ret.length() - 1));
            }
        }
        else
        {
             ret = System.currentTimeMillis() + "";
        }
        return ret;
    }

    /**
     * 去除文件名中的特殊字符
     */
    private String stripIllegalChars(String ret)
    {
        // 正则过滤
        String regEx = "[`~!@#$%^&*+=|':;',/?~！@#%……&*——+|.‘；：”“’。，、？\\\\]";
        // The pattern is one character class: every ASCII or full-width character in it, including
        // ".", "/", "\\" and "?", is removed wherever it occurs, and the result is trimmed.
        Pattern patten = Pattern.compile(regEx);
        Matcher matcher = patten.matcher(ret);
        String replace = matcher.replaceAll("");
        String s = replace.trim();
        return s;

    }

    private String toLatin1String(String name)
    {
        // Encodes the name with the platform default charset and decodes those bytes as
        // ISO-8859-1, so each resulting char holds one byte of the encoded name; null input, or an
        // unsupported-encoding exception, returns null.
        if (name != null)
        {
            try
            {
                String encoding_old = "ISO-8859-1";
                return new String(name.getBytes(), encoding_old);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * 第一阶段请求结果处理
     */
    private void onPcUploadFirstResult(Object invoker, McsEvent event, McsParam param)
    {
        Logger.i("PutFile", "current event = " + status + " callback event = " + event);
        switch (event)
        {
            case success:
            {
                // The node takes the upload URL, task id and first content entry of the reply
                // before anything branches on them.
                fillNodeFromPcResult();
                // 如果秒传属性没开 或者 需要上传文件
                if (McsConfig.getObject("hiCloud_flashupload").equals(false)
                    || "1".equals(pcUploadFirstRequest.pcUploadFileOutput.uploadResult.newContentIdList.list.get(0).needUpload))
                {
                    // The upload continues with bytes when flash upload is configured off or the
                    // server returns needUpload "1". A task record with state 0 and an expiry from
                    // hiCloud_Upload_ExpireTime is inserted so a later run can resume, and it
                    // becomes taskModel.
                    TransFileRecord taskModel = new TransFileRecord();
                    taskModel.type = 0;
                    taskModel.remotePath = remoteFullPath;
                    taskModel.remoteUrl = nodes[0].url;
                    taskModel.localPath = localPath;
                    taskModel.contentId = pcUploadFirstRequest.pcUploadFileOutput.uploadResult.newContentIdList.list.get(0).contentId;
                    taskModel.parentCatalogId = nodes[0].file.parentID;
                    taskModel.taskId = nodes[0].id;
                    taskModel.contentName = pcUploadFirstRequest.pcUploadFileOutput.uploadResult.newContentIdList.list.get(0).contentName;
                    taskModel.uploadKey = null;
                    File f = new File(nodes[0].localPath);
                    taskModel.size = f.length();
                    taskModel.etag = String.valueOf(pcUploadFirstRequest.pcUploadFileOutput.uploadResult.newContentIdList.list.get(0).fileEtag);
                    taskModel.fileVersion = String.valueOf(pcUploadFirstRequest.pcUploadFileOutput.uploadResult.newContentIdList.list.get(0).fileVersion);
                    taskModel.digest = fileDigest;
                    taskModel.createTime = CommonUtil.getCurrentTimestamp();
                    taskModel.clearTime =
                        CommonUtil.getFutureTimestamp((Integer)McsConfig
                            .getObject("hiCloud_Upload_ExpireTime"));
                    taskModel.state = 0;
                    UploadTaskDb.insert(McsContext.getContext(), taskModel);
                    this.taskModel = taskModel;
                    // NEW and OVER_WRITE replace any previous second-stage request before sending,
                    // as sendPcUploadFirst does; GET_INFO stops here and reports the filled node
                    // straight to transCallback. Any other mode does nothing further.
                    if (oper == TransNode.Oper.NEW || oper == TransNode.Oper.OVER_WRITE)
                    { // 新文件或覆盖上传，进入第二阶段
                        if (pcUploadSecondRequest != null)
                        {
                            PcUploadFileRequest pcUpLoadRequest = pcUploadSecondRequest;
                            pcUploadSecondRequest = new PcUploadFileRequest(mInvoker, this);
                            pcUpLoadRequest.cancel();
                        }
                        else
                        {
                            pcUploadSecondRequest = new PcUploadFileRequest(mInvoker, this);
                        }
                        
                        PcUploadFileInput input = new PcUploadFileInput();
                        organizeRequestInput(input, nodes[0], oper);
                        pcUploadSecondRequest.pcUploadFileInput = input;
                        // The request streams the file named by the input just built.
                        pcUploadSecondRequest.setLocalPath(pcUploadSecondRequest.pcUploadFileInput.localFilePath);
                        pcUploadSecondRequest.send();
                        Logger.d("PutFile", "正常流程-pcUpLoadSencondRequest.input = "
                            + pcUploadSecondRequest.pcUploadFileInput.toString());
                        Logger.i("PutFile", "文件上传第二阶段上传发送");
                    }
                    else if (oper == TransNode.Oper.GET_INFO)
                    {
                        
                        nodes[0].status = McsStatus.succeed;
                        status = McsStatus.succeed;
                        Logger.i("PutFile", "GET_INFO 查询信息结束");
                        if (transCallback != null)
                        {
                            transCallback.transCallback(invoker, this, event, param, nodes);
                        }
                    }
                }

                else if (McsConfig.getObject("hiCloud_flashupload").equals(true)
                    && "0".equals(pcUploadFirstRequest.pcUploadFileOutput.uploadResult.newContentIdList.list.get(0).needUpload))
                {

                    // With flash upload on and needUpload "0", no bytes are sent: the server asked
                    // for no upload, so the content is cached and the run succeeds here.
                    Logger.i("PutFile", "文件上传 秒传流程结束");
                    Integer operation = (Integer)McsConfig.getObject("hiCloud_SyncCacheOperation");
                    cachePutFile(operation);
                    nodes[0].status = McsStatus.succeed;
                    status = McsStatus.succeed;
                    clearOvertimeTasks();
                    // With cache operation 1 or 2, success is reported later by onFileInfoResult
                    // or onListDirResult once the refresh finishes; any other value reports it
                    // now.
                    if (operation != 1 && operation != 2)
                    {
                        callback(McsEvent.success, null, null, param);
                    }
                }
                break;
            }
            
            case error:
            {
                // doError runs only when doNotRetry returns true; otherwise this handler does
                // nothing more with the error.
                if (doNotRetry(null, true))
                {
                    doError();
                }
                break;
            }
            default:
                break;
        }
    }
    
    private void fillNodeFromPcResult()
    {
        // Only the first entry of newContentIdList is read, matching the single content entry
        // sent. A missing content name falls back to remoteFileName, and isNeedUpload is true only
        // for needUpload "1".
        nodes[0].url = pcUploadFirstRequest.pcUploadFileOutput.uploadResult.redirectionUrl;
        nodes[0].id = pcUploadFirstRequest.pcUploadFileOutput.uploadResult.uploadTaskId;
        String bufName = pcUploadFirstRequest.pcUploadFileOutput.uploadResult.newContentIdList.list.get(0).contentName;
        nodes[0].file.name = bufName == null ? remoteFileName : bufName;
        nodes[0].file.id = pcUploadFirstRequest.pcUploadFileOutput.uploadResult.newContentIdList.list.get(0).contentId;
        nodes[0].file.eTag = pcUploadFirstRequest.pcUploadFileOutput.uploadResult.newContentIdList.list.get(0).fileEtag;
        nodes[0].file.version = pcUploadFirstRequest.pcUploadFileOutput.uploadResult.newContentIdList.list.get(0).fileVersion;
        nodes[0].file.localPath = localPath;
        nodes[0].file.remotePath = remoteFullPath;
        nodes[0].file.digest = fileDigest;
        if ("1".equals(pcUploadFirstRequest.pcUploadFileOutput.uploadResult.newContentIdList.list.get(0).needUpload))
        {
            nodes[0].file.isNeedUpload = true;
        }
        else
        {
            nodes[0].file.isNeedUpload = false;
        }
    }
    
    private void onSyncUploadFirstResult(Object invoker, McsEvent event, McsParam param)
    {
        Logger.i("PutFile", "current event = " + status + "\n callback event = " + event);
        switch (event)
        {
            case success:
            {
                fillNodeFromSyncResult();
                // 已上传大小等于本地文件大小，表示文件已上传完成
                if (nodes[0].completeSize == new File(localPath).length())
                {
                    // Example: server progress "1000" for a 1000-byte file ends the run as success
                    // with no second stage, and the task record is deleted because nothing is left
                    // to resume.
                    Integer operation = (Integer)McsConfig.getObject("hiCloud_SyncCacheOperation");
                    cachePutFile(operation);
                    nodes[0].status = McsStatus.succeed;
                    status = McsStatus.succeed;
                    UploadTaskDb.deleteByTaskId(McsContext.getContext(), nodes[0].id);
                    clearOvertimeTasks();
                    if (operation != 1 && operation != 2)
                    {
                        callback(McsEvent.success, null, null, param);
                    }
                }
                else if (oper == TransNode.Oper.RESUME) // 继续上传
                {
                    // A fresh second-stage request must exist before organizeRequestInput is
                    // called, because that call sets its range start from the sync progress.
                    if (pcUploadSecondRequest != null)
                    {
                        PcUploadFileRequest pcUpLoadRequest = pcUploadSecondRequest;
                        pcUploadSecondRequest = new PcUploadFileRequest(mInvoker, this);
                        pcUpLoadRequest.cancel();
                    }
                    else
                    {
                        pcUploadSecondRequest = new PcUploadFileRequest(mInvoker, this);
                    }
                    
                    PcUploadFileInput input = new PcUploadFileInput();
                    organizeRequestInput(input, nodes[0], oper);
                    pcUploadSecondRequest.pcUploadFileInput = input;
                    // Without an upload URL in the sync reply nothing is sent and the run fails.
                    // The error goes straight to transCallback with result.httpCode cleared,
                    // bypassing callback, so result.mcsError is left as it was.
                    if (nodes[0].url != null)
                    {
                        pcUploadSecondRequest.setLocalPath(pcUploadSecondRequest.pcUploadFileInput.localFilePath);
                        pcUploadSecondRequest.send();
                        Logger.d("PutFile", "pcUpLoadSencondRequest.getinput = "
                            + pcUploadSecondRequest.pcUploadFileInput.toString());
                        Logger.i("PutFile", "文件上传第二阶段上传发送");
                    }
                    else
                    {
                        status = McsStatus.failed;
                        nodes[0].status = McsStatus.failed;
                        if (transCallback != null)
                        {
                            result.httpCode = null;
                            transCallback.transCallback(invoker, this, McsEvent.error, param, nodes);
                        }
                        Logger.i("PutFile", "文件上传第二阶段上传 URL 为空");
                    }
                    
                }
                else if (oper == TransNode.Oper.GET_INFO)// 获取当前传输进度
                {
                    // GET_INFO rewrites the stored record with the server's URL, task id and
                    // content and a new expiry, then reports success with the node.
                    TransFileRecord model = new TransFileRecord();
                    model.remotePath = remoteFullPath;
                    model.remoteUrl = nodes[0].url;
                    model.localPath = localPath;
                    model.contentId = nodes[0].file.id;
                    model.taskId = nodes[0].id;
                    model.contentName = nodes[0].file.name;
                    model.createTime = CommonUtil.getCurrentTimestamp();
                    model.clearTime =
                        CommonUtil.getFutureTimestamp((Integer)McsConfig
                            .getObject("hiCloud_Upload_ExpireTime"));
                    model.state = 0;
                    UploadTaskDb.update(McsContext.getContext(), model);
                    this.taskModel = model;
                    nodes[0].status = McsStatus.succeed;
                    status = McsStatus.succeed;
                    if (transCallback != null)
                    {
                        transCallback.transCallback(invoker, this, event, param, nodes);
                    }
                }
                break;
            }
            
            case error: // 失败 表示同步过程出错
            {
                if (doNotRetry(null, true))
                {
                    doError();
                }
                Logger.i("PutFile", "断点续传第一阶段 异常");
                break;
            }
            default:
                break;
        }
        
    }
    
    private void fillNodeFromSyncResult()
    {
        // Reads only the first offline task and its first file entry. completeSize is parsed from
        // the progress text, and the name falls back to remoteFileName when absent.
        nodes[0].id = syncUploadFirstRequest.syncUploadTaskInfoOutput.offLineArray[0].taskId;
        nodes[0].url = syncUploadFirstRequest.syncUploadTaskInfoOutput.offLineArray[0].uploadUrl;
        String bufName = syncUploadFirstRequest.syncUploadTaskInfoOutput.offLineArray[0].fileUploadInfos[0].fileName;
        nodes[0].file.name = bufName == null ? remoteFileName : bufName;
        nodes[0].file.id = syncUploadFirstRequest.syncUploadTaskInfoOutput.offLineArray[0].fileUploadInfos[0].contentId;
        nodes[0].completeSize = Long.valueOf(syncUploadFirstRequest.syncUploadTaskInfoOutput.offLineArray[0].fileUploadInfos[0].progress);
        nodes[0].file.localPath = localPath;
        nodes[0].file.remotePath = remoteFullPath;
    }
    
    private void onPcUploadSecondResult(Object invoker, McsEvent event, McsParam param)
    {
        Logger.i("PutFile", "current event = " + status + "\n callback event = " + event);
        Integer operation = null;
        switch (event)
        {
            case progress: // 状态更改为上传中，通知进度
                // Each progress report sets both statuses to running and is forwarded with its
                // parameters unchanged.
                nodes[0].status = McsStatus.running;
                status = McsStatus.running;
                callback(McsEvent.progress, null, null, param);
                break;
            
            case success:
                // Success caches the content, deletes the finished task record by task id and
                // clears stale records; as in the first stage, settings 1 and 2 defer the success
                // report to the refresh result.
                operation = (Integer)McsConfig.getObject("hiCloud_SyncCacheOperation");
                cachePutFile(operation);
                nodes[0].status = McsStatus.succeed;
                status = McsStatus.succeed;
                UploadTaskDb.deleteByTaskId(McsContext.getContext(), nodes[0].id);
                clearOvertimeTasks();
                if (operation != 1 && operation != 2)
                {
                    callback(McsEvent.success, null, null, param);
                }
                break;
            
            case error:
            {
                if (doNotRetry(null, true))
                {
                    doError();
                }
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * 缓存上传完成的文件信息，并按配置刷新文件信息或所在目录
     */
    private void cachePutFile(int operation)
    {
        Logger.i("PutFile", "cachePutFile cacheOp = " + operation);
        // Builds a content cache row for the uploaded file: contentSort is the name lowercased
        // under Locale.US, and contentType is derived from remoteFileName, not from the name the
        // server returned.
        ContentRecord cache = new ContentRecord();
        cache.contentId = nodes[0].file.id;
        cache.parentCatalogId = nodes[0].file.parentID;
        cache.contentName = nodes[0].file.name;
        cache.contentSort = nodes[0].file.name.toLowerCase(Locale.US);
        cache.contentType = CommonUtil.getFileTypeCode(remoteFileName);
        Logger.i("PutFile", "cachePutFile ContentType = " + cache.contentType);
        // NEW and OVER_WRITE take size and digest from the local file and the first-stage reply.
        // RESUME takes them from the stored task record. For other modes neither branch runs, so
        // only id, parent, name and type are stored.
        if (oper == TransNode.Oper.NEW || oper == TransNode.Oper.OVER_WRITE)
        {
            cache.contentSize = (int)(new File(localPath)).length();
            cache.uploadTime = CommonUtil.getCurrentTimestamp();
            cache.updateTime = CommonUtil.getCurrentTimestamp();
            cache.digest = nodes[0].file.digest;
            cache.fileEtag = String.valueOf(nodes[0].file.eTag);
            cache.fileVersion = String.valueOf(nodes[0].file.version);
            cache.remoteFullpath = remoteFullPath;
        }
        else if (oper == TransNode.Oper.RESUME && taskModel != null)
        {
            cache.contentSize = (int)taskModel.size;
            FileUtil.getFileTypeString(remoteFileName);
            cache.uploadTime = CommonUtil.getCurrentTimestamp();
            cache.updateTime = CommonUtil.getCurrentTimestamp();
            cache.digest = taskModel.digest;
            cache.fileEtag = taskModel.etag;
            cache.fileVersion = taskModel.fileVersion;
            cache.remoteFullpath = remoteFullPath;
        }
        // After the row is stored, setting 1 fetches file info for the new content id and setting
        // 2 force-syncs remoteParentPath; both report back through fileCallbackListener, and any
        // other value starts nothing.
        CacheDbUtil.insertContentRecord(cache);
        if (operation == 1)
        {
            Logger.d("PutFile", "cachePutFile,REQUEST_FILE, file id = " + nodes[0].file.id);
            String[] fileIds = new String[1];
            fileIds[0] = nodes[0].file.id;
            fileInfoRequest = (FileInfoOperation)FileOperationFactory.create(mInvoker, fileCallbackListener, fileIds, false);
            fileInfoRequest.exec();
        }
        else if (operation == 2)
        {
            Logger.d("PutFile", "cachePutFile, REQUEST_DIR, remotePathOrId = " + remoteParentPath);
            listDirRequest =
                new ListDirOperation(mInvoker, fileCallbackListener, remoteParentPath, 1, 2, null,
                    FileNode.SyncType.forceSync);
            listDirRequest.exec();
        }
    }
    
    private void onDeleteTaskResult(Object invoker, McsRequest request, McsEvent event, McsParam param)
    {
        switch (event)
        {
            // Success deletes the local record by the task id carried in this request's input,
            // which can differ from taskModel when the delete came from clearOvertimeTasks. It
            // then calls clearOvertimeTasks again, so the next record in state 10000, if any, is
            // sent. Both statuses become succeed.
            case success:
            {
                nodes[0].status = McsStatus.succeed;
                status = McsStatus.succeed;
                DelUploadTaskRequest req = (DelUploadTaskRequest)request;
                String tmpTaskID = null;
                if (req != null && req.delUploadTaskInput != null)
                {
                    tmpTaskID = req.delUploadTaskInput.uploadTaskId;
                }
                if (tmpTaskID != null)
                {
                    UploadTaskDb.deleteByTaskId(McsContext.getContext(), tmpTaskID);
                    Logger.i("PutFile", "delete server task success. taskID = " + tmpTaskID);
                }
                clearOvertimeTasks();
                break;
            }

            case error:
            {
                // A stateError stops here with status failed; every other error falls through into
                // the canceled branch.
                status = McsStatus.failed;
                nodes[0].status = McsStatus.failed;
                if (result.mcsError != null && result.mcsError.equals(McsError.stateError))
                {
                    break;
                }
            }
                // 其他错误按取消处理
            case canceled:
            {
                Logger.i("PutFile", "删除服务端任务 异常");
                // 删除异常时，将本地对应任务记录的状态改为 10000，之后清理超时任务时再次发送删除请求
                FileNode cache = CacheDbUtil.getFileNodeByRemotePath(remoteParentPath, true);
                if (cache != null)
                {
                        UploadTaskDb.updateStateByLocalPath(McsContext.getContext(), cache.id, localPath, 10000);
                        Logger.i("PutFile", "delete server task success. remoteFullPath = " + remoteFullPath);
                }
                deleteTaskRequest = null;
                break;
            }
            default:
                break;
        }
    }
    protected void onListDirResult(Object invoker, McsEvent event, McsParam param)
    {
        // After the directory refresh, the node is reloaded from the cache by content id so the
        // caller gets the refreshed record; if it is not cached, the node built from the upload
        // replies is kept, and success is reported either way.
        switch (event)
        {
            case success:
                nodes[0].status = McsStatus.succeed;
                status = McsStatus.succeed;
                Logger.d("PutFile", "processListDirResp, file id = " + nodes[0].file.id);
                FileNode node = CacheDbUtil.getFileNodeById(nodes[0].file.id);
                if (node != null)
                {
                    Logger.d("PutFile", "processListDirResp, getFileNodeByRemotePath success");
                    nodes[0].file = node;
                }
                callback(McsEvent.success, null, null, param);
                break;
            
            case error: // 失败
            {
                doError();
                break;
            }
            default:
                break;
        }
    }
    
    protected void onFileInfoResult(Object invoker, McsEvent event, McsParam param)
    {
        // Same handling as onListDirResult, triggered by the file-info refresh; errors go to
        // doError without a retry check.
        switch (event)
        {
            case success:
                nodes[0].status = McsStatus.succeed;
                status = McsStatus.succeed;
                Logger.d("PutFile", "processGetFileInfoResp, file id = " + nodes[0].file.id);
                FileNode node = CacheDbUtil.getFileNodeById(nodes[0].file.id);
                if (node != null)
                {
                    Logger.d("PutFile", "processGetFileInfoResp, getFileNodeByRemotePath success");
                    nodes[0].file = node;
                }
                callback(McsEvent.success, null, null, param);
                break;
            
            case error: // 失败
            {
                doError();
                break;
            }
            default:
                break;
        }
    }
    
    /**
     * 清理超时任务列表，包括删除本地超时任务数据记录和服务端对应的任务
     */
    private void clearOvertimeTasks()
    {
        // Delete TaskModels
        List<String> mList = UploadTaskDb.queryAllTaskIds(McsContext.getContext());
        // Deletes every task id returned by UploadTaskDb.queryAllTaskIds. It then sends at most
        // one delete request, for the single record that queryByState returns for state 10000. A
        // temporary node carries that record's local path and parent id, which is all
        // organizeRequestInput reads for a delete input; deleteTaskRequest is overwritten by this
        // request.
        if (mList != null)
        {
            for (String tmp : mList)
            {
                UploadTaskDb.deleteByTaskId(McsContext.getContext(), tmp);
                Logger.i("PutFile", "Delete Overtime task ID = " + tmp);
            }
        }
        // send Delete task request
        TransFileRecord taskModel = UploadTaskDb.queryByState(McsContext.getContext(), String.valueOf(10000));
        if (taskModel != null && taskModel.taskId != null)
        {
            deleteTaskRequest = new DelUploadTaskRequest(mInvoker, this);
            DelUploadTaskInput input = new DelUploadTaskInput();
            TransNode tmpNode = new TransNode();
            tmpNode.localPath = taskModel.localPath;
            FileNode file = new FileNode();
            file.parentID = taskModel.parentCatalogId;
            tmpNode.file = file;
            organizeRequestInput(input, tmpNode, oper);
            deleteTaskRequest.delUploadTaskInput = input;
            deleteTaskRequest.send();
        }
    }
    
    @Override
    protected void callback(McsEvent event, McsError mcsError, String desc, McsParam param)
    {
        // Only error events store the error code and text in result; every event is then forwarded
        // with mInvoker and nodes when a transCallback exists.
        if (event == McsEvent.error)
        {
            result.mcsError = mcsError;
            result.mcsDesc = desc;
        }
        
        if (transCallback != null)
        {
            transCallback.transCallback(mInvoker, this, event, param, nodes);
        }
    }
    
    // ================================ 上传参数设置 =======================================
    /**
     * 设置uploadKey，作为上传请求的path参数
     */
    public void setUploadKey(String uploadKey)
    {
        // Must be set before exec; it is read while the first-stage and sync inputs are built.
        this.uploadKey = uploadKey;
    }
    
    public void setRemoteFileName(String remoteFileName)
    {
        // A name set here before exec wins over names from the remote or local path, since both
        // parsers fill only an empty name; it is still cleaned by sanitizeFileName before it is
        // sent.
        this.remoteFileName = remoteFileName;
    }
    
    @Override
    public void onComplete()
    {
        // Called by FolderPresetSetter once the parent folder is prepared; it continues the flow
        // that exec or retryExec started.
        dispatchByOper();
    }
    
    @Override
    public void option(Map<String, String> exifInfo)
    {
        // Only ExifCreateTime is used; a missing or empty value leaves exifInfo unset, so the next
        // first-stage build tries again.
        if (exifInfo != null)
        {
            String exifTime = exifInfo.get("ExifCreateTime");
            if (!StringUtil.isNullOrEmpty(exifTime))
            {
                this.exifInfo = new Exif();
                this.exifInfo.createTime = exifTime;
            }
        }
    }
    
    @Override
    public void hangup()
    {
        // A hangup while already pendding is ignored; otherwise NetRefresher.refresh(true) runs
        // before the base hangup.
        if(this.status == McsStatus.pendding)
        {
            Logger.d("PutFile", "putfile current status is pendding, donot callback again.");
        }
        else
        {
            NetRefresher.refresh(true);
            Logger.d("PutFile", "putfile status turn to pendding.");
            super.hangup();
        }
        
    }
    
    @Override
    public void retryExec()
    {
        // No retry happens in pendding, canceled, succeed, paused or failed state. Otherwise it
        // repeats exec's path resolution without preExec. remoteParentPath from an earlier run is
        // kept, so a directory-path input now goes through the folder preset too.
        if(this.status == McsStatus.pendding || this.status == McsStatus.canceled || this.status == McsStatus.succeed
            || this.status == McsStatus.paused || this.status == McsStatus.failed)
        {
            Logger.d("PutFile", "putfile current status is "+this.status+", donot retry again.");
        }
        else
        {
            nodes[0].status = McsStatus.running;
            Logger.d("PutFile", "exec McsStatus.sending ! this = " + this + " remotePath: " + inputRemotePath + " localPath: " + localPath);
            if (inputRemotePath != null && inputRemotePath.startsWith("/") && !inputRemotePath.endsWith("/"))
            {
                resolveRemotePath(inputRemotePath);
            }
            else if (inputRemotePath != null && !inputRemotePath.startsWith("/"))
            {
                remoteParentPath = inputRemotePath;
            }
            Logger.i("PutFile", " remotePathOrId: " + remoteParentPath);
            if (remoteParentPath == null)
            {
                dispatchByOper();
            }
            else
            {
                FolderPresetSetter folderPresetSetter = new FolderPresetSetter();
                folderPresetSetter.presetFolders(new String[]{remoteParentPath}, this);
            }
        }
    }
}
