/*
 * Holder for an upload task: its id, the URL to upload to, and info for each file. toString prints
 * the array through Arrays.toString, which prints "null" for a null array.
 */
package com.huawei.mcs.cloud.trans.info;

import java.util.Arrays;

public class UploadTaskInfo {

	/**
	 * 任务id
	 */
	public String taskId;

	/**
	 * 上传URL
	 */
	public String uploadUrl;

	/**
	 * 文件信息数据
	 */
	public FileUploadInfo[] fileUploadInfos;

	@Override
	public String toString() {
		return "UploadTaskInfo [taskID=" + taskId + ", uploadURL="
				+ uploadUrl + ", fileUploadInfos="
				+ Arrays.toString(fileUploadInfos) + "]";
	}

}
