/*
 * Downloads one URL into a local file through the shared no-address HTTP client and reports
 * progress to a TransCallback through a one-element TransNode array. exec checks the requested
 * operation and the local path, and it sets the byte offset to start from. It then sends the
 * request with an HttpTransferCallback, which feeds HTTP events back into mcsCallback. mcsCallback
 * passes progress and success on to the caller and sends errors through the base class retry
 * logic; retryExec rebuilds and resends the request. pause and cancel update the node status and
 * cancel the in-flight request by its id.
 */
package com.huawei.mcs.cloud.trans.download;

import com.chinamobile.mcloud.base.api.patch.TransferConfig;
import com.chinamobile.mcloud.base.api.patch.request.DownloadRequest;
import com.huawei.mcs.base.ClientManager;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.constant.McsStatus;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.cloud.trans.TransCallback;
import com.huawei.mcs.cloud.trans.node.TransNode;
import com.huawei.mcs.cloud.trans.download.callback.HttpTransferCallback;
import com.huawei.mcs.util.XmlUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;

public class DownloadTask extends McsOperation {

    private String url;
    private String localPath;
    private TransNode.Oper oper;
    /**
     * The array holds exactly one node, created in the constructor before initialize runs; the
     * same array goes to every TransCallback call, so callers see its status, completeSize and
     * localPath change in place.
     */
    private TransNode[] nodes = new TransNode[1];

    /**
     * Kept after sending so pause and cancel can cancel the in-flight request by its id; it stays
     * null until sendRequest builds it.
     */
    private DownloadRequest request;
    private TransCallback callback;

    public DownloadTask(Object invoker, TransCallback callback, String url, String localPath, TransNode.Oper oper) {
        nodes[0] = new TransNode();
        this.initialize(invoker, callback, url, localPath, oper);
    }

    public void initialize(Object mInvoker, TransCallback callback, String url, String localPath, TransNode.Oper oper) {
        // The fields are set only when preInit returns true.
        if (preInit()) {
            this.mInvoker = mInvoker;
            this.callback = callback;
            this.url = url;
            this.localPath = localPath;
            this.oper = oper;

            nodes[0].type = TransNode.Type.download;
            initRetryTimes();
        }
    }

    @Override
    public void exec() {
        if (preExec()) {
            // GET_INFO is rejected: both statuses become failed and an IllegalInputParam error is
            // reported, with no request sent.
            if (oper == TransNode.Oper.GET_INFO) {
                status = McsStatus.failed;
                nodes[0].status = McsStatus.failed;
                Logger.e("GetFileFromURL", "Not support this oper: GET_INFO");
                callback(McsEvent.error, McsError.IllegalInputParam,
                        "Not support this oper: GET_INFO", null);
            } else {
                // The node is marked running before the file check, so a failure inside
                // prepareLocalFile overwrites it with failed.
                nodes[0].status = McsStatus.running;

                if (prepareLocalFile()) {
                    sendRequest();
                }
            }
        }

    }

    private void sendRequest() {
        if (StringUtil.isNullOrEmpty(url)) {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("GetFileFromURL", "url is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "url is null", null);
        } else {
            request = new DownloadRequest();
            request.setUpload(false);
            // XML entities such as &amp; in the URL are turned back into plain characters before
            // it is sent.
            request.setUrl(XmlUtil.unescapeXml(url));
            request.setLocalPath(localPath);

            // Resume from the already downloaded part of the file
            if (oper == TransNode.Oper.RESUME) {
                StringBuffer range = new StringBuffer();
                range.append("bytes=");
                // completeSize comes from prepareLocalFile; with a 1000-byte partial file it is
                // 990, which gives the header "bytes=990-".
                range.append(nodes[0].completeSize).append("-");
                request.addHeader("Range", range.toString());
                request.setResume(true);
            } else {
                request.setResume(false);
            }

            // Gzip follows the hiCloud_GZip_Download setting, with true passed as the fallback
            // value.
            if (McsConfig.getObjectConvert("hiCloud_GZip_Download", true)) {
                request.setGzip(true);
            } else {
                request.setGzip(false);
            }

            // A missing client fails the task with the generic McsError code rather than an input
            // error.
            if (ClientManager.getNoAddrClient() == null) {
                status = McsStatus.failed;
                nodes[0].status = McsStatus.failed;
                Logger.e("GetFileFromURL", "httpClient is null");
                callback(McsEvent.error, McsError.McsError, "httpClient is null", null);
            } else {
                // The configured progress interval is applied as the transfer's minimum write
                // timeout before each send.
                TransferConfig.setMinWriteTimeout((Integer) McsConfig.getObject("Mcs_ProgressInterval"));
                // The callback wraps this task, so HTTP events come back through mcsCallback.
                ClientManager.getNoAddrClient().send(request, new HttpTransferCallback(this));
            }
        }
    }

    @Override
    public void pause() {
        Logger.d("GetFileFromURL", "prePause status " + status + " currentClass " + this);
        // The request is cancelled rather than suspended, and HttpTransferCallback.onPause does
        // nothing, so the paused event is raised here directly.
        if (prePause()) {
            Logger.d("GetFileFromURL", "prePause status " + status + " currentClass " + this);
            nodes[0].status = McsStatus.paused;
            // request is null if pause comes before sendRequest has run; in that case only the
            // status and the event change.
            if (ClientManager.getNoAddrClient() != null && request != null) {
                Logger.d("GetFileFromURL", "cancel mcs request");
                ClientManager.getNoAddrClient().cancel(request.getId());
            }

            callback(McsEvent.paused, null, null, null);
        }
    }

    @Override
    public void cancel() {
        if (preCancel()) {
            nodes[0].status = McsStatus.canceled;

            if (ClientManager.getNoAddrClient() != null
                    && request != null)
                ClientManager.getNoAddrClient().cancel(request.getId());

            callback(McsEvent.canceled, null, null, null);
        }
    }

    /**
     * Checks localPath and sets the node's completeSize and localPath, returning true only when
     * both are set. Each failure sets both statuses to failed and reports IllegalInputParam. The
     * path must name a file, not a directory, and an existing file is refused for NEW.
     */
    private boolean prepareLocalFile() {
        boolean isSuccess = false;
        if (StringUtil.isNullOrEmpty(localPath)) {
            status = McsStatus.failed;
            nodes[0].status = McsStatus.failed;
            Logger.e("GetFileFromURL", "localPath is null");
            callback(McsEvent.error, McsError.IllegalInputParam, "localPath is null", null);
        } else {
            File localFile = new File(localPath);
            if (localFile.isDirectory()) {
                status = McsStatus.failed;
                nodes[0].status = McsStatus.failed;
                Logger.e("GetFileFromURL", "localPath should be <path + fileName> ");
                callback(McsEvent.error, McsError.IllegalInputParam,
                        "localPath should be <path + fileName> ", null);
            } else {
                if (localFile.exists()) {
                    if (oper == TransNode.Oper.NEW) {
                        status = McsStatus.failed;
                        nodes[0].status = McsStatus.failed;
                        Logger.e("GetFileFromURL",
                                "localPath already exist, but oper can't be NEW ");
                        callback(McsEvent.error, McsError.IllegalInputParam,
                                "localPath already exist, but oper can't be NEW ", null);
                    } else {
                        if (oper == TransNode.Oper.RESUME) {
                            long curLen = localFile.length();
                            // RESUME restarts 10 bytes before the end of the partial file, so that
                            // tail is downloaded again; a file of 10 bytes or fewer, e.g. 8 bytes,
                            // starts from 0.
                            if (curLen > 10) {
                                nodes[0].completeSize = curLen - 10;
                            } else {
                                nodes[0].completeSize = 0;
                            }
                        } else {
                            // Any other oper on an existing file starts from byte 0.
                            nodes[0].completeSize = 0;
                        }
                        nodes[0].localPath = localPath;

                        isSuccess = true;
                    }
                } else {
                    // With no file on disk the download starts from zero whatever the oper, so
                    // RESUME sends "bytes=0-".
                    nodes[0].completeSize = 0;
                    nodes[0].localPath = localPath;
                    isSuccess = true;
                }
            }
        }
        return isSuccess;
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        // Only error events write the error and description into result; other events pass on what
        // result already holds.
        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }

        if (callback != null) {
            // The caller receives the invoker, this task, the event, the param and the shared node
            // array.
            callback.transCallback(mInvoker, this, event, param, nodes);
        }

    }

    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        Logger.d("GetFileFromURL", "mcsCallback status " + status + " currentClass " + this);

        switch (event) {
            case progress:
                // Progress is dropped unless status is running, which HttpTransferCallback.onStart
                // sets; after pause or cancel, late progress events are not forwarded.
                if (status == McsStatus.running) {
                    callback(event, result.mcsError, result.mcsDesc, param);
                }
                break;
            case success:
                nodes[0].status = McsStatus.succeed;
                status = McsStatus.succeed;
                callback(event, result.mcsError, result.mcsDesc, param);
                break;
            case error:
                // An error reaches doError only when doNotRetry returns true; otherwise nothing is
                // sent to the caller from here.
                if (super.doNotRetry(null, false)) {
                    super.doError();
                }
                break;

            default:
                break;
        }
        return 0;
    }

    @Override
    public void retryExec() {
        // A retry goes ahead only from a status outside this list, such as running, so a paused,
        // cancelled, finished or failed task is not restarted here.
        if (status == McsStatus.pendding
                || status == McsStatus.canceled
                || status == McsStatus.succeed
                || status == McsStatus.paused
                || status == McsStatus.failed) {
            Logger.d("GetFileFromURL", "getfilefromurl current status is" + status + ", donot retry again.");
            return;
        }

        Logger.d("GetFileFromURL", "mLocalPath = " + localPath);
        File destFile = new File(localPath);
        // oper is recomputed from disk and replaces the caller's value: an existing partial file
        // gives RESUME from its length minus 10; otherwise NEW.
        oper = destFile.exists() ? TransNode.Oper.RESUME : TransNode.Oper.NEW;
        Logger.d("GetFileFromURL", "mTransOper = " + oper);
        nodes[0].status = McsStatus.running;
        if (prepareLocalFile()) {
            sendRequest();
        }
    }
}
