package com.huawei.mcs.base.request;

/**
 * Subclasses return the request text from pack(); this class keeps no state of its own.
 */
public abstract class RequestPacker {

	public abstract String pack();

}
