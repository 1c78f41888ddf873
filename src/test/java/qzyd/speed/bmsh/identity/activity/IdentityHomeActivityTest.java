package qzyd.speed.bmsh.identity.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The cyber-ID home lists the cards the server has bound to the user; the add-card screen refuses
 * an ID number that is not 18 characters, before any request.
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
    public void listsBoundCardsAndChecksNewOne() throws Exception {
        final IdentityHomeActivity home = Robolectric.buildActivity(IdentityHomeActivity.class).setup().get();
        final RecyclerView cards = (RecyclerView) home.findViewById(R.id.recycler_view);
        ScreensLogin.idleUntil(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.empty_layout).getVisibility());

        IdentitiyAddCerticateActivity form = Robolectric.buildActivity(IdentitiyAddCerticateActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.et_identity_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_identity_card_id)).setText("35010219900101");
        form.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
