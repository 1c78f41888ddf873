/*
 * Packs a request for a download address into a downloadRequest XML fragment. pack calls validate
 * first, which only caps string lengths and throws McsException on the first value that is too
 * long; null values pass and are written as empty elements. operation and fileVersion are
 * primitives, so they are always written and show 0 when unset. path is written but never
 * length-checked.
 */
package com.huawei.mcs.cloud.trans.info.download;

import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsException;
import com.huawei.mcs.base.request.RequestPacker;

import lombok.SneakyThrows;

/**
 * 文件下载<br>
 * 下载文件接口获取下载地址，请求参数。
 */
public class DownloadRequestInput extends RequestPacker {

	/**
	 * 操作者应用名称
	 */
	public String appName;

	/**
	 * 操作者用户账号（手机号）
	 */
	public String msisdn;

	/**
	 * 内容唯一标识
	 */
	public String contentId;

	/**
	 * 内容所属者账号（手机号）
	 */
	public String ownerMsisdn;

	/**
	 * 共享目录ID
	 */
	public String entryShareCatalogId;

	/**
	 * 查询类型
	 */
	public int operation;

	/**
	 * 文件版本
	 */
	public long fileVersion;

	/**
	 * 文件路径
	 */
	public String path;

	@Override
	public String toString() {
		return "DownloadRequestInput [appName=" + appName + ", msisdn="
				+ msisdn + ", contentID=" + contentId + ", ownerMsisdn="
				+ ownerMsisdn + ", entryShareCatalogID=" + entryShareCatalogId
				+ ", operation=" + operation + ", fileVersion=" + fileVersion
				+ ", path=" + path + "]";
	}

	@Override
	public String pack() {
		validate();
		StringBuffer buffer = new StringBuffer();
		buffer.append("<downloadRequest>");
		// String values are appended without escaping or CDATA, so their text goes into the XML
		// exactly as given.
		buffer.append("<appName>")
				.append(null == appName ? "" : appName)
				.append("</appName>");
		buffer.append("<MSISDN>")
				.append(null == msisdn ? "" : msisdn)
				.append("</MSISDN>");
		buffer.append("<contentID>")
				.append(null == contentId ? "" : contentId)
				.append("</contentID>");
		buffer.append("<OwnerMSISDN>")
				.append(null == ownerMsisdn ? "" : ownerMsisdn)
				.append("</OwnerMSISDN>");
		buffer.append("<entryShareCatalogID>")
				.append(null == entryShareCatalogId ? ""
						: entryShareCatalogId).append("</entryShareCatalogID>");

		buffer.append("<operation>").append(operation).append("</operation>");

		buffer.append("<fileVersion>").append(fileVersion)
				.append("</fileVersion>");
		
		buffer.append("<path>")
				.append(null == path ? "" : path)
				.append("</path>");
		
		buffer.append("</downloadRequest>");
		return buffer.toString();
	}

	@SneakyThrows
	private void validate() {
		// Limits are 64 characters for the app name, 128 for each phone-number account, 1650 for
		// the content id and 32 for the share catalog id. A value exactly at its limit passes, for
		// example a 64-character app name.
		if (appName != null && appName.length() > 64) {
			throw new McsException(McsError.IllegalInputParam,
					"appname is error", 0);
		}
		if (msisdn != null && msisdn.length() > 128) {
			throw new McsException(McsError.IllegalInputParam,
					"msisdn is error", 0);
		}
		if (contentId != null && contentId.length() > 1650) {
			throw new McsException(McsError.IllegalInputParam,
					"contentID is error", 0);
		}
		if (ownerMsisdn != null && ownerMsisdn.length() > 128) {
			throw new McsException(McsError.IllegalInputParam,
					"owner msisdn is error", 0);
		}
		if (entryShareCatalogId != null && entryShareCatalogId.length() > 32) {
			throw new McsException(McsError.IllegalInputParam,
					"entryShareCatalogID is error", 0);
		}
	}
}
