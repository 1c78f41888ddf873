/*
 * Downloads a file straight from a given URL to a local path through the client from
 * ApiClientHolder. getHttpClient puts that client in transfer mode 2, registers this request as
 * its listener and hands it pcDownloadFileInput. createHttpRequest then builds the
 * DownloadHttpRequest with the URL, target file, resume range and extra headers. parseHttpReqHead
 * records the request URL in requestHead. pcDownloadFileInput must be set before these run, since
 * only getRequestBody checks it for null.
 */
package com.huawei.mcs.cloud.trans.request;

import android.content.Context;

import com.chinamobile.mcloud.base.api.patch.HttpTransferClient;
import com.chinamobile.mcloud.base.api.patch.HttpTask;
import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.chinamobile.mcloud.base.api.patch.http.DownloadHttpRequest;
import com.huawei.mcs.base.ApiClientHolder;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.CompressTypes;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.base.request.McsRequestCallback;
import com.huawei.mcs.cloud.trans.info.pcdownload.PcDownloadFileInput;
import com.huawei.mcs.cloud.trans.info.pcdownload.PcDownloadFileOutput;
import com.huawei.mcs.cloud.trans.util.NetworkUtil2;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class PcDownloadFileRequest extends McsRequest {
    public PcDownloadFileInput pcDownloadFileInput;
    /**
     * Filled only by parseHttpReqHead, and only when the task is a DownloadHttpRequest; it holds
     * just the URL.
     */
    public PcDownloadFileOutput requestHead;

    public PcDownloadFileRequest(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected int parseHttpReqHead(HttpTask request) {
        if (request instanceof DownloadHttpRequest) {
            DownloadHttpRequest dlReq = (DownloadHttpRequest) request;
            requestHead = new PcDownloadFileOutput();
            requestHead.url = dlReq.getUrl();
        }
        return 0;
    }

    @Override
    protected int onSuccess() {
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected HttpTransferClient getHttpClient() throws McsException {
        mHttpClient = ApiClientHolder.getNoAddrClient();
        // Transfer mode 2 is set here, while PcUploadFileRequest sets 1; the input object is
        // passed to the client as its download info.
        mHttpClient.setTransMode(2);

        mHttpClient.setRequestListener(new McsRequestCallback(this));
        mHttpClient.setMcsRequest(this);

        mHttpClient.setDownloadInfo(pcDownloadFileInput);
        if (mHttpClient == null) {
            throw new McsException(McsError.McsError, "httpClient is null", 0);
        }
        return mHttpClient;
    }

    @Override
    protected HttpRequest createHttpRequest() {
        DownloadHttpRequest downloadRequest = new DownloadHttpRequest();
        downloadRequest.setHeadOnly(false);
        // The input URL is XML-unescaped before use, so escaped sequences such as &amp; become
        // plain characters.
        downloadRequest.setUrl(CommonUtil.unescapeXml(pcDownloadFileInput.url));
        downloadRequest.setFilePath(pcDownloadFileInput.localFilePath);
        // A non-empty range turns on resume: the Range header is sent as given and writing starts
        // at localFileOffset. That offset must then be non-null, because it is unboxed with
        // longValue.
        if (!StringUtil.isNullOrEmpty(pcDownloadFileInput.range)) {
            downloadRequest.addHeader("Range", pcDownloadFileInput.range);
            downloadRequest.setOffset(pcDownloadFileInput.localFileOffset.longValue());
            downloadRequest.setResume(true);
        } else {
            downloadRequest.setResume(false);
        }

        Context context = McsContext.getContext();
        int netType = NetworkUtil2.getNetworkStatus(context);
        // A network status of 0 leaves the x-NetType header out.
        if (netType != 0) {
            downloadRequest.addHeader("x-NetType", String.valueOf(netType));
        }
        String releaseChannel = McsConfig.get("mcs_application_release");
        // A missing or empty release channel setting falls back to 000 for x-MM-Source.
        if (StringUtil.isNullOrEmpty(releaseChannel)) {
            releaseChannel = "000";
        }
        downloadRequest.addHeader("x-MM-Source", releaseChannel);
        //压缩
        if (CompressTypes.isCompressible(pcDownloadFileInput.localFilePath)) {
            // Gzip is used only for compressible file types and only while hiCloud_GZip_Download
            // is not turned off; it defaults to true.
            if (McsConfig.getObjectConvert("hiCloud_GZip_Download", true)) {
                downloadRequest.setGzip(true);
            } else {
                downloadRequest.setGzip(false);
            }
        } else {
            downloadRequest.setGzip(false);
        }
        // Mcs_Request_SocketBuffer must hold integer text, or Integer.valueOf throws
        // NumberFormatException.
        int socketBufSize = Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer"));

        downloadRequest.setSocketBufferSize(socketBufSize);

        return downloadRequest;
    }

    @Override
    protected String getRequestUrl() {
        // Returns the inherited mRequestURL; the address actually fetched is set on the
        // DownloadHttpRequest in createHttpRequest.
        return mRequestURL;
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (pcDownloadFileInput == null) {
            throw new McsException(McsError.IllegalInputParam, "pcDownloadFileInput is null", 0);
        }

        return pcDownloadFileInput.pack();
    }
}
