/*
 * Each test runs against its own copy of the server's data file, in which 13800000001's join date
 * is replaced by a date in a leap year at least ten years back, on today's month and day. The
 * expected 网龄 comes from Period.between, so the figure is worked out the same way on any run day.
 * The test reaches the ordered-businesses page through the usage page's share view and checks its
 * joinNetworkYear field. It then opens the business hall and checks the same field there.
 * stopServer undoes the setup by clearing the property and deleting the temporary copy.
 */
package qzyd.speed.nethelper;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.layout.TabShareLayout;
import qzyd.speed.nethelper.orderBussiness.OrderBussinessMainActivity;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;

/**
 * 网龄 is the whole years since joining on every page: the ordered-businesses page (from the usage page) and the
 * business hall agree, also for an account that joined in a leap year on today's date (the data file's join date
 * of 13800000001 is set so here).
 */
@RunWith(RobolectricTestRunner.class)
public class JoinYearsTest {

    private final LocalDate now = LocalDate.now();
    private LocalDate joined;
    private File data;

    @Before
    public void startServer() throws Exception {
        // Starts ten years back and steps down one year at a time until Year.isLeap holds, so the
        // join year is a leap year at least ten years before now.
        int leap = now.getYear() - 10;
        while (!java.time.Year.isLeap(leap)) {
            leap--;
        }
        // Capping the day at 28 keeps the date valid in any month. On the 29th to 31st the join
        // day is the 28th; on other days it is today's day of month.
        joined = LocalDate.of(leap, now.getMonthValue(), Math.min(now.getDayOfMonth(), 28));
        data = File.createTempFile("appserver", ".json");
        // String.replace is literal: the data file must contain exactly this joinDate text, or the
        // copy keeps the file's own date. The copy is written as UTF-8 like the source it was read
        // from.
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/data/appserver.json").toPath()), StandardCharsets.UTF_8)
                .replace("\"joinDate\": \"2012-05-18\"", "\"joinDate\": \"" + joined + "\"").getBytes(StandardCharsets.UTF_8));
        // The edited copy is named through this property before start() is called. stopServer
        // clears the property, so later tests do not get this path.
        System.setProperty(LocalServers.DATA_PROPERTY, data.getPath());
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stopServer() {
        LocalServers.stop();
        System.clearProperty(LocalServers.DATA_PROPERTY);
        data.delete();
    }

    @Test
    public void ordersPageAndBusinessHallShowOneJoinYears() throws Exception {
        // getYears counts only whole years. A join on today's month and day ten years back gives
        // "10". A join on the 28th, when today is the 30th, still gives ten.
        String years = String.valueOf(Period.between(joined, now).getYears());

        Activity usage = StandInAnswersTest.openUsage();
        final TabShareLayout[] share = {null};
        // The array lets the lambda return the view it found. The search runs again on each idle
        // because the share view appears only after the usage page loads.
        ScreensLogin.idleUntil(() -> (share[0] = StandInAnswersTest.viewOf(usage.getWindow().getDecorView(), TabShareLayout.class)) != null);
        share[0].findViewById(R.id.tv_order_bussiness).performClick();
        Intent next = ScreensLogin.nextStarted(usage);
        assertEquals(OrderBussinessMainActivity.class.getName(), next.getComponent().getClassName());
        Activity orders = Robolectric.buildActivity(OrderBussinessMainActivity.class, next).setup().get();
        // Waiting for the join date to be drawn ensures joinNetworkYear is read after the server's
        // answer has filled the page.
        ScreensLogin.waitForText(orders, joined.toString());
        assertEquals(years, ((TextView) orders.findViewById(R.id.joinNetworkYear)).getText().toString());

        Robolectric.buildActivity(NewMainActivity_.class).setup();
        // After the main screen is built, the test waits for the points value stored in shared
        // preferences to reach 1260 before it opens the hall entry.
        ScreensLogin.idleUntil(() -> ShareManager.getInt(RuntimeEnvironment.getApplication(), Constant.USER_POINT_VALUE, 0) == 1260);
        Activity hall = ScreensLogin.openEntry(29, "营业厅");
        // The hall's star level comes with the server's data, so the years field is read only once
        // it shows.
        ScreensLogin.waitForText(hall, "四星级");
        assertEquals(years, ((TextView) hall.findViewById(R.id.joinNetworkYear)).getText().toString());
    }
}
