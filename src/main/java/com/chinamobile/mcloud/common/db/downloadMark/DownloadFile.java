/*
 * Plain data holder for one downloaded or previewed cloud file; every field starts null and is
 * filled only through the setters, and toString prints all five for logging.
 */
package com.chinamobile.mcloud.common.db.downloadMark;

/**
 * A cloud file downloaded (or previewed) to this device: content id, parent folder id, digest and
 * the local download and preview paths.
 */
public class DownloadFile {

    private String contentId;
    private String parentId;
    private String digest;
    private String downloadPath;
    private String previewPath;

    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getDigest() { return digest; }
    public void setDigest(String digest) { this.digest = digest; }
    public String getDownloadPath() { return downloadPath; }
    public void setDownloadPath(String downloadPath) { this.downloadPath = downloadPath; }
    public String getPreviewPath() { return previewPath; }
    public void setPreviewPath(String previewPath) { this.previewPath = previewPath; }

    @Override
    public String toString() {
        // String concatenation prints an unset field as the text null, so the log line always
        // shows all five keys.
        return "DownloadFile{contentId=" + contentId + ", parentId=" + parentId + ", digest=" + digest
                + ", downloadPath=" + downloadPath + ", previewPath=" + previewPath + "}";
    }
}
