package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECError;

/**
 * 初始化子模块接口
 */
public interface ISubListener extends IListener{

	/**
	 * 初始化子模块接口结果回调方法
	 * 
	 * @param error
	 */
	void onResult(ECError error);

}
