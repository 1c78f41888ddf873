package com.huawei.gameqos.network;

import java.util.HashMap;

/**
 * One upload (POST of a report) or download for the network manager, with its result and retry
 * count. The tag carries the path of the report file the body was read from.
 */
public class NetworkTask {

    /**
     * A task is retried at most this many times.
     */
    public static final int MAX_RETRY_COUNT = 5;

    public enum TaskType {
        Upload,
        Download
    }

    /**
     * Sent as the Content-Encoding header (gzip when true).
     */
    public boolean gzipEncoding = true;

    private TaskType type = TaskType.Upload;

    private String url;

    private HashMap<String, String> headers;

    private byte[] body;

    private boolean compressed = true;

    private Object tag;

    private boolean debug;

    private boolean retryEnabled;

    private int retryCount;

    private boolean success;

    private String response;

    private byte[] responseData;

    public TaskType getType() {
        return type;
    }

    public void setType(TaskType type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public byte[] getPayload() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * The body is gzip-compressed on the wire; the Content-Encoding header follows.
     */
    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
        this.gzipEncoding = compressed;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * The report file the body came from (the tag).
     */
    public Object getFilePath() {
        return tag;
    }

    /**
     * An uploaded report file is removed even when no one is left to handle the result.
     */
    public boolean isDeleteOnExit() {
        return success;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void markRetry() {
        retryCount++;
    }

    public boolean canRetry() {
        return retryEnabled && retryCount <= MAX_RETRY_COUNT;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResult() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public byte[] getResponseData() {
        return responseData;
    }

    public void setResponseData(byte[] responseData) {
        this.responseData = responseData;
    }
}
