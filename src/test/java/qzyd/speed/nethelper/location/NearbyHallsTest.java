/*
 * Checks that a GPS fix near Fuzhou makes the hall-queue entry show the nearest hall and hand out
 * a queue number. Before each test, setUp starts the local servers and logs in a number, and
 * tearDown stops them afterwards. The test first plants a location in the shadow LocationManager.
 * It then opens the entry, waits for the hall, and walks the confirm dialog. Finally it reads the
 * queue number from the intent the screen starts next.
 */
package qzyd.speed.nethelper.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.beans.BusinessHallInfo;
import stubs.server.LocalServers;

/**
 * The hall queue entry (61) of a user standing in Fuzhou: the located city's code brings the halls nearby
 * on the map, the nearest one open; "立即取号" gives a queue number.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyHallsTest {

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    @Test
    public void hallsNearTheFixAndAQueueNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted on the shadow application, so a permission check
        // made by the screen finds them allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.0900);
        fix.setLongitude(119.3040);
        // The fix is stamped with the current time, so it carries a recent age.
        fix.setTime(System.currentTimeMillis());
        // The fix is stored as the last known GPS location, so it can be read at once without
        // waiting for a location update.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity screen = ScreensLogin.openEntry(61, "营业厅排队");
        assertEquals(BusinessHallLocationActivity.class, screen.getClass());
        // the nearest hall comes up on its own
        ScreensLogin.waitForText(screen, "福州五四路营业厅");
        assertEquals("福州", ((TextView) screen.findViewById(R.id.tvCity)).getText().toString());
        screen.findViewById(R.id.status_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The tab row may be hidden, so the queue tab is clicked only when it is visible; the test
        // goes on either way.
        if (confirm.findViewById(R.id.tab_ll).getVisibility() == View.VISIBLE) {
            confirm.findViewById(R.id.quhao_tab).performClick();
        }
        confirm.findViewById(R.id.btnRequestWait).performClick();
        Intent result = ScreensLogin.nextStarted(screen);
        assertEquals(BusinessHallOfferResultActivity.class.getName(), result.getComponent().getClassName());
        // The extra "info" is deserialized as a BusinessHallInfo, and its number must be A001.
        assertEquals("A001", ((BusinessHallInfo) result.getSerializableExtra("info")).offer_number_id);
    }
}
