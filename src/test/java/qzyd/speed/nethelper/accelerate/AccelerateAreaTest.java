/*
 * Tests the accelerate area for a logged-in user on an active LTE mobile connection, with one game
 * package installed through the shadow package manager. The test opens entry type 131 and waits
 * until both grids have adapters and the expected names are shown. It then checks the title's
 * contrast, which apps appear under "my apps" and under recommended, and what the speed-up intent
 * carries for the installed game.
 */
package qzyd.speed.nethelper.accelerate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import qzyd.speed.nethelper.HWSpeedUpActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

/**
 * The accelerate area (JumpClassUtil type 131): a signed-in user with 王者荣耀 installed sees it under "my apps",
 * 和平精英 (not installed) among the recommended apps, both from the acceleration platform's app list with a download
 * entry in the tab config; the video app stays hidden for a limited plan. Pressing the installed game opens the
 * speed-up screen for its package. Its white title sits on a dark strip.
 */
@RunWith(RobolectricTestRunner.class)
public class AccelerateAreaTest {

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected LTE mobile network as the active one, so the area sees a mobile
        // data connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        PackageInfo game = new PackageInfo();
        game.packageName = "com.tencent.tmgp.sgame";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // Registers the package with the package manager so the installed game counts as present,
        // and gives its ApplicationInfo the same package name.
        shadowOf(app.getPackageManager()).installPackage(game);
        // Clears the static last package so a value left behind by an earlier test cannot leak
        // into this one.
        HWSpeedUpActivity.lastpackageName = null;
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    @Test
    public void showsThePlatformsAppsAndAcceleratesAnInstalledGame() throws Exception {
        Activity area = ScreensLogin.openEntry(131, "智能加速");
        assertTrue(area instanceof AccelerateAreaActivity);
        final GridView my = (GridView) area.findViewById(R.id.gv_my);
        final GridView recommend = (GridView) area.findViewById(R.id.gv_recommend);
        // Both adapters are set only after the platform's app list arrives, so the test waits
        // until neither one is null.
        ScreensLogin.idleUntil(() -> my.getAdapter() != null && recommend.getAdapter() != null);
        ScreensLogin.waitForText(area, "和平精英");
        ScreensLogin.waitForText(area, "王者荣耀");
        // the white title is drawn on a dark strip
        View behind = area.findViewById(R.id.tvTitle);
        assertEquals(Color.WHITE, ((TextView) behind).getCurrentTextColor());
        // Walks up the parents to the first ColorDrawable background with nonzero alpha, which is
        // the strip the title actually sits on.
        while (!(behind.getBackground() instanceof ColorDrawable) || behind.getBackground().getAlpha() == 0) {
            behind = (View) behind.getParent();
        }
        int color = ((ColorDrawable) behind.getBackground()).getColor();
        // The RGB sum must stay below 480, an average below 160 per channel: gray 0x808080 sums to
        // 384 and passes, while white sums to 765 and fails.
        assertTrue(Color.red(color) + Color.green(color) + Color.blue(color) < 3 * 160);

        // The first item in "my apps" must be the installed game.
        assertEquals(2, my.getAdapter().getCount());
        assertEquals("王者荣耀", ((qzyd.speed.nethelper.beans.AppSpeedItem) my.getAdapter().getItem(0)).APPNAME);
        List<String> shown = ScreensLogin.texts(area.getWindow().getDecorView());
        assertTrue(shown.contains("添加软件"));
        // The video app must not appear anywhere in the window while the plan is limited.
        assertFalse(shown.toString(), shown.contains("咪咕视频"));
        assertEquals(1, recommend.getAdapter().getCount());

        // Clicking position 0 triggers the grid's item listener, just as a tap would.
        my.performItemClick(my.getChildAt(0), 0, 0);
        Intent next = shadowOf(area).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HWSpeedUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.tencent.tmgp.sgame", next.getStringExtra("packageName"));
        assertEquals("王者荣耀", next.getStringExtra("appName"));
        // packageType and openUrl are taken from the platform data for this game, and the test
        // pins them exactly.
        assertEquals(3, next.getIntExtra("packageType", 0));
        assertEquals("http://app.example/acc/video", next.getStringExtra("openUrl"));
    }
}
