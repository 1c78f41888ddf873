/*
 * Walks the region picker across three activities, each built from the intent Robolectric
 * captured: PersonalSettingActivity_, PersonalAreaActivity_ and PersonalCityAreaActivity_.
 * Robolectric does not pass results between these activities by itself, so the test hands each one
 * up with receiveResult. The city screen's code 50 goes to the province screen, whose code 15 goes
 * to the settings page, which then answers 11 with the profile. row finds a list row by any text
 * shown inside it.
 */
package qzyd.speed.bmsh.activities.my.friends;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.bmsh.model.PersonalModel;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Edit profile, province/city: settings → area row → the provinces → a province's cities → the city tapped is
 * saved on the server as province + city, handed back up to the settings page, which shows it and returns the
 * reloaded profile.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalAreaTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    /** the row of the list showing text, for a tap */
    private static View row(final RecyclerView list, final String text) throws Exception {
        // A one-element array carries the found view out of the polling lambda.
        final View[] found = {null};
        ScreensLogin.idleUntil(() -> {
            // Every text inside each attached row is compared, not a single name field. The row's
            // item_area_layout is returned because that is the view the test taps.
            for (int i = 0; i < list.getChildCount(); i++) {
                for (String t : ScreensLogin.texts(list.getChildAt(i))) {
                    if (t.equals(text)) {
                        found[0] = list.getChildAt(i).findViewById(R.id.item_area_layout);
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void cityPickedIsSavedAsTheRegion() throws Exception {
        final Activity settings = Robolectric.buildActivity(PersonalSettingActivity_.class).setup().get();
        final TextView nick = (TextView) settings.findViewById(R.id.nick);
        // Waiting for the nickname means the profile is shown before the area row is tapped.
        ScreensLogin.idleUntil(() -> "晓晓".equals(nick.getText().toString()));

        settings.findViewById(R.id.area_layout).performClick();
        Intent areaIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(PersonalAreaActivity_.class.getName(), areaIntent.getComponent().getClassName());
        Activity provinces = Robolectric.buildActivity(PersonalAreaActivity_.class, areaIntent).setup().get();
        row((RecyclerView) provinces.findViewById(R.id.pull_recycler_view), "福建").performClick();

        Intent cityIntent = shadowOf(provinces).getNextStartedActivity();
        assertEquals(PersonalCityAreaActivity_.class.getName(), cityIntent.getComponent().getClassName());
        final Activity cities = Robolectric.buildActivity(PersonalCityAreaActivity_.class, cityIntent).setup().get();
        row((RecyclerView) cities.findViewById(R.id.pull_recycler_view), "龙岩").performClick();
        // The city screen finishes after the tap, so its result code is read only once it is
        // finishing.
        ScreensLogin.idleUntil(cities::isFinishing);
        assertEquals(50, shadowOf(cities).getResultCode());

        // the answers travel back up as the app hands them on
        shadowOf(provinces).receiveResult(cityIntent, 50, shadowOf(cities).getResultIntent());
        // Receiving the city result makes the province screen set code 15 and pass the data on.
        assertEquals(15, shadowOf(provinces).getResultCode());
        shadowOf(settings).receiveResult(areaIntent, 15, shadowOf(provinces).getResultIntent());
        // Province and city are joined with no separator: 福建 + 龙岩 gives 福建龙岩.
        assertEquals("福建龙岩", ((TextView) settings.findViewById(R.id.area)).getText().toString());
        // Polled because code 11 is set some time after the result arrives.
        ScreensLogin.idleUntil(() -> shadowOf(settings).getResultCode() == 11);
        PersonalModel saved = (PersonalModel) shadowOf(settings).getResultIntent().getSerializableExtra("personal");
        assertNotNull(saved);
        assertEquals("福建龙岩", saved.getRegion());
    }
}
