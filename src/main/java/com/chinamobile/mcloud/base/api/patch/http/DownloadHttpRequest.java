package com.chinamobile.mcloud.base.api.patch.http;

import com.chinamobile.mcloud.base.api.patch.b.DownloadRequest;

/**
 * The download request of a PC-style file download.
 */
public class DownloadHttpRequest extends DownloadRequest {
}
