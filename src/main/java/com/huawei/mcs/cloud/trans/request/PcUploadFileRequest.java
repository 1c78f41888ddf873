/*
 * Uploads a local file, or its remaining part, to the upload URL given in pcUploadFileInput.
 * Callers set pcUploadFileInput, and set the local path and starting byte count through
 * setLocalPath and setRangeStart, before getHttpClient runs. That method passes all three to the
 * client in transfer mode 1. createHttpRequest builds the UploadHttpRequest with the offset, task
 * headers, chunked encoding and gzip choice.
 */
package com.huawei.mcs.cloud.trans.request;

import android.content.Context;

import com.chinamobile.mcloud.base.api.patch.HttpTransferClient;
import com.chinamobile.mcloud.base.api.patch.HttpRequest;
import com.chinamobile.mcloud.base.api.patch.http.UploadHttpRequest;
import com.huawei.mcs.base.ApiClientHolder;
import com.huawei.mcs.base.McsContext;
import com.huawei.mcs.base.config.CompressTypes;
import com.huawei.mcs.base.config.McsConfig;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.McsCallback;
import com.huawei.mcs.base.request.McsRequest;
import com.huawei.mcs.base.request.McsRequestCallback;
import com.huawei.mcs.cloud.trans.upload.input.PcUploadFileInput;
import com.huawei.mcs.cloud.trans.util.NetworkUtil2;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class PcUploadFileRequest extends McsRequest {
    public PcUploadFileInput pcUploadFileInput;
    /**
     * Byte count handed to the client as its transfer size; it stays 0 unless setRangeStart is
     * called.
     */
    private long rangeStart;

    public PcUploadFileRequest(Object tag, McsCallback callback) {
        super(tag, callback);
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
    protected HttpRequest createHttpRequest() {
        Object hiCloud_GZip_Upload = McsConfig.getObject("hiCloud_GZip_Upload");
        Logger.i("PcUploadFile", "createHttpRequest, pcUploadFileInput = " + pcUploadFileInput + "; hiCloud_GZip_Upload = " + hiCloud_GZip_Upload);
        UploadHttpRequest uploadRequest = new UploadHttpRequest();
        uploadRequest.setUrl(CommonUtil.unescapeXml(pcUploadFileInput.url));
        uploadRequest.setFilePath(pcUploadFileInput.localFilePath);
        String range = pcUploadFileInput.range;
        // range has the form start-end: for 1024-2047 the offset is 1024 and the header reads
        // bytes=1024-2047. A range without a dash makes substring throw.
        if (range != null) {
            uploadRequest.setOffset(Long.valueOf(range.substring(0, range.indexOf("-"))).longValue());
        }
        uploadRequest.addHeader("Content-Type", pcUploadFileInput.contentType);
        if (range != null) {
            uploadRequest.addHeader("Range", "bytes=" + range);
        }
        // rangeType 0 is sent on every upload, with or without a range.
        uploadRequest.addHeader("rangeType","0");
        String releaseChannel = McsConfig.get("mcs_application_release");
        if (StringUtil.isNullOrEmpty(releaseChannel)) {
            releaseChannel = "000";
        }
        uploadRequest.addHeader("x-MM-Source", releaseChannel);
        // UploadtaskID and contentSize are copied from the input unchanged.
        uploadRequest.addHeader("UploadtaskID", pcUploadFileInput.uploadTaskID);
        uploadRequest.addHeader("contentSize", pcUploadFileInput.contentSize);
        uploadRequest.addHeader("Transfer-Encoding", "chunked");
        Context context = McsContext.getContext() ;
        int nType = NetworkUtil2.getNetworkStatus(context) ;
        // A network status of 0 leaves the x-NetType header out.
        if(0 != nType) {
            uploadRequest.addHeader("x-NetType", String.valueOf(nType)) ;
        }
        // Gzip is used only for compressible files and only while hiCloud_GZip_Upload is not
        // turned off; it defaults to true.
        if (CompressTypes.isCompressible(pcUploadFileInput.localFilePath)) {
            if (McsConfig.getObjectConvert("hiCloud_GZip_Upload", true)) {
                uploadRequest.setGzip(true);
            } else {
                uploadRequest.setGzip(false);
            }
        } else {
            uploadRequest.setGzip(false);
        }
        // Mcs_Request_SocketBuffer must hold integer text, or Integer.valueOf throws
        // NumberFormatException.
        int socketBufSize = Integer.valueOf(McsConfig.get("Mcs_Request_SocketBuffer"));
        uploadRequest.setSocketBufferSize(socketBufSize);

        return uploadRequest;
    }

    @Override
    protected HttpTransferClient getHttpClient() throws McsException {
        mHttpClient = ApiClientHolder.getNoAddrClient();
        // mLocalPath and rangeStart are read at this point, so setLocalPath and setRangeStart must
        // be called before the client is requested.
        mHttpClient.setTransMode(1);
        mHttpClient.setFilePath(mLocalPath);
        mHttpClient.setUploadInfo(pcUploadFileInput);
        mHttpClient.setTransSize(rangeStart);
        mHttpClient.setRequestListener(new McsRequestCallback(this));
        if (mHttpClient == null) {
            throw new McsException(McsError.McsError, "httpClient is null", 0);
        }
        return mHttpClient;
    }

    public void setLocalPath(String path) {
        this.mLocalPath = path;
    }

    public void setRangeStart(long rangeStart) {
        this.rangeStart = rangeStart;
    }

    @Override
    protected String getRequestUrl() {
        // Empty because the target URL is set directly on the UploadHttpRequest.
        return "";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (pcUploadFileInput == null) {
            throw new McsException(McsError.IllegalInputParam, "pcUploadFileInput is null", 0);
        }

        return pcUploadFileInput.pack();
    }
}
