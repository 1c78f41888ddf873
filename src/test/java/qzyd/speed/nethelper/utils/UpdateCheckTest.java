package qzyd.speed.nethelper.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.service.UpdateService;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Check for a new version (JT55/JT126, settings "检查更新"): an older installed version gets the update
 * dialog with the new version and its notes, and "立即更新" starts the download service with the
 * package's address; the current version is told it is up to date.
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
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 520;
        installed.versionName = "5.2.0";
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();

        new UpdateManager().checkAppUpdate(settings, true);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 V6.0.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1.首页改版\n2.修复已知问题", ((TextView) dialog.findViewById(R.id.tv_DlogMsg)).getText().toString());

        shadowOf(app).clearStartedServices();
        dialog.findViewById(R.id.btn_right).performClick(); // 立即更新
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://app.example:6001/FNllms/download/nethelper-6.0.0.apk", download.getStringExtra("url"));
    }

    @Test
    public void theCurrentVersionIsToldItIsUpToDate() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateManager().checkAppUpdate(settings, true);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
