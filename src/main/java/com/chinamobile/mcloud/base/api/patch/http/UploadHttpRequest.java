package com.chinamobile.mcloud.base.api.patch.http;

import com.chinamobile.mcloud.base.api.patch.HttpRequest;

/**
 * The request of a PC-style file upload: the local file and the byte offset to send from.
 */
public class UploadHttpRequest extends HttpRequest {

    private String filePath;
    private long offset;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setGzip(boolean gzip) {
        setGzipEnabled(gzip);
    }

    public void setSocketBufferSize(int size) {
        setBufferSize(size);
    }
}
