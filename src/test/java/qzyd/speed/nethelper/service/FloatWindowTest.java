package qzyd.speed.nethelper.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.concurrent.TimeUnit;

import qzyd.speed.nethelper.sharepreferences.SPFloatView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Floating traffic window: with the window switched on, the monitor opens it and it shows the
 * mobile speed of the last 2 s (bytes in + out, per second).
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    @Test
    public void showsTheMobileSpeed() {
        Context app = RuntimeEnvironment.getApplication();
        SPFloatView.setFloatView(app, true);
        SPFloatView.setDesktop(app, false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        ShadowTrafficStats.setMobileRxBytes(100000);
        ShadowTrafficStats.setMobileTxBytes(100000);

        openFloatWindow();
        // 6 KB in and 2 KB out within one 2 s period: 4 KB per second
        ShadowTrafficStats.setMobileRxBytes(100000 + 6 * 1024);
        ShadowTrafficStats.setMobileTxBytes(100000 + 2 * 1024);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals("4K/S", NetTrafficService.floatView.getTvFlow().getText().toString());
    }

    /** After the phone leaves Wi-Fi for mobile data the window shows the mobile speed again. */
    @Test
    public void showsTheMobileSpeedAfterLeavingWifi() {
        Context app = RuntimeEnvironment.getApplication();
        SPFloatView.setFloatView(app, true);
        SPFloatView.setDesktop(app, false);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        ShadowTrafficStats.setTotalRxBytes(500000);
        ShadowTrafficStats.setTotalTxBytes(500000);
        ShadowTrafficStats.setMobileRxBytes(100000);
        ShadowTrafficStats.setMobileTxBytes(100000);
        openFloatWindow();

        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(mobile);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // 6 KB in and 2 KB out within the next 2 s on mobile data: 4 KB per second
        ShadowTrafficStats.setMobileRxBytes(100000 + 6 * 1024);
        ShadowTrafficStats.setMobileTxBytes(100000 + 2 * 1024);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals("4K/S", NetTrafficService.floatView.getTvFlow().getText().toString());
    }

    /**
     * Window on the desktop only, while the app has no task of its own (only its services run): the
     * window stays closed and the service keeps running.
     */
    @Test
    public void desktopOnlyWindowStaysClosedWithoutATask() {
        NetTrafficService.floatViewDesktop = true;
        NetTrafficService.floatView = null;
        Robolectric.buildService(FloatIconService.class).create();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(NetTrafficService.floatView);
    }

    /** The monitor, started as the splash starts it, opens the floating window. */
    private static void openFloatWindow() {
        NetTrafficService monitor = Robolectric.buildService(NetTrafficService.class,
                new Intent().putExtra("service_net_hangle", 10013)).create().get();
        Intent started = shadowOf(monitor).getNextStartedService();
        while (started != null && !FloatIconService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(monitor).getNextStartedService();
        }
        assertNotNull("the monitor opens the floating window", started);

        Robolectric.buildService(FloatIconService.class, started).create().startCommand(0, 1);
        assertNotNull(NetTrafficService.floatView);
    }
}
