/*
 * Drives the profile-completion screen against the local stub servers. The current profile is
 * fetched through FriendManager and handed to the screen as the "personal" extra. A blank nickname
 * must leave the screen open, while a filled nickname with the second sex option must finish it
 * with result 11. The profile is then fetched again so the saved values are checked on the server
 * side rather than in the screen.
 */
package qzyd.speed.bmsh.activities.friends;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.PersonalModel;
import qzyd.speed.bmsh.model.PersonalResponse;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Completing the profile for the forest: the nickname and sex the user enters are saved on the
 * server and the screen returns 11; an empty nickname is refused without a request.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgestHeadActivityTest {

    @Before
    public void start() throws Exception {
        // Each test starts the stub servers and then logs in, and the matching stop runs after the
        // test, so every test gets its own start/stop cycle.
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void savesNicknameAndSex() throws Exception {
        PersonalModel before = profile();
        // This is a precondition, not the behaviour under test. The later check that the portrait
        // survives the save is only meaningful if one existed before. The message is built
        // null-safely so a failed fetch reports null instead of throwing.
        assertTrue("profile loaded: " + (before == null ? null : before.getHeadPortrait()),
                before != null && before.getHeadPortrait() != null && !before.getHeadPortrait().isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgestHeadActivity_.class);
        intent.putExtra("personal", before);
        // setup() runs the create/start/resume cycle, so the screen has already read the extra and
        // bound its views before they are looked up.
        final Activity head = Robolectric.buildActivity(ForgestHeadActivity_.class, intent).setup().get();
        EditText nick = (EditText) head.findViewById(R.id.nick_name);

        // A blank nickname must not finish the screen; isFinishing staying false is the only sign
        // checked that the submit was refused.
        nick.setText("");
        head.findViewById(R.id.commit_btn).performClick();
        assertFalse(head.isFinishing());

        nick.setText("林中客");
        // The second radio option is the one the final check expects to be stored as "女".
        head.findViewById(R.id.sex_radio2).performClick();
        head.findViewById(R.id.commit_btn).performClick();
        try {
            // The save is asynchronous, so the test idles until the screen finishes. On timeout
            // the latest toast is attached, since that is where a refusal from the server would
            // show.
            ScreensLogin.idleUntil(head::isFinishing);
        } catch (AssertionError e) {
            throw new AssertionError("not saved: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }
        assertEquals(11, shadowOf(head).getResultCode());

        // The profile is re-read from the server so the check proves the save happened there.
        PersonalModel after = profile();
        assertEquals("林中客", after.getNickName());
        assertEquals("女", after.getSex());
        assertTrue(after.getHeadPortrait() != null && !after.getHeadPortrait().isEmpty());
    }

    /**
     * Turns the callback-based profile call into a blocking one. One-element arrays carry the
     * result and the done flag out of the anonymous callback, because captured locals must be
     * effectively final. done is set on both success and failure so the wait ends either way; on
     * failure out[0] stays null, which the caller's first assertion reports.
     */
    private static PersonalModel profile() throws Exception {
        final PersonalModel[] out = new PersonalModel[1];
        final boolean[] done = {false};
        FriendManager.getBmshUserInfo(new RestNewCallBack<PersonalResponse>() {
            @Override
            public void success(PersonalResponse response) {
                out[0] = response.getBmshUserInfo();
                done[0] = true;
            }

            @Override
            public void failure(RestError error) {
                done[0] = true;
            }
        });
        ScreensLogin.idleUntil(() -> done[0]);
        return out[0];
    }
}
