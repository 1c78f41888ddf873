/*
 * Input for downloading a file from a URL to a local path at a given local file offset. pack only
 * runs validate and returns null, so it produces no request body. A missing or over-long URL or
 * path throws McsException through SneakyThrows.
 */
package com.huawei.mcs.cloud.trans.info.pcdownload;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;
import com.huawei.tep.utils.StringUtil;

import lombok.SneakyThrows;

public class PcDownloadFileInput extends RequestPacker {

    // 下载地址
    public String url;

    public String range;

    /**
     * 本地文件路径
     * */
    public String localFilePath;

    /**
     * 本地文件偏移
     */
    public Long localFileOffset;

    @Override
    public String toString() {
        return "PcDownloadFileInput [url=" + url + ", range=" + range + ", localFilePath=" + localFilePath +
				", localFileOffset=" + localFileOffset + "]";
    }

    @Override
    public String pack() {

        validate();
        return null;
    }

    @SneakyThrows
    private void validate() {
        // url may be up to 20480 characters and localFilePath up to 4096, and both are required.
        // range and localFileOffset are not checked and may be null.
        if (StringUtil.isNullOrEmpty(url) || url.length() > 20480) {
            throw new McsException(McsError.IllegalInputParam, "url is error", 0);
        }
        if (StringUtil.isNullOrEmpty(localFilePath) || localFilePath.length() > 4096) {
            throw new McsException(McsError.IllegalInputParam, "localFilePath is error", 0);
        }
    }
}
