/*
 * Holds two long tokens as public fields with no accessors; both start at zero.
 */
package com.chinamobile.mcloud.common.entity;

public class CloudFileTokenBean {

	public long syncToken;// 同步点

	public long snapshotToken; // 目录快照token
}
