/*
 * Reaches the card manager through the Me tab of the main screen, as a user would, and then builds
 * MyCardActivity from the intent Robolectric captured. cardSwitch finds a row by the card name it
 * shows, so the test does not depend on row positions. A second activity built from the same
 * intent after the click reloads the list. Its switch state must therefore come from the server
 * and not from the first activity's views.
 */
package qzyd.speed.bmsh.activities.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import qzyd.speed.bmsh.activities.NewMainActivity;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My cards (Me tab → card manager): the cards and their on/off state come from the server; switching one on is saved
 * (the server's answer is shown) and the manager opened again shows it on.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    /** the switch of the card row named name, once the list shows it */
    private static CheckBox cardSwitch(Activity cards, final String name) throws Exception {
        final RecyclerView list = (RecyclerView) cards.findViewById(R.id.card_recyclerview);
        // A one-element array lets the lambda hand the found switch out, because a lambda may only
        // capture effectively final locals.
        final CheckBox[] found = {null};
        // Polls until an attached row shows the name. Only the list's current children are
        // searched, so a row that is not laid out is not found.
        ScreensLogin.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (name.equals(((TextView) row.findViewById(R.id.tv_card_name)).getText().toString())) {
                    found[0] = (CheckBox) row.findViewById(R.id.card_checkbox);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void cardSwitchedOnIsKept() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        main.findViewById(R.id.my_layout).performClick();
        // Waits until MyFragment is visible before tapping the card row, which the test looks up
        // in the main activity's view tree.
        ScreensLogin.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MyFragment && f.isVisible()));
        main.findViewById(R.id.setting_card_layout).performClick();
        // Robolectric records the start instead of launching the activity, so the test builds the
        // next screen itself from this intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyCardActivity.class.getName(), open.getComponent().getClassName());

        Activity cards = Robolectric.buildActivity(MyCardActivity.class, open).setup().get();
        // 亲情卡 arrives already on. 139邮箱 starts off, so the click below turns it on.
        assertTrue(cardSwitch(cards, "亲情卡").isChecked());
        CheckBox mail = cardSwitch(cards, "139邮箱");
        assertFalse(mail.isChecked());
        mail.performClick();
        // the server's answer is shown ("成功")
        ScreensLogin.idleUntil(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh activity from the same intent loads the cards again, so 139邮箱 showing on means
        // the change is kept. 优惠卡 is checked to be on here too.
        Activity again = Robolectric.buildActivity(MyCardActivity.class, open).setup().get();
        assertTrue(cardSwitch(again, "139邮箱").isChecked());
        assertTrue(cardSwitch(again, "优惠卡").isChecked());
    }
}
