package com.chinamobile.mcloud.base.api.patch.request;

/**
 * Readable-package name of the download request.
 */
public class DownloadRequest extends com.chinamobile.mcloud.base.api.patch.b.DownloadRequest {
}
