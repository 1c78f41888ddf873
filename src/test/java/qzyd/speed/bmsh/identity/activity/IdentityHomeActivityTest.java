package qzyd.speed.bmsh.identity.activity;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galtatix.lib_identify.ui.widgets.MyEditView;
import cn.galtatix.lib_open.ui.ShowActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cyber-ID home lists the cards the server has bound to the user, a card's name whole on a phone's screen, or
 * says there is none; the add-card screen refuses an ID number that is not 18 characters, before any
 * request, and the server refuses a card whose name is not the one of that ID number.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityHomeActivityTest {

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
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void listsBoundCardsAndChecksNewOne() throws Exception {
        final IdentityHomeActivity home = Robolectric.buildActivity(IdentityHomeActivity.class).setup().get();
        final RecyclerView cards = (RecyclerView) home.findViewById(R.id.recycler_view);
        ScreensLogin.idleUntil(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.empty_layout).getVisibility());
        // on a phone-sized screen the list has the page's free height: the card's name shows whole
        ScreensLogin.idleUntil(() -> cards.getChildCount() == 1);
        View nick = cards.getChildAt(0).findViewById(R.id.tv_nick);
        Rect shown = new Rect();
        assertTrue(nick.getHeight() > 0 && nick.getGlobalVisibleRect(shown) && shown.height() == nick.getHeight());

        IdentitiyAddCerticateActivity form = Robolectric.buildActivity(IdentitiyAddCerticateActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_identity_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_identity_card_id)).setText("35010219900101");
        form.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /** Adding a card whose name is not the one of that ID number: the PIN opens the auth code, the server refuses the card. */
    @Test
    public void aCardOfAnotherNameIsRefused() throws Exception {
        IdentitiyAddCerticateActivity form = Robolectric.buildActivity(IdentitiyAddCerticateActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_identity_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_identity_card_id)).setText("350102199001011238");
        ((EditText) form.findViewById(R.id.et_identity_valid_begin)).setText("20150301");
        ((EditText) form.findViewById(R.id.et_identity_valid_end)).setText("20350301");
        ((RadioButton) form.findViewById(R.id.sex_radio1)).setChecked(true);
        form.findViewById(R.id.commit_btn).performClick();

        final Intent[] pinPage = {null};
        ScreensLogin.idleUntil(() -> (pinPage[0] = shadowOf(form).getNextStartedActivity()) != null
                && ShowActivity.class.getName().equals(pinPage[0].getComponent().getClassName()));
        ShowActivity pin = Robolectric.buildActivity(ShowActivity.class, pinPage[0]).setup().get();
        ScreensLogin.idleUntil(() -> pin.findViewById(R.id.pincode) != null);
        MyEditView pinInput = (MyEditView) pin.findViewById(R.id.pincode);
        for (char key : "13572468".toCharArray()) {
            pinInput.onKeyInput(String.valueOf(key)); // the PIN keypad's keys
        }
        ScreensLogin.idleUntil(() -> pin.findViewById(R.id.i_know).isSelected());
        pin.findViewById(R.id.i_know).performClick();
        ScreensLogin.idleUntil(() -> "姓名与身份证号码不一致".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    /** A user with no card bound is told so, and a tap on those words asks for the consent to add one. */
    @Test
    public void noCardSaysSoAndLeadsToAdding() throws Exception {
        ScreensLogin.login("13900000002");
        IdentityHomeActivity home = Robolectric.buildActivity(IdentityHomeActivity.class).setup().get();
        ScreensLogin.idleUntil(() -> home.findViewById(R.id.empty_layout).isShown());
        TextView none = (TextView) home.findViewById(R.id.tv_empty);
        assertTrue(none.isShown() && none.getHeight() > 0);
        assertEquals("您还没有身份证网证，点击添加", none.getText().toString());
        ScreensLogin.clickText(home, "您还没有身份证网证，点击添加");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
