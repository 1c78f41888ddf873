/*
 * Response of the download-address call: a numeric result code and the URL to fetch the file from,
 * with a toString for logging.
 */
package com.huawei.mcs.cloud.trans.info.download;

/**
 * 文件下载<br>
 * 下载文件接口获取下载地址，请求响应。
 */
public class DownloadRequestOutput {

	/**
	 * 操作结果
	 */
	public int resultCode;

	/**
	 * 下载地址
	 */
	public String downloadUrl;

	@Override
	public String toString() {
		return "DownloadRequestOutput [resultCode=" + resultCode + ", downloadURL=" + downloadUrl + "]";
	}
}
