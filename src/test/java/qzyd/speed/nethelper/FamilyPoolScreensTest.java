package qzyd.speed.nethelper;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.database.DBFJMobileHelp;
import qzyd.speed.nethelper.home.HomeShortDetailActivity;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main number's pool (JumpClassUtil 17) and family network (31) pages: the controls a person sees and taps. */
@RunWith(RobolectricTestRunner.class)
public class FamilyPoolScreensTest {

    @Before
    public void startServer() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    /** The pool's 管理 shows over the wave and opens the members' management. */
    @Test
    public void poolManageShowsAndOpensTheMembers() throws Exception {
        Activity pool = ScreensLogin.openEntry(17, "流量共享");
        ScreensLogin.waitForText(pool, "13900000002");
        ImageView manage = (ImageView) pool.findViewById(R.id.wiv_view).findViewById(R.id.iv_manage);
        assertTrue(manage.isShown() && manage.getDrawable() != null && manage.getWidth() > 0);
        ScreensLogin.tap(manage);
        assertEquals(FrienfManageActivity.class.getName(), ScreensLogin.nextStarted(pool).getComponent().getClassName());
    }

    /** The family page's short-number link reads, and the page it opens tells what a family short number is. */
    @Test
    public void familyShortNumberLinkOpensItsPage() throws Exception {
        Activity family = ScreensLogin.openEntry(31, "家庭V网");
        ScreensLogin.waitForText(family, "林晓的家");
        ScreensLogin.tapText(family, "什么是家庭短号？");
        Activity detail = Robolectric.buildActivity(HomeShortDetailActivity.class, ScreensLogin.nextStarted(family)).setup().get();
        ScreensLogin.waitForText(detail, "拨打对方的短号即可通话");
    }

    /** The pool confirm's header names the columns in one row, 成员昵称 and 手机号码 over the picked member's name and number. */
    @Test
    public void poolConfirmHeaderStandsOverItsColumns() throws Exception {
        // the main screen's start fetches the number-segment database the typed number is checked in
        Robolectric.buildActivity(NewMainActivity_.class).setup();
        ScreensLogin.idleUntil(() -> DBFJMobileHelp.getInstance().isMobile("13700000003"));
        Activity pool = ScreensLogin.openEntry(17, "流量共享");
        ScreensLogin.waitForText(pool, "13900000002");
        pool.findViewById(R.id.tv_add).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_manual_add).performClick();
        Dialog typing = ShadowDialog.getLatestDialog();
        ((EditText) typing.findViewById(R.id.et_name)).setText("13700000003");
        typing.findViewById(R.id.btn_add).performClick();
        typing.findViewById(R.id.btn_sure).performClick();

        final ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ls_list);
        ScreensLogin.idleUntil(() -> rows.getChildCount() == 2 && rows.getWidth() > 0);
        TextView[] head = texts(rows, 0, R.id.tv_name, R.id.tv_phone, R.id.tv_tariff, R.id.tv_type);
        TextView[] member = texts(rows, 1, R.id.tv_name, R.id.tv_phone);
        for (int i = 1; i < head.length; i++) {
            assertEquals(head[i].getText() + " not beside " + head[i - 1].getText(), head[0].getTop(), head[i].getTop());
            assertTrue(head[i].getLeft() >= head[i - 1].getRight());
        }
        assertEquals("手机号码", head[1].getText().toString());
        assertEquals(member[1].getText() + " not under 手机号码", head[1].getLeft(), member[1].getLeft());
    }

    private static TextView[] texts(ListView rows, int row, int... ids) {
        TextView[] out = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            out[i] = (TextView) rows.getChildAt(row).findViewById(ids[i]);
        }
        return out;
    }
}
