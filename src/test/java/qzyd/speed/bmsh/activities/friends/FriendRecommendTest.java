/*
 * Walks the recommend flow as a second user. A friend is picked in the friend list, then the
 * detail page is opened, then the recommend screen. Each hop replays the intent Robolectric
 * recorded as started, because recorded starts are not launched. On the recommend screen a search
 * for the user's own nickname must return no one, and a search by number prefix must return
 * exactly one person, who is ticked and sent. Afterwards the new-friends screen must list nothing,
 * proving the recommendation did not create a request from the sender.
 */
package qzyd.speed.bmsh.activities.friends;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import qzyd.speed.bmsh.views.custom.FriendInfoView;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recommending a friend (东哥 13900000002 recommends his friend 晓晓): the people offered are found by the word typed,
 * and sending the recommendation records it without making a friend request of the user's own.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRecommendTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13900000002");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void recommendationIsSentToThePersonFound() throws Exception {
        final Activity find = Robolectric.buildActivity(FindFriendsActivity_.class).setup().get();
        final ExpandableListView list = (ExpandableListView) find.findViewById(R.id.expand_listview);
        // The click below needs group 0 loaded with at least one child. Flat position 0 is that
        // group's header and position 1 its first child, given the group is expanded.
        ScreensLogin.idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        list.performItemClick(list.getChildAt(1), 1, list.getExpandableListAdapter().getChildId(0, 0));
        // The intent recorded from the list click is replayed into a built activity, carrying
        // whatever friend extras the list put on it.
        final Activity detail = Robolectric.buildActivity(FriendDetailActvity_.class, shadowOf(find).getNextStartedActivity()).setup().get();
        ScreensLogin.waitForText(detail, "晓晓");
        detail.findViewById(R.id.invate_linearlayout).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecommendFriendActivity_.class.getName(), open.getComponent().getClassName());

        final Activity recommend = Robolectric.buildActivity(RecommendFriendActivity_.class, open).setup().get();
        final RecyclerView people = (RecyclerView) recommend.findViewById(R.id.pull_recycler_view);
        // Waiting for a name from the initial list ensures the first load is done, so it cannot
        // overwrite the search results that follow.
        ScreensLogin.waitForText(recommend, "小林");
        ((EditText) recommend.findViewById(R.id.find_edit)).setText("东哥");
        recommend.findViewById(R.id.search).performClick();
        // Searching for the sender's own nickname must empty the list, so the user is not offered
        // to himself.
        ScreensLogin.idleUntil(() -> people.getAdapter().getItemCount() == 0);
        ((EditText) recommend.findViewById(R.id.find_edit)).setText("1370");
        recommend.findViewById(R.id.search).performClick();
        // The child-count condition waits for the single row to be laid out, not just counted by
        // the adapter, because the next line casts and ticks that row's view.
        ScreensLogin.idleUntil(() -> people.getAdapter().getItemCount() == 1 && people.getChildCount() == 1);
        ((FriendInfoView) people.getChildAt(0)).getmBox().setChecked(true);
        recommend.findViewById(R.id.tvMenuRight).performClick();
        // The success toast is the only completion signal the screen gives for the send.
        ScreensLogin.idleUntil(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));

        // no friend request of 东哥's own to 小林 waits among his new friends
        final Activity requests = Robolectric.buildActivity(NewFriendActivity_.class).setup().get();
        // The stub server's request log is polled for the new-friends call with result 0000, so
        // the adapter is read only after the server has answered.
        ScreensLogin.idleUntil(() -> LocalServers.requests().contains("client/friendFind/getNewfriends 0000"));
        ScreensLogin.idleUntil(() -> ((RecyclerView) requests.findViewById(R.id.pull_recycler_view)).getAdapter() != null);
        // Zero rows means sending the recommendation left no pending request from the sender to
        // the recommended person.
        assertEquals(0, ((RecyclerView) requests.findViewById(R.id.pull_recycler_view)).getAdapter().getItemCount());
    }
}
