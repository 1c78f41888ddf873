/*
 * Drives LocationFinder and BaiduLocationService under Robolectric with location permission
 * granted and a GPS fix planted in the shadow LocationManager, then polls the main looper until
 * each one reports back. The first test also fills GeocoderStandIn's static address list so the
 * finder has exactly one address to split, and reads the JSON string the finder passes to its
 * observers. The second test gives the Baidu service a callback and compares the coordinates it
 * delivers with the planted fix. Both tests wait at most 15 seconds of wall time, sleeping 20 ms
 * per round.
 */
package com.huawei.location.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.huawei.location.baidu.BaiduLocationService;
import com.huawei.location.impl.LocationInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The location the QoS reports carry (LocationFinder, as the dependency manager runs it): the
 * device's fix with its address, and province / city / district cut out of a Chinese address line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN", shadows = GeocoderStandIn.class)
public class LocationFinderTest {

    @Test
    public void reportsFixAndSplitsTheAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fine and coarse permission are both granted on the shadow application before the finder
        // starts, so neither kind of location request is refused for want of a permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setTime(System.currentTimeMillis());
        // The last known location gives the finder an answer at once, and the loop below also
        // re-sends the same fix each round in case the finder waits for a fresh update instead.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "广东省深圳市南山区科技园路1号");
        address.setCountryName("中国");
        // The address list is static on GeocoderStandIn, so it is cleared first to keep addresses
        // added by earlier tests out of the result.
        GeocoderStandIn.addresses.clear();
        GeocoderStandIn.addresses.add(address);

        final AtomicReference<Object> result = new AtomicReference<>();
        LocationFinder finder = LocationFinder.getInstance();
        // The observer stores whatever argument arrives; the loop ignores anything that is not a
        // String, so other notifications do not end the wait.
        finder.addObserver((o, arg) -> result.set(arg));
        finder.start(app, "location", null);
        long end = System.currentTimeMillis() + 15000;
        // Each round simulates the fix, runs the tasks queued on the main looper and sleeps 20 ms;
        // the loop stops at the first String or once 15 s have passed, which is at most about 750
        // rounds.
        while (!(result.get() instanceof String) && System.currentTimeMillis() < end) {
            shadowOf(lm).simulateLocation(fix);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        // The message shows the last non-String argument, if any, so a failure tells what the
        // finder sent instead.
        assertTrue("no location: " + result.get(), result.get() instanceof String);
        JSONObject json = new JSONObject((String) result.get());
        // The coordinates must come through the JSON to within 1e-6 degrees of the planted 22.54
        // and 113.95.
        assertEquals(22.54, json.getDouble("gpsLatitude"), 1e-6);
        assertEquals(113.95, json.getDouble("gpsLongitude"), 1e-6);
        assertEquals("广东省", json.getString("province"));
        assertEquals("深圳市", json.getString("city"));
        assertEquals("南山区", json.getString("district"));
    }

    /** The Baidu location service hands on the fix where it was taken (the SDK's GCJ-02 answer, its offset removed). */
    @Test
    public void baiduFixComesOutWhereItWasTaken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.0745);
        fix.setLongitude(119.2965);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        final AtomicReference<LocationInfo> got = new AtomicReference<>();
        BaiduLocationService baidu = BaiduLocationService.getInstance();
        // got::set keeps the LocationInfo the service delivers; the wait below ends as soon as it
        // is non-null.
        baidu.setCallback(got::set);
        baidu.attach(app);
        long end = System.currentTimeMillis() + 15000;
        // Unlike the first test, no fix is simulated in this loop, so the service has only the
        // last known location to work from.
        while (got.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The tolerance here is 1e-4 degrees, about 11 m of latitude, looser than the first test's
        // 1e-6, so the delivered point only needs to land that close to 26.0745 and 119.2965.
        assertEquals(26.0745, got.get().getLatitude(), 1e-4);
        assertEquals(119.2965, got.get().getLongitude(), 1e-4);
    }
}
