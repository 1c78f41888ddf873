package qzyd.speed.nethelper.receive;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import qzyd.speed.nethelper.flow.bean.UidBytes;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Installing / removing an app: the package broadcasts reach the manifest receivers; the traffic
 * monitor then counts a newly installed app that uses the network, and stops counting a removed one.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageInstallTest {

    private static final String PKG = "com.example.game";
    private static final int UID = 10123;

    private static boolean monitored() {
        for (UidBytes u : NetTrafficService.uidBytesList) {
            if (u.getUid() == UID && PKG.equals(u.getPkg())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewNetworkAppIsCountedAndARemovedOneDropped() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<NetTrafficService> monitor = Robolectric.buildService(NetTrafficService.class,
                new Intent().putExtra("service_net_hangle", 10013)).create().startCommand(0, 1);
        assertNotNull(NetTrafficService.uidBytesList);
        assertFalse(monitored());
        ShareManager.setValue(app, "check_key", "cached");

        // the user installs a game that uses the network
        PackageInfo game = new PackageInfo();
        game.packageName = PKG;
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = PKG;
        game.applicationInfo.uid = UID;
        game.requestedPermissions = new String[]{"android.permission.INTERNET"};
        shadowOf(app.getPackageManager()).installPackage(game);
        shadowOf(app).clearStartedServices();
        // (sent without the package: data the system adds: Robolectric registers the manifest receivers
        // with their actions only, and an intent with data does not match a filter without schemes)
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED).putExtra(Intent.EXTRA_PACKAGE_NAME, PKG)
                .putExtra(Intent.EXTRA_UID, UID));
        ShadowLooper.idleMainLooper();

        Intent added = shadowOf(app).getNextStartedService();
        assertEquals(NetTrafficService.class.getName(), added.getComponent().getClassName());
        assertEquals(10003, added.getIntExtra("service_net_hangle", -1));
        monitor.withIntent(added).startCommand(0, 2);
        assertTrue(monitored());
        assertEquals("", ShareManager.getValue(app, "check_key")); // InitApkBroadCastReceiver

        // ... and removes it again
        shadowOf(app.getPackageManager()).deletePackage(PKG);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_FULLY_REMOVED).putExtra(Intent.EXTRA_UID, UID));
        ShadowLooper.idleMainLooper();
        Intent removed = shadowOf(app).getNextStartedService();
        assertEquals(10004, removed.getIntExtra("service_net_hangle", -1));
        assertEquals(UID, removed.getIntExtra("service_net_handle_package_uid", -1));
        monitor.withIntent(removed).startCommand(0, 3);
        assertFalse(monitored());
    }
}
