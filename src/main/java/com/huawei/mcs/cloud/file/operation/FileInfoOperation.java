/*
 * Resolves a set of remote paths to file and folder nodes, either from the local cache or from the
 * server in batches of up to 50 paths, and reports them to a FileCallback. exec checks the paths
 * and runs FolderPresetSetter over them; sending starts in onComplete. Each server reply comes
 * back through mcsCallback to handleEvent, which converts and caches the returned entries, then
 * either reports progress and sends the next batch or reports success. paths holds the unsent
 * remainder, batchPaths the batch in flight, and doneCount and totalCount feed every report's
 * param. A terminal event nulls the fields.
 */
package com.huawei.mcs.cloud.file.operation;

import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.file.FileCallback;
import com.huawei.mcs.cloud.file.cache.CacheDbUtil;
import com.huawei.mcs.cloud.file.cache.NodeConverter;
import com.huawei.mcs.cloud.file.data.multicatalog.MultiGetCatalogFileInfosInput;
import com.huawei.mcs.cloud.file.data.multicatalog.MultiGetCatalogFileInfosOutput;
import com.huawei.mcs.cloud.file.node.FileNode;
import com.huawei.mcs.cloud.file.request.MultiGetCatalogFileInfos;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileInfoOperation extends McsOperation implements FolderPresetSetter.CompletionListener {
    private FileCallback listener;
    private MultiGetCatalogFileInfos fileInfoRequest;

    private FileNode[] fileNodes;

    private String[] paths;
    /**
     * Holds the batch in flight; it is emptied on success and put back in front of paths on pause
     * so that it is sent again.
     */
    private String[] batchPaths = new String[0];
    private List<String> dirIds;
    private List<String> fileIds;

    private boolean loadFromCache;
    /**
     * Set from paths.length in setup and not changed afterwards, so reports give done-of-total for
     * the original input; left unchanged when paths is empty.
     */
    private int totalCount = 0;
    private int doneCount = 0;
    /**
     * Set once a batch has been reported as progress; continueIfProgress sends another batch only
     * when it is set.
     */
    private boolean hasProgress = false;

    public FileInfoOperation(Object invoker, FileCallback listener, String[] paths, boolean loadFromCache) {
        setup(invoker, listener, paths, loadFromCache);
    }

    public void setup(Object mInvoker, FileCallback listener, String[] paths, boolean loadFromCache) {
        if (this.preInit()) {
            this.hasProgress = false;
            this.fileNodes = new FileNode[0];
            this.dirIds = new ArrayList<>();
            this.fileIds = new ArrayList<>();
            this.fileInfoRequest = new MultiGetCatalogFileInfos(mInvoker, this);
            this.listener = listener;
            this.paths = paths;
            this.batchPaths = new String[0];
            this.loadFromCache = loadFromCache;
            this.doneCount = 0;

            if (!CommonUtil.isArrayEmpty(paths)) {
                this.totalCount = paths.length;
            }
            this.mInvoker = mInvoker;
        }
    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        this.result = request.result;
        if (request instanceof MultiGetCatalogFileInfos) {
            handleEvent(invoker, request, event, param);
        }
        return 0;
    }

    private void handleEvent(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        switch (event) {
            case success:
                MultiGetCatalogFileInfosOutput output = null;
                if (this.fileInfoRequest != null && this.fileInfoRequest.output != null) {
                    output = this.fileInfoRequest.output;
                }

                ArrayList<FileNode> nodes = new ArrayList<>();
                // Both parsers also write what they find to the cache database before the listener
                // is called.
                ArrayList<FileNode> contentFileNode = parseFileInfos(output);
                ArrayList<FileNode> catalogFileNode = parseCatalogInfos(output);

                // A reply with neither list is logged but still counted as done below, so its
                // paths are not sent again.
                if (contentFileNode == null && catalogFileNode == null) {
                    Logger.e("GetFileInfo", "contentFileNode and catalogFileNode is null");
                } else {
                    if (contentFileNode != null) {
                        nodes.addAll(contentFileNode);
                    }
                    if (catalogFileNode != null) {
                        nodes.addAll(catalogFileNode);
                    }
                }

                this.fileNodes = nodes.toArray(new FileNode[nodes.size()]);
                // The whole batch counts as done, however many nodes came back; with 120 input
                // paths the first success reports {50, 120}.
                this.doneCount += this.batchPaths.length;
                this.batchPaths = new String[0];

                McsParam resultParam = buildParam();

                // A non-empty remainder means more batches are left. For 120 paths this reports
                // progress at 50/120 and 100/120, then success at 120/120 with status succeed.
                if (this.paths.length > 0) {
                    hasProgress = true;
                    callback(McsEvent.progress, request.result.mcsError, request.result.mcsDesc, resultParam);
                    continueIfProgress();
                } else {
                    this.status = McsStatus.succeed;
                    callback(McsEvent.success, request.result.mcsError, request.result.mcsDesc, resultParam);
                }
                break;
            case error:
                this.doError();
                break;
        }

        // Nodes are dropped after each report so the next report carries only its own batch.
        this.fileNodes = new FileNode[0];
    }

    private McsParam buildParam() {
        McsParam param = new McsParam();
        param.paramInt = new int[]{doneCount, totalCount};
        return param;
    }

    /**
     * Returns null rather than an empty list when the output, its result or the content list is
     * missing; the caller then adds nothing.
     */
    private ArrayList<FileNode> parseFileInfos(MultiGetCatalogFileInfosOutput multiGetCatalogInfosOutput) {
        ArrayList<FileNode> contentFileNode = null;
        if (null == multiGetCatalogInfosOutput) {
            Logger.e("GetFileInfo", "multiGetCatalogInfosOutput is null");
        } else if (null == multiGetCatalogInfosOutput.result) {
            Logger.e("GetFileInfo", "getMultiGetCatalogInfosRes() is null");
        } else if (null == multiGetCatalogInfosOutput.result.contentInfoList) {
            Logger.i("GetFileInfo", "FileInfoList is null");
        } else {
            contentFileNode = new ArrayList<>();
            contentFileNode = NodeConverter.contentsToNodes(Arrays.asList(multiGetCatalogInfosOutput.result.contentInfoList), true);
            CacheDbUtil.saveContentInfoArray(multiGetCatalogInfosOutput.result.contentInfoList);
        }

        return contentFileNode;
    }

    private ArrayList<FileNode> parseCatalogInfos(MultiGetCatalogFileInfosOutput multiGetCatalogInfosOutput) {
        ArrayList<FileNode> catalogFileNode = null;
        if (null == multiGetCatalogInfosOutput) {
            Logger.e("GetFileInfo", "multiGetCatalogInfosOutput is null");
        } else if (null == multiGetCatalogInfosOutput.result) {
            Logger.e("GetFileInfo", "MultiGetCatalogFileInfos output is null");
        } else if (null == multiGetCatalogInfosOutput.result.catalogInfoList) {
            Logger.i("GetFileInfo", "CatalogInfoList is null or empty");
        } else {
            catalogFileNode = new ArrayList<>();
            catalogFileNode = NodeConverter.catalogsToNodes(multiGetCatalogInfosOutput.result.catalogInfoList);
            // Catalog entries are cached with the current time.
            CacheDbUtil.saveCatalogInfoArray(multiGetCatalogInfosOutput.result.catalogInfoList, System.currentTimeMillis());
        }

        return catalogFileNode;
    }

    @Override
    public void pause() {
        if (this.prePause()) {
            this.fileInfoRequest.status = McsStatus.paused;
            this.fileInfoRequest.cancel();
            // The unsent batch goes back in front of the remainder: a batch of 50 plus 20
            // remaining gives 70 paths on resume. doneCount is untouched because the batch never
            // succeeded.
            if (this.batchPaths.length > 0) {
                String[] merged = new String[this.batchPaths.length + this.paths.length];
                System.arraycopy(this.batchPaths, 0, merged, 0, this.batchPaths.length);
                System.arraycopy(this.paths, 0, merged, this.batchPaths.length, this.paths.length);
                this.paths = merged;
                this.batchPaths = new String[0];
            }
            callback(McsEvent.paused, null, null, null);
        }
    }

    @Override
    public void exec() {
        // Reset before preExec, so it is false even when exec is refused.
        this.hasProgress = false;
        if (this.preExec()) {
            if (CommonUtil.isArrayEmpty(this.paths)) {
                callback(McsEvent.error, McsError.IllegalInputParam, "path is null or empty", this.buildParam());
                Logger.e("GetFileInfo", "path is null or empty");
            } else {
                // Server work begins only when the setter calls onComplete, after each path that
                // needs it has had its preset folder looked up.
                FolderPresetSetter setter = new FolderPresetSetter();
                setter.presetFolders(this.paths, this);
            }
        }
    }

    private void sendNext() {
        sendRequest();
    }

    /**
     * Splits a batch into folder ids and file ids using cached nodes. The first path with no
     * cached node ends the operation with FsNotFound and returns false, so nothing is sent for
     * that batch.
     */
    private boolean collectIds(String[] paths) {
        this.dirIds = new ArrayList<>();
        this.fileIds = new ArrayList<>();
        for (String path : paths) {
            FileNode node = CacheDbUtil.getFileNodeByRemotePath(path);
            if (node == null) {
                String message = "file or directory not exist\uff1a<" + path + " >";
                callback(McsEvent.error, McsError.FsNotFound, message, this.buildParam());
                Logger.e("GetFileInfo", message);
                return false;
            } else {
                if (node.isFile) {
                    this.fileIds.add(node.id);
                } else {
                    this.dirIds.add(node.id);
                }
            }
        }
        return true;
    }

    private void continueIfProgress() {
        // Continues only after a batch has finished and been reported as progress.
        if (hasProgress && doneCount != 0) {
            sendRequest();
        }
    }

    private void sendRequest() {
        // Any state other than running, such as after pause, cancel or failure, stops sending
        // here.
        if (this.status != McsStatus.running) {
            Logger.w("GetFileInfo", "send(), current status is sending, no need to send");
        } else if (this.loadFromCache) {
            // Cache mode reads every remaining path at once and reports success right away, with
            // the number of nodes found in place of doneCount.
            this.fileNodes = CacheDbUtil.getFileNodesByPaths(paths);
            McsParam param = new McsParam();
            param.paramInt = new int[]{this.fileNodes.length, this.totalCount};
            callback(McsEvent.success, result.mcsError, result.mcsDesc, param);
        } else {

            // Batches hold at most 50 paths: 120 paths become a batch of 50 and a remainder of 70,
            // while 30 paths are sent whole and leave paths empty.
            if (this.paths.length > 50) {
                this.batchPaths = CommonUtil.subArray(this.paths, 0, 50);
                this.paths = CommonUtil.subArray(this.paths, this.batchPaths.length, this.paths.length - this.batchPaths.length);
            } else {
                this.batchPaths = this.paths;
                this.paths = new String[0];
            }

            if (!collectIds(this.batchPaths)) {
                return;
            }

            MultiGetCatalogFileInfosInput input = new MultiGetCatalogFileInfosInput();
            input.account = McsConfig.get("user_account");
            input.catalogIDs = this.dirIds.toArray(new String[this.dirIds.size()]);
            input.fileIDs = this.fileIds.toArray(new String[this.fileIds.size()]);
            this.fileInfoRequest.input = input;
            // The same request object carries every batch, so it is rebound to this operation
            // before each send.
            this.fileInfoRequest.init(this.mInvoker, this);
            this.fileInfoRequest.send();
        }
    }

    @Override
    public void cancel() {
        if (this.preCancel()) {
            this.fileInfoRequest.cancel();
            callback(McsEvent.canceled, null, null, null);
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
        if (this.listener != null) {
            // The nodes held at the time go with every event; they are empty except right after a
            // reply.
            this.listener.fileCallback(this.mInvoker, this, event, param, this.fileNodes);
        }

        // Progress and paused keep the state so the operation can continue or resume; every other
        // event ends it by dropping its references.
        if (event != McsEvent.progress && event != McsEvent.paused) {
            clearFields();
        }
    }

    private void clearFields() {
        this.listener = null;
        this.fileInfoRequest = null;
        this.paths = null;
        this.fileNodes = null;
        this.batchPaths = null;
        this.dirIds = null;
        this.fileIds = null;
    }

    @Override
    public void onComplete() {
        sendNext();
    }
}
