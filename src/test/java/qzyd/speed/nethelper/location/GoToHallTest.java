package qzyd.speed.nethelper.location;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.BusinessHallInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * "去这里" for a hall picked on the nearby-halls map (BusinessHallLocationActivity hands it over as LLMS_DATA): the
 * page shows the hall, and 导航 hands its position and name to the phone's map app.
 */
@RunWith(RobolectricTestRunner.class)
public class GoToHallTest {

    @Test
    public void navigationGoesToTheHall() {
        BusinessHallInfo hall = new BusinessHallInfo();
        hall.org_id = "H1";
        hall.name = "福州五一营业厅";
        hall.address = "福州市鼓楼区五一北路1号";
        hall.latitude = "26.08";
        hall.longitude = "119.30";
        BusinessHallGoHereActivity page = Robolectric.buildActivity(BusinessHallGoHereActivity.class,
                new Intent().putExtra("LLMS_DATA", hall)).setup().get();
        assertEquals(hall.name, ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(hall.address, ((TextView) page.findViewById(R.id.tv_address)).getText().toString());

        page.findViewById(R.id.btn_navigation).performClick();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo:26.08,119.3?q=" + android.net.Uri.encode(hall.name), map.getDataString());
    }
}
