/*
 * Brings the RTC SDK to a logged-in state for tests. It binds ECClientService through Robolectric,
 * calls ECDevice.initial, and logs in with a fixed token from inside the init callback. After one
 * second of main-looper time the device must be ONLINE, or start throws an AssertionError.
 */
package com.yuntongxun.ecsdk;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Test start of the RTC SDK as an app does it: the service is bound (as the OS would), then initial + login. */
public final class LoggedInSdk {

    private LoggedInSdk() {
    }

    /**
     * Same as the three-argument start, passing null as the incoming-call PendingIntent.
     */
    public static void start(String user, String appKey) {
        start(user, appKey, null);
    }

    /** As start, with the PendingIntent the SDK sends for an incoming call. */
    public static void start(String user, String appKey, android.app.PendingIntent incomingCall) {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before initial, so the bind the SDK makes gets this service's binder back.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECClientService.class),
                Robolectric.setupService(ECClientService.class).onBind(new Intent()));
        ECDevice.initial(app, new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
                ECInitParams params = ECInitParams.createParams();
                params.setUserid(user);
                params.setAppKey(appKey);
                params.setToken("token-1");
                params.setPendingIntent(incomingCall);
                params.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
                    @Override
                    public void onConnect() {
                    }

                    @Override
                    public void onDisconnect(ECError error) {
                    }

                    @Override
                    public void onConnectState(ECDevice.ECConnectState state, ECError error) {
                    }
                });
                // Login is issued from onInitialized, so it starts only after the SDK reports that
                // it is ready.
                ECDevice.login(params);
            }

            @Override
            public void onError(Exception exception) {
                // An init error makes the start fail by throwing from the callback.
                throw new AssertionError(exception);
            }
        });
        // One second of main-looper time lets the init and login callbacks run before the state is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        if (ECDevice.getECDeviceOnlineState() != ECDevice.ECDeviceState.ONLINE) {
            throw new AssertionError("not logged in");
        }
    }
}
