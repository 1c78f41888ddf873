/*
 * Android service hosting the SDK core. onCreate fills the push core's shared settings (context,
 * package name, handler) and builds and initialises ECClientServiceImpl. It then creates a
 * YuntxAutoAuth over the same handler. If the core's control manager failed, the error is stored
 * in the auth object, and native auth callbacks are not wired. onBind returns that auth object as
 * the binder. onStartCommand uses it to log in again from serialized parameters, and onDestroy
 * tears down both objects.
 */
package com.yuntongxun.ecsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.yuntongxun.ecsdk.core.ECClientServiceImpl;
import com.yuntongxun.ecsdk.core.NativeCallBackHandler;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.network.YuntxAutoAuth;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.CCPHandler;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;

/**
 * The SDK's service: sets up the core (ECClientServiceImpl, the engine's callback handler) and
 * hands the app side its dispatcher (YuntxAutoAuth) when bound. Started with saved login
 * parameters (after the app side lost it) it logs in again.
 */
public class ECClientService extends Service {

    private static final String TAG = ECLogger.getLogger(ECClientService.class);
    /**
     * Intent extra key whose value is a serialized YuntxAuthParameters used for a new login.
     */
    static final String EXTRA_DEVICES_INFO = "com.yuntongxun.client.impl.ECDevice.DEVICES_INFO";

    /**
     * Set in onCreate and cleared in onDestroy, so getCoreService returns null when no instance is
     * alive.
     */
    private static ECClientService sCoreService;

    private ECClientServiceImpl mServiceImpl;
    private YuntxAutoAuth mAutoAuth;

    public static ECClientService getCoreService() {
        return sCoreService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sCoreService = this;
        YuntxPushCore.setContext(getApplicationContext());
        YuntxPushCore.setPackageName(getPackageName());
        // The same handler instance goes to the push core and to YuntxAutoAuth.
        CCPHandler handler = new CCPHandler();
        YuntxPushCore.setHandler(handler);
        mServiceImpl = new ECClientServiceImpl();
        mServiceImpl.initialize(getApplicationContext());
        mAutoAuth = new YuntxAutoAuth(handler);
        // A failed initialisation does not throw here. It is passed on so the auth object can
        // report it.
        if (mServiceImpl.getInitControlManagerError() != null) {
            mAutoAuth.setInitException(mServiceImpl.getInitControlManagerError());
        } else {
            mAutoAuth.setCoreControlManager(mServiceImpl.getCoreControlManager());
            NativeCallBackHandler.init(getApplicationContext()).setOnAuthListener(mAutoAuth);
        }
        YuntxPushCore.setAutoAuth(mAutoAuth);
        ECLogger.d(TAG, "core service created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new login runs only when the extra is present and the auth object reports itself
        // available. Otherwise the start command just keeps the service running.
        if (intent != null && intent.hasExtra(EXTRA_DEVICES_INFO) && mAutoAuth != null && mAutoAuth.isAvailable()) {
            YuntxAuthParameters params = (YuntxAuthParameters) intent.getSerializableExtra(EXTRA_DEVICES_INFO);
            if (params != null) {
                mAutoAuth.connect(params);
            }
        }
        // START_STICKY makes the system recreate a killed service, possibly with a null intent,
        // which the null check above covers.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The auth object itself is the IBinder handed to bound clients.
        return mAutoAuth;
    }

    /** The network changed: the engine is told. */
    public void notifyConnectChanged() {
        if (mServiceImpl != null) {
            mServiceImpl.notifyConnectChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Each reference is set to null after destroy, so notifyConnectChanged and onBind no
        // longer reach the destroyed objects.
        if (mAutoAuth != null) {
            mAutoAuth.destroy();
            mAutoAuth = null;
        }
        if (mServiceImpl != null) {
            mServiceImpl.destroy();
            mServiceImpl = null;
        }
        sCoreService = null;
        super.onDestroy();
    }
}
