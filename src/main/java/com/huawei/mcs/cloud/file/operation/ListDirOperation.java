/*
 * Lists one page of a remote folder, from startIndex to endIndex in a given order. It syncs the
 * folder's contents from the server into the local cache and reads the page back from the cache.
 * exec checks the path and indexes and runs FolderPresetSetter. onComplete then calls start, which
 * resolves the folder id, loads its stored sync token, and either reads the cache or sends a sync,
 * depending on syncType and the cache's age. Each reply comes back through mcsCallback to
 * handleEvent, which saves the entries, reports progress or success, and may send another sync
 * with the new token.
 */
package com.huawei.mcs.cloud.file.operation;

import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.cache.CacheDbUtil;
import com.huawei.mcs.cloud.file.cache2.FolderCacheTableDb;
import com.huawei.mcs.cloud.file.cache2.FolderViewFileCacheTableDb;
import com.huawei.mcs.cloud.file.data.syncdir.CatalogInfoList;
import com.huawei.mcs.cloud.file.data.syncdir.ContentInfoList;
import com.huawei.mcs.cloud.file.data.syncdir.SyncDirFileInfoInput;
import com.huawei.mcs.cloud.file.data.syncdir.SyncDirFileInfoOutput;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.request.SyncDirFileInfo;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class ListDirOperation extends McsOperation implements FolderPresetSetter.CompletionListener {
    public FileCallback fileCallback;
    public SyncDirFileInfo listDirRequest;

    public FileNode[] fileNodes;
    public FileNode.Order order;
    public FileNode.SyncType syncType;

    /**
     * Id of the folder being listed; it stays empty until resolveDirectory finds a folder node for
     * path.
     */
    public String nodeId = "";
    /**
     * Token of the last sync. When it is 0, initCacheDb clears cached entries first, and a reply
     * whose token equals the stored one ends the operation with SyncTokenNotChanged.
     */
    public long syncToken = 0;
    public String path;
    public int startIndex;
    public int endIndex;
    /**
     * loadedCount counts the content entries received; cachedCount counts both content and catalog
     * entries written to the cache.
     */
    public int loadedCount = 0;
    public final int initialValue = 0;
    public int cachedCount = 0;

    public int counter = 0;
    /**
     * Set when a reply fills less than the requested page, so that syncIfNeeded sends another
     * sync.
     */
    public boolean needsSync = false;

    public ListDirOperation(Object invoker, FileCallback fileCallback, String path, int startIndex, int endIndex, FileNode.Order order, FileNode.SyncType syncType) {
        setup(invoker, fileCallback, path, startIndex, endIndex, order, syncType);
    }

    public void setup(Object mInvoker, FileCallback fileCallback, String path, int startIndex, int endIndex, FileNode.Order order, FileNode.SyncType syncType) {
        if (this.preInit()) {
            this.needsSync = false;
            this.fileNodes = new FileNode[0];
            this.loadedCount = initialValue;
            this.cachedCount = initialValue;
            this.counter = initialValue;
            this.listDirRequest = new SyncDirFileInfo(mInvoker, this);
            this.fileCallback = fileCallback;
            this.path = path;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.order = order;
            this.syncType = syncType;
            this.mInvoker = mInvoker;
            this.nodeId = "";
        }
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        this.result = request.result;
        if (request instanceof SyncDirFileInfo) {
            handleEvent(invoker, request, event, param);
        }
        return 0;
    }

    private void handleEvent(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        SyncDirFileInfoOutput output;
        int isCompleted;
        Logger.d("ListDir", "parseSyncDirFileInfo, event = " + event);
        switch (event) {
            case success:
                if (this.listDirRequest == null || this.listDirRequest.output == null) {
                    output = null;
                    // A missing output is handled like an incomplete reply and ends as an
                    // IllegalOutputParam error below.
                    isCompleted = 0;
                } else {
                    output = this.listDirRequest.output;
                    // A nonzero completed value from the reply takes the finishing branch; 0 means
                    // the reply was not final.
                    isCompleted = this.listDirRequest.output.syncDirFileInfoRes != null ? this.listDirRequest.output.syncDirFileInfoRes.completed : 0;
                }
                if (isCompleted == 0) {
                    cacheResult(output);
                    McsParam param1 = buildParam();
                    // Without a listener the page checks are skipped and the reply goes straight
                    // to the token checks.
                    if(fileCallback != null){
                        // Page size is endIndex - startIndex + 1, so 0..19 needs 20 nodes. If the
                        // cache already holds that many, the current success event is reported and
                        // no further sync is sent.
                        if (this.fileNodes.length >= this.endIndex - this.startIndex + 1) {
                            callback(event, request.result.mcsError, request.result.mcsDesc, param1);
                            // The page is complete and the operation has ended.
                            break;
                        } else {
                            // Otherwise the partial page is reported as progress, and startIndex
                            // moves past the delivered nodes: 8 of 20 nodes moves startIndex from
                            // 0 to 8, leaving 12 still to read.
                            needsSync = true;
                            callback(McsEvent.progress, request.result.mcsError, request.result.mcsDesc, param1);
                            this.startIndex += this.fileNodes.length;
                        }
                    }
                    // Another sync needs a result and a new token; an unchanged token ends with an
                    // error instead of sending the same request again.
                    if (output == null || output.syncDirFileInfoRes == null) {
                        callback(McsEvent.error, McsError.IllegalOutputParam, "syncDirFileInfoRes is null", buildParam());
                        Logger.e("ListDir", "syncDirFileInfoRes is null");
                    } else if (syncToken == listDirRequest.output.syncDirFileInfoRes.syncToken) {
                        callback(McsEvent.error, McsError.SyncTokenNotChanged, "syncToken not changed", buildParam());
                        Logger.e("ListDir", "syncToken not changed");
                    } else {
                        syncToken = listDirRequest.output.syncDirFileInfoRes.syncToken;
                        // The new token is stored for the folder, and the next sync sends it.
                        CacheDbUtil.saveCatalogSyncToken(syncToken, nodeId);
                        syncIfNeeded();
                    }
                } else {
                    // The token is taken before cacheResult so that cacheResult stores the new
                    // token for the folder.
                    syncToken = listDirRequest.output.syncDirFileInfoRes.syncToken;
                    cacheResult(output);
                    McsParam param1 = buildParam();
                    status = McsStatus.succeed;
                    callback(McsEvent.success, request.result.mcsError, request.result.mcsDesc, param1);
                }
                break;
            case error:
                this.doError();
                break;
        }

        // Nodes are dropped after each report so the next report carries only the page read for
        // it.
        this.fileNodes = new FileNode[0];
    }

    /**
     * Saves the reply's catalog and content entries for this folder and updates the counters. It
     * then rereads the requested page from the cache in every case, even when the output is null.
     */
    private void cacheResult(SyncDirFileInfoOutput output) {
        if (output != null && output.syncDirFileInfoRes != null) {
            CatalogInfoList catalogList = output.syncDirFileInfoRes.catalogInfoList;
            if (catalogList != null && catalogList.list != null) {
                CacheDbUtil.saveCatalogInfos(catalogList.list, this.nodeId, this.path, null, 0);
                CacheDbUtil.setCatalogSyncToken(this.nodeId, System.currentTimeMillis());
                cachedCount += catalogList.list.size();
            }
            // 设置driveSyncToken
            CacheDbUtil.saveCatalogSyncToken(this.syncToken, this.nodeId);
            ContentInfoList contentList = output.syncDirFileInfoRes.contentInfoList;
            if (contentList != null && contentList.list != null) {
                CacheDbUtil.saveContentInfos(contentList.list, this.nodeId, this.path, true);
                this.loadedCount += contentList.list.size();
                this.cachedCount += contentList.list.size();
            }
        }
        this.fileNodes = CacheDbUtil.listFileNodes(this.path, this.startIndex, this.endIndex, this.order);
    }

    private McsParam buildParam() {
        McsParam param = new McsParam();
        // The param layout is {loadedCount, 0, cachedCount, page size}. For example, 5 contents
        // and 2 folders saved for a 0..19 page give {5, 0, 7, 20}.
        param.paramInt = new int[]{this.loadedCount, 0, this.cachedCount, this.endIndex - this.startIndex + 1};
        return param;
    }

    @Override
    public void pause() {
        if (this.prePause()) {
            listDirRequest.cancel();
            callback(McsEvent.paused, null, null, buildParam());
        }
    }

    @Override
    public void exec() {
        Logger.d("ListDir", "begin exec()");
        this.needsSync = false;
        if (this.preExec()) {
            if (this.path == null) {
                callback(McsEvent.error, McsError.IllegalInputParam, "path is null or empty", buildParam());
                Logger.e("ListDir", "path is null or empty");
            } else if (this.endIndex < 0) {
                callback(McsEvent.error, McsError.IllegalInputParam, "param: endIndex is error", buildParam());
                Logger.e("ListDir", "param: endIndex is error");
            } else if (this.endIndex == 0 && this.endIndex <= 0 || this.startIndex >= 0 && this.startIndex != 0) {
                // For example, startIndex 5 with endIndex 3 is rejected here.
                if (this.startIndex > 0 && this.startIndex > this.endIndex) {
                    callback(McsEvent.error, McsError.IllegalInputParam, "param: startIndex or endIndex is error", buildParam());
                    Logger.e("ListDir", "param: startIndex or endIndex is error");
                } else {
                    // Listing starts only when the setter calls onComplete.
                    FolderPresetSetter setter = new FolderPresetSetter();
                    setter.presetFolders(new String[]{this.path}, this);
                }
            } else {
                callback(McsEvent.error, McsError.IllegalInputParam, "param: startIndex is error", buildParam());
                Logger.e("ListDir", "param: startIndex is error");
            }
        }
    }

    private void start() {
        resolveDirectory();

        // If resolveDirectory has already failed, its callback cleared the fields, so nodeId is
        // null and this branch runs with no listener left to notify.
        if (StringUtil.isNullOrEmpty(this.nodeId)) {
            callback(McsEvent.error, McsError.IllegalInputParam, "FileNode's id is null or empty", buildParam());
            Logger.e("ListDir", "FileNode's id is null or empty");
        } else {
            // 数据库获取同步令牌
            this.syncToken = CacheDbUtil.getCatalogSyncToken(this.nodeId);
            // Clears cached entries only when no sync token is stored for the folder.
            initCacheDb();
            // 强制同步
            if (this.syncType == FileNode.SyncType.forceSync) {
                Logger.d("ListDir", "forceSync send()");
                sendSync();
            } else if (this.syncType == FileNode.SyncType.noSync) {
                Logger.d("ListDir", "noSync loadCacheFromDB()");
                loadFromCache();
            } else if (System.currentTimeMillis() - CacheDbUtil.getLocalUpdateTime(this.nodeId) <= Long.parseLong(McsConfig.get("hiCloud_SyncCacheTimeout")) * 1000L) {
                Logger.d("ListDir", "autoSync loadCacheFromDB()");
                loadFromCache();
            } else {
                Logger.d("ListDir", "autoSync send()");
                sendSync();
            }
        }
    }

    private void initCacheDb(){
        // A setting of 0 deletes entries by parent id from both the folder and file tables; any
        // other value deletes the folder tree from the folder table only.
        if(syncToken == 0){
            String syncType = String.valueOf(McsConfig.getObject("hiCloud_FileOprListDirSyncType"));
            if(Integer.parseInt(syncType) == 0){
                FolderCacheTableDb.deleteByParentId(McsContext.getContext(), this.nodeId);
                FolderViewFileCacheTableDb.deleteByParentId(McsContext.getContext(), this.nodeId);
            }else{
                FolderCacheTableDb.deleteFolderTree(McsContext.getContext(), this.nodeId);
            }
        }
    }

    private void loadFromCache() {
        this.fileNodes = CacheDbUtil.listFileNodes(this.path, this.startIndex, this.endIndex, this.order);
        // A cache read finishes the operation at once, reporting success with the stored result
        // fields.
        this.status = McsStatus.succeed;
        callback(McsEvent.success, result.mcsError, result.mcsDesc, buildParam());
    }

    private void resolveDirectory() {
        FileNode fileNode = CacheDbUtil.getFileNodeByRemotePath(this.path);
        if (fileNode == null) {
            callback(McsEvent.error, McsError.FsNotFound, "can not find this file or directory", buildParam());
            Logger.e("ListDir", "can not find this file or directory");
        } else if (fileNode.isFile) {
            callback(McsEvent.error, McsError.FsNotFound, "this directory not exist", buildParam());
            Logger.e("ListDir", "this directory not exist");
        } else {
            this.nodeId = fileNode.id;
        }
    }

    private void syncIfNeeded() {
        if (needsSync) {
            sendSync();
        }
    }

    private void sendSync() {
        // Sends only while running; after pause, cancel or failure nothing is sent and no report
        // is made.
        if (this.status == McsStatus.running) {
            SyncDirFileInfoInput input = new SyncDirFileInfoInput();
            input.account = McsConfig.get("user_account");
            String syncType = String.valueOf(McsConfig.getObject("hiCloud_FileOprListDirSyncType"));
            // Uses the same setting as initCacheDb: 0 requests depth 1, and any other value
            // requests depth -1.
            if(Integer.parseInt(syncType) == 0){
                input.depth = 1;
            }else {
                input.depth = -1;
            }
            input.syncFlag = 1;
            input.catalogIDList = new String[]{this.nodeId};
            // The stored token is sent, or 0 when none is stored.
            input.syncToken = this.syncToken;
            this.listDirRequest.input = input;
            // The same request object is reused for every sync, so it is rebound to this operation
            // before each send.
            this.listDirRequest.init(this.mInvoker, this);
            this.listDirRequest.send();
        } // else nothing to do
    }

    @Override
    public void cancel() {
        if (this.preCancel()) {
            this.listDirRequest.cancel();
            callback(McsEvent.canceled, null, null, buildParam());
        }
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        // Only error events overwrite the result and mark the operation failed.
        if (event == McsEvent.error) {
            this.result.mcsError = mcsError;
            this.result.mcsDesc = mcsDesc;
            this.status = McsStatus.failed;
        }
        if (this.fileCallback != null) {
            this.fileCallback.fileCallback(this.mInvoker, this, event, param, this.fileNodes);
        }

        // Progress and paused keep the state so syncing can continue or resume; every other event
        // drops the references.
        if (event != McsEvent.progress && event != McsEvent.paused) {
            clearFields();
        }
    }

    /**
     * Counters and syncToken are left as they are; only references and ids are dropped.
     */
    private void clearFields() {
        this.fileCallback = null;
        this.path = null;
        this.listDirRequest = null;
        this.nodeId = null;
        this.fileNodes = null;
    }

    @Override
    public void onComplete() {
        // Runs once FolderPresetSetter has handled the path.
        start();
    }
}
