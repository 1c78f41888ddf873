/*
 * Third-party plugin initializer registered under the name "BQMM"; its constructor hands the
 * context to IThirdPluginIniter.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * @hide
 */
public class BQMMIniter extends IThirdPluginIniter{
	
	private static final String TAG = ECLogger.getLogger(BQMMIniter.class);
	
	protected BQMMIniter(Context context) {
		super(context);
	}
	
	@Override
	protected void init(String appid) {
	}
	
	@Override
	protected String getName() {
		return "BQMM";
	}
}
