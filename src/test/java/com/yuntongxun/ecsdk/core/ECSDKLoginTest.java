/*
 * Checks how the RTC SDK starts, logs in and logs out under Robolectric, plus one rule of its
 * CCPHandler. The login test binds ECClientService, runs ECDevice.initial and then logs in twice.
 * The first login has an empty token; it must leave no connect event and the device offline. The
 * second has a token; afterwards the last connect event must be CONNECT_SUCCESS:200 and
 * NativeInterface must report the user. Logout must call back and clear both again. Connect events
 * are gathered as text in events through the listener that params() attaches.
 */
package com.yuntongxun.ecsdk.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.platformtools.CCPHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts the RTC SDK (its service is bound), logs in and out; the engine answers. */
@RunWith(RobolectricTestRunner.class)
public class ECSDKLoginTest {

    /**
     * JUnit builds a new instance for each test, so the list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Builds login parameters with a fixed app key; every connect state is logged as
     * state:errorCode, with nothing after the colon when no error object comes.
     */
    private ECInitParams params(String user, String token) {
        ECInitParams params = ECInitParams.createParams();
        params.setUserid(user);
        params.setAppKey("app-key-1");
        params.setToken(token);
        params.setOnDeviceConnectListener(new ECDevice.OnECDeviceConnectListener() {
            @Override
            public void onConnect() {
            }

            @Override
            public void onDisconnect(ECError error) {
            }

            @Override
            public void onConnectState(ECDevice.ECConnectState state, ECError error) {
                // For example, CONNECT_SUCCESS with error code 200 becomes CONNECT_SUCCESS:200.
                events.add(state + ":" + (error == null ? "" : error.errorCode));
            }
        });
        return params;
    }

    @Test
    public void initialiseAndLogIn() {
        Application app = RuntimeEnvironment.getApplication();
        // the system binds the SDK's service (Robolectric hands the bound service's binder back)
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECClientService.class),
                Robolectric.setupService(ECClientService.class).onBind(new Intent()));
        final boolean[] ready = {false};
        ECDevice.initial(app, new ECDevice.InitListener() {
            @Override
            public void onInitialized() {
                ready[0] = true;
            }

            @Override
            public void onError(Exception exception) {
                throw new AssertionError(exception);
            }
        });
        // ready is checked only after the main looper has run the posted work.
        ShadowLooper.idleMainLooper();
        assertTrue(ready[0]);
        assertTrue(ECDevice.isInitialized());

        // a login without token is refused by the SDK before it reaches the server
        ECDevice.login(params("13800000001", ""));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // An empty events list shows the listener was never called, so the login was refused
        // before any connect attempt.
        assertTrue(events.isEmpty());
        assertEquals(null, NativeInterface.loggedInUser());
        assertEquals(ECDevice.ECDeviceState.OFFLINE, ECDevice.getECDeviceOnlineState());

        ECDevice.login(params("13800000001", "token-1"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Only the last event is checked, so any connecting states reported before success do not
        // matter.
        assertEquals("CONNECT_SUCCESS:200", events.get(events.size() - 1));
        assertEquals(ECDevice.ECDeviceState.ONLINE, ECDevice.getECDeviceOnlineState());
        assertEquals("13800000001", NativeInterface.loggedInUser());

        // logout: the server lets the user go and the app hears it
        final boolean[] loggedOut = {false};
        // NOT_NOTIFY is the mode passed; the test waits only for onLogout.
        ECDevice.logout(ECDevice.NotifyMode.NOT_NOTIFY, new ECDevice.OnLogoutListener() {
            @Override
            public void onLogout() {
                loggedOut[0] = true;
            }
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(loggedOut[0]);
        assertEquals(null, NativeInterface.loggedInUser());
        assertEquals(ECDevice.ECDeviceState.OFFLINE, ECDevice.getECDeviceOnlineState());
    }

    /** A task posted twice and then taken back runs neither time, as with a plain Handler. */
    @Test
    public void aTaskPostedTwiceIsTakenBackWhole() {
        // Bound to the main looper so that ShadowLooper.idleMainLooper drives it.
        CCPHandler handler = new CCPHandler(Looper.getMainLooper());
        final int[] runs = {0};
        Runnable task = () -> runs[0]++;
        handler.postDelayed(task, 1000);
        handler.postDelayed(task, 1000);
        // One removeCallbacks call must cancel both pending posts of the same Runnable.
        handler.removeCallbacks(task);
        // Two seconds is past the 1 s delay, so any post that survived would have run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, runs[0]);
    }
}
