/*
 * Declares pack(), which subclasses implement to return a String or throw McsException.
 */
package com.huawei.mcs.base.request;

import com.huawei.mcs.base.constant.McsException;

public abstract class RequestPacker {

	public abstract String pack() throws McsException;

}
