/*
 * Connects the app-side SDK calls to a remote dispatcher service reached over Android binder IPC,
 * with one process-wide instance created by getInstance. setDispatcher stores the IDispatcher and
 * registers mServiceCallback on it. initController then builds the call and video controllers if
 * the service reports support for them, and register connects with the auth parameters. A request
 * that gets a serial number from the service stores its listener in CallBackMgr under that number,
 * and the matching mServiceCallback method later finds it and posts the result to the UI thread.
 * Requests that fail at once call the listener directly, and destroy clears every field and the
 * shared instance.
 */
package com.yuntongxun.ecsdk.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECDevice.AndroidDeviceType;
import com.yuntongxun.ecsdk.ECDevice.ECConnectState;
import com.yuntongxun.ecsdk.ECDevice.NotifyMode;
import com.yuntongxun.ecsdk.ECDevice.OnECDeviceConnectListener;
import com.yuntongxun.ecsdk.ECDevice.OnGetOnlineMultiDeviceListener;
import com.yuntongxun.ecsdk.ECDevice.OnGetPersonInfoListener;
import com.yuntongxun.ecsdk.ECDevice.OnGetUsersStateListener;
import com.yuntongxun.ecsdk.ECDevice.OnLogInfoListener;
import com.yuntongxun.ecsdk.ECDevice.OnLogoutListener;
import com.yuntongxun.ecsdk.ECDevice.OnLogoutResultListener;
import com.yuntongxun.ecsdk.ECDevice.OnSetDisturbListener;
import com.yuntongxun.ecsdk.ECDevice.OnSetPersonInfoListener;
import com.yuntongxun.ecsdk.ECDevice.OnSetPresenceListener;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMultiDeviceState;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.ECUserState;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.model.CallBackMgr;
import com.yuntongxun.ecsdk.core.model.CallBackMgr.ServiceCallbackEntry;
import com.yuntongxun.ecsdk.core.network.IDispatcher;
import com.yuntongxun.ecsdk.core.network.IServiceCallback;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.YuntxApplicationContext;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.core.setup.SDKServerInitHelper;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.List;

public class DispatchController {
	

	private static final String TAG = ECLogger.getLogger(DispatchController.class);
	
	
	// Service callback closure
	private final IServiceCallback mServiceCallback = new IServiceCallback.Stub() {

		@Override
		public void onConnect() throws RemoteException {
			// With no connect listener set, the state goes out as a broadcast on
			// <package>.action.CONNECT_STATE, guarded by the <package>.permission.CONNECT_STATE
			// permission so only apps holding it receive it. Here connect is the literal text "0",
			// whereas onDisconnect sends the state's ordinal as text.
			if (mConnectListener == null) {
				Intent mIntent = new Intent(YuntxApplicationContext.getPackageName() + ".action.CONNECT_STATE");
				mIntent.putExtra("connect", "0");
				mIntent.putExtra("code", "200");
				mIntent.putExtra("msg", "");

				// Connect-state broadcasts carry 8 in this extra in both onConnect and
				// onDisconnect.
				mIntent.putExtra("sdk_notify_option_type", 8);

				// mContext is the application context taken in the constructor; the broadcast is
				// skipped if it is null.
				if(mContext != null) {
					mContext.sendBroadcast(mIntent, YuntxApplicationContext.getPackageName()
							+ ".permission.CONNECT_STATE");
				}
			
			}else if(null != mConnectListener) {
				// The listener is read again inside the runnable because destroy or
				// setOnDeviceConnectListener can clear it between posting and running. Success is
				// reported twice: through onConnect and as CONNECT_SUCCESS with an error built
				// from code 200.
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						if(mConnectListener != null){
							mConnectListener.onConnect();
							mConnectListener.onConnectState(ECConnectState.CONNECT_SUCCESS,
									ECSDKUtils.buildError(200));
						}
					}
				});
			}
		}

		@Override
		public void onDisconnect(int code, String msg) throws RemoteException {
			if (mConnectListener == null) {
				Intent mIntent = new Intent(YuntxApplicationContext.getPackageName() + ".action.CONNECT_STATE");
				ECConnectState mState = ECConnectState.CONNECT_FAILED;
				// Code 100 maps to CONNECTING and any other code to CONNECT_FAILED. For example,
				// onDisconnect(100, "x") broadcasts the CONNECTING ordinal, code "100" and msg
				// "x", and a null msg becomes the text "null".
				if (code == 100) {
					mState = ECConnectState.CONNECTING;
				}
				mIntent.putExtra("connect", "" + mState.ordinal());
				mIntent.putExtra("code", "" + code);
				mIntent.putExtra("msg", "" + msg);

				mIntent.putExtra("sdk_notify_option_type", 8);

				if(mContext != null) {
					mContext.sendBroadcast(mIntent, YuntxApplicationContext.getPackageName()
							+ ".permission.CONNECT_STATE");
				}
			
			}else if (null != mConnectListener) {
				
				// The error and state are computed here, before posting, so the runnable only
				// reads final values; the same code-100 rule chooses CONNECTING or CONNECT_FAILED.
				final ECError er = ECSDKUtils.buildError(code, msg);
				final ECConnectState mState;
				if(code == 100){
					mState = ECConnectState.CONNECTING;
				}else{
					mState = ECConnectState.CONNECT_FAILED;
				}
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						if(mConnectListener != null){
							mConnectListener.onDisconnect(er);
							mConnectListener.onConnectState(mState, er);
						}
					}
				});
				
			}
		}

		@Override
		public void onLogInfo(final String info) throws RemoteException {
			// Service log lines go to logInfoListener on the UI thread. The null check sits inside
			// the runnable, so a listener removed after posting is skipped, and with no listener
			// the line is dropped.
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				public void run() {
					if (null != logInfoListener) {
						logInfoListener.onLogInfo(info);
					}
				}
			});

		}

		@Override
		public void onJAVALogInfo(final String info) throws RemoteException {
			// Same path as onLogInfo, but it calls onJAVALogInfo on the listener.
			ECHandlerHelper.postRunnOnUI(new Runnable() {
				public void run() {
					if (null != logInfoListener) {
						logInfoListener.onJAVALogInfo(info);
					}
				}
			});
		}

		// Message notices are accepted and ignored by this controller.
		@Override
		public void onReceiveMessageNotify(NoticeEntry notify) throws RemoteException {
		}

		@Override
		public void onSetDis(int serialNum, final int statusCode) throws RemoteException {
			 
			// serialNum is the number the service returned when setMuteNotification queued the
			// request, and CallBackMgr maps it back to the stored entry. The instanceof check
			// means a missing entry, or one holding another listener type, only logs an error.
			final ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNum);
			if (callback != null && callback.listener instanceof OnSetDisturbListener) {
				final OnSetDisturbListener cb = (OnSetDisturbListener) callback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onResult(ECSDKUtils.buildError(statusCode));
					}
				});
				// This log confirms that the result was posted, not that the listener has run.
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}

		@Override
		public void onLogout() throws RemoteException {
			// Reaches only the listener stored by logout; it is checked before posting and again
			// on the UI thread.
			if(mLogoutListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						if(mLogoutListener != null){
							mLogoutListener.onLogout();
						}
					}
				});
			}
		}

		/**
		 * 
		 * @param serialNum
		 * @param code
		 * @param errString
		 * @throws RemoteException
		 */
		@Override
		public void onLogoutResult(int serialNum, final int code, final String errString) throws RemoteException{
			// serialNum is not used here. When both listeners are set, both are told:
			// OnLogoutResultListener gets the code and text, and a listener left by an earlier
			// logout call gets a plain onLogout.
			if(mLogoutResultListener != null) {
				
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						if(mLogoutResultListener != null){
							mLogoutResultListener.onLogout(code,errString);
						}
					}
				});
			}
			if(mLogoutListener != null) {
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						if(mLogoutListener != null){
							mLogoutListener.onLogout();
						}
					}
				});
			}
			
			
			
		}
		
		
		@Override
		public void onGetUserState(int serialNum, final int statusCode, final ECUserState[] userState) throws RemoteException {
			// Lookup and type check as in onSetDis; userState is passed to the listener as
			// received, including a null array.
			final ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNum);
			if (callback != null && callback.listener instanceof OnGetUsersStateListener) {
				final OnGetUsersStateListener cb = (OnGetUsersStateListener) callback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onGetUsersState(ECSDKUtils.buildError(statusCode), userState);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}
		
		@Override
		public void onSyncPersonInfo(int serialNum, final int statusCode,
				final int version, final PersonInfo info) throws RemoteException {
				
			// One sync result serves both setting and getting person info, and the listener type
			// stored for serialNum picks the branch. A setter receives statusCode and version and
			// never sees info; a getter receives statusCode and info and never sees version.
			ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNum);
			if (callback != null && callback.listener instanceof OnSetPersonInfoListener) {
				final OnSetPersonInfoListener cb = (OnSetPersonInfoListener) callback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onSetPersonInfoComplete(ECSDKUtils.buildError(statusCode), version);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else if (callback != null && callback.listener instanceof OnGetPersonInfoListener) {
				final OnGetPersonInfoListener cb = (OnGetPersonInfoListener) callback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onGetPersonInfoComplete(ECSDKUtils.buildError(statusCode), info);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}


		@Override
		public void onSyncPresenceType(int serialNum, final int statusCode) throws RemoteException {
			// Answers publishPresence; the stored entry holds only the OnSetPresenceListener.
			ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNum);
			if (callback != null && callback.listener instanceof OnSetPresenceListener) {
				final OnSetPresenceListener cb = (OnSetPresenceListener) callback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onSetPresence(ECSDKUtils.buildError(statusCode));
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}


		@Override
		public void onSyncSetOnlineStateType(int serialNum, final int statusCode) throws RemoteException {
			
			// Answers setOnlineSubState, which stores the same OnSetPresenceListener type, so this
			// method and onSyncPresenceType deliver results the same way.
			ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNum);
			if (callback != null && callback.listener instanceof OnSetPresenceListener) {
				final OnSetPresenceListener cb = (OnSetPresenceListener) callback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						cb.onSetPresence(ECSDKUtils.buildError(statusCode));
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
		}
		
		
		@Override
		public void onSyncMultiDeviceState(int serialNum, final int statusCode,
				final List<ECMultiDeviceState> multiDevice) throws RemoteException {
			ServiceCallbackEntry callback = CallBackMgr.getServiceCallback(serialNum);
			if (callback != null && callback.listener instanceof OnGetOnlineMultiDeviceListener) {
				final OnGetOnlineMultiDeviceListener cb = (OnGetOnlineMultiDeviceListener) callback.listener;
				ECHandlerHelper.postRunnOnUI(new Runnable() {
					public void run() {
						// A null device list becomes an empty array, so the listener never
						// receives null here; a list of two states becomes an array of length 2 in
						// list order.
						cb.onGetOnlineMultiDevice(ECSDKUtils.buildError(statusCode), multiDevice != null ? multiDevice
								.toArray(new ECMultiDeviceState[multiDevice.size()]) : new ECMultiDeviceState[0]);
					}
				});
				ECLogger.d(TAG, "notify UI success serialNum %d", serialNum);
			} else {
				ECLogger.e(TAG, "notify UI error callback null");
			}
			
		}
		
		@Override
		public void initThirdPlugin(boolean isInitRedPacket,boolean isInitBQMM) throws RemoteException {
		}
		

		@Override
		public void OnReceiveGroupNoticeMessage(NoticeEntry notice) throws RemoteException {
		}


		@Override
		public void onOfflineMessageCount(int count) throws RemoteException {
		}


		// Always returns -1 to the service.
		@Override
		public int onGetOfflineMessage() throws RemoteException {
			return -1;
		}


		@Override
		public void onReceiveOfflineMessageCompletion() throws RemoteException {
		}


		@Override
		public void onServicePersonVersion(int version) throws RemoteException {
		}
		
	};

	
	/**
	 * Set by logout and read by both the onLogout and onLogoutResult callbacks; cleared by
	 * destroy.
	 */
	private ECDevice.OnLogoutListener mLogoutListener;
	
	/**
	 * Set by logoutForResult; only onLogoutResult reports to it.
	 */
	private ECDevice.OnLogoutResultListener mLogoutResultListener;
	
	/**
	 * When null, connection changes are sent as broadcasts instead of listener calls.
	 */
	private ECDevice.OnECDeviceConnectListener mConnectListener;
	private ECDevice.OnLogInfoListener logInfoListener;
	/**
	 * Incoming-call intent that register hands to the call controller.
	 */
	private PendingIntent mPendingIntent;
	/**
	 * Remote service handle; null until setDispatcher receives a non-null value. Methods that
	 * check it log an error or return a fallback value when it is missing.
	 */
	private IDispatcher mDispatcher;
	/**
	 * Created in initController only when media is supported; the same object is returned as both
	 * the VoIP call manager and the VoIP setup manager.
	 */
	protected CallController mCallController;
	private VideoCaptureController mVideoCaptureController;
	/**
	 * The context exactly as passed to the constructor, unlike mContext; cleared by destroy.
	 */
	private Context mProviderContext;
	/**
	 * Application context, used for connect-state broadcasts and for
	 * SDKServerInitHelper.resetServer.
	 */
	private final Context mContext;
	private static DispatchController sInstance;
	/**
	 * Parameters from the last register call; a non-null value makes isAuthAvailable return true.
	 */
	private YuntxAuthParameters initParams;

	/**
	 * Stores both contexts only; no dispatcher exists yet, so setDispatcher must run before any
	 * remote call.
	 */
	protected DispatchController(Context _context) {
		
		this.mContext = _context.getApplicationContext();
		this.mProviderContext = _context;
		
	}
	
	
	/**
	 * Must run after setDispatcher: without a dispatcher isSupportMedia returns false and no call
	 * controller is built. When media is supported it gets the CallController instance from the
	 * dispatcher's call and setup services, and when video is also supported it attaches a new
	 * VideoCaptureController as the surface capture. A RemoteException from any service lookup
	 * ends the method and is only logged.
	 */
	public void initController() {
		IDispatcher dispatcher = mDispatcher;
		try {

			// init media service
			if(isSupportMedia()) {
				mCallController = CallController.
						getInstance(dispatcher.getCallService(), dispatcher.getCallSetupService());
				if(isSupportVideo()) {
					mVideoCaptureController = new VideoCaptureController(dispatcher.getVideoCaptureService());

					if(mCallController != null) {
						mCallController.setSurfaceCapture(mVideoCaptureController);
					}
				}else{
					ECLogger.d(TAG, "SDK not support video.");
				}
			}else{
				ECLogger.d(TAG, "SDK not support media.");
			}
			
			
			// Lack of meeting support is only logged; nothing else depends on it here.
			if(!isSupportMeeting()){
				ECLogger.d(TAG, "SDK not support meeting.");
			}
			
			
			if (mCallController != null) {
			
			}
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
		}
	}
	
	/**
	 * @param dispatcher
	 */
	private void initRoom(IDispatcher dispatcher) {
		ECLogger.d(TAG, "initRoom begin");
	}


	/**
	 * Creates the instance on the first call; later calls return it and ignore their context. The
	 * lock keeps two threads from each creating one. After destroy resets sInstance, the next call
	 * builds a new controller.
	 */
	public static synchronized DispatchController getInstance(Context _context) {
		if (sInstance == null) {
			sInstance = new DispatchController(_context);
		}
		return sInstance;
	}
	
	
	/**
	 * Does nothing without a dispatcher; unlike most methods here, a RemoteException reaches the
	 * caller.
	 */
	public void setServerAddr() throws RemoteException {
		if(mDispatcher != null){
			mDispatcher.setServerAddr();
		}
	}

	
	/**
	 * 
	 * @param mockController
	 */
	public synchronized static void injectMockControllerForTest(DispatchController mockController) {
		sInstance = mockController;
	}

	public IDispatcher getDispatcher() {
		return mDispatcher;
	}

	/**
	 * A null argument is ignored and the current dispatcher is kept. A non-null one is stored and
	 * mServiceCallback is registered on it at once, so service callbacks can arrive before
	 * initController has run.
	 */
	public void setDispatcher(IDispatcher mDispatcher) {
		if (mDispatcher != null) {
			this.mDispatcher = mDispatcher;
			initCallbackMethod();
		}
	}

	/**
	 * Returns null when no dispatcher is set or the remote call throws.
	 */
	public ICallService getCallService() {
		
		try {
			if (mDispatcher != null) {
				return mDispatcher.getVideoCaptureService();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Returns an empty string, not null, when no dispatcher is set or the remote call throws.
	 */
	public String getKey() {
			
		try {
			if (mDispatcher != null) {
				return mDispatcher.getKey();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * False when no dispatcher is set or the remote query throws.
	 */
	public boolean isDispatcherAvailable() {
		boolean state = false;
		try {
			if (mDispatcher != null) {
				state = mDispatcher.isAvailable();
			}
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isAvailable for mDispatcher");
		}
		return state;
	}
	
	/**
	 * @param onDeviceConnectListener
	 *            the onDeviceConnectListener to set
	 */
	public void setOnDeviceConnectListener(OnECDeviceConnectListener onDeviceConnectListener) {
		this.mConnectListener = onDeviceConnectListener;
	}
	
	/**
	 * @param logListener
	 */
	public void setOnLog(OnLogInfoListener logListener) {
		this.logInfoListener = logListener;
	}

	public void setPendingIntent(PendingIntent mPendingIntent) {
		this.mPendingIntent = mPendingIntent;
	}
	
	public PendingIntent getCallPendingIntent() {
		return mPendingIntent;
	}
	
	public boolean isAuthAvailable() {
		return initParams != null;
	}
	
	public YuntxAuthParameters getAuthParameters() {
		return initParams;
	}
	
	/**
	 * Falls back to "(unknown error)" when no dispatcher is set or the call throws; otherwise the
	 * service's answer is returned as is.
	 */
	public String getInitDetailMessage() {
		
		if(mDispatcher != null) {
			try {
				return mDispatcher.getInitError();
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
			}
		}
		
		
		return "(unknown error)";
	}
	
	/**
	 * CallBackMgr.release runs first, then the call controller is destroyed and the callback is
	 * unregistered from the dispatcher. After that all listeners, the pending intent, the auth
	 * parameters and sInstance are cleared, so the next getInstance builds a fresh controller.
	 */
	public void destroy() {
		CallBackMgr.release();
		if(mCallController != null) {
			mCallController.destroy();
			mCallController = null;
		}
		
		if (mDispatcher != null) {
			
			try {
				// mDispatcher is cleared only when unregisterCallback returns normally; if it
				// throws, the reference stays.
				mDispatcher.unregisterCallback(null);
				mDispatcher = null;
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on unregisterCallback ");
			}
		}
		mVideoCaptureController = null;
		mLogoutListener = null;
		mLogoutResultListener = null;
		mPendingIntent = null;
		mConnectListener = null;
		logInfoListener = null;
		initParams = null;
		
		mProviderContext = null;
		sInstance = null;
	}
	
	/**
	 * @param value
	 */
	public boolean register(YuntxAuthParameters value) {
		boolean state = false;
		try {

			initParams = value;
			
			if(mCallController != null) {
				mCallController.setIncomingCallIntent(getCallPendingIntent());
			}
			
			
			state = mDispatcher.connect(initParams);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
		}
		return state;
	}
	
	/**
	 * The listener is stored before disconnecting so that the service's onLogout or onLogoutResult
	 * callback can reach it. A null mode is sent as NOT_NOTIFY, and the mode travels as its enum
	 * name. Without a dispatcher the listener is called at once on the caller's thread.
	 */
	public void logout(NotifyMode mode,OnLogoutListener logListener) {
		mLogoutListener = logListener;
		if (mDispatcher != null) {
			
			try {
				NotifyMode notify = (mode == null ? NotifyMode.NOT_NOTIFY : mode);
				mDispatcher.disConnect(notify.name());
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
			}
			
		} else {
			logListener.onLogout();
		}
	}
	
	
	/**
	 * 
	 * @param mode
	 * @param logListener
	 */
	public void logoutForResult(NotifyMode mode,OnLogoutResultListener logListener) {
		mLogoutResultListener = logListener;
		if (mDispatcher != null) {
			
			try {
				NotifyMode notify = (mode == null ? NotifyMode.NOT_NOTIFY : mode);
				mDispatcher.disConnect(notify.name());
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException");
			}
			
		} else {
			logListener.onLogout(170000, "");
		}
	}

	/**
	 * Null when initController built no call controller, for example when media is unsupported,
	 * and again after destroy.
	 */
	public ECVoIPCallManager getECVoIPCallManager() {
		if (mCallController == null) {
			ECLogger.e(TAG, "ECSDK not support ECVoIPCallManager null");
			return null;
		}
		return mCallController;
	}

	public ECVoIPSetupManager getECVoIPSetupManager() {
		if (mCallController == null) {
			ECLogger.e(TAG, "ECSDK not support ECVoIPSetupManager null");
			return null;
		}
		return mCallController;
	}

	/**
	 * Called only from setDispatcher. A RemoteException is logged, and the service then has no
	 * callback registered from this controller.
	 */
	private void initCallbackMethod() {
		
		if (mDispatcher != null) {
			try {
				mDispatcher.setServiceCallback(mServiceCallback);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on initCallbackMethod");
			}
		}
	}

	/**
	 * Logs and does nothing without a dispatcher; otherwise both values go to the service
	 * unchanged.
	 */
	public void setPrivateCloud(String companyID, String companyPwd) {
		
		if(mDispatcher == null) {
			ECLogger.e(TAG, " setPrivateCloud error , dispatcher null");
		}else {
			try {
				mDispatcher.setPrivateCloud(companyID, companyPwd);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setPrivateCloud");
			}
		}
	}

	/**
	 * 
	 * @param isSandBox:是否测试环境
	 */
	public void switchServerEvn(boolean isSandBox) {
		if(mDispatcher == null) {
			ECLogger.e(TAG, " setPrivateCloud error , dispatcher null");
		} else {
		    try {
		    	SDKServerInitHelper.resetServer(mContext);
				mDispatcher.switchServerEvn(isSandBox);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setPrivateCloud");
			}
		}
	}
	
	public void setPullAllVersionRule(boolean allPull) {
		if(mDispatcher == null) {
			ECLogger.e(TAG, " setPullAllVersionRule error , dispatcher null");
		}else {
			try {
				mDispatcher.setPullAllVersionRule(allPull);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setPrivateCloud");
			}
		}
	}
	
	/**
	 * @param mode
	 */
	public void setMode(int mode) {
		if(mDispatcher == null) {
			ECLogger.e(TAG, " setMode error , dispatcher null");
		}else {
			try {
				mDispatcher.setMode(mode);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setMode");
			}
		}
	}
	
	/**
	 * @param type
	 */
	public void setCurrentDeviceType(AndroidDeviceType type) {
		int itype = 1;
		if(type == AndroidDeviceType.ANDROID_PHONE) {
			itype = 1;
		} else if(type == AndroidDeviceType.ANDROID_PAD) {
			itype = 11;
		} else if(type == AndroidDeviceType.ANDROID_LINE) {
			itype = 30;
		}
		if(mDispatcher == null) {
			ECLogger.e(TAG, " setPullAllVersionRule error , dispatcher null");
		}else {
			try {
				mDispatcher.setCurrentDeviceType(""+itype);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setCurrentDeviceType");
			}
		}
	}
	
	
	/**
	 * False, with an error log, when no dispatcher is set, and false if the query throws;
	 * initController uses it to decide whether to build the call controller.
	 */
	public boolean isSupportMedia() {
		boolean support = false;
		try {
			if(mDispatcher != null) {
				support = mDispatcher.isSupportMedia();
			}else {
				ECLogger.e(TAG, " isSupportMedia error , dispatcher null");
			}
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isSupportMedia");
		}
		return support;
	}
	
	
	/**
	 * Same fallbacks as isSupportMedia; initController checks it only after media support is
	 * confirmed.
	 */
	public boolean isSupportVideo() {
		boolean support = false;
		try {
			if(mDispatcher != null) {
				support = mDispatcher.isSupportVideo();
			}else {
				ECLogger.e(TAG, " isSupportVideo error , dispatcher null");
			}
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isSupportVideo");
		}
		return support;
	}
	
	/**
	 * Same fallbacks as isSupportMedia; initController only logs the result.
	 */
	public boolean isSupportMeeting() {
		boolean support = false;
		try {
			if(mDispatcher != null) {
				support = mDispatcher.isSupportMeeting();
			}else {
				ECLogger.e(TAG, " isSupportMeeting error , dispatcher null");
			}
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isSupportMeeting");
		}
		return support;
	}
	
	/**
	 * @param users
	 * @param listener
	 */
	public void getUsersState(String[] users,OnGetUsersStateListener listener) {
		
		boolean state = ECSDKUtils.isNullOrNil(users);
		if(state) {
			ECLogger.e(TAG, "query user state error userid null");
			if(listener != null) {
				listener.onGetUsersState(ECSDKUtils.buildError(170002));
			}
			return;
		}
		
		int iState;
		try {
			// isRetTrue decides success, and the same object is the key under which CallBackMgr
			// stores the entry that onGetUserState later looks up by serialNum.
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mDispatcher.getUserState(users));
			if(retValue.isRetTrue()) {
				ServiceCallbackEntry entry = new ServiceCallbackEntry(users, listener);
				CallBackMgr.putServiceCallback(retValue, entry);
				return;
				
			}else {
				iState = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			iState = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getUserState");
		}
		if(listener != null) {
			listener.onGetUsersState(ECSDKUtils.buildError(iState));
		}
		
	}
	
	
	/**
	 * @param info
	 * @param cb
	 */
	public void setPersonInfo(PersonInfo info,OnSetPersonInfoListener cb) {
		
		if(info == null) {
			ECLogger.e(TAG, "set user info error info null");
			if(cb != null) {
				cb.onSetPersonInfoComplete(ECSDKUtils.buildError(170002), 0);
			}
			return;
		}
		
		int iState;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mDispatcher.setPersonInfo(info));
			if(retValue.isRetTrue()) {
				ServiceCallbackEntry entry = new ServiceCallbackEntry(info, cb);
				CallBackMgr.putServiceCallback(retValue, entry);
				return;
				
			}else {
				iState = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			iState = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getUserState");
		}
		if(cb != null) {
			cb.onSetPersonInfoComplete(ECSDKUtils.buildError(iState), 0);
		}
		
	}
	
	/**
	 * Uses the user id from the parameters stored by register, so register must have run first.
	 */
	public void getPersonInfo(OnGetPersonInfoListener cb) {
		getPersonInfo(getAuthParameters().getUserId(),cb);
	}
	
	
	/**
	 * @param useName
	 * @param cb
	 */
	public void getPersonInfo(String useName,OnGetPersonInfoListener cb) {
		
		if(ECSDKUtils.isNullOrNil(useName)) {
			ECLogger.e(TAG, "get user info error info null");
			if(cb != null) {
				cb.onGetPersonInfoComplete(ECSDKUtils.buildError(170002), null);
			}
			return;
		}
		
		int iState;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mDispatcher.getPersonInfo(useName));
			if(retValue.isRetTrue()) {
				ServiceCallbackEntry entry = new ServiceCallbackEntry(useName, cb);
				CallBackMgr.putServiceCallback(retValue, entry);
				return;
				
			}else {
				iState = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			iState = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getUserState");
		}
		if(cb != null) {
			cb.onGetPersonInfoComplete(ECSDKUtils.buildError(iState), null);
		}
		
	}
	
	/**
	 * No listener is involved: a null options object and a remote failure are both only logged.
	 */
	public void setNotifyOptions(ECNotifyOptions options) {
		
		if(options == null) {
			ECLogger.e(TAG, "init notify options fail");
			return;
		}
		try {
			mDispatcher.initNotifyOptions(options);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getUserState");
		}
	}
	
	
	
	/**
	 * @param status
	 * @param cb
	 */
	public void publishPresence(ECPresenceType status,OnSetPresenceListener cb) {
		
		if(status == null) {
			ECLogger.e(TAG, "set presence type fail , ECPresenceType null");
			if(cb != null) {
				cb.onSetPresence(ECSDKUtils.buildError(170002));
			}
			return;
		}
		int iState;
		
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mDispatcher.setPresenceType(status.name()));
			if(retValue.isRetTrue()) {
				ServiceCallbackEntry entry = new ServiceCallbackEntry(null, cb);
				CallBackMgr.putServiceCallback(retValue, entry);
				return;
			}else {
				iState = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			iState = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on publishPresence");
		}
		if(cb != null) {
			cb.onSetPresence(ECSDKUtils.buildError(iState));
		}
	}
	
	
	/**
	 * @param presence
	 * @param cb
	 */
	public void setOnlineSubState(ECDevice.ECPresenceMode presence,OnSetPresenceListener cb) {
		
		if(presence == null) {
			ECLogger.e(TAG, "set online state type fail , ECPresencemode null");
			if(cb != null) {
				cb.onSetPresence(ECSDKUtils.buildError(170002));
			}
			return;
		}
		int iState;
		
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mDispatcher.setOnlineSubState(presence.ordinal()));
			if(retValue.isRetTrue()) {
				ServiceCallbackEntry entry = new ServiceCallbackEntry(null, cb);
				CallBackMgr.putServiceCallback(retValue, entry);
				return;
			}else {
				iState = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			iState = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setonline state");
		}
		if(cb != null) {
			cb.onSetPresence(ECSDKUtils.buildError(iState));
		}
	}
	
	/**
	 * @param cb
	 */
	public void getOnlineMultiDevice(OnGetOnlineMultiDeviceListener cb) {
		
		int iState;
		
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mDispatcher.getOnlineMultiDevice());
			if(retValue.isRetTrue()) {
				ServiceCallbackEntry entry = new ServiceCallbackEntry(null, cb);
				CallBackMgr.putServiceCallback(retValue, entry);
				return;
			}else {
				iState = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			iState = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on publishPresence");
		}
		if(cb != null) {
			cb.onGetOnlineMultiDevice(ECSDKUtils.buildError(iState));
		}
	}
	
	
	/**
	 * False when the remote query throws.
	 */
	public boolean isOnline(){
		boolean state = false;
		try {
			state = mDispatcher.isOnline();
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on isOnline");
		}
		return state;
	}


	/**
	 * @return the mConnectListener
	 */
	public OnECDeviceConnectListener getConnectListener() {
		return mConnectListener;
	}

	public void initialThirdPlugin() {}
	/**
	 * @param mode
	 */
	public void setCycleKeepAlive(boolean mode) {
		
		if(mDispatcher != null) {
			try {
				mDispatcher.setCycleKeepAlive(mode);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setCycleKeepAlive");
			}
		}
		
	}
	
	/**
	 * @param state
	 */
	public void setAndroidFrontToBack(boolean state) {
		
		if(mDispatcher != null) {
			try {
				mDispatcher.androidFrontToBack(state);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setAndroidFrontToBack");
			}
		}
		
	}
	
	/**
	 * 获取构建数据
	 * @return
	 */
	public String getDataMap() {
		String state ="";
		if(mDispatcher != null) {
			try {
				state= 	mDispatcher.buildRedPacketData();
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on getDataMap");
			}
		}
		return state;
	}

	/**
	 * Skips with a debug log when there is no application context or no dispatcher. Otherwise a
	 * PluginInitRunnable wrapping a BQMMIniter and the token is posted to run later on the UI
	 * thread.
	 */
	protected void initBqmm(final String tokenid) {
		final Context context = YuntxApplicationContext.getContext();
		if(null == context || null==mDispatcher){
			ECLogger.d(TAG, "initialThirdPlugin failed found context is null");
			return;
		}
		
		ECHandlerHelper.postRunnOnUI(new PluginInitRunnable(new BQMMIniter(context), tokenid));
	}

	/**
	 * @param fileport
	 * @param lvsport
	 * @param proxyport
	 */
	public int setHttpsPort(int fileport,int lvsport,int proxyport) {
		int state = -1;
		if(mDispatcher != null) {
			try {
				state= 	mDispatcher.setHttpsPort(fileport, lvsport,proxyport);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setHttpsPort");
			}
		}else{
			return 170003;
		}
		return state;
	}
	


	/**
	 * @param fileSecure
	 * @param lvsSecure
	 * @param proxySecure
	 */
	public int enableSecureTansport(boolean fileSecure,boolean lvsSecure,boolean proxySecure) {
		int state = -1; 
		if(mDispatcher == null) {
			return 170003;
		}
		try {
			state = mDispatcher.enableSecureTansport(fileSecure, lvsSecure, proxySecure);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on enableSecureTansport");
		}
		return state;
	}

	/**
	 * @param hostname
	 * @param port
	 * @param authType
	 * @param username
	 * @param password
	 * @param proxyType
	 */
	public int setNetworkProxy(String hostname,int port,int authType,String username, String password,int proxyType) {
		int state = -1; 
		if(mDispatcher == null) {
			return 170003;
		}
		try {
			state = mDispatcher.setNetworkProxy(hostname, port, authType, username, password,proxyType);
		} catch (RemoteException e) {
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setNetworkProxy");
		}
		return state;
	}

	/**
	 * @param On
	 * @param level
	 */
	public void setCLog(boolean On,int level) {
		if(mDispatcher != null) {
			try {
				mDispatcher.setCLog(On, level);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on enableSecureTansport");
			}
		}
	}
	
	/**
	 * @param token
	 */
	public void reportHuaWeiToken(String token) {
		if(mDispatcher != null) {
			try {
				mDispatcher.reportHuaWeiToken(token);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on reportHuaWeiToken");
			}
		}
	}
	
	/**
	 * @param usernumber
	 * @param type
	 * @param listener
	 */
	public void setMuteNotification(String usernumber,boolean type,OnSetDisturbListener listener) {
		
		boolean state = ECSDKUtils.isNullOrNil(usernumber);
		if(state){
			if(listener != null) {
				listener.onResult(ECSDKUtils.buildError(170002));
			}
			return;
		}
		int iState;
		try {
			RetValueSerialNumber retValue = RetValueSerialNumber.from(mDispatcher.Disturb(usernumber, type));
			if(retValue.isRetTrue()) {
				ServiceCallbackEntry entry = new ServiceCallbackEntry(usernumber, listener);
				CallBackMgr.putServiceCallback(retValue, entry);
				return;
				
			}else {
				iState = retValue.getRetvalue();
			}
		} catch (RemoteException e) {
			iState = 170013;
			ECLogger.printErrStackTrace(TAG, e, "get RemoteException on setDisturbByUserId");
		}
		if(listener != null) {
			listener.onResult(ECSDKUtils.buildError(iState));
		}
		
		
		
	}
	/**
	 * Package-private. It passes three host and port pairs to the service unchanged and is ignored
	 * without a dispatcher.
	 */
	void setServerAddrss(String connect,int connectport, String file, int fileport, String lvs, int lvsport) {
		if(mDispatcher != null) {
			try {
				mDispatcher.setServerAddrss(connect, connectport, file, fileport, lvs, lvsport);
			} catch (RemoteException e) {
				ECLogger.printErrStackTrace(TAG, e, "get RemoteException on enableSecureTansport");
			}
		}
	}
	
	
}
