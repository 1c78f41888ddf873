package com.huawei.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

import eu.fenrozo.netguard.ServiceSinkhole;
import qzyd.speed.nethelper.HWSpeedUpActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.qos.AccelerationServer;
import stubs.server.LocalServers;

/**
 * The speed-up screen as the accelerate area opens it for a game: a signed-in user on 4G presses
 * "accelerate"; the platform grants it, the VPN comes up, the QoS probes measure both paths and the
 * screen shows delay, loss and the gain; pressing again stops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "eu.fenrozo.netguard",
        shadows = {ShadowServiceSinkhole.class, ShadowVpnBuilder.class, ShadowTunDescriptor.class})
public class SpeedUpScreenTest {

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
        AccelerationServer.reset();
        ScreensLogin.login("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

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

    @Test
    public void acceleratesAGameAndShowsTheMeasuredGain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, HWSpeedUpActivity.class);
        intent.putExtra("packageType", 3);
        intent.putExtra("packageName", "com.example.game");
        intent.putExtra("appName", "Example Game");
        HWSpeedUpActivity screen = Robolectric.buildActivity(HWSpeedUpActivity.class, intent).setup().get();
        final Button accBtn = (Button) screen.findViewById(R.id.accBtn);

        accBtn.performClick();
        // first use: the app asks for the VPN consent; the user confirms and the system grants it
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ScreensLogin.texts(ask.getWindow().getDecorView()).contains("确定"));
        click(ask.getWindow().getDecorView(), "确定");
        ShadowActivity.IntentForResult consent = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no VPN consent asked", consent);
        ShadowVpnService.setPrepareResult(null);
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, null);
        Intent vpn = null;
        long end = System.currentTimeMillis() + 15000;
        while (vpn == null && System.currentTimeMillis() < end) {
            Intent started = shadowOf(app).getNextStartedService();
            if (started != null && started.getComponent() != null
                    && ServiceSinkhole.class.getName().equals(started.getComponent().getClassName())) {
                vpn = started;
            }
            Thread.sleep(5);
        }
        assertNotNull("VPN service not started", vpn);
        ServiceController<ServiceSinkhole> service = Robolectric.buildService(ServiceSinkhole.class, vpn).create().startCommand(0, 1);

        ScreensLogin.idleUntil(() -> "停止加速".equals(accBtn.getText().toString()));
        assertEquals("com.example.game", AccelerationServer.sessions().get(0).appId);
        // both paths measured: delay, loss and the gain are on the screen
        final View layoutAcc = screen.findViewById(R.id.layoutAcc);
        ScreensLogin.idleUntil(() -> layoutAcc.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutDelay).getVisibility());
        assertEquals("0", ((TextView) screen.findViewById(R.id.lossNum)).getText().toString());
        int gain = Integer.parseInt(((TextView) screen.findViewById(R.id.accNum)).getText().toString());
        assertTrue("gain " + gain, gain >= 5);
        assertEquals("com.example.game", HWSpeedUpActivity.lastpackageName);

        accBtn.performClick();
        ScreensLogin.idleUntil(() -> "立即加速".equals(accBtn.getText().toString()));
        assertEquals("已停止加速", ShadowToast.getTextOfLatestToast());
        AccelerationJobTest.systemEnds(service);
        ScreensLogin.idleUntil(() -> !AccelerationServer.cancelled().isEmpty());
        assertTrue(AccelerationServer.sessions().isEmpty());
        assertEquals(1, AccelerationServer.cancelled().size());
    }
}
