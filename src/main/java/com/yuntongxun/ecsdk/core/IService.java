/*
 * Base class that keeps a Context, given to its protected constructor, for subclasses.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

/**
 * 各个业务共用的辅助基类
 */
public class IService  {

	protected Context mContext;

	protected IService(Context context) {
		mContext = context;
	}

}
