/*
 * Drives the traffic-monitor service under Robolectric in two tests. The first sets a shadowed
 * mobile connection and byte counters, starts the service, moves the counters, then advances the
 * main looper and reads today's day record back. The second logs in against local servers, clicks
 * the notification's refresh view and polls until the notification's texts change. Both tests, and
 * the refreshUntilTitle helper, find the notification under id 1688. They rebuild its RemoteViews
 * into a fresh FrameLayout to read it, because the posted notification is not a live view. The
 * server override in the second test depends on its two refreshes running in order.
 */
package qzyd.speed.nethelper.service;

import android.app.Notification;
import android.app.NotificationManager;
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

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpExchange;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.AppServer;
import stubs.server.LocalServers;

import qzyd.speed.nethelper.flow.DayBytesDao;
import qzyd.speed.nethelper.flow.bean.DayBytes;
import qzyd.speed.nethelper.utils.DateUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Background traffic monitor: the service started by the splash shows the monitor notification and,
 * while mobile data is on, adds the mobile bytes used since it started to today's record every 20 s.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficMonitorTest {

    @Test
    public void countsTodaysMobileBytesAndShowsTheMonitorNotification() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same connected mobile info is set both by type and as the active network, so either
        // lookup the service makes sees mobile data.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        // Starting counters of 10000 received and 5000 sent are the baseline, and the assertions
        // below expect only the growth past them.
        ShadowTrafficStats.setMobileRxBytes(10000);
        ShadowTrafficStats.setMobileTxBytes(5000);

        Robolectric.buildService(NetTrafficService.class,
                new Intent().putExtra("service_net_hangle", 10013)).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The monitor notification is read under id 1688, the same id the refresh test and its
        // helper use.
        Notification monitor = shadowOf(nm).getNotification(1688);
        assertNotNull(monitor);
        assertTrue(String.valueOf(monitor.tickerText).contains("监控服务已启动"));

        // 2 MB down and 1 KB up on mobile data, then one 20 s round of the monitor
        ShadowTrafficStats.setMobileRxBytes(10000 + 2 * 1024 * 1024);
        // The growth since start is 2*1024*1024 = 2097152 received and 1024 sent. The record must
        // hold these deltas, not the absolute counters 2107152 and 6024.
        ShadowTrafficStats.setMobileTxBytes(5000 + 1024);
        // Advancing the main looper by 20 s covers one round of the monitor's 20 s cycle.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);

        // The row is keyed by the current date in yyyyMMdd form, so a run that crosses midnight
        // would look under the next day's key.
        DayBytes today = DayBytesDao.queryDayBytes(DateUtils.formatCurrentTimeMillis("yyyyMMdd"));
        assertNotNull(today);
        assertEquals(2 * 1024 * 1024, today.getMrx());
        assertEquals(1024, today.getMtx());
    }

    /**
     * The monitor notification's refresh fetches the number's data usage and shows today's use and what is left; a refresh
     * that the server fails shows the error and leaves the next one free to go through.
     */
    @Test
    public void refreshShowsTodaysUseAndTheDataLeft() throws Exception {
        // Servers must be up before login, and the finally block stops them even when an assertion
        // fails.
        LocalServers.start();
        try {
            ScreensLogin.login("13800000001");
            Context app = RuntimeEnvironment.getApplication();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
            Robolectric.buildService(NetTrafficService.class,
                    new Intent().putExtra("service_net_hangle", 10013)).create().startCommand(0, 1);
            final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // apply inflates the RemoteViews into a new view tree each time. Later reads therefore
            // re-apply the current notification instead of keeping this copy.
            View shown = shadowOf(nm).getNotification(1688).contentView.apply(app, new FrameLayout(app));
            assertTrue(((TextView) shown.findViewById(R.id.tv_title)).getText().toString().endsWith("正在守护你的流量"));

            // The result arrives asynchronously, so the wait below advances the looper a second at
            // a time and re-inflates. It stops when the title ends with the guarding text again
            // and the flow text no longer ends with 剩余0B.
            shown.findViewById(R.id.fl_refresh).performClick();
            // The single-element array lets the lambda hand the last inflated view out to the
            // assertions below.
            final View[] now = {null};
            ScreensLogin.idleUntil(() -> {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                now[0] = shadowOf(nm).getNotification(1688).contentView.apply(app, new FrameLayout(app));
                return ((TextView) now[0].findViewById(R.id.tv_title)).getText().toString().endsWith("正在守护你的流量")
                        && !((TextView) now[0].findViewById(R.id.tv_title_flow)).getText().toString().endsWith("剩余0B");
            });
            // What is left is 10997760 − 3457843 = 7539917 KB, and 7539917 / 1024 / 1024 ≈ 7.19
            // GB, hence the fixed suffix. Today's part depends on the phone's counters, so only
            // its shape is matched.
            String flow = ((TextView) now[0].findViewById(R.id.tv_title_flow)).getText().toString();
            // today's mobile bytes of this phone, then what is left of the account's 10997760 KB (3457843 KB used)
            assertTrue(flow, flow.matches("今日[0-9.]+[KMG]?B，剩余7\\.19GB"));
            assertEquals(View.VISIBLE, now[0].findViewById(R.id.pb_flow).getVisibility());

            // a refresh that the server answers with code 500 (handed to success()) shows the error, and the next one
            // goes through
            final boolean[] refused = {false};
            // The handler claims only the first mySumDatas request. serve sets refused, so handles
            // returns false afterwards and later requests are answered as usual.
            LocalServers.server().onRaw(new AppServer.RawHandler() {
                @Override
                public boolean handles(String path) {
                    return !refused[0] && path.endsWith("client/mySumDatas");
                }

                @Override
                public void serve(HttpExchange ex) throws IOException {
                    refused[0] = true;
                    byte[] body = "{\"returnCode\":\"500\",\"returnInfo\":\"失败\"}".getBytes(StandardCharsets.UTF_8);
                    ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                    // The transport status is 200 and the failure is carried only in returnCode
                    // inside the JSON body.
                    ex.sendResponseHeaders(200, body.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(body);
                    }
                }
            });
            // Order matters here. The first refresh uses up the one refused answer and shows the
            // error title; the second is served normally and brings back the guarding title.
            refreshUntilTitle(app, nm, "更新数据出错，请重试");
            refreshUntilTitle(app, nm, "正在守护你的流量");
        } finally {
            LocalServers.stop();
        }
    }

    /** taps the notification's refresh and waits until its title ends with title */
    private static void refreshUntilTitle(final Context app, final NotificationManager nm, final String title) throws Exception {
        // The current notification is inflated fresh so that the click uses its latest refresh
        // action.
        shadowOf(nm).getNotification(1688).contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.fl_refresh).performClick();
        ScreensLogin.idleUntil(() -> {
            // Each poll advances the main looper by one second, so posted updates run before the
            // notification is read again.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View now = shadowOf(nm).getNotification(1688).contentView.apply(app, new FrameLayout(app));
            return ((TextView) now.findViewById(R.id.tv_title)).getText().toString().endsWith(title);
        });
    }
}
