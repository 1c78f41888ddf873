package qzyd.speed.bmsh.activities.friends;

import android.app.Activity;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Finding friends: the user's friends from the server are listed; "new friends" opens the friend
 * requests.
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
        ScreensLogin.idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));

        find.findViewById(R.id.new_friend_layout).performClick();
        assertEquals(NewFriendActivity_.class.getName(), shadowOf(find).getNextStartedActivity().getComponent().getClassName());
    }
}
