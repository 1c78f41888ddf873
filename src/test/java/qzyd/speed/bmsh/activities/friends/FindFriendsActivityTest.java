/*
 * Drives the friend-finding screen against local stub servers for user 13800000001. It checks that
 * the server's friends are listed and that the new-friend row starts NewFriendActivity_. It also
 * checks that a search with no match shows the no-result text. Finally, a found user handed to the
 * verification screen is sent a request: the screen finishes with result 1001 and the stub server
 * logs the optFriend call. The search helper only types and presses search, and results arrive
 * later, so every caller waits on the list it returns.
 */
package qzyd.speed.bmsh.activities.friends;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.bmsh.model.FriendsModel;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding friends: the user's friends from the server are listed; "new friends" opens the friend
 * requests. A search that finds no one says so; a user found is asked from the verification screen's "发送".
 */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsActivityTest {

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
    public void listsFriendsAndOpensRequests() throws Exception {
        final Activity find = Robolectric.buildActivity(FindFriendsActivity_.class).setup().get();
        final ExpandableListView list = (ExpandableListView) find.findViewById(R.id.expand_listview);
        // Waits until the adapter exists and group 0 has children, because the list fills only
        // after the server answers. The stub data for this user then gives exactly one child in
        // that group.
        ScreensLogin.idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        find.findViewById(R.id.new_friend_layout).performClick();
        // Only the class of the started intent is checked, not its extras.
        assertEquals(NewFriendActivity_.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets the query text and clicks search, then returns the result list unfilled. Callers must
     * idle until the adapter has groups before reading it.
     */
    private static ExpandableListView search(Activity find, String word) {
        ((TextView) find.findViewById(R.id.find_edit)).setText(word);
        find.findViewById(R.id.search).performClick();
        return (ExpandableListView) find.findViewById(R.id.search_listview);
    }

    @Test
    public void searchWithoutResultSaysSo() throws Exception {
        Activity find = Robolectric.buildActivity(FindFriendsActivity_.class).setup().get();
        // A number the stub server matches with no one; waitForText waits until the no-result
        // message shows.
        search(find, "13500000000");
        ScreensLogin.waitForText(find, "没有找到相关用户");
    }

    @Test
    public void userFoundIsAskedFromTheVerificationScreen() throws Exception {
        Activity find = Robolectric.buildActivity(FindFriendsActivity_.class).setup().get();
        final ExpandableListView found = search(find, "小林");
        // At least one group must be present before child (0, 0) is read, or getChild would fail.
        ScreensLogin.idleUntil(() -> found.getExpandableListAdapter() != null && found.getExpandableListAdapter().getGroupCount() > 0);
        // the verification screen, opened with the user found (as the stranger's page opens it)
        Intent ask = new Intent(find, FriendVerificaitonActivity_.class)
                .putExtra("friend", (FriendsModel) found.getExpandableListAdapter().getChild(0, 0));
        // Built directly from the intent rather than through a tap, with the found FriendsModel as
        // its "friend" extra.
        Activity verify = Robolectric.buildActivity(FriendVerificaitonActivity_.class, ask).setup().get();
        ScreensLogin.waitForText(verify, "好友验证");
        ScreensLogin.clickText(verify, "发送");
        ScreensLogin.idleUntil(verify::isFinishing);
        // Sending finishes the screen with result code 1001. The stub server's request log must
        // hold the optFriend line ending in "0000".
        assertEquals(1001, shadowOf(verify).getResultCode());
        assertTrue(LocalServers.requests().contains("client/friendFind/optFriend 0000"));
    }
}
