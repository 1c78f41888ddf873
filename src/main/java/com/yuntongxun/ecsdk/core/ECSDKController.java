/*
 * Singleton that runs the SDK's lifecycle on Android and fronts a bound ECClientService.
 * initialize() checks state, API level and permissions, sets logging, then binds the service; when
 * the connection arrives, the binder becomes an IDispatcher inside a DispatchController, and the
 * sandbox choice and controller setup are applied before the listener hears of success. Most
 * public methods then forward to that DispatchController after a null check, either logging or
 * giving the listener error 170000 when it is absent. connectTo must follow a finished initialize,
 * and shutdown unbinds, stops the service unless in IN_NOTIFY mode, and drops the singleton so the
 * next getInstance starts fresh.
 */
package com.yuntongxun.ecsdk.core;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.ECPresenceType;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.IDispatcher;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;
import com.yuntongxun.ecsdk.core.platformtools.PermissionWorker;
import com.yuntongxun.ecsdk.core.platformtools.YuntxApplicationContext;
import com.yuntongxun.ecsdk.core.service.ICallService;
import com.yuntongxun.ecsdk.exception.ECClientException;

public class ECSDKController {
    private static final String TAG = ECLogger.getLogger(ECSDKController.class);
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile ECSDKController sInstance;

    /**
     * Intent extra key under which updateServiceState passes the dispatch controller's auth
     * parameters when it restarts the service.
     */
    static final String EXTRA_DEVICES_INFO = "com.yuntongxun.client.impl.ECDevice.DEVICES_INFO";

    /**
     * Application context set by initialize; it is set to null again when binding fails or on
     * shutdown.
     */
    protected Context context;

    /**
     * Connection bound to ECClientService; shutdown unbinds it and then drops it.
     */
    private ServiceConnection serviceConnection;

    /**
     * Null until the first onServiceConnected, which is why every forwarding method below checks
     * it before use.
     */
    private DispatchController mDispatchController;

    /**
     * True from the start of initialize until the service connects or setup fails; makes a second
     * initialize call fail at the first check.
     */
    private boolean sdkInitializing;

    /**
     * Set to true only once the dispatcher is reported available; connectTo and shutdown both
     * require it.
     */
    private boolean sdkInitialized;

    private boolean mBound = false;

    /**
     * Recorded by logout and logoutForResult; shutdown leaves the service running only when this
     * is IN_NOTIFY.
     */
    private ECDevice.NotifyMode mNotifyMode = ECDevice.NotifyMode.NOT_NOTIFY;

    private boolean mSandbox = false;

    /**
     * Marks a pending sandbox choice so switchEvn can replay mSandbox once the service connects.
     */
    private boolean mChangeSandbox = false;

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static ECSDKController getInstance() {
        if (sInstance == null) {
            synchronized (ECSDKController.class) {
                if (sInstance == null) {
                    ECSDKController invocationController = new ECSDKController();
                    sInstance = invocationController;
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces the singleton directly, bypassing the lazy creation in getInstance.
     */
    static void setInstance(ECSDKController invocationController) {
        sInstance = invocationController;
    }

    public void setPermissionCheckEnable() {

    }

    /**
     * Rejects repeated or overlapping calls: with no listener it throws, otherwise the error goes
     * to onError and the method returns. Success is reported later and asynchronously, from
     * onServiceConnected.
     */
    public void initialize(Context inContext, ECDevice.InitListener initListener) {
        if (isInitialized() || isInitializing()) {
            if (initListener == null) {
                throw new RuntimeException(ECDevice.class.getSimpleName() + ".initialize() already called");
            } else {
                initListener.onError(new RuntimeException(ECDevice.class.getSimpleName() + ".initialize() already called"));
                return;
            }
        }
        // FROYO is API level 8, the lowest level accepted here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            String message = "ECSDK supports the minimum version 8, the current version : " + Build.VERSION.SDK_INT;
            if (initListener == null) {
                throw new RuntimeException(message);
            } else {
                initListener.onError(new RuntimeException(message));
                return;
            }
        }

        // Set before the permission checks, so a call arriving while the bind is still pending is
        // rejected at the first check.
        sdkInitializing = true;

        try {

            PermissionWorker.checkNormalPermission(inContext);
            PermissionWorker.checkServiceAttribute(inContext);
        } catch (Exception e) {
            // 权限请求异常，根据 Exception 信息通知应用权限请求错误
            ECLogger.printErrStackTrace(TAG, e, "get Exception on request Permission");
            // Both flags are cleared so that initialize can be called again after the app fixes
            // its permissions.
            sdkInitializing = false;
            sdkInitialized = false;
            if (initListener == null) {
                throw new RuntimeException(e);
            }
            initListener.onError(e);
            return;
        }

        // Storing the application context rather than the caller's avoids holding a short-lived
        // component such as an Activity.
        context = inContext.getApplicationContext();

        YuntxApplicationContext.setContext(context);

        final boolean isLog = YuntxApplicationContext.getLoggingSwitch();

        // Logging off gives level 4; logging on gives 0, which the next step replaces with the
        // configured LOG_LEVEL_JAVA value.
        ECLogger.setLevel(isLog ? 0 : 4);

        if(isLog) {
            ECLogger.setLevel(YuntxApplicationContext.getJAVALogLevel("LOG_LEVEL_JAVA"));
        }

        // to create the connection to remote service
        final Intent service = new Intent(context, ECClientService.class);
        // The same Intent is used both to bind here and to start the service in
        // onServiceConnected, so the service gets this extra both times.
        service.putExtra("is_in_notify_mode", false);
        // Android delivers these callbacks on the main thread, after bindService has returned.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mBound = false;
                sdkInitializing = false;
                sdkInitialized = false;
                // The controller is destroyed but the reference is kept, so later forwarding
                // methods still pass their null checks.
                if (mDispatchController != null) {
                    mDispatchController.destroy();
                }
                ECLogger.d(TAG, "onServiceDisconnected %s", name);
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                ECLogger.d(TAG, "onServiceConnected");
                mBound = true;
                sdkInitializing = false;
                // Context is read again from the shared holder; if it has since been cleared,
                // setup stops here and the listener gets an error.
                context = YuntxApplicationContext.getContext();
                if (context == null) {
                    ECLogger.e(TAG, "onServiceConnected error , context null");
                    if (initListener != null) {
                        initListener.onError(new ECClientException("context null"));
                    }
                    return;
                }

                // Starting the service as well as binding to it keeps it running after an unbind,
                // until shutdown stops it.
                context.startService(service);

                // 创建设备运行时控制器实例
                mDispatchController = DispatchController.getInstance(context);
                // AIDL's asInterface wraps the raw binder as an IDispatcher, giving a local object
                // or a remote proxy.
                mDispatchController.setDispatcher(IDispatcher.Stub.asInterface(binder));

                if (mDispatchController.isDispatcherAvailable()) {
                    // 设置环境
                    switchEvn();

                    mDispatchController.initController();
                    ECLogger.d(TAG, "ECSDK initialize ok.");
                    // Flag is set before the plugins start and before the listener is called, so
                    // code run from onInitialized already sees an initialized SDK.
                    sdkInitialized = true;
                    mDispatchController.initialThirdPlugin();
                    if (initListener != null) {
                        initListener.onInitialized();
                    }
                } else {
                    sdkInitialized = false;
                    ECLogger.e(TAG, "[onServiceDisconnected] mDispatcher: null");
                    // The detail message is read before the next line destroys the dispatch
                    // controller.
                    String initDetailMessage = mDispatchController.getInitDetailMessage();
                    // Calls this connection's own disconnect handler to clear the flags and
                    // destroy the controller; the binding itself stays in place.
                    onServiceDisconnected(name);
                    if (initListener != null) {
                        initListener.onError(new ECClientException(initDetailMessage));
                    }
                }
            }
        };

        // 绑定远程服务
        boolean succeeded = context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        if (succeeded) {
            ECLogger.d(TAG, "prepare dispatcher / bind core service");
        } else {
            // On bind failure only the context and the initializing flag are reset; sdkInitialized
            // was never set, so initialize can run again.
            context = null;
            sdkInitializing = false;
            if (initListener != null) {
                initListener.onError(new RuntimeException("Failed to start ECClientService.  Please ensure it is declared in AndroidManifest.xml"));
            }
        }


    }

    /**
     * Like the setters that follow, it only logs and returns when no dispatch controller exists
     * yet, that is, before the first service connection.
     */
    public void setPrivateCloud(String companyID, String companyPwd) {
        if(mDispatchController == null) {
            ECLogger.e(TAG, "setPrivateCloud error , SDK not init.");
            return;
        }
        mDispatchController.setPrivateCloud(companyID, companyPwd);
    }

    public void setAndroidFrontToBack(boolean frontToBack) {
        if(mDispatchController == null) {
            ECLogger.e(TAG, "setAndroidFrontToBack error , SDK not init.");
            return ;
        }
        mDispatchController.setAndroidFrontToBack(frontToBack);
    }

    /**
     * The choice is stored before the null check, so a call made before initialize is replayed by
     * switchEvn on connect. When a controller exists it is applied at once, but mChangeSandbox
     * stays true, so a later reconnect applies it again.
     */
    public void switchServerEvn(boolean isSandbox) {

        mSandbox = isSandbox;

        mChangeSandbox = true;

        if(mDispatchController == null) {
            ECLogger.e(TAG, "switchServerEvn error , SDK not init.");
            return ;
        }

        mDispatchController.switchServerEvn(isSandbox);
    }

    public void setPullAllVersionRule(boolean pullAll) {
        if(mDispatchController == null) {
            // 注意将 enabled 与 SDKController.isInitialized 状态两者进行区分
            ECLogger.e(TAG, "enabled error , SDK not init.");
            return ;
        }

        mDispatchController.setPullAllVersionRule(pullAll);
    }

    public void setCurrentDeviceType(ECDevice.AndroidDeviceType androidDeviceType) {
        if(mDispatchController == null) {
            // 注意将 enabled 与 SDKController.isInitialized 状态两者进行区分
            ECLogger.e(TAG, "enabled error , SDK not init.");
            return ;
        }

        mDispatchController.setCurrentDeviceType(androidDeviceType);
    }

    public void setAudioMode( int mode) {
        if(mDispatchController == null) {
            ECLogger.e(TAG, "enabled error , SDK not init.");
            return ;
        }

        mDispatchController.setMode(mode);
    }

    /**
     * Runs only when the dispatcher is not available: it restarts the service, and passes the auth
     * parameters when there are any. connectTo calls it at the end on every path.
     */
    private void updateServiceState() {
        if (context == null || mDispatchController == null) {
            return;
        }

        if (mDispatchController.isDispatcherAvailable())
            return;
        final Intent service = new Intent(context, ECClientService.class);
        if (mDispatchController.isAuthAvailable()) {
            service.putExtra(EXTRA_DEVICES_INFO, mDispatchController.getAuthParameters());
        }
        context.startService(service);
    }

    /**
     * Re-attaches this controller to an existing dispatcher and logs in again with initParams. It
     * needs mDispatchController to exist already, because it is used before any check.
     */
    void reverseInitialize(Context context, IDispatcher dispatcher, ECInitParams initParams) {
        this.sdkInitialized = true;
        this.context = context;
        mDispatchController.setDispatcher(dispatcher);
        if (mDispatchController.isDispatcherAvailable()) {
            // This connection only tracks binding; on disconnect it clears the flags and destroys
            // the controller, the same way the one in initialize does.
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    mBound = true;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mBound = false;
                    sdkInitializing = false;
                    sdkInitialized = false;
                    if (mDispatchController != null) {
                        mDispatchController.destroy();
                    }
                }
            };
            final Intent service = new Intent(context, ECClientService.class);
            boolean bindService = context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
            if (!bindService) {
                ECLogger.e(TAG, "Failed to re-initialize SDK: could not bind to service");
                // On bind failure the disconnect callback is invoked directly, so the flags and
                // the controller are cleaned up the same way as on a real disconnect.
                serviceConnection.onServiceDisconnected(new ComponentName(context, ECClientService.class));
                serviceConnection = null;
                return;
            }
            sdkInitializing = false;
            // Flags are set before retryConnect because connectTo rejects the login unless
            // isInitialized is true.
            sdkInitialized = true;

            retryConnect(initParams);
        } else {

            try {
                // The error is fetched over the binder, which is why a RemoteException has to be
                // handled.
                Object returned = dispatcher.getInitError();
                ECLogger.e(TAG, "Failed to re-initialize SDK: %", returned == null ? "(unknown error)" : returned);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The setup failed, so both flags are cleared.
            sdkInitialized = false;
            sdkInitializing = false;
            return;
        }
    }

    public ICallService getCallService() {
        return mDispatchController == null ? null : mDispatchController.getCallService();
    }

    /**
     * A null or invalid parameter set only logs; unlike connectTo, no connect listener is told.
     */
    private void retryConnect(ECInitParams initParams) {
        if (initParams == null || !initParams.validate()) {
            ECLogger.e(TAG, "[retryConnect] params error .");
            return;
        }
        connectTo(initParams);
    }

    /**
     * Does nothing but log unless initialization has completed, so a shutdown during a pending
     * bind leaves that bind running.
     */
    public void shutdown() {
        if (!isInitialized()) {
            if (!isInitializing()) {
                ECLogger.w(TAG, "ECSDK.unInitial() called before ECSDK.initialize() has finished");
            } else {
                ECLogger.w(TAG, "ECSDK.unInitial() called before ECSDK.initialize()");
            }
            return;
        }

        try {
            mDispatchController.destroy();

            if (context != null) {
                try {
                    // Android throws IllegalArgumentException when unbinding a connection that is
                    // not registered; it is ignored so the remaining cleanup still runs.
                    context.unbindService(serviceConnection);
                } catch (IllegalArgumentException e) {
                }
                mBound = false;
                // 只在 SDK 非通知模式下停止引用服务
                if (!inNotifyMode()) {
                    Intent service = new Intent(context, ECClientService.class);
                    context.stopService(service);
                }
            }
        } catch (Exception e) {
            ECLogger.printErrStackTrace(TAG, e, "get Exception");
        }

        serviceConnection = null;
        sdkInitializing = false;
        sdkInitialized = false;
        context = null;

        // The shared context holder is cleared as well, so a later onServiceConnected finds it
        // null.
        YuntxApplicationContext.setContext(null);

        // Dropping the singleton means the next getInstance builds a new controller, with default
        // notify mode and sandbox settings.
        sInstance = null;
    }

    private void markNotifyMode(ECDevice.NotifyMode notifyMode) {
        // A null mode counts as NOT_NOTIFY, so shutdown will stop the service.
        mNotifyMode = notifyMode == null ? ECDevice.NotifyMode.NOT_NOTIFY : notifyMode;
    }

    private boolean inNotifyMode() {
        return mNotifyMode == ECDevice.NotifyMode.IN_NOTIFY;
    }

    /**
     * Result codes: 200 on success, 170000 when not initialized or the dispatcher is unavailable,
     * and 170012 when the params fail validation or register returns false. For example, valid
     * params with register returning false give 170012, and the connect listener receives
     * CONNECT_FAILED followed by onDisconnect(null).
     */
    public void connectTo(ECInitParams inInitParams) {
        int ret = 200;
        // The short-circuit means mDispatchController is used only once isInitialized is true.
        if (!isInitialized() || !mDispatchController.isDispatcherAvailable()) {
            ret = 170000;
            ECLogger.e(TAG, "ECDevice.login() called without a successful call to ECDevice.initial()");
        } else if (!inInitParams.validate()) {
            ret = 170012;
            ECLogger.e(TAG, "init params validate false");
        } else { // 校验参数完成
            // 初始化连接与呼叫通知监听
            initDispatchListener(inInitParams);

            mDispatchController.initBqmm(inInitParams.getAppKey());

            // 调用底层注册逻辑
            ret = mDispatchController.register(inInitParams.toAuthParameters()) ? 200 : 170012;
        }
        if (ret != 200) {
            ECDevice.OnECDeviceConnectListener connectListener = null;
            if (mDispatchController != null) {
                connectListener = mDispatchController.getConnectListener();
            }
            if (connectListener != null) {
                connectListener.onConnectState(ECDevice.ECConnectState.CONNECT_FAILED,
                        ECSDKUtils.buildError(ret, "init params validate false"));
                connectListener.onDisconnect(null);
            }
        }

        updateServiceState();
    }


    /**
     * Only non-null values are applied, so a listener or PendingIntent set earlier stays in place
     * when the params omit it.
     */
    protected void initDispatchListener(ECInitParams inInitParams) {
        if (inInitParams == null) {
            return;
        }
        if (inInitParams.getOnDeviceConnectListener() != null) {
            mDispatchController.setOnDeviceConnectListener(inInitParams.getOnDeviceConnectListener());
        }
        if (inInitParams.getCallPendingIntent() != null) {
            mDispatchController.setPendingIntent(inInitParams.getCallPendingIntent());
        }
    }

    public void logout(ECDevice.NotifyMode notifyModel, ECDevice.OnLogoutListener listener) {
        // Without a controller, logout completes at once; the notify mode is recorded only when a
        // controller exists.
        if (mDispatchController == null) {
            if (listener != null) {
                listener.onLogout();
            }
        } else {
            markNotifyMode(notifyModel);
            mDispatchController.logout(notifyModel, listener);
        }
    }

    /**
     * 注销
     *
     * @param notifyModel 通知模式
     * @param listener    注销回调
     */
    public void logoutForResult(ECDevice.NotifyMode notifyModel, ECDevice.OnLogoutResultListener listener) {
        if (mDispatchController == null) {
            if (listener != null) {
                // Reports 170000 with an empty message when there is no controller.
                listener.onLogout(170000, "");
            }
        } else {
            // 根据注销模式进行标记
            markNotifyMode(notifyModel);
            mDispatchController.logoutForResult(notifyModel, listener);
        }
    }


    public Context getContext() {
        return this.context;
    }

    boolean isInitializing() {
        return sdkInitializing;
    }

    public boolean isInitialized() {
        return sdkInitialized;
    }

    public ECVoIPCallManager getECVoIPCallManager() {
        return mDispatchController == null ? null : mDispatchController.getECVoIPCallManager();
    }

    public ECVoIPSetupManager getECVoIPSetupManager() {
        return mDispatchController == null ? null : mDispatchController.getECVoIPSetupManager();
    }

    /**
     * Reports OFFLINE both when there is no controller and when it says it is not online.
     */
    public ECDevice.ECDeviceState getOnlineState() {
        boolean online = mDispatchController != null && mDispatchController.isOnline();
        return online ? ECDevice.ECDeviceState.ONLINE : ECDevice.ECDeviceState.OFFLINE;
    }

    /**
     * Returns -1 when there is no controller; otherwise it returns the controller's own result, as
     * do the next two methods.
     */
    public int setHttpsPort(int filePort, int liveport, int acceport) {
        if(mDispatchController == null) {
            ECLogger.e(TAG, "sdk has not initialed");
            return -1;
        }
        return mDispatchController.setHttpsPort( filePort, liveport, acceport);
    }

    public int setNetworkProxy( String host, int port, int authtype, String user, String passwd, int type){
        if(mDispatchController == null) {
            ECLogger.e(TAG, "sdk has not initialed");
            return -1;
        }
        return mDispatchController.setNetworkProxy( host, port, authtype, user, passwd, type);
    }

    public int enableSecureTansport(boolean filetranser, boolean media, boolean msg){
        if(mDispatchController == null) {
            ECLogger.e(TAG, "sdk has not initialed");
            return -1;
        }
        return mDispatchController.enableSecureTansport( filetranser, media, msg);
    }

    public void setCLog(boolean consol, int level) {
        if (mDispatchController == null) {
            ECLogger.e(TAG, "sdk has not initialed");
            return;
        }
        mDispatchController.setCLog(consol, level);
    }

    /**
     * Returns false when there is no controller, the same as an unsupported result.
     */
    public boolean isSupportMedia() {
        if(mDispatchController == null) {
            ECLogger.e(TAG, "isSupportMedia error , SDK not init.");
            return false;
        }
        return mDispatchController.isSupportMedia();
    }

    /**
     * 获取用户状态
     *
     * @param members
     * @param listener
     */
    public void getUsersState(String[] members, ECDevice.OnGetUsersStateListener listener) {
        // Without a controller, the listener gets an error built from 170000 rather than silence,
        // and the related methods below do the same.
        if (mDispatchController == null) {
            if (listener != null) {
                listener.onGetUsersState(ECSDKUtils.buildError(170000));
            }
            ECLogger.e(TAG, "getUserState error , SDK not init.");
            return;
        }

        mDispatchController.getUsersState(members, listener);
    }

    public void setPersonInfo(PersonInfo info, ECDevice.OnSetPersonInfoListener listener) {
        if (mDispatchController == null) {
            if (listener != null) {
                // The second argument is 0 on this not-initialized path.
                listener.onSetPersonInfoComplete(ECSDKUtils.buildError(170000), 0);
            }
            ECLogger.e(TAG, "setPersonInfo error , SDK not init.");
            return;
        }

        mDispatchController.setPersonInfo(info, listener);
    }

    public void getPersonInfo(String accounts, ECDevice.OnGetPersonInfoListener listener) {
        if (mDispatchController == null) {
            if (listener != null) {
                listener.onGetPersonInfoComplete(ECSDKUtils.buildError(170000), null);
            }
            ECLogger.e(TAG, "getPersonInfo error , SDK not init.");
            return;
        }

        mDispatchController.getPersonInfo(accounts, listener);
    }

    /**
     * 同步通知配置
     *
     * @param builder
     */
    public void setNotifyOptions(ECNotifyOptions builder) {
        if (mDispatchController == null) {
            ECLogger.e(TAG, "setNotificationBuilder error , SDK not init.");
            return;
        }
        mDispatchController.setNotifyOptions(builder);
    }

    /**
     * 同步设置在线状态
     *
     * @param type
     * @param listener
     */
    public void publishPresence(ECPresenceType type, ECDevice.OnSetPresenceListener listener) {
        if (mDispatchController == null) {
            if (listener != null) {
                listener.onSetPresence(ECSDKUtils.buildError(170000));
            }
            ECLogger.e(TAG, "publishPresence error , SDK not init.");
            return;
        }
        mDispatchController.publishPresence(type, listener);
    }

    /**
     * 设置多终端在线子状态
     *
     * @param type
     * @param listener
     */
    public void setOnlineSubState(ECDevice.ECPresenceMode type, ECDevice.OnSetPresenceListener listener) {
        if (mDispatchController == null) {
            if (listener != null) {
                listener.onSetPresence(ECSDKUtils.buildError(170000));
            }
            ECLogger.e(TAG, "setOnlineState error , SDK not init.");
            return;
        }
        mDispatchController.setOnlineSubState(type, listener);
    }

    /**
     * 查询多终端用户状态
     *
     * @param listener
     */
    public void getOnlineMultiDevice(ECDevice.OnGetOnlineMultiDeviceListener listener) {
        if (mDispatchController == null) {
            if (listener != null) {
                listener.onGetOnlineMultiDevice(ECSDKUtils.buildError(170000));
            }
            ECLogger.e(TAG, "publishPresence error , SDK not init.");
            return;
        }
        mDispatchController.getOnlineMultiDevice(listener);
    }

    /**
     * 设置网络连接状态监听
     *
     * @param onDeviceConnectListener
     */
    public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener onDeviceConnectListener) {
        if (mDispatchController == null) {
            ECLogger.e(TAG, "setOnDeviceConnectListener error , SDK not init.");
            return;
        }
        mDispatchController.setOnDeviceConnectListener(onDeviceConnectListener);
    }

    public void setLog(ECDevice.OnLogInfoListener onLogInfoListener) {
        if (mDispatchController == null) {
            ECLogger.e(TAG, "setOnDeviceConnectListener error , SDK not init.");
            return;
        }
        mDispatchController.setOnLog(onLogInfoListener);
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        if (mDispatchController == null) {
            ECLogger.e(TAG, "setPendingIntent error , SDK not init.");
            return;
        }
        mDispatchController.setPendingIntent(pendingIntent);
    }

    public void setCycleKeepAlive(boolean cycle) {
        if (mDispatchController == null) {
            ECLogger.e(TAG, "setCycleKeepAlive error , SDK not init.");
            return;
        }
        mDispatchController.setCycleKeepAlive(cycle);
    }

    /**
     * Returns an empty string when there is no controller.
     */
    public String getDataMap() {
        return mDispatchController != null ? mDispatchController.getDataMap() : "";
    }

    /**
     * The pending flag is cleared before the switch is applied, so each stored choice is replayed
     * at most once.
     */
    private void switchEvn() {
        if(mDispatchController == null) {
            ECLogger.e(TAG, "switchServerEvn error , SDK not init.");
            return ;
        }

        if(mChangeSandbox) {
            mChangeSandbox = false;
            mDispatchController.switchServerEvn(mSandbox);
        }
    }

    /**
     * 更新华为推送token
     * @param token
     */
    public void reportHuaWeiToken(String token) {
        if (mDispatchController == null) {
            ECLogger.e(TAG, "sdk has not initialed");
            return;
        }
        mDispatchController.reportHuaWeiToken(token);
    }

    /**
     * 设置勿扰模式
     * @param userid
     * @param accept
     * @param listener
     */
    public void setMuteNotification(String userid, boolean accept, ECDevice.OnSetDisturbListener listener) {
        // Unlike getUsersState, the listener is not called when there is no controller.
        if (mDispatchController == null) {
            ECLogger.e(TAG, "sdk has not initialed");
            return;
        }
        mDispatchController.setMuteNotification(userid,accept,listener);
    }

    /**
     * 设置服务器地址
     * @param url  连接服务器地址
     * @param port  连接服务器端口
     * @param loginurl  文件服务器地址
     * @param loginport  文件服务器端口
     * @param MediaUrl  LVS服务器地址
     * @param MediaUrlport  LVS服务器端口
     */
    public void setServerAddrss(String url, int port,
                                String loginurl, int loginport,
                                String MediaUrl,int MediaUrlport) {
        if (mDispatchController == null) {
            ECLogger.e(TAG, "sdk has not initialed");
            return;
        }
        // Values are passed through unchanged; no port or address checks are made here.
        mDispatchController.setServerAddrss(
                url,  port,
                loginurl,  loginport,
                MediaUrl, MediaUrlport);
    }
}
