/*
 * Checks the lock-screen traffic reminder with per-uid byte counters read from a static map the
 * tests set. The first test starts NetTrafficService once. For each screen broadcast it takes the
 * service-start intent the receiver issued and hands it to the same ServiceController, so the
 * service sees off, on, a notification tap and the next off in that order. The bytes added between
 * off and on are what the notification and the lock-screen page report. The second test stores one
 * lock-time record for a uid two packages share and checks the month list counts it once.
 */
package qzyd.speed.nethelper.flow;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.SetOfLockScreenActivity;
import qzyd.speed.nethelper.database.LockBytesDao;
import qzyd.speed.nethelper.flow.bean.UidBytes;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.JumpClassUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lock-screen traffic reminder: with the reminder on, the data apps use while the screen is off is
 * counted per app; when the screen comes on a notification tells how many apps used how much since
 * the lock, and tapping it opens the main screen with the lock-screen traffic list; the lock-screen traffic page
 * (JumpClassUtil 5) lists the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LockScreenTrafficTest.UidTraffic.class)
public class LockScreenTrafficTest {

    /** Per-app byte counters (the phone's per-uid statistics). */
    @Implements(TrafficStats.class)
    public static class UidTraffic extends ShadowTrafficStats {
        /**
         * Received bytes per uid; a uid missing from the map reads as -1.
         */
        public static final Map<Integer, Long> RX = new HashMap<>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            Long v = RX.get(uid);
            return v == null ? -1 : v;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // Sent bytes are 0 for any uid in the map, so an app's traffic is its received count
            // alone.
            return RX.containsKey(uid) ? 0 : -1;
        }
    }

    private static final int VIDEO_UID = 10200;
    private static final int MUSIC_UID = 10201;

    @Test
    public void dataUsedWhileLockedIsReportedWhenTheScreenComesOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SPAppBase.setNotificationLockScreen(true); // 锁屏流量提醒 on
        SPAppBase.setLockScreenDelayTime(0);       // however short the lock

        PackageInfo video = new PackageInfo();
        video.packageName = "com.example.video";
        video.applicationInfo = new ApplicationInfo();
        video.applicationInfo.packageName = video.packageName;
        video.applicationInfo.uid = VIDEO_UID;
        video.requestedPermissions = new String[]{"android.permission.INTERNET"};
        shadowOf(app.getPackageManager()).installPackage(video);
        // Baseline before the lock: 1000 bytes received.
        UidTraffic.RX.put(VIDEO_UID, 1000L);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        // A connected mobile network is set both as the mobile entry and as the active network
        // before the service starts.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(mobile);

        // Kept in monitor so every later intent reaches this one instance; clearing the started
        // services leaves only those the screen broadcasts cause.
        ServiceController<NetTrafficService> monitor = Robolectric.buildService(NetTrafficService.class,
                new Intent().putExtra("service_net_hangle", 10013)).create().startCommand(0, 1);
        shadowOf(app).clearStartedServices();

        // the screen goes off; the video app downloads 3 MB meanwhile; the screen comes on
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the main looper lets the receiver handle the broadcast; what it does is start the
        // service, read back below.
        ShadowLooper.idleMainLooper();
        Intent off = shadowOf(app).getNextStartedService();
        assertEquals(10007, off.getIntExtra("service_net_hangle", -1));
        // Started services do not run by themselves here, so each intent is passed to startCommand
        // by hand with a rising start id.
        monitor.withIntent(off).startCommand(0, 2);

        // 1000 + 3145728 bytes, so the delta since the lock is 3 × 1024 × 1024.
        UidTraffic.RX.put(VIDEO_UID, 1000L + 3 * 1024 * 1024);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        Intent on = shadowOf(app).getNextStartedService();
        assertEquals(10006, on.getIntExtra("service_net_hangle", -1));
        monitor.withIntent(on).startCommand(0, 3);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1689);
        assertNotNull(n);
        String tips = String.valueOf(n.tickerText);
        assertTrue(tips, tips.startsWith("1个应用消耗流量3"));
        // The value getLockScreenCurMxsB reports equals that 3145728-byte delta.
        assertEquals(3L * 1024 * 1024, LockScreenCurTask.getLockScreenCurMxsB());

        // tapping it opens the main screen, which shows the lock-screen list
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // The pending intent is a service start with extra 10008; delivering it makes the service
        // start the main screen and store MonitorLockScreen under appthree_flow_remind_dialog.
        assertEquals(10008, tap.getIntExtra("service_net_hangle", -1));
        monitor.withIntent(tap).startCommand(0, 4);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(NewMainActivity_.class.getName(), main.getComponent().getClassName());
        assertEquals("MonitorLockScreen", ShareManager.getValue(app, "appthree_flow_remind_dialog"));

        // the lock-screen traffic page (JumpClassUtil 5) lists the app with what it used while locked this month
        ElementConf conf = new ElementConf();
        conf.openType = 5;
        conf.iconName = "锁屏流量";
        new JumpClassUtil(Robolectric.buildActivity(Activity.class).setup().get(), JumpClassUtil.HOMECLICK, conf).gotoJump();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(SetOfLockScreenActivity.class.getName(), page.getComponent().getClassName());
        Activity lockPage = Robolectric.buildActivity(SetOfLockScreenActivity.class, page).setup().get();
        final ListView apps = (ListView) lockPage.findViewById(R.id.lv_view);
        // The list fills asynchronously; selecting row 1 scrolls it into view before 3MB, the
        // 3145728 bytes in MB, is looked for.
        ScreensLogin.idleUntil(() -> apps.getAdapter().getCount() > 1);
        apps.setSelection(1);
        ScreensLogin.waitForText(lockPage, "3MB");

        // the next lock clears the reminder
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // The next lock's service start cancels notification 1689.
        monitor.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 5);
        assertNull(shadowOf(nm).getNotification(1689));
    }

    /** Two installed apps sharing one uid: the month's lock-screen list shows that uid's data once, not once per app. */
    @Test
    public void appsSharingAUidAreCountedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Both packages get MUSIC_UID, so two apps stand behind one set of counters.
        for (String name : new String[]{"com.example.music", "com.example.music.player"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = name;
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = name;
            p.applicationInfo.uid = MUSIC_UID;
            p.requestedPermissions = new String[]{"android.permission.INTERNET"};
            shadowOf(app.getPackageManager()).installPackage(p);
        }
        Robolectric.buildService(NetTrafficService.class).create();
        UidBytes locked = new UidBytes();
        locked.setDuid(MUSIC_UID);
        locked.setUid(MUSIC_UID);
        locked.setLockMrx(3 * 1024 * 1024);
        LockBytesDao.insertOrUpdateLockBytesBatch(Collections.singletonList(locked));

        // The month is curDate's first six characters; one row and a 3 MB total, not 6 MB, show
        // the uid was counted once.
        assertEquals(1, LockScreenTask.getRankMonthAppList(NetTrafficService.curDate.substring(0, 6)).size());
        assertEquals(3L * 1024 * 1024, LockScreenTask.flowmonthSum);
    }
}
