/*
 * Backs up a two-contact phone book through the contacts screen by choosing to overwrite the cloud
 * copy. It then empties the phone book and restores all, choosing to overwrite the local copy, and
 * expects the same entries back. It also checks that the cloud contact list is titled with a count
 * of two and shows both names. PhoneBook is a content provider registered under the contacts
 * authority; its static rows are filled by add() and by the SDK's inserts, and they are read back
 * through entries(). settle() and chooseInLatestDialog() drive the paused main looper while
 * background work finishes, and find() locates the tapped row in a dialog list.
 */
package com.chinamobile.mcloud.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.contact.activity.CloudContactActivity;
import com.chinamobile.mcloud.contact.activity.ContactActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Contacts backup and restore as a person does them on the contacts screen: the phone book's contacts
 * are backed up (overwriting the cloud copy), the phone book is emptied, and restore brings them back; the cloud
 * contact list shows the backed-up contacts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactBackupRestoreTest {

    /** The phone book: data rows {raw_contact_id, mimetype, data1}. */
    public static class PhoneBook extends ContentProvider {
        /**
         * This list is static and shared by every test that uses PhoneBook, so each test clears it
         * in tearDown.
         */
        public static final List<Object[]> rows = new ArrayList<>();
        /**
         * Raw contact ids come from this counter for both add() and raw_contacts inserts; it is
         * never reset, so ids keep growing across tests.
         */
        static long nextId = 1;

        /**
         * Each contact becomes two data rows under one id: a structured name row and a phone row.
         */
        public static void add(String name, String phone) {
            long id = nextId++;
            rows.add(new Object[]{id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, name});
            rows.add(new Object[]{id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone});
        }

        /**
         * The set drops duplicates and ignores order: two identical 张三 contacts give only one
         * "name:张三" and one "phone:" entry. A mimetype ending in "name" marks a name row; any
         * other row counts as a phone.
         */
        static TreeSet<String> entries() {
            TreeSet<String> out = new TreeSet<>();
            for (Object[] r : rows) {
                out.add(r[1].toString().endsWith("name") ? "name:" + r[2] : "phone:" + r[2]);
            }
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Paths under /data return data rows; every other path (contacts, raw_contacts)
            // returns one row per contact.
            String path = uri.getPath();
            if (path.startsWith("/data")) {
                // With no projection, the three stored columns are returned in stored order.
                String[] cols = projection != null ? projection
                        : new String[]{"raw_contact_id", "mimetype", "data1"};
                MatrixCursor c = new MatrixCursor(cols);
                for (Object[] r : rows) {
                    // The selection string is ignored, and the args are read as a set of
                    // mimetypes. For example, args holding only the phone item type return just
                    // the phone rows.
                    if (args != null && !java.util.Arrays.asList(args).contains(r[1])) continue;
                    Object[] out = new Object[cols.length];
                    for (int i = 0; i < cols.length; i++) {
                        // Columns other than the three stored ones come back as null.
                        out[i] = "raw_contact_id".equals(cols[i]) ? r[0] : "mimetype".equals(cols[i]) ? r[1]
                                : "data1".equals(cols[i]) ? r[2] : null;
                    }
                    c.addRow(out);
                }
                return new android.database.CrossProcessCursorWrapper(c);
            }
            // contacts / raw_contacts: one row a contact
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name"});
            for (Object[] r : rows) {
                // Only name rows yield a contact row, with the raw contact id as _id.
                if (r[1].toString().endsWith("name")) c.addRow(new Object[]{r[0], r[2]});
            }
            // a phone's resolver hands provider cursors on wrapped (CursorWrapperInner); Robolectric's does not
            return new android.database.CrossProcessCursorWrapper(c);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            // A raw contact insert stores nothing and only hands out a new id; the data rows
            // inserted next carry that id.
            if (uri.getPath().startsWith("/raw_contacts")) {
                return ContentUris.withAppendedId(uri, nextId++);
            }
            // The returned URI ends in the list size, not the raw contact id.
            rows.add(new Object[]{values.getAsLong("raw_contact_id"), values.getAsString("mimetype"),
                    values.getAsString("data1")});
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] args) {
            // With null args every row is removed; otherwise the rows whose raw contact id equals
            // args[0] are removed. Walking backwards keeps the unvisited indices valid while rows
            // are deleted.
            int n = 0;
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (args == null || String.valueOf(rows.get(i)[0]).equals(args[0])) {
                    rows.remove(i);
                    n++;
                }
            }
            return n;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }
    }

    @After
    public void tearDown() {
        System.clearProperty("nethelper.server");
        PhoneBook.rows.clear();
    }

    @Test
    public void phoneBookIsBackedUpAndRestored() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        PhoneBook.add("张三", "13900000001");
        PhoneBook.add("李四", "13900000002");
        // Captured before the SDK touches the phone book, so the restore result can be compared
        // with the original entries.
        TreeSet<String> before = PhoneBook.entries();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);

        Activity host = SignedInSdk.signedInAtStandIn("13800000001");
        MCloudSDK.getInstance().enterContact(host);
        Intent intent = SignedInSdk.nextStarted(host);
        assertEquals(ContactActivity.class.getName(), intent.getComponent().getClassName());
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        // Gives the screen time to read the phone book before any button is pressed.
        settle(1000);

        contacts.findViewById(R.id.tv_button_backup).performClick();
        // This choice replaces the cloud copy with the phone book.
        chooseInLatestDialog("覆盖云端通讯录");
        settle(3000);

        // The rows are cleared directly, so the provider reports an empty phone book without any
        // delete passing through it.
        PhoneBook.rows.clear(); // the phone book is lost
        contacts.findViewById(R.id.tv_button_restore_all).performClick();
        chooseInLatestDialog("覆盖本地通讯录");
        long end = System.currentTimeMillis() + 20000;
        // The restore inserts rows on its own schedule, so the test polls until the entry count is
        // back or 20 s pass.
        while (PhoneBook.entries().size() < before.size() && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertEquals(before, PhoneBook.entries());

        // the cloud's copy, as "查看云端联系人" lists it
        contacts.findViewById(R.id.rl_lookup_cloud_contact).performClick();
        Intent cloud = null;
        end = System.currentTimeMillis() + 10000;
        while (cloud == null && System.currentTimeMillis() < end) {
            settle(100);
            cloud = shadowOf(contacts).getNextStartedActivity();
        }
        assertEquals(CloudContactActivity.class.getName(), cloud.getComponent().getClassName());
        CloudContactActivity list = Robolectric.buildActivity(CloudContactActivity.class, cloud).setup().get();
        TextView title = list.findViewById(R.id.tv_title_title);
        end = System.currentTimeMillis() + 10000;
        // The title gains the count only after the cloud list loads, so the test waits for it to
        // end with "(2)".
        while (!title.getText().toString().endsWith("(2)") && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertEquals("云端联系人(2)", title.getText().toString());
        List<String> shown = new ArrayList<>();
        texts(list.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("张三") && shown.contains("李四"));
    }

    /**
     * Collects the text of every TextView in the tree, depth first.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Runs at least one 20 ms slice even for zero ms. Each slice idles the main looper and then
     * sleeps, so results that background threads post get handled.
     */
    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static void chooseInLatestDialog(String text) throws InterruptedException {
        settle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a choice dialog opens", dialog);
        assertTrue(dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        // The dialog is measured and laid out at 1080 px wide by at most 1920 px high, because a
        // RecyclerView creates no rows until it is laid out and find() would then see nothing.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
        View item = find(decor, text, null);
        assertNotNull("dialog offers " + text, item);
        item.performClick();
        settle(200);
    }

    /** The list row (child of a RecyclerView) that shows the text. */
    private static View find(View v, String text, View row) {
        // row tracks the nearest ancestor that sits directly in a RecyclerView. The match returns
        // that row rather than the TextView, so the click reaches the row's listener; text outside
        // any list row returns null.
        if (v.getParent() instanceof RecyclerView) row = v;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return row;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), text, row);
                if (r != null) return r;
            }
        }
        return null;
    }
}
