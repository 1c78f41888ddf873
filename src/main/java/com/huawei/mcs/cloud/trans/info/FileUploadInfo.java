/*
 * Plain holder for one file's upload state: its name, its progress kept as a string, and its
 * content id, with a short-keyed toString for logs.
 */
package com.huawei.mcs.cloud.trans.info;

public class FileUploadInfo {

	/**
	 * 文件名
	 */
	public String fileName;

	/**
	 * 进度
	 */
	public String progress;

	/**
	 * 文件唯一id
	 */
	public String contentId;

	@Override
	public String toString() {
		return "FileUploadInfo [fName=" + fileName + ", pgs=" + progress
				+ ", contentID=" + contentId + "]";
	}

}
