/*
 * Exercises the friend detail page from three entry points. In the first, a friend is picked in
 * the friend list, the remark is edited and saved, the result is fed back to the detail page, and
 * a reloaded friend list must show the new remark. In the second, the page is opened with only a
 * phone number the server rejects, and the remark row must start nothing. In the third, the
 * recommend row leads to a send that must reach the server's optFriend call. Each test logs in as
 * the same user against freshly started stub servers.
 */
package qzyd.speed.bmsh.activities.friends;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friend detail and remark: a friend tapped in the friend list opens the detail page with the server's remark
 * (东哥); the remark editor saves a new one on the server, the detail page shows it, and the friend list loaded
 * again from the server lists the friend under it. The detail page's "recommend" screen sends its request with "发送".
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRemarkTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    /**
     * Shared wait used by two tests: it returns the list only once group 0 has at least one child,
     * so flat position 1 is a real friend row.
     */
    private static ExpandableListView loadedFriends(Activity find) throws Exception {
        final ExpandableListView list = (ExpandableListView) find.findViewById(R.id.expand_listview);
        ScreensLogin.idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        return list;
    }

    @Test
    public void remarkEditedFromTheDetailPageIsSaved() throws Exception {
        final Activity find = Robolectric.buildActivity(FindFriendsActivity_.class).setup().get();
        ExpandableListView list = loadedFriends(find);
        list.performItemClick(list.getChildAt(1), 1, list.getExpandableListAdapter().getChildId(0, 0));
        Intent open = shadowOf(find).getNextStartedActivity();
        // The list click must lead to the detail page and nowhere else before the page is built
        // from that intent.
        assertEquals(FriendDetailActvity_.class.getName(), open.getComponent().getClassName());

        final Activity detail = Robolectric.buildActivity(FriendDetailActvity_.class, open).setup().get();
        final TextView nick = (TextView) detail.findViewById(R.id.nick);
        // Before editing, the nick field must show the remark the server already holds, so the
        // later change can be told apart.
        ScreensLogin.idleUntil(() -> "东哥".equals(nick.getText().toString()));
        detail.findViewById(R.id.note_linearlayout).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(SetNoteActivity_.class.getName(), edit.getComponent().getClassName());

        final Activity note = Robolectric.buildActivity(SetNoteActivity_.class, edit).setup().get();
        ((EditText) note.findViewById(R.id.edit)).setText("老同学");
        // Waiting for the title makes sure the editor is fully drawn before its save button is
        // looked up by text.
        ScreensLogin.waitForText(note, "设置备注");
        ScreensLogin.clickText(note, "保存");
        ScreensLogin.idleUntil(note::isFinishing);
        // 18 is the result code the editor must set on save; the detail page is expected to act on
        // that value.
        assertEquals(18, shadowOf(note).getResultCode());
        // Robolectric does not pass results between separately built activities. The editor's
        // result is therefore delivered by hand, with the same intent the detail page started, so
        // the page can match its request.
        shadowOf(detail).receiveResult(edit, 18, shadowOf(note).getResultIntent());
        // The detail page updates its nick text directly from the returned result, without another
        // fetch.
        assertEquals("老同学", nick.getText().toString());

        Activity again = Robolectric.buildActivity(FindFriendsActivity_.class).setup().get();
        ExpandableListView friends = loadedFriends(again);
        // Passing a null convertView makes the adapter inflate a fresh row, so the text read is
        // what a newly loaded friend list would draw.
        android.view.View row = friends.getExpandableListAdapter().getChildView(0, 0, true, null, friends);
        assertEquals("老同学", ((TextView) row.findViewById(R.id.nick)).getText().toString());
    }

    /** opened by number only (as from a friend's forest) for a number the server does not know: the remark row stays put */
    @Test
    public void remarkRowWithoutTheDetailOpensNothing() throws Exception {
        // Only a phone number is supplied, without the friend object the list would pass, so the
        // page must look the friend up itself.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendDetailActvity_.class).putExtra("friend_phone", "13512345678");
        final Activity detail = Robolectric.buildActivity(FriendDetailActvity_.class, open).setup().get();
        // This toast from the failed lookup marks the point where the page has given up on loading
        // detail.
        ScreensLogin.idleUntil(() -> "该号码不是本网用户".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.note_linearlayout).performClick();
        // With no detail loaded the remark row must stay inert, so no activity is recorded as
        // started.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void friendIsRecommendedFromTheDetailPage() throws Exception {
        final Activity find = Robolectric.buildActivity(FindFriendsActivity_.class).setup().get();
        ExpandableListView list = loadedFriends(find);
        list.performItemClick(list.getChildAt(1), 1, list.getExpandableListAdapter().getChildId(0, 0));
        final Activity detail = Robolectric.buildActivity(FriendDetailActvity_.class, shadowOf(find).getNextStartedActivity()).setup().get();
        ScreensLogin.waitForText(detail, "东哥");
        detail.findViewById(R.id.invate_linearlayout).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(RecommendFriendActivity_.class.getName(), open.getComponent().getClassName());

        final Activity recommend = Robolectric.buildActivity(RecommendFriendActivity_.class, open).setup().get();
        ScreensLogin.waitForText(recommend, "推荐好友");
        ScreensLogin.clickText(recommend, "发送");
        // Any optFriend request counts, whatever its result code; the test only proves that "发送"
        // reaches the server.
        ScreensLogin.idleUntil(() -> LocalServers.requests().stream().anyMatch(r -> r.startsWith("client/friendFind/optFriend")));
    }
}
