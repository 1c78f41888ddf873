package qzyd.speed.bmsh.views.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.activities.forest.ForestActivity;
import qzyd.speed.bmsh.activities.forest.ForestMyTreesActivity;
import qzyd.speed.bmsh.activities.friends.SetNoteActivity_;
import qzyd.speed.bmsh.activities.my.MyFragment;
import qzyd.speed.bmsh.activities.my.friends.PersonalSettingActivity_;
import qzyd.speed.bmsh.identity.activity.IdentityHomeActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The title bars NavBar and NewNavBar are one row: back at the left, the page's title in the middle, the right-hand
 * menus the page shows at the right, the others hidden; back closes the page. Each page's bar carries its title
 * and sits at the top of the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NavBarRowTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void titleBarsAreOneRow() throws Exception {
        // the friend remark page as the friend's detail page opens it: title 设置备注 and the 保存 menu from its layout
        Activity note = Robolectric.buildActivity(SetNoteActivity_.class, SetNoteActivity_.intent(
                RuntimeEnvironment.getApplication()).extra("phone_no", "13900000002")
                .extra("display_name", "小王").get()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = note.findViewById(R.id.navBar);
        View back = row(bar, R.id.ivMenuLeft);
        TextView title = (TextView) row(bar, R.id.tv_title);
        TextView save = (TextView) row(bar, R.id.tvMenuRight);
        assertEquals("设置备注", title.getText().toString());
        assertEquals("保存", save.getText().toString());
        int[] b = new int[2];
        int[] t = new int[2];
        int[] s = new int[2];
        back.getLocationInWindow(b);
        title.getLocationInWindow(t);
        save.getLocationInWindow(s);
        assertTrue(b[0] + back.getWidth() <= t[0] && t[0] + title.getWidth() <= s[0]);
        // the whole title, in the middle
        assertTrue(title.getWidth() >= title.getPaint().measureText("设置备注"));
        assertTrue(Math.abs(2 * t[0] + title.getWidth() - bar.getWidth()) <= 2);
        assertFalse(bar.findViewById(R.id.ivMenuRight).isShown() || bar.findViewById(R.id.tvMenuRightSecond).isShown());
        ScreensLogin.tap(back);
        assertTrue(note.isFinishing());

        // the cyber-ID home's bar (NewNavBar): back at the left, no icon menu it doesn't show
        Activity home = Robolectric.buildActivity(IdentityHomeActivity.class).setup().get();
        View idBar = home.findViewById(R.id.navBar);
        assertEquals(0, row(idBar, R.id.ivMenuLeft).getLeft());
        assertFalse(idBar.findViewById(R.id.ivMenuRight).isShown() || idBar.findViewById(R.id.ivMenuRightSecond).isShown());
    }

    @Test
    public void pagesShowTheirTitleInTheBarOnTop() throws Exception {
        // the profile, as the Me tab's avatar opens it
        final NewMainActivity_ main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        main.findViewById(R.id.my_layout).performClick();
        ScreensLogin.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MyFragment && f.isVisible()));
        main.findViewById(R.id.my_icon).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertTitleOnTop(Robolectric.buildActivity(PersonalSettingActivity_.class, open).setup().get(), "个人资料");

        // the cyber-ID home from its entry, with its 说明 menu
        Activity home = ScreensLogin.openEntry(124, "身份证网证");
        assertTitleOnTop(home, "网络身份");
        assertEquals("说明", ((TextView) row(home.findViewById(R.id.navBar), R.id.tvMenuRight)).getText().toString());

        // the forest's 我的树, whose bar sat under the trees
        ForestActivity forest = (ForestActivity) ScreensLogin.openEntry(65, "流量森林");
        forest.findViewById(R.id.new_tree_ll).performClick();
        assertTitleOnTop(Robolectric.buildActivity(ForestMyTreesActivity.class, ScreensLogin.nextStarted(forest))
                .setup().get(), "我的树");
    }

    /** the page's bar shows its title and starts where the page's content starts */
    private static void assertTitleOnTop(Activity page, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        View bar = page.findViewById(R.id.navBar);
        assertEquals(title, ((TextView) row(bar, R.id.tv_title)).getText().toString());
        int[] b = new int[2];
        int[] c = new int[2];
        bar.getLocationInWindow(b);
        page.findViewById(android.R.id.content).getLocationInWindow(c);
        assertEquals(c[1], b[1]);
    }

    /** the bar is one row at most 56dp high, and the view sits shown within it */
    private static View row(View bar, int id) {
        float dp = bar.getResources().getDisplayMetrics().density;
        assertTrue("bar " + bar.getHeight() + " px", bar.getHeight() > 0 && bar.getHeight() <= 56 * dp);
        View v = bar.findViewById(id);
        int[] in = new int[2];
        int[] of = new int[2];
        v.getLocationInWindow(in);
        bar.getLocationInWindow(of);
        assertTrue(v.isShown() && v.getHeight() > 0 && in[1] >= of[1] && in[1] + v.getHeight() <= of[1] + bar.getHeight());
        return v;
    }
}
