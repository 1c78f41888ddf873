package qzyd.speed.nethelper.receive;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.concurrent.TimeUnit;

import qzyd.speed.nethelper.flow.DayBytesDao;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.utils.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Switching networks: when the phone moves from mobile data to Wi-Fi, the monitor books the mobile
 * bytes used up to the switch and stops counting mobile data; back on mobile data it counts again
 * from the switch on.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSwitchTest {

    private static NetworkInfo info(int type, NetworkInfo.State state) {
        return ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, state);
    }

    private static void network(Application app, boolean mobile, boolean wifi) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo m = info(ConnectivityManager.TYPE_MOBILE, mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        NetworkInfo w = info(ConnectivityManager.TYPE_WIFI, wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, m);
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, w);
        cm.setActiveNetworkInfo(wifi ? w : mobile ? m : null);
    }

    /** The connectivity broadcast reaches the monitor's receiver, whose command the monitor then runs. */
    private static void switchTo(Application app, ServiceController<NetTrafficService> monitor, int expected) {
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(expected, command.getIntExtra("service_net_hangle", -1));
        monitor.withIntent(command).startCommand(0, expected);
    }

    private static long todaysMobileDownload() {
        return DayBytesDao.queryDayBytes(DateUtils.formatCurrentTimeMillis("yyyyMMdd")).getMrx();
    }

    @Test
    public void mobileBytesAreCountedOnlyWhileOnMobileData() {
        Application app = RuntimeEnvironment.getApplication();
        network(app, true, false);
        ShadowTrafficStats.setMobileRxBytes(10000);
        ShadowTrafficStats.setMobileTxBytes(0);
        ServiceController<NetTrafficService> monitor = Robolectric.buildService(NetTrafficService.class,
                new Intent().putExtra("service_net_hangle", 10013)).create().startCommand(0, 1);

        // 1 MB on mobile data, then the phone joins a Wi-Fi network
        ShadowTrafficStats.setMobileRxBytes(10000 + 1024 * 1024);
        network(app, false, true);
        switchTo(app, monitor, 10001);
        assertEquals(1024 * 1024, todaysMobileDownload());

        // whatever the mobile counter does while on Wi-Fi is not booked
        ShadowTrafficStats.setMobileRxBytes(10000 + 5 * 1024 * 1024);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(1024 * 1024, todaysMobileDownload());

        // back on mobile data: counting goes on from there
        network(app, true, false);
        switchTo(app, monitor, 10000);
        ShadowTrafficStats.setMobileRxBytes(10000 + 7 * 1024 * 1024);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(3 * 1024 * 1024, todaysMobileDownload());
    }
}
