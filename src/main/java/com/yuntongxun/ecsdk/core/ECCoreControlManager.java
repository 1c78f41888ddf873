/*
 * Process-wide core singleton that brings up the native SDK layer and relays configuration to it.
 * getInstance builds and initializes it once. initialize runs in a fixed order and ends by pushing
 * the current network to native code through onNetworkChanged. destroy uninitializes native code
 * and clears the singleton, so the next getInstance rebuilds it. setPrivateCloud and setSandbox
 * write to ConfigFileStorage.
 */
package com.yuntongxun.ecsdk.core;

import android.content.Context;

import com.yuntongxun.ecsdk.booter.CoreServiceHelper;
import com.yuntongxun.ecsdk.core.debug.DebuggerTrace;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.NetStatusUtil;
import com.yuntongxun.ecsdk.core.platformtools.PermissionWorker;
import com.yuntongxun.ecsdk.core.setup.SDKVersion;
import com.yuntongxun.ecsdk.core.storage.ConfigFileStorage;
import com.yuntongxun.ecsdk.exception.ECClientException;

/**
 * @hide
 */
public class ECCoreControlManager {
	
	public enum ServerType {
		PRODUCE,
		SANDBOX
	}

	public static final String TAG = ECLogger.getLogger(ECCoreControlManager.class);

	/**
	 * 核心类单例对象
	 */
	static volatile ECCoreControlManager sInstance = null;

	Context mContext;

	boolean mInitMediaPlugin = false;

	private ECCoreControlManager(Context context) {
		mContext = context;
		ECLogger.v(TAG, "ECCoreControlManager constructor ");
	}

	/**
	 * 获取核心动力单元对象
	 * @return 核心动力单元实体
	 * @throws ECClientException
	 */
	protected static ECCoreControlManager getInstance(Context context) throws ECClientException {

		if (sInstance == null) {
			synchronized (ECCoreControlManager.class) {
				if (sInstance == null) {
					// sInstance is assigned only after initialize succeeds, so a failure leaves it
					// null and the next call retries. The context of the first successful call is
					// kept. Errors other than ECClientException are wrapped, keeping only their
					// message.
					ECCoreControlManager instance = new ECCoreControlManager(context);
					try {
						instance.initialize();
					} catch (ECClientException e) {
						throw e;
					} catch(Exception e1) {
						throw new ECClientException(e1.getMessage());
					}
					sInstance = instance;
				}
			}
		}
		return sInstance;
	}

	/**
	 * 初始化底层库
	 * @throws ECClientException
	 */
	protected void initialize() throws ECClientException {
		// The fully-exit flag is cleared right after the trace flag, so
		// CoreServiceHelper.checkService will start the service again.
		DebuggerTrace.initTraceFlag();

		// 清除完全退出状态
		CoreServiceHelper.exit(mContext, false);
		
		// 获取 Native Library 版本
		getNativeVersion();
		
		// Media setup runs only in media-capable builds. The permission check comes first because
		// its exception aborts initialize; the audio context return code is only logged.
		if(SDKVersion.isSupportMedia()) {
			// 检查媒体权限
			checkMediaPermission();
			
			int setAudioContext = IVoIPNative.setAudioContext(mContext);
		  ECLogger.d(TAG, "setAudioContext ret %d", setAudioContext);
		}
		
		// 初始化底层必要回调接口
		NativeInterface.initialize();

		// 初始化底层服务
		initNativeServiceImpl();

		// tell service network changed.
		onNetworkChanged(NetStatusUtil.transferNetType(mContext), -1, ECSDKUtils.getHostIp());
	}
	
	private void getNativeVersion() throws ECClientException {
	}
	
	/**
	 * 初始化 检查权限
	 */
	private void checkMediaPermission()  throws ECClientException{
		try {
			// Video permissions are checked too unless the build is voice-only. Any failure
			// becomes an ECClientException that propagates out of getInstance.
			PermissionWorker.checkMediaPermission(mContext, !SDKVersion.isOnlyVoice());
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception");
			throw new ECClientException(e.getMessage());
		}
	}

	/**
	 * 初始化jni的逻辑交互回调
	 */
	private void initNativeServiceImpl() {
		// Failures here are logged and swallowed, so initialize still completes. mInitMediaPlugin
		// records whether the media plugin started, so destroy tears it down only in that case.
		try {
			NativeCallBackHandler clientServiceImpl = NativeCallBackHandler.init(mContext);
			clientServiceImpl.setOnAuthListener(YuntxPushCore.getAutoAuth());
			if(SDKVersion.isSupportMedia()) {
				mInitMediaPlugin = MediaPluginController.init();
			}
		} catch (Exception e) {
			// 捕获所有异常
			ECLogger.printErrStackTrace(TAG, e, "get Exception on initNativeServiceImpl");
		}
	}

	/**
	 * 核心动力单元释放接口，单例实体也进行重置初始
	 */
	public void destroy() {
		// 数据清理
		ECLogger.d(TAG, "[destroy] release .");
		// 进行底层反初始化
		NativeInterface.unInitialize();
		// 当前实例存在则去释放单例对象
		if (sInstance != null) {
			if(mInitMediaPlugin) {
				MediaPluginController.destroy();
			}
			sInstance = null;
		}
	}

	/**
	 * 通知底层网络状态变化
	 */
	public void onNetworkChanged(int networkType, int netArea, String localhost) {
		try {
			ECLogger.i(TAG, "[setNetworkType] type: " + networkType + ", " + "subtype: " + netArea + ", "
					+ "ip: " + localhost);
		} catch (Exception e) {
			ECLogger.printErrStackTrace(TAG, e, "get Exception");
		}
		// The fourth native argument is always empty here; callers in these files pass -1 as
		// netArea.
		NativeInterface.setNetworkType(networkType, netArea, localhost, "");
	}

	public void setPrivateCloud(String companyId, String companyPwd) {
		// Stored under numeric config keys 23 and 24; the password is masked in the log.
		ConfigFileStorage.getConfigFileStorage().set(23, companyId);
		ConfigFileStorage.getConfigFileStorage().set(24, companyPwd);
		ECLogger.d(TAG, "setPrivateCloud %s , %s", companyId, "***");
	}
	
	public void setSandbox(boolean isSandbox) {
		// Switching is refused once the singleton exists and push is online. The choice is stored
		// as the enum name, SANDBOX or PRODUCE.
		if(sInstance != null && YuntxPushCore.isOnline()) {
			ECLogger.e(TAG, "switch sandbox error ,must call method before ECDevice.login()");
			return ;
		}
		ServerType type = isSandbox ? ServerType.SANDBOX : ServerType.PRODUCE;
		ConfigFileStorage.getConfigFileStorage().set(32, type.name());
	}


}
