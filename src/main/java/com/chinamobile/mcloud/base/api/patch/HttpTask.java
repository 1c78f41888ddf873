/*
 * Minimal view of a request: its numeric id and cancellation flag.
 */
package com.chinamobile.mcloud.base.api.patch;

/**
 * HttpRequest接口，任务类。记录任务的基本动作
 */
public interface HttpTask {
	int getId();

	boolean isCancelled();
}
