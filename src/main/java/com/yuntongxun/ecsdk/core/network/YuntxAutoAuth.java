/*
 * Serves as the binder-side dispatcher for the SDK service and receives the native auth callbacks.
 * connect and autoConnect build the UserAgent, whose init listener configures native server
 * addresses, and prepareConnect then either short-circuits or starts doConnect, which calls
 * connectToCCP. The auth result comes back through onAuthEvent, which keeps the callback handler
 * and Connector and reports through notifyConnect or notifyConnectEvent. mConnecting blocks
 * overlapping connects until one of those two clears it. disConnect asks the native layer to
 * disconnect and schedules a 60-second fallback onLogout on mHandler, which the logout callbacks
 * cancel.
 */
package com.yuntongxun.ecsdk.core.network;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.booter.Alarm;
import com.yuntongxun.ecsdk.booter.CCPReceivers;
import com.yuntongxun.ecsdk.booter.CoreServiceHelper;
import com.yuntongxun.ecsdk.core.ECCoreControlManager;
import com.yuntongxun.ecsdk.core.IListener;
import com.yuntongxun.ecsdk.core.NativeCallBackHandler;
import com.yuntongxun.ecsdk.core.RetValueSerialNumber;
import com.yuntongxun.ecsdk.core.ThirdPluginDataCache;
import com.yuntongxun.ecsdk.core.debug.DebuggerTrace;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.Connector;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.model.CCPAccountStorage;
import com.yuntongxun.ecsdk.core.model.CCPSDKCore;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.platformtools.CCPHandler;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.NetStatusUtil;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.core.service.IVoIPService;
import com.yuntongxun.ecsdk.core.service.IVoIPSetupService;
import com.yuntongxun.ecsdk.core.setup.AndroidDeviceIdFactory;
import com.yuntongxun.ecsdk.core.setup.PusherNotifyBuilder;
import com.yuntongxun.ecsdk.core.setup.SDKVersion;
import com.yuntongxun.ecsdk.core.setup.UserAgent;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.exception.ECClientException;

import java.io.File;
import java.util.Locale;

public class YuntxAutoAuth extends IDispatcher.Stub implements NativeCallBackHandler.OnAuthListener {

	private static final String TAG = ECLogger.getLogger(YuntxAutoAuth.class);

	/**
	 * 	错误信息
	 */
	protected Exception mException = null;
	
	/**
	 * 	核心连接器，负责与CCP底层SDK通信
	 */
	protected NativeCallBackHandler mCoreConnect;

	
	/**
	 * 	控制管理器
	 */
	protected ECCoreControlManager mCoreControlManager;
	
	
	/**
	 * Rebuilt from the JSON on every onAuthEvent and nulled by destroy.
	 */
	protected Connector mConnector;
	
	private CCPHandler mHandler;

	/**
	 * Set just before doConnect and cleared by notifyConnect or notifyConnectEvent, so while a
	 * connect is in flight prepareConnect returns true without starting another.
	 */
	private boolean mConnecting = false;

	/**
	 * Sets mInit so the first doConnect resets the link id, and clears any service callback
	 * already stored in YuntxPushCore.
	 */
	public YuntxAutoAuth(CCPHandler handler) {
		this.mHandler = handler;
		this.mInit = true;
		YuntxPushCore.setServiceCallback(null);
	}

	/**
	 * Removes the pending disconnect fallback and any queued authConnect so neither runs after the
	 * fields are nulled. connect and autoAuth use mHandler without a null check, so they must not be called
	 * after destroy.
	 */
	public void destroy() {
		if(this.mHandler != null) {
			this.mHandler.removeCallbacks(disconnect);
			this.mHandler.removeCallbacks(authConnect);
		}
		mCoreConnect = null;
		mCoreControlManager = null;
		mConnector = null;
		mException = null;
		mHandler = null;
	}
	
	/**
	 * Releases the login settings and the core, then exits the core service; onLogout runs this
	 * only when exiting with a ready UserAgent.
	 */
	public void onPrepareDestroy() {
		// 清空登陆设置
		UserAgent.release();
		// 销毁CCPSDKCore
		CCPSDKCore.release();
		// 停止服务
		CoreServiceHelper.exit(YuntxPushCore.getContext(), true);
	}
	
	
	public void setCoreControlManager(ECCoreControlManager callControl) {
		this.mCoreControlManager = callControl;
	}

	public boolean isCoreControlAvailable() {
		return mCoreControlManager != null;
	}

	@Override
	public boolean isAvailable() {
		// True only when a control manager has been set and setInitException has not recorded an
		// error.
		return isCoreControlAvailable() && mException == null;
	}
	@Override
	public boolean connect(YuntxAuthParameters params) {
		// Drops a queued autoConnect so it does not run a second attempt after this explicit
		// connect.
		mHandler.removeCallbacks(authConnect);
		YuntxPushCore.initRemote();
		try {
			// The listener sets the native server addresses through initNativeServer when
			// UserAgent reports that it is initialised.
			UserAgent.create(params, new UserAgent.OnUserAgentInitListener() {
				@Override
				public void onUserAgentInit() {
					initNativeServer();
				}
			});
			
			// When UserAgent is not ready or create throws, connect returns false without calling
			// the native layer.
			if(UserAgent.isReady()) {
				// Clears the notify mode that a disConnect in IN_NOTIFY mode sets.
				YuntxPushCore.markNotifyMode(false);
				
				ECLogger.d(TAG, "Connect from userid %s", UserAgent.getUserid());
				return prepareConnect();
			}
		} catch (ECClientException e) {
			// 初始化UserAgent异常
			// 初始化核心SDK服务异常
			ECLogger.printErrStackTrace(TAG, e, "get ECClientException on connect");
		}
		
		return false;
	}
	
	/**
	 * 定时拉取try
	 */
	public final Runnable authConnect = new Runnable() {
		@Override
		public void run() {
			// The boolean result is discarded, and failures only reach the log.
			autoConnect();
		}
	};
	
	/**
	 * Runs autoConnect after a delay of three seconds.
	 */
	public void autoAuth() {
		mHandler.postDelayed(authConnect, 3*1000);
	}
	
	public boolean autoConnect() {
		try {
			
			// Unlike connect, this path builds UserAgent with autoCreate rather than caller
			// parameters and leaves the notify mode unchanged.
			YuntxPushCore.initRemote();
						
			UserAgent.autoCreate(new UserAgent.OnUserAgentInitListener() {
				@Override
				public void onUserAgentInit() {
					initNativeServer();
				}
			});
			
			if(UserAgent.isReady()) {
				ECLogger.d(TAG, "autoConnect userid %s", UserAgent.getUserid());
				return prepareConnect();
			}
		} catch (ECClientException e) {
			// 初始化UserAgent异常
			// 初始化核心SDK服务异常
			ECLogger.printErrStackTrace(TAG, e, "auto connect fail ");
		}
		return false;
	}
	
	protected boolean prepareConnect() {
		NetStatusUtil.dumpNetStatus(YuntxPushCore.getContext());
		
		// Notification and ring-player setup run on every call, even when the steps below return
		// early.
		PusherNotifyBuilder.init();
		
		if(SDKVersion.isSupportMedia()) {
			YuntxPushCore.getRingPlayer().init();
		}
		
		// Already online: onConnect is sent to the service callback again and no native connect is
		// made.
		if(YuntxPushCore.isOnline()) {
			ECLogger.v(TAG, "sdk isOnline ,then ignore connect request .");
			notifyConnect(mConnector);
			return true;
		}
		
		// Returns true although the pending attempt's outcome is still unknown; onAuthEvent or
		// notifyConnectEvent settles it later.
		if(mConnecting) {
			ECLogger.d(TAG, "is auto connecting");
			return true;
		}
		
		mConnecting = true;
		DebuggerTrace.initTraceFlag();
		return doConnect();
		
	}
	
	
	/**
	 * True from construction until the first doConnect or onAuthEvent; only the first doConnect
	 * resets the link id to empty.
	 */
	protected boolean mInit = false;
	
	/**
	 * Gathers credentials, device id, network type, mode, auth type, package name and locale and
	 * passes them to connectToCCP. True means the native call was accepted, and the auth result
	 * arrives separately through onAuthEvent.
	 */
	public boolean doConnect() {
		if(mInit) {
			UserAgent.setLinkId("");
			mInit = false;
		}
		String userId = UserAgent.getUserid();
		String password = UserAgent.getToken();
		String appKey = UserAgent.getAppkey();
		String timestamp = UserAgent.getTimestamp();
		String device_id = AndroidDeviceIdFactory.get();
		
		int netType = NetStatusUtil.transferNetType(YuntxPushCore.getContext());
		int mode = UserAgent.getMode();
		int authTypeValue = UserAgent.getAuthType().getAuthTypeValue();
			
		String package_name = ECSDKUtils.nullAsNil(YuntxPushCore.getPackageName());
		// Locale.toString gives forms such as en_US, and nullAsNil keeps the native argument
		// non-null.
		String language = ECSDKUtils.nullAsNil(Locale.getDefault().toString());
		
		// 确定客户端类型
		int cctype = AndroidDeviceIdFactory.target();
		
		ECLogger.d(TAG	, "connect to server by type = " + cctype);
		
		String value = NativeInterface.connectToCCP(userId, password, appKey, cctype, device_id, netType, mode, authTypeValue, timestamp, package_name, language, ECSDKUtils.buildSubDevice());
		
		// The token is passed to connectToCCP but left out of this log line.
		ECLogger.d(TAG	, "[connectToCCP] Result : %s ,userId: %s , appKey %s , device_id %s , netType %d , mode %d , authTypeValue %d "
				+ ",packageName %s", value, userId, appKey, device_id, netType, mode, authTypeValue, package_name);
		
		// A rejected call goes through notifyConnectEvent with its return value, which also clears
		// mConnecting and marks the device offline.
		RetValueSerialNumber ret = RetValueSerialNumber.from(value);
		if(!ret.isRetTrue()) {
			notifyConnectEvent(ret.getRetvalue(), "");
			return false;
		} 
		
		return true;
	}
	
	
	@Override
	public void disConnect(String notifyMode) {
		// Clears the stored call intent and the service's user id before any mode check.
		YuntxPushCore.setCallIntent(null);
		
		CoreServiceHelper.setUserid(YuntxPushCore.getContext(), "");
		
		// 正常退出
		boolean isNotify = ECDevice.NotifyMode.valueOf(notifyMode) == ECDevice.NotifyMode.IN_NOTIFY;
		YuntxPushCore.markNotifyMode(isNotify);
		// Outside IN_NOTIFY mode the native layer is asked to disconnect. On a 0 return the logout
		// is deferred: disconnect runs onLogout(true) after 60 seconds unless a native logout
		// callback removes it first.
		if(ECDevice.NotifyMode.valueOf(notifyMode) != ECDevice.NotifyMode.IN_NOTIFY) {
			int ret  = NativeInterface.disConnectToCCP();
			if(mHandler != null && ret == 0) {
				mHandler.postDelayed(disconnect, 60000);
				return ;
			}
		} 
		// Reached in IN_NOTIFY mode with onLogout(false), which skips the release, or with
		// onLogout(true) when the native call returned non-zero or there is no handler. valueOf
		// throws IllegalArgumentException for a name outside NotifyMode.
		onLogout(isNotify ? false : true);
	}
	
	
	/**
	 * Fallback for disConnect; exceptions from onLogout are logged so they do not escape the
	 * handler's run.
	 */
	private final Runnable disconnect = new Runnable() {
		@Override
		public void run() {
			try {
				onLogout(true);
			}catch(Exception e) {
				ECLogger.printErrStackTrace(TAG, e, "get Exception on disconnect.onLogout()");
			}
			
		}
	};
	
	public static final int ERR_SERVICE_CORE_MAX_RELOGIN_TIME_OUT = 171032;
	
	
	@Override
	public String getInitError() {
		// Null unless setInitException has stored an exception.
		return mException == null ? null : mException.getLocalizedMessage();
	}

	@Override
	public IVoIPService getCallService() {
		return YuntxPushCore.getCallServiceStub();
	}
	
	@Override
	public IVoIPSetupService getCallSetupService() {
		return YuntxPushCore.getCallSetupServiceStub();
	}

	@Override
	public ICallService getVideoCaptureService() {
		return YuntxPushCore.getVideoCaptureStub();
	}
	
	
	@Override
	public String Disturb(String userid, boolean disturb) throws RemoteException {
		return null;
	}
	
	@Override
	public void reportHuaWeiToken(String token) throws RemoteException {
		// Ignored until onAuthEvent has supplied the native callback handler.
		if(mCoreConnect != null) {
			mCoreConnect.reportHuaWeiToken(token);
		}
	}

	@Override
	public void setServiceCallback(IServiceCallback callback) {
		YuntxPushCore.setServiceCallback(callback);
	}

	
	@Override
	public void unregisterCallback(IServiceCallback callback) {
		setServiceCallback(null);
	}

	/**
	 * 初始化服务配置参数
	 *
	 * @throws RemoteException
	 */
	@Override
	public void setServerAddr() throws RemoteException {
		initNativeServer();
	}

	@Override
	public int setCycleKeepAlive(boolean isEnable) throws RemoteException {
		// 保活定时器发送时机控制
		NativeCallBackHandler.isEnable = isEnable;
		// Enabling the native keep-alive cycle stops the awaker, bumper and alarm timers, and
		// disabling it restarts the awaker.
		if(isEnable) {
			CCPReceivers.AlarmReceiver.stopAwaker(YuntxPushCore.getContext());
			CCPReceivers.AlarmReceiver.stopBumper(YuntxPushCore.getContext());
			Alarm.stopAlarm(YuntxPushCore.getContext());
		} else {	
			CCPReceivers.AlarmReceiver.reKeepAwaker(YuntxPushCore.getContext());
		}
		return NativeInterface.setCycleKeepAlive(isEnable);
	}

	@Override
	public void androidFrontToBack(boolean isFront) throws RemoteException {
		NativeInterface.setFrontToBack(isFront);
	}

	@Override
	public boolean hasValue(String key) throws RemoteException {
		Boolean bValue = ThirdPluginDataCache.getBValue(key);
		// A key with no cached value gives null, which counts as false.
		return bValue != null && bValue;
	}

	@Override
	public String buildRedPacketData() throws RemoteException {
		return ThirdPluginDataCache.buildRedData();
	}

	@Override
	public String getKey() throws RemoteException {
		// Returns an empty string instead of the app key while UserAgent is not ready.
		return !UserAgent.isReady() ? "" : UserAgent.getAppkey();
	}

	@Override
	public String getUserState(String[] sub_account) {
		// When isNullOrNil rejects the array, a fixed error code is returned and the native layer
		// is not called.
		return ECSDKUtils.isNullOrNil(sub_account) ? RetValueSerialNumber.from(170012)
				: NativeInterface.getUserState(sub_account);
	}
	
	@Override
	public String getOnlineMultiDevice() {
		return NativeInterface.getOnlineMultiDevice();
	}

	@Override
	public String setPersonInfo(PersonInfo personInfo) throws RemoteException {
		// Both person-info methods return the same fixed error code until onAuthEvent has set
		// mCoreConnect.
		return mCoreConnect != null ? mCoreConnect.setPersonInfo(personInfo) : RetValueSerialNumber.from(170003);
	}

	@Override
	public String getPersonInfo(String userId) throws RemoteException {
		// Passes no listener, so syncContactInfo records a callback entry only in remote mode.
		return mCoreConnect != null ? syncContactInfo(userId, null) : RetValueSerialNumber.from(170003);
	}
	
	@Override
	public void initNotifyOptions(ECNotifyOptions builder) {
		// A null builder is ignored and the earlier options stay in place.
		if(builder != null) {
			ECLogger.d(TAG, "init Notify options.");
			PusherNotifyBuilder.init(builder);
		}
	}
	
	@Override
	public String setPresenceType(String type) {
		ECLogger.d(TAG, "setPresenceType %s ", type);
		
		// Sends the enum position plus one, so the first ECPresenceType constant is sent as 1;
		// valueOf throws for an unknown name.
		return NativeInterface.publishPresence(1, ECPresenceType.valueOf(type).ordinal() + 1, "");
	}
	
    @Override
    public String setOnlineSubState(int state) throws RemoteException {
        return NativeInterface.setOnlineSubState(state);
    }

	// 获取个人信息回调
	public interface OnSyncContactListener extends IListener {
		public void onSyncContact(String serialNumber);
	}
	
	/**
	 * Asks mCoreConnect for the contact, so it throws NullPointerException if called before
	 * onAuthEvent. The returned serial number keys a CallBackMgr entry holding the account and
	 * listener, made in remote mode or whenever a listener is given.
	 */
	public String syncContactInfo(String account, final OnSyncContactListener callback) {
		RetValueSerialNumber ret = RetValueSerialNumber.from(mCoreConnect.getPersonInfo(account));
		if(YuntxPushCore.mRemote
				|| callback != null) {
			CallBackMgr.putServiceCallback(ret, new CallBackMgr.ServiceCallbackEntry(account, callback));
		}
		return ret.from();
	}
	
	@Override
	public boolean isOnline() {
		return YuntxPushCore.isOnline();
	}

	@Override
	public void setPrivateCloud(String companyID, String companyPwd) {
		// Only logs until setCoreControlManager has supplied a manager.
		if(mCoreControlManager == null) {
			ECLogger.d(TAG, "core controller null");
			return ;
		}
		mCoreControlManager.setPrivateCloud(companyID, companyPwd);
	}

	@Override
	public int setHttpsPort(int filServerPort, int lvsPort, int connectorPort) throws RemoteException {
		return NativeInterface.setHttpsPort(filServerPort, lvsPort, connectorPort);
	}

	@Override
	public int enableSecureTansport(boolean fileServer, boolean lvsServer, boolean connectServer) throws RemoteException {
		return NativeInterface.enableSecureTansport(fileServer, lvsServer, connectServer);
	}
	
	@Override
	public int setNetworkProxy(String host, int port, int authType, String username, String pwd, int proxyType) throws RemoteException {
		return NativeInterface.setNetworkProxy(host, port, authType, username, pwd, proxyType);
	}

	@Override
	public void setCLog(boolean enable, int level) throws RemoteException {
		ECLogger.d(TAG, "setcustomclog isopen =" + enable + ",level = " + level);
		DebuggerTrace.setCEnable(enable, level);
	}
	
	@Override
	public boolean isSupportMedia() {
		return SDKVersion.isSupportMedia();
	}

	@Override
	public boolean isSupportVideo() {
		return SDKVersion.isSupportVideo();
	}

	@Override
	public boolean isSupportMeeting() {
		return SDKVersion.isSupportMeeting();
	}

	@Override
	public boolean isSupportCooper() {
		return YuntxPushCore.isCooperReady();
	}
	
	/**
	 * 切换服务器环境
	 * @param isSandBox
	 */
	@Override
	public void switchServerEvn(boolean isSandBox) {
		// Only logs until setCoreControlManager has supplied a manager.
		if(mCoreControlManager == null) {
			ECLogger.d(TAG, "core controller null");
			return ;
		}
		mCoreControlManager.setSandbox(isSandBox);
	}
	
	@Override
	public void setPullAllVersionRule(boolean allow) {
		YuntxPushCore.setPullAllVersionRule(allow);
	}

	@Override
	public void setCurrentDeviceType(String deviceType) throws RemoteException {
		YuntxPushCore.setCurrentDeviceType(deviceType);
	}

	@Override
	public void setMode(int mode) throws RemoteException {
		YuntxPushCore.setMode(mode);
	}

	@Override
	public void setServerAddrss(String address, int connectPort, String fileAddress, int filePort, String lvsAddress, int lvsPort) throws RemoteException {
		// Passes the same SDK version constant that setServerArr and setSdkVersion receive below.
		NativeInterface.setServerAddress(5004000, address, connectPort, fileAddress, filePort, lvsAddress, lvsPort);
	}

	public void setInitException(Exception e) {
		this.mException = e;
	}

	@Override
	public Connector onAuthEvent(int retCode, String jsonValue, NativeCallBackHandler connect) {
		// Cleared here so a later doConnect keeps the current link id.
		mInit = false;
		mCoreConnect = connect;
		// 取出注册结果等信息
		YuntxPushCore.connectCode = retCode;
		mConnector = Connector.create(jsonValue);
		if(mConnector != null && mConnector.isKick()) {
			notifyConnectEvent(175004, mConnector.kickoffText);
		}else if (retCode == 200){
			if(mConnector == null) {
				ECLogger.e(TAG, "[onAuthEvent] auth fail , connector null");
				notifyConnectEvent(559999, "");
				return null;
			}
			
			if(UserAgent.isReady()) {
				UserAgent.setDefaultLoginMode();
			}
			notifyConnect(mConnector);
			return mConnector;
		} else {
			notifyConnectEvent(retCode, jsonValue);
		}
		return null;
	}

	/**
	 * Removes the 60-second fallback first so the logout does not run twice. Only when isExit is
	 * set and UserAgent is ready does it clear the link id, mark the device offline and release
	 * everything; the callback's onLogout runs in every case where a callback is available.
	 */
	@Override
	public void onLogout(boolean isExit) {
		if(this.mHandler != null) {
			mHandler.removeCallbacks(disconnect);
		}
		
		if(isExit && UserAgent.isReady()) {
			ECLogger.d(TAG, "isReady1 %b", UserAgent.isReady());
			UserAgent.setLinkId("");
			notifyDeviceDisconnect();
			
			ECLogger.i(TAG, "logout account : " + UserAgent.getUserid() + " , isOnline : " + YuntxPushCore.isOnline());
			// 释放动作
			onPrepareDestroy();
		}
		
		if(YuntxPushCore.isServiceCallbackAvailable()) {
			try {
				YuntxPushCore.getServiceCallback().onLogout();
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException ");
			}
		}
		
	}
	
	@Override
	public void onLogout(boolean isExit, String message, int state, int serialNumber) {
		if(this.mHandler != null) {
			mHandler.removeCallbacks(disconnect);
		}
		if(isExit && UserAgent.isReady()) {
			ECLogger.d(TAG, "isReady2 %b", UserAgent.isReady());
			UserAgent.setLinkId("");
			notifyDeviceDisconnect();
			
			ECLogger.i(TAG, "logout account : " + UserAgent.getUserid() + " , isOnline : " + YuntxPushCore.isOnline());
			// 释放动作
			onPrepareDestroy();
		}
		if(YuntxPushCore.isServiceCallbackAvailable()) {
			try {
				YuntxPushCore.getServiceCallback().onLogoutResult(serialNumber, state, message);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException ");
			}
		}
	}

	@Override
	public void onLogInfo(String message) {
		if(YuntxPushCore.isServiceCallbackAvailable()) {
			try {
				YuntxPushCore.getServiceCallback().onLogInfo(message);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException ");
			}
		}
	}

	@Override
	public void onJAVALogInfo(String message) {}

	@Override
	public void onLVSResult(String ip, int port, int type) {
		// Results are dropped while UserAgent is not ready, since they are stored on it.
		if(!UserAgent.isReady()) {
			ECLogger.e(TAG, "[onLVSResult] UserAgent not ready~");
			return;
		}
		ECLogger.d(TAG, "[onLVSResult] ip :" + ip + " ,port:" + port + ",type" + type);
		UserAgent.setLVSServer(ip, port, type);
	}

	private void notifyDeviceDisconnect() {
		YuntxPushCore.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
	}
	
	/**
	 * Clears mConnecting and marks the device online, then calls onConnect if a service callback
	 * is available; a RemoteException is only logged.
	 */
	void notifyConnect(Connector connector) {
		
		mConnecting = false;
		ECLogger.d(TAG, "[onConnect] connect success by userId : %s", UserAgent.getUserid());
		
		YuntxPushCore.setDeviceState(ECDevice.ECDeviceState.ONLINE);
	
		if(YuntxPushCore.isServiceCallbackAvailable()) {
			try {
				YuntxPushCore.getServiceCallback().onConnect();
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on call notifyConnect");
			}
		}
	}
	
	/**
	 * Shared by the doConnect and onAuthEvent failure paths. It clears mConnecting, marks the
	 * device offline, logs code 100 at info level and any other code as an error, then sends
	 * onDisconnect.
	 */
	void notifyConnectEvent(int error, String errMsg) {
		// 更新设备状态
		mConnecting = false;
		notifyDeviceDisconnect();
		
		if (error == 100) {
			ECLogger.i(TAG, "Registering cloud communications server [100]");
		} else {
			ECLogger.e(TAG, "register error: " + error);
		}
		
		if(YuntxPushCore.isServiceCallbackAvailable()) {
			try {
				YuntxPushCore.getServiceCallback().onDisconnect(error, errMsg);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on call notifyDisConnect");
			}
		}
	}
	
	/**
	 * 初始化直连服务信息
	 */
	public void initNativeServer() {
		// Starts from PRODUCE and switches to SANDBOX when the SDK is in sandbox, in user mode, or
		// not connecting publicly, so user mode always gets SANDBOX. User mode then hands a config
		// file to the native layer, and other modes set a DNS host for the chosen type.
		ECCoreControlManager.ServerType ecServerType = ECCoreControlManager.ServerType.PRODUCE;
		
		if(YuntxPushCore.isSandbox() || UserAgent.inUserMode() || !UserAgent.inConnectPublic()) {
			ecServerType = ECCoreControlManager.ServerType.SANDBOX;
		}

		if(UserAgent.inUserMode()) {
			ECLogger.d(TAG, "initNativeServer inUserMode ");
			setNewServerAddress(ecServerType);
		} else {
			ECLogger.d(TAG, "initNativeServer not inUserMode");
			setDNSServerAddress(ecServerType);
		}
	}

	private void setNewServerAddress(ECCoreControlManager.ServerType ecServerType) {
		CCPAccountStorage accountStorage = CCPSDKCore.getAccountStorage();
		// Points to sdk_server_config in the SDK directory, passed to setServerArr together with
		// the server type's ordinal.
		String cfgFile = new File(accountStorage.getECSDKDir(), "sdk_server_config").getAbsolutePath();
		
		NativeInterface.setInternalDNS(0, "", 9060);
		NativeInterface.setServerArr(ECSDKUtils.nullAsNil(cfgFile), 5004000, ecServerType.ordinal());
	}
	
	private void setDNSServerAddress(ECCoreControlManager.ServerType ecServerType) {
		CCPSDKCore.getAccountStorage();
		NativeInterface.setSdkVersion(5004000);
		// The two hosts differ only by server type and share the first argument and port 8999.
		if(ecServerType == ECCoreControlManager.ServerType.PRODUCE) {
			NativeInterface.setInternalDNS(2, "lb.example", 8999);
		}else {
			NativeInterface.setInternalDNS(2, "sandbox.example", 8999);
		}
		
	}
	
}
