/*
 * Runs LifeCityActivity under Robolectric in two tests. One types into the search field and counts
 * the matching cities, then clicks a quick-pick cell and checks the result. The other grants both
 * location permissions and enables the GPS provider on the shadow LocationManager before building
 * the activity, then taps the located-city row. It then stores a last known fix and builds a
 * second activity that picks that fix up.
 */
package qzyd.speed.bmsh.fragment.tab;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing the city of the life tab: a quick-pick city is returned (result 600, "city"); typing
 * part of a name lists the cities that contain it. The located-city row first offers to locate;
 * tapped then, it locates rather than returning an empty city, and shows the located city.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeCityActivityTest {

    @Test
    public void pickAndSearchCities() {
        LifeCityActivity cities = Robolectric.buildActivity(LifeCityActivity.class).setup().get();

        ((EditText) cities.findViewById(R.id.search_et)).setText("州");
        // Setting the text is enough to refill the search list, with no key press or looper idle;
        // "州" is expected to match eight cities.
        RecyclerView found = (RecyclerView) cities.findViewById(R.id.search_recyclerview);
        assertEquals(8, found.getAdapter().getItemCount());

        GridView grid = (GridView) cities.findViewById(R.id.city_recyclerview);
        assertEquals(9, grid.getAdapter().getCount());
        // getView builds cell 1 straight from the adapter without laying out the grid, and its
        // click listener returns the picked city.
        grid.getAdapter().getView(1, null, grid).performClick();
        assertTrue(cities.isFinishing());
        assertEquals(600, shadowOf(cities).getResultCode());
        assertEquals("厦门", shadowOf(cities).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void locatedCityRowLocatesInsteadOfLeaving() throws Exception {
        // Permissions and the enabled provider must be in place before setup, or the row has
        // nothing to locate with.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LifeCityActivity cities = Robolectric.buildActivity(LifeCityActivity.class).setup().get();

        // No last known location exists yet, so the row still shows its prompt text.
        ScreensLogin.clickText(cities, "点击获取定位城市");
        // Runs the work the tap posted before checking that the activity is still open.
        ShadowLooper.idleMainLooper();
        assertFalse("the row locates; it does not return an empty city", cities.isFinishing());
        // A null result intent shows that no result, not even an empty city, was set.
        assertNull(shadowOf(cities).getResultIntent());

        // with a fix, the row shows its city without 市, and a tap returns it
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.90);
        fix.setLongitude(118.60);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // A fresh activity is built after the fix is stored, so it finds a last known location
        // during setup.
        LifeCityActivity located = Robolectric.buildActivity(LifeCityActivity.class).setup().get();
        TextView row = (TextView) located.findViewById(R.id.tv_location_city);
        // The row fills in later, so the test polls until it reads 泉州.
        ScreensLogin.idleUntil(() -> "泉州".equals(row.getText().toString()));
        row.performClick();
        assertEquals("泉州", shadowOf(located).getResultIntent().getStringExtra("city"));
    }
}
