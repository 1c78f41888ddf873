/*
 * Covers the two ways the find-friends screen grows the friend list. An incoming request is
 * accepted on the new-friends screen and must then appear in a reloaded friend list. A phone
 * contact unknown to the server is invited, which must open an SMS intent. The nested provider
 * plays the phone's address book and is only registered by the SMS test. The static helpers reach
 * the find-friends screen through the forest entry and read friend names, and each test starts
 * from a fresh login against the stub servers.
 */
package qzyd.speed.bmsh.activities.friends;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends from the forest (entry 65 → 找好友): 小林 (13700000003) has asked 13800000001 to be friends; the request is
 * listed under new friends with its greeting, "接受" accepts it on the server and 小林 is then in the friend list.
 * Inviting a contact of the phone who doesn't use the app opens the SMS app addressed to that contact with the
 * server's invitation text.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsTest {

    /** The phone's address book: 小林 (uses the app) and 王五 (doesn't). */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true marks the provider as ready to serve queries.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The uri, selection and sort are ignored: every query returns the same two contacts
            // in the columns the caller asked for.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(row(projection, "13700000003", "小林"));
            c.addRow(row(projection, "13512345678", "王五"));
            return c;
        }

        /**
         * Fills one row for the requested projection. The phone-number column gets the number and
         * every other column gets the name. For example, a projection of {DISPLAY_NAME, NUMBER}
         * yields {name, number}.
         */
        private static Object[] row(String[] projection, String number, String name) {
            Object[] r = new Object[projection.length];
            for (int i = 0; i < r.length; i++) {
                r[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? number : name;
            }
            return r;
        }

        /**
         * The remaining operations are not needed by the screen under test and answer with null or
         * 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    /** the forest's 找好友 screen */
    public static Activity findFriends() throws Exception {
        // The forest is opened through the app's entry route, and its search row must start the
        // find-friends screen. The recorded intent is then built into a real activity, since
        // Robolectric only records starts.
        Activity forest = ScreensLogin.openEntry(65, "流量森林");
        forest.findViewById(R.id.search_friend_ll).performClick();
        Intent open = ScreensLogin.nextStarted(forest);
        assertEquals(FindFriendsActivity_.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(FindFriendsActivity_.class, open).setup().get();
    }

    /**
     * Reads only group 0. It waits until that group has children, then inflates each child row
     * fresh with a null convertView and collects the nick text, so the names reflect the adapter's
     * data rather than what happens to be on screen.
     */
    public static List<String> friendNames(Activity find) throws Exception {
        final ExpandableListView list = (ExpandableListView) find.findViewById(R.id.expand_listview);
        ScreensLogin.idleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0
                && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(0); i++) {
            View row = list.getExpandableListAdapter().getChildView(0, i, i == 0, null, list);
            names.add(((TextView) row.findViewById(R.id.nick)).getText().toString());
        }
        return names;
    }

    @Test
    public void acceptedRequestJoinsTheFriendList() throws Exception {
        Activity find = findFriends();
        // Before accepting, the friend list holds exactly one friend, which makes the later count
        // of two meaningful.
        assertEquals("[东哥]", friendNames(find).toString());
        find.findViewById(R.id.new_friend_layout).performClick();
        Intent open = ScreensLogin.nextStarted(find);
        assertEquals(NewFriendActivity_.class.getName(), open.getComponent().getClassName());

        Activity requests = Robolectric.buildActivity(NewFriendActivity_.class, open).setup().get();
        // The greeting is waited for before the name, so the request row has been bound with its
        // text before rows are counted.
        ScreensLogin.waitForText(requests, "我是小林");
        ScreensLogin.waitForText(requests, "小林");
        RecyclerView rows = (RecyclerView) requests.findViewById(R.id.pull_recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        TextView accept = (TextView) rows.getChildAt(0).findViewById(R.id.btn);
        assertEquals("接受", accept.getText().toString());
        accept.performClick();
        // Acceptance is confirmed by the stub server logging the optFriend call with result 0000.
        ScreensLogin.idleUntil(() -> LocalServers.requests().contains("client/friendFind/optFriend 0000"));
        // the list is loaded again: the accepted request is no longer waiting
        ScreensLogin.idleUntil(() -> !ScreensLogin.texts(requests.getWindow().getDecorView()).contains("我是小林"));

        // The find-friends screen is opened afresh so the friend list is loaded from the server
        // again, not from the earlier screen's adapter.
        Activity again = findFriends();
        List<String> names = friendNames(again);
        assertEquals(2, names.size());
        assertTrue(names.toString(), names.contains("小林") && names.contains("东哥"));
    }

    @Test
    public void contactWithoutTheAppIsInvitedBySms() throws Exception {
        // The provider is registered under the contacts authority and the permission is granted
        // before the screen opens, so its contact query reaches the two fixture rows.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity find = findFriends();
        find.findViewById(R.id.invite_phone_layout).performClick();
        Intent open = ScreensLogin.nextStarted(find);
        assertEquals(InVateFriendActivity_.class.getName(), open.getComponent().getClassName());

        Activity invite = Robolectric.buildActivity(InVateFriendActivity_.class, open).setup().get();
        ScreensLogin.waitForText(invite, "王五");
        ListView list = (ListView) invite.findViewById(R.id.list_view);
        View button = null;
        // The visible rows are scanned for the contact who lacks the app, and that row's button is
        // kept; the scan covers only rows currently laid out as children.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_lv_item_name);
            if (name != null && "王五".equals(name.getText().toString())) {
                button = list.getChildAt(i).findViewById(R.id.btn);
            }
        }
        button.performClick();
        Intent sms;
        // Started intents are drained until the first SENDTO, so unrelated starts queued earlier
        // do not fail the check.
        do { // the forest's late starts (its guide) may come first under load
            sms = ScreensLogin.nextStarted(invite);
        } while (!Intent.ACTION_SENDTO.equals(sms.getAction()));
        // The SMS must be addressed to the invited contact's number, and its body must begin with
        // the inviter's invitation text.
        assertEquals("smsto:13512345678", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").startsWith("晓晓邀请你一起玩流量森林："));
        // The invitation must also have been reported to the server, with result 0000.
        assertTrue(LocalServers.requests().contains("client/friendFind/inviteFriend 0000"));
    }
}
