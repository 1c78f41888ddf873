/*
 * Runs the app's update check against local servers. The first test lowers the installed package's
 * version, calls checkAppUpdate, waits for the dialog and clicks its confirm button. It then runs
 * UpdateService on the captured intent over Wi-Fi, inspects the archive handed to the install
 * activity, and restarts the service with a null intent. The second test opens the settings screen
 * as a logged-in user and taps its update row. Servers are started before each test and stopped
 * after it, and idleUntil polls the main looper so that work finishing elsewhere can post its
 * results.
 */
package qzyd.speed.nethelper.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import qzyd.speed.bmsh.activities.my.SettingNewActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.service.UpdateService;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Check for a new version (JT55/JT126, settings "检查更新"): an older installed version gets the update
 * dialog with the new version and its notes, and "立即更新" starts the download service with the
 * package's address, whose download is offered for install; the current version is told it is up to date.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Before
    public void startServer() {
        LocalServers.start();
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    /**
     * Checks the condition first, so a condition that already holds returns at once. Otherwise it
     * runs pending main-looper tasks and sleeps 20 ms between tries, and fails with "timed out"
     * once 20000 ms of wall time have passed.
     */
    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void anOlderVersionIsOfferedTheNewOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Editing the mutable package info lowers the installed version to 520 / 5.2.0, below the
        // offered 6.0.0, so the check finds an update.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 520;
        installed.versionName = "5.2.0";
        // A plain Activity is enough to host the dialog on this path.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();

        new UpdateManager().checkAppUpdate(settings, true);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 V6.0.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1.首页改版\n2.修复已知问题", ((TextView) dialog.findViewById(R.id.tv_DlogMsg)).getText().toString());

        // Clearing the started services first means getNextStartedService returns the one the
        // button starts, not one started earlier.
        shadowOf(app).clearStartedServices();
        dialog.findViewById(R.id.btn_right).performClick(); // 立即更新
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://app.example:6001/FNllms/download/nethelper-6.0.0.apk", download.getStringExtra("url"));

        // on Wi-Fi the service downloads the package the server serves there (to the phone's storage) and offers it
        // for install
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage and an active Wi-Fi network are set before the service runs. It receives
        // the dialog's intent unchanged, so it downloads the url asserted above.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
        final Intent[] install = {null};
        // getNextStartedActivity removes the entry it returns, so the assignment inside the
        // condition keeps it rather than asking again.
        idleUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals("nethelper-6.0.0.apk", apk.getName());
        // Opening the download as a zip and reading its manifest shows that a complete archive of
        // the new version arrived, not just a file with that name.
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(new String(zip.getInputStream(zip.getEntry("META-INF/MANIFEST.MF")).readAllBytes(), "UTF-8")
                    .contains("Version-Name: 6.0.0"));
        }

        // killed during a download, the sticky service is restarted with no intent and stops itself
        UpdateService restarted = Robolectric.buildService(UpdateService.class).create().get();
        restarted.onStartCommand(null, 0, 2);
        // isStoppedBySelf is true only once the service itself has called stopSelf.
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    /** 设置 → 版本更新 (its row marked 已经是最新版) on the current version */
    @Test
    public void theCurrentVersionIsToldItIsUpToDate() throws Exception {
        // The settings screen is opened as a logged-in user. Waiting for the row's 已经是最新版 label
        // before the tap means the tap hits a filled-in screen.
        ScreensLogin.login("13800000001");
        Activity settings = Robolectric.buildActivity(SettingNewActivity.class).setup().get();
        ScreensLogin.waitForText(settings, "已经是最新版");
        ScreensLogin.tapText(settings, "版本更新");
        // The toast comes after an asynchronous check, hence the wait before its text is read.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
