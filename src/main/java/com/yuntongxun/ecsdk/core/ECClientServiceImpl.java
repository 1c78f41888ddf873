/*
 * Owns the service-side lifecycle of the core. initialize loads native code and obtains the
 * ECCoreControlManager singleton, notifyConnectChanged forwards network state to it, and destroy
 * tears down both it and the push core. Initialization failures are stored rather than thrown.
 * Callers should therefore check getInitControlManagerError before using getCoreControlManager,
 * which returns null on failure.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.NetStatusUtil;
import com.yuntongxun.ecsdk.exception.ECClientException;

/**
 * @hide
 */
public class ECClientServiceImpl {

	private static final String TAG =  ECLogger.getLogger(ECClientServiceImpl.class);

	/**
	 * 当前 Service 的上下文环境
	 */
	private Context mContext = null;

	private ECCoreControlManager mCoreControlManager;
	
	private Exception mInitControlManagerError;
	
	/**
	 * 初始化CCP Service
	 * @param context
	 */
	public void initialize(Context context) {
		// Only one initialize is allowed per lifecycle; destroy resets mContext, which permits a
		// later initialize.
		if (mContext != null) {
			throw new RuntimeException("Service initialize() double-called");
		}
		if(context == null) {
			throw new IllegalArgumentException("Context cannot be null");
		}
		mContext = context;
		try {
			NativeInterface.init();
			mCoreControlManager = ECCoreControlManager.getInstance(context);
		} catch (ECClientException e) {
			ECLogger.printErrStackTrace(TAG, e, "get ECClientException");
			mInitControlManagerError = e;
		} catch(UnsatisfiedLinkError e1) {
			mInitControlManagerError = new ECClientException(e1.getMessage());
		}
	}

	public void destroy() {
		ECLogger.e(TAG, "[ECClientServiceImpl - destroy] ECClientServiceImpl destroy.");
		if (mCoreControlManager != null) {
			mCoreControlManager.destroy();
			mCoreControlManager = null;
		}

		// 关闭推送服务
		YuntxPushCore.destroy();
		
		// 清理现场
		mContext = null;
		// Resetting the error means a later initialize reports only its own failure.
		mInitControlManagerError = null;
	}

	/**
	 * 连接变化回调
	 */
	public void notifyConnectChanged() {
		try {
			boolean haveConnection = NetStatusUtil.isConnected(mContext);
			int transferNetType = NetStatusUtil.transferNetType(mContext);
			ECLogger.d(TAG, "[notifyApnEvents] tell so the network changed.");
			ECLogger.d(TAG, "[notifyApnEvents] netType %d , haveConnection %b , reconnect true ", transferNetType , haveConnection);
			// Skipped when the manager is null, as after a failed initialize or after destroy. Any
			// exception in this method is printed and swallowed.
			if(handleCheckAction()) {
				mCoreControlManager.onNetworkChanged(NetStatusUtil.transferNetType(mContext), -1, ECSDKUtils.getHostIp());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*** 私有方法 ***/
	
	/**
	 * coreControlManager是否存在
	 * @return true 存在
	 */
	private boolean handleCheckAction() {
		return mCoreControlManager != null;
	}
	
	/**
	 * @return ECCoreControlManager 核心动力单元类
	 */
	public ECCoreControlManager getCoreControlManager() {
		return mCoreControlManager;
	}
	
	/**
	 * @return 初始化ECCoreControlManager时发生的异常, 成功则为null
	 */
	public Exception getInitControlManagerError() {
		return mInitControlManagerError;
	}
}
