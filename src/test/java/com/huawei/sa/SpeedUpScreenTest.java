/*
 * Drives acceleration end to end through the screens against the local servers. setUp signs in,
 * reports a connected LTE mobile network and installs one game package so the accelerate area
 * lists it. The test opens the area from the main screen, follows the grid item's intent to the
 * speed-up screen, passes the VPN consent by confirming the dialog and answering RESULT_OK, then
 * starts the requested service itself and waits for the button text, the engine's counters and the
 * measurement views to change. The servers and the ShadowVpnBuilder statics are shared state,
 * which is why setUp resets AccelerationServer.
 */
package com.huawei.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import eu.fenrozo.netguard.ServiceSinkhole;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.HWSpeedUpActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.qos.AccelerationServer;
import stubs.server.LocalServers;

/**
 * Acceleration from the program's start: a signed-in user on 4G opens the accelerate area (JT131) from the main
 * screen, picks an installed game and presses "accelerate" on the speed-up screen; the platform grants it, the VPN
 * comes up with its engine (the native stand-in stubs/native/netguard.c) running on the tun descriptor, the QoS
 * probes measure both paths and the screen shows delay, loss and the gain (hidden until measured); pressing again
 * stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVpnBuilder.class, ShadowTunDescriptor.class})
public class SpeedUpScreenTest {

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
        AccelerationServer.reset();
        ScreensLogin.login("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected mobile network of LTE type, so the flow runs as on 4G.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // Only this package is installed, so it becomes the single item in the area's grid that
        // the test waits for and clicks at position 0.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.tencent.tmgp.sgame";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    // Depth-first search for a TextView (buttons included) whose text equals the given text
    // exactly; it returns performClick's result, and if that is false the search goes on through
    // the remaining siblings.
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The VPN engine's own account: { initialised, running, tun descriptor, ... } (stubs/native/netguard.c). */
    static int[] engine(ServiceSinkhole service) {
        // Index 1 is the running flag (1 while running, 0 after stop) and index 2 the tun
        // descriptor, which is -1 once the engine has let it go.
        return ReflectionHelpers.callInstanceMethod(service, "jni_get_stats");
    }

    @Test
    public void acceleratesAGameFromTheMainScreenAndShowsTheMeasuredGain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the main screen through its full lifecycle before the area is opened from
        // it.
        Robolectric.buildActivity(NewMainActivity_.class).setup();
        Activity area = ScreensLogin.openEntry(131, "智能加速");
        final GridView my = (GridView) area.findViewById(R.id.gv_my);
        ScreensLogin.waitForText(area, "王者荣耀");
        my.performItemClick(my.getChildAt(0), 0, 0);
        Intent intent = ScreensLogin.nextStarted(area);
        HWSpeedUpActivity screen = Robolectric.buildActivity(HWSpeedUpActivity.class, intent).setup().get();
        final Button accBtn = (Button) screen.findViewById(R.id.accBtn);
        final TextView gainShown = (TextView) screen.findViewById(R.id.accNum);
        // isShown() is false while the gain view or any ancestor is not visible.
        assertFalse("a gain shown before any measurement", gainShown.isShown());

        accBtn.performClick();
        // first use: the app asks for the VPN consent; the user confirms and the system grants it
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ScreensLogin.texts(ask.getWindow().getDecorView()).contains("确定"));
        click(ask.getWindow().getDecorView(), "确定");
        ShadowActivity.IntentForResult consent = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no VPN consent asked", consent);
        // Must come before receiveResult: a null prepare result means consent is already held, so
        // when the app handles RESULT_OK it goes on to start the VPN service.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, null);
        Intent vpn = null;
        long end = System.currentTimeMillis() + 15000;
        // The start request arrives asynchronously and other services may be started first, so
        // started intents are polled for up to 15 s and only one whose component is
        // ServiceSinkhole is kept.
        while (vpn == null && System.currentTimeMillis() < end) {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && started.getComponent() != null
                    && ServiceSinkhole.class.getName().equals(started.getComponent().getClassName())) {
                vpn = started;
            }
            Thread.sleep(5);
        }
        assertNotNull("VPN service not started", vpn);
        // startVpn runs onCreate and onStartCommand directly, because the SDK allows the service
        // only a short time to come up.
        ServiceController<ServiceSinkhole> service = AccelerationTest.startVpn(vpn);

        // The button switches to its stop label only after the grant and the VPN are both up.
        ScreensLogin.idleUntil(() -> "停止加速".equals(accBtn.getText().toString()));
        assertEquals("com.tencent.tmgp.sgame", AccelerationServer.sessions().get(0).appId);
        assertEquals("[com.tencent.tmgp.sgame]", ShadowVpnBuilder.allowedApps.toString());
        int[] running = engine(service.get());
        assertEquals(1, running[1]);
        // Descriptors handed out by ShadowTunDescriptor start at 100, so a non-negative value
        // means the engine was given the tun descriptor.
        assertTrue("engine not on the tun descriptor", running[2] >= 0);
        // both paths measured: delay, loss and the gain are on the screen
        final View layoutAcc = screen.findViewById(R.id.layoutAcc);
        ScreensLogin.idleUntil(() -> layoutAcc.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutDelay).getVisibility());
        assertEquals("0", ((TextView) screen.findViewById(R.id.lossNum)).getText().toString());
        // parseInt throws if the gain text is not a plain integer, which fails the test.
        int gain = Integer.parseInt(gainShown.getText().toString());
        assertTrue(gainShown.isShown() && gainShown.getHeight() > 0);
        assertEquals("%", ((TextView) screen.findViewById(R.id.accUnit)).getText().toString());
        assertTrue("gain " + gain, gain >= 5);
        assertEquals("com.tencent.tmgp.sgame", HWSpeedUpActivity.lastpackageName);

        accBtn.performClick();
        ScreensLogin.idleUntil(() -> "立即加速".equals(accBtn.getText().toString()));
        assertEquals("已停止加速", ShadowToast.getTextOfLatestToast());
        // Stopping clears the engine's running flag while the service object still exists.
        assertEquals(0, engine(service.get())[1]);
        // systemEnds first asserts that the service stopped itself, then destroys it.
        AccelerationTest.systemEnds(service);
        // The cancellation reaches the server asynchronously; afterwards exactly one cancel is
        // expected and no session may remain.
        ScreensLogin.idleUntil(() -> !AccelerationServer.cancelled().isEmpty());
        assertTrue(AccelerationServer.sessions().isEmpty());
        assertEquals(1, AccelerationServer.cancelled().size());
    }
}
