/*
 * Holds the download URL returned for a PC file download.
 */
package com.huawei.mcs.cloud.trans.info.pcdownload;

public class PcDownloadFileOutput {
    // 下载地址
    public String url;
}
