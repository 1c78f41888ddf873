package qzyd.speed.bmsh.fragment.tab;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing the city of the life tab: a quick-pick city is returned (result 600, "city"); typing
 * part of a name lists the cities that contain it.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeCityActivityTest {

    @Test
    public void pickAndSearchCities() {
        LifeCityActivity cities = Robolectric.buildActivity(LifeCityActivity.class).setup().get();

        ((EditText) cities.findViewById(R.id.search_et)).setText("州");
        RecyclerView found = (RecyclerView) cities.findViewById(R.id.search_recyclerview);
        assertEquals(8, found.getAdapter().getItemCount());

        GridView grid = (GridView) cities.findViewById(R.id.city_recyclerview);
        assertEquals(9, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).performClick();
        assertTrue(cities.isFinishing());
        assertEquals(600, shadowOf(cities).getResultCode());
        assertEquals("厦门", shadowOf(cities).getResultIntent().getStringExtra("city"));
    }
}
