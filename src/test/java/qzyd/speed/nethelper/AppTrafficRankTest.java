package qzyd.speed.nethelper;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.googlecode.landeto.Api;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import qzyd.speed.nethelper.flow.LockScreenTrafficTest.UidTraffic;
import qzyd.speed.nethelper.layout.DayFlowLayout;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.SPLandeTo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Day/month traffic ranking (JumpClassUtil 1): the traffic monitor books what an app uses on mobile data; the day
 * page lists the app with it, and so does the month page (the second title); its row opens the app's own page with the
 * month's figure, where its mobile network can be blocked (root shell: a stand-in script that keeps the rules it is
 * given; the real su is never run).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTraffic.class)
public class AppTrafficRankTest {

    private static final int VIDEO_UID = 10300;

    @After
    public void rootShellBack() throws Exception {
        suCommand().set(null, "su");
    }

    private static Field suCommand() throws Exception {
        Field f = Api.class.getDeclaredField("suCommand");
        f.setAccessible(true);
        return f;
    }

    @Test
    public void dayPageRanksTheAppAndItsPageBlocksItsMobileData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo video = new PackageInfo();
        video.packageName = "com.example.video";
        video.applicationInfo = new ApplicationInfo();
        video.applicationInfo.packageName = video.packageName;
        video.applicationInfo.uid = VIDEO_UID;
        video.applicationInfo.nonLocalizedLabel = "视频";
        video.requestedPermissions = new String[]{"android.permission.INTERNET"};
        shadowOf(app.getPackageManager()).installPackage(video);
        // its launcher icon, a plain bitmap as the apps of the time ship
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(video.packageName,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        UidTraffic.RX.put(VIDEO_UID, 1000L);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(mobile);

        // the monitor the splash starts; the video app downloads 5 MB on mobile data; one 20 s round
        Robolectric.buildService(NetTrafficService.class,
                new Intent().putExtra("service_net_hangle", 10013)).create().startCommand(0, 1);
        UidTraffic.RX.put(VIDEO_UID, 1000L + 5 * 1024 * 1024);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);

        Activity day = ScreensLogin.openEntry(1, "流量排行");
        assertEquals(DayFlowActivity.class, day.getClass());
        ScreensLogin.waitForText(day, "视频");
        ScreensLogin.waitForText(day, "5MB");

        // the month page (the second title) ranks it by the month's total
        day.findViewById(R.id.tvTitleSecond).performClick();
        ScreensLogin.waitForText(day, "月消耗流量的应用");
        ScreensLogin.waitForText(day, "视频");
        ScreensLogin.waitForText(day, "5MB");
        // tap its row (row 0 is the month chart)
        ListView rows = (ListView) day.findViewById(R.id.lv_view);
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        Intent page = ScreensLogin.nextStarted(day);
        assertEquals(RankSingleAppActivity.class.getName(), page.getComponent().getClassName());
        Activity single = Robolectric.buildActivity(RankSingleAppActivity.class, page).setup().get();
        ScreensLogin.waitForText(single, "月份共消耗流量5");

        // block its mobile data: the firewall asks first, then the rule is run as root and the uid kept
        File log = File.createTempFile("root-shell", ".log");
        File su = File.createTempFile("root-shell", ".sh");
        Files.write(su.toPath(), ("#!/bin/sh\ncat >> " + log.getAbsolutePath() + "\nexit 0\n")
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(su.setExecutable(true));
        suCommand().set(null, su.getAbsolutePath());
        ToggleButton mobileNet = (ToggleButton) single.findViewById(R.id.tb_ng);
        assertTrue(mobileNet.isChecked());
        mobileNet.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ScreensLogin.texts(ask.getWindow().getDecorView()).contains("启用防火墙"));
        ask.findViewById(R.id.btn_right).performClick();
        assertEquals(String.valueOf(VIDEO_UID), SPLandeTo.getString("AllowedUids3G"));
        String script = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(script, script.contains("--uid-owner " + VIDEO_UID + " -j REJECT"));
        assertFalse(mobileNet.isChecked());
    }

    @Test
    public void tappingTheDayChartOpensNoAppPage() throws Exception {
        // the monitor the splash starts
        Robolectric.buildService(NetTrafficService.class,
                new Intent().putExtra("service_net_hangle", 10013)).create().startCommand(0, 1);
        Activity day = ScreensLogin.openEntry(1, "流量排行");
        ScreensLogin.idleUntil(() -> !DayFlowLayout.uidByteslist.isEmpty());
        // row 0 is the day chart, not an app
        ListView rows = (ListView) day.findViewById(R.id.lv_view);
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        assertNull(shadowOf(day).getNextStartedActivity());
    }
}
