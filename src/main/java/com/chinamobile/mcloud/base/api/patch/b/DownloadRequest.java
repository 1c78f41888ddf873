/*
 * Extends HttpRequest with the state of a file transfer: local path, byte offset, and resume,
 * upload and head-only flags. A few setters are other names for HttpRequest's own settings.
 */
package com.chinamobile.mcloud.base.api.patch.b;

import com.chinamobile.mcloud.base.api.patch.HttpRequest;

/**
 * A request whose response body goes into a local file (download); resume continues the file from
 * offset.
 */
public class DownloadRequest extends HttpRequest {

    private String filePath;
    private long offset;
    private boolean resume;
    private boolean upload;
    private boolean headOnly;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Another name for setFilePath; both write the same field.
     */
    public void setLocalPath(String localPath) {
        setFilePath(localPath);
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public boolean isResume() {
        return resume;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public boolean isHeadOnly() {
        return headOnly;
    }

    public void setHeadOnly(boolean headOnly) {
        this.headOnly = headOnly;
        // Switches the HTTP method too: false sets GET rather than restoring any earlier method,
        // and a later setMethod call overrides this one.
        setMethod(headOnly ? "HEAD" : "GET");
    }

    public void setGzip(boolean gzip) {
        // Forwards to HttpRequest's own setter, as setSocketBufferSize does below.
        setGzipEnabled(gzip);
    }

    public void setSocketBufferSize(int size) {
        setBufferSize(size);
    }
}
