/*
 * Drives the SMS screen end to end under Robolectric with a paused main looper. PhoneSms, an
 * in-memory SQLite provider registered for the sms, mms and mms-sms authorities, plays the phone's
 * message store, and CloudApi.state() keeps, per account, the messages that reach the cloud. Each
 * test first calls setUpPhone, then openSmsScreen. It then clicks views and polls with settle
 * until the cloud list or the provider's row count reaches a target or a deadline passes. Finally
 * it compares sets of entries. Because PhoneSms.db is static, each provider that setUpPhone
 * registers replaces the database the static helpers read.
 */
package com.chinamobile.mcloud.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.common.view.ToggleButton;
import com.chinamobile.mcloud.sms.module.state.TransferStatus;
import com.chinamobile.mcloud.sms.module.sync.SmsSyncManager;
import com.chinamobile.mcloud.sms.sms.activity.SmsDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

import stubs.mcs.CloudApi;
import stubs.mcs.CloudState;

/**
 * SMS backup and restore on the SMS screen (CloudUtils → enterSms → SmsActivity, titled 短信备份): the backup list
 * shows the phone's conversations, offers 备份 once one is picked and backs it up; switching on auto backup backs the phone's messages up;
 * "restore all" brings back what the phone lost (in their boxes, with their dates) and not what it still holds,
 * and so does a conversation picked in the cloud list. "Back up" on the local list asks to back up to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmsBackupRestoreScreenTest {
    /**
     * Account signed in for the auto backup and restore test; the other two tests sign in with
     * numbers of their own.
     */
    private static final String PHONE = "13800000001";

    /**
     * The phone's message store, answering as Android's telephony provider does: content://sms (and its boxes)
     * over the sms table, content://mms over pdu, content://mms-sms/conversations over threads, with
     * /canonical-addresses and /threadID, in one database. Projection, selection and sort go into the SQL as
     * given (a blank column name is an SQL error); each party's messages are kept in one thread.
     */
    public static class PhoneSms extends ContentProvider {
        /**
         * A box name's index is the value stored in sms.type or pdu.msg_box: "inbox" gives 1,
         * "sent" 2, "draft" 3 and "outbox" 4. A name not in the list gives -1, which no row holds,
         * so such a query returns nothing.
         */
        static final List<String> BOXES = Arrays.asList("", "inbox", "sent", "draft", "outbox");
        /**
         * Set by onCreate; every new provider instance replaces it, so the static helpers always
         * work on the most recently created store.
         */
        static SQLiteDatabase db;

        /** A message the phone holds. */
        static void add(String address, int type, String body, long date) {
            ContentValues v = new ContentValues();
            v.put("address", address);
            v.put("type", type);
            v.put("body", body);
            v.put("date", date);
            v.put("read", 1);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), v);
        }

        /** Party, box, text and date of each message. */
        static TreeSet<String> entries() {
            TreeSet<String> out = new TreeSet<>();
            // Each row becomes "address|type|body|date", for example "10086|1|Data plan
            // renewed|1700000000000". In the set, order does not matter and a duplicated row folds
            // into one entry, which is why the tests also compare count().
            try (Cursor c = db.rawQuery("SELECT address || '|' || type || '|' || body || '|' || date FROM sms", null)) {
                while (c.moveToNext()) {
                    out.add(c.getString(0));
                }
            }
            return out;
        }

        static long count() {
            // Counts every row, duplicates included, unlike entries().
            return DatabaseUtils.queryNumEntries(db, "sms");
        }

        /** The phone loses its messages. */
        static void clear() {
            // Deletes on db directly, so no change notification goes out; the sms_delete trigger
            // still fires per row and removes the emptied threads.
            db.delete("sms", null, null);
        }

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, gone once the provider is replaced.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, person INTEGER,"
                    + " date INTEGER, protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER,"
                    + " body TEXT, locked INTEGER DEFAULT 0, seen INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY, thread_id INTEGER, date INTEGER, msg_box INTEGER,"
                    + " read INTEGER DEFAULT 0, sub TEXT, sub_cs INTEGER, m_type INTEGER, m_size INTEGER,"
                    + " locked INTEGER DEFAULT 0)");
            // Thread rows refer to these ids, joined by spaces in recipient_ids.
            db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
            db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
                    + " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, snippet_cs INTEGER DEFAULT 0,"
                    + " read INTEGER DEFAULT 1, type INTEGER DEFAULT 0, error INTEGER DEFAULT 0,"
                    + " has_attachment INTEGER DEFAULT 0)");
            // After each insert, the thread's snippet becomes the new body and its date the newest
            // in the thread. Its message_count counts rows whose type is not 3, the "draft" box.
            db.execSQL("CREATE TRIGGER sms_insert AFTER INSERT ON sms BEGIN UPDATE threads SET snippet = new.body,"
                    + " date = (SELECT MAX(date) FROM sms WHERE thread_id = new.thread_id), message_count ="
                    + " (SELECT COUNT(*) FROM sms WHERE thread_id = new.thread_id AND type != 3) WHERE _id = new.thread_id; END");
            // The count is redone for the deleted row's thread, then every thread at count 0 is
            // dropped, including a thread that holds only drafts.
            db.execSQL("CREATE TRIGGER sms_delete AFTER DELETE ON sms BEGIN UPDATE threads SET message_count ="
                    + " (SELECT COUNT(*) FROM sms WHERE thread_id = old.thread_id AND type != 3) WHERE _id = old.thread_id;"
                    + " DELETE FROM threads WHERE message_count = 0; END");
            return true;
        }

        /** The thread of these parties, made (with their canonical addresses) when new. */
        static long threadId(List<String> recipients) {
            // A sorted set makes the same parties, in any order, join to one recipient_ids string:
            // canonical ids 2 and 1 become "1 2". A repeated address counts once.
            TreeSet<Long> ids = new TreeSet<>();
            for (String address : recipients) {
                try (Cursor c = db.rawQuery("SELECT _id FROM canonical_addresses WHERE address = ?", new String[]{address})) {
                    ContentValues v = new ContentValues();
                    v.put("address", address);
                    // An address seen for the first time gets the next canonical id.
                    ids.add(c.moveToFirst() ? c.getLong(0) : db.insert("canonical_addresses", null, v));
                }
            }
            String recipientIds = TextUtils.join(" ", ids);
            // Matches recipient_ids as an exact string; a new thread starts with column defaults,
            // and the insert trigger fills its snippet and date later.
            try (Cursor c = db.rawQuery("SELECT _id FROM threads WHERE recipient_ids = ?", new String[]{recipientIds})) {
                ContentValues v = new ContentValues();
                v.put("recipient_ids", recipientIds);
                return c.moveToFirst() ? c.getLong(0) : db.insert("threads", null, v);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            // The authority picks the table: mms reads pdu, everything else starts as sms, and
            // mms-sms is redirected below.
            String table = "mms".equals(uri.getAuthority()) ? "pdu" : "sms";
            String where = selection;
            if ("mms-sms".equals(uri.getAuthority())) {
                String what = path.isEmpty() ? "" : path.get(0);
                if ("threadID".equals(what)) {
                    MatrixCursor c = new MatrixCursor(new String[]{"_id"});
                    // Parties come from the repeated "recipient" query parameters. The answer is a
                    // one-row cursor holding the thread id, and the thread is created if it is
                    // new.
                    c.addRow(new Object[]{threadId(uri.getQueryParameters("recipient"))});
                    return c;
                }
                if ("canonical-addresses".equals(what)) {
                    return db.query("canonical_addresses", new String[]{"_id", "address"}, selection, args, null, null, sort);
                }
                // Only the bare conversations list is served; conversations/<id> and any other
                // path return null.
                if (!"conversations".equals(what) || path.size() > 1) {
                    return null;
                }
                table = "threads";
            } else if (!path.isEmpty()) {
                String box = path.get(0).matches("\\d+") ? "_id = " + path.get(0)
                        : ("sms".equals(table) ? "type = " : "msg_box = ") + BOXES.indexOf(path.get(0));
                where = selection == null ? box : box + " AND (" + selection + ")";
            }
            // A null projection becomes SELECT *; without a sort, rows come newest first, since
            // every table queried here has a date column; args are bound by rawQuery.
            String sql = SQLiteQueryBuilder.buildQueryString(false, table, projection, where, null, null,
                    sort == null ? "date DESC" : sort, null);
            return db.rawQuery(sql, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only the sms authority stores anything; other inserts return null and write nothing.
            if (!"sms".equals(uri.getAuthority())) {
                return null;
            }
            if (!uri.getPathSegments().isEmpty()) {
                values.put("type", BOXES.indexOf(uri.getPathSegments().get(0)));
            }
            // A missing or zero thread_id is replaced by the thread of the single address, so one
            // party's messages always share a thread.
            if (values.getAsLong("thread_id") == null || values.getAsLong("thread_id") == 0) {
                values.put("thread_id", threadId(Arrays.asList(values.getAsString("address"))));
            }
            long id = db.insert("sms", null, values);
            getContext().getContentResolver().notifyChange(uri, null);
            return Uri.parse("content://sms/" + id);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Three shapes: no segment uses the selection alone; two segments delete by thread_id,
            // the second segment, whatever the first is; one segment deletes by _id. Each is ANDed
            // with the selection.
            List<String> path = uri.getPathSegments();
            if (!"sms".equals(uri.getAuthority()) || path.size() > 2) {
                return 0;
            }
            String where = path.isEmpty() ? selection
                    : path.size() == 2 ? DatabaseUtils.concatenateWhere("thread_id = " + path.get(1), selection)
                    : DatabaseUtils.concatenateWhere("_id = " + path.get(0), selection);
            return db.delete("sms", where, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Path segments are not applied here; only the selection narrows the updated rows.
            return "sms".equals(uri.getAuthority()) ? db.update("sms", values, selection, args) : 0;
        }
    }

    /**
     * Taken when JUnit builds the test instance, before setUpPhone changes the zone, so tearDown
     * can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        // Resets process-wide state that outlives a test: this property and the default time zone.
        System.clearProperty("nethelper.server");
        TimeZone.setDefault(zone);
    }

    /** The SMS screen as CloudUtils opens it, on a phone whose store holds what the test adds. */
    private SmsActivity openSmsScreen(String phone) throws Exception {
        // A signed-in host activity for the given account. enterSms only records the SmsActivity
        // intent, which nextStarted hands back to be built; the closing settle lets the screen's
        // first loads run.
        Activity host = SignedInSdk.signedInAtStandIn(phone);
        MCloudSDK.getInstance().enterSms(host);
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, SignedInSdk.nextStarted(host)).setup().get();
        settle(300);
        return sms;
    }

    private void setUpPhone() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // a phone in China
        Application app = RuntimeEnvironment.getApplication();
        // Grants everything the screen and the sync path ask for, so no permission prompt blocks
        // the flow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
        // Android lets only the default SMS app write to the message store, which restore needs.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // One provider instance answers all three authorities; its onCreate gives each test a
        // fresh, empty store.
        Robolectric.setupContentProvider(PhoneSms.class, "sms;mms;mms-sms");
        // singletons of an earlier test hold that test's application
        resetSingleton(SmsSyncManager.class);
        resetSingleton(TransferStatus.class);
    }

    @Test
    public void thePhonesConversationsListForBackupAndAPickedOneGoesToTheCloud() throws Exception {
        setUpPhone();
        // Dates are whole seconds, for example 1700000000123 becomes 1700000000000, so they
        // compare exactly once back from the cloud.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // One party with a single received message and another with a received (type 1) and a sent
        // (type 2) message.
        PhoneSms.add("10010", 1, "本月话费账单已出", now - 9000000);
        PhoneSms.add("13700001111", 1, "明天几点出发？", now - 5400000);
        PhoneSms.add("13700001111", 2, "早上八点，车站见", now - 5000000);
        String phone = "13900000002";
        SmsActivity sms = openSmsScreen(phone);
        assertEquals("短信备份", ((TextView) sms.findViewById(R.id.tv_title_title)).getText().toString());
        // Messages already in the account are counted so that only the new arrivals are checked
        // below.
        List<CloudState.Message> cloud = CloudApi.state().accounts.get(phone).messages;
        int held = cloud.size();

        sms.findViewById(R.id.tv_button_backup).performClick();
        Intent pick = SignedInSdk.nextStarted(sms);
        assertEquals(0, pick.getIntExtra("type", -1));
        Activity local = Robolectric.buildActivity(SmsDetailActivity.class, pick).setup().get();
        // The list loads asynchronously, so the row is polled for up to 10 s; if it never shows,
        // row stays null and the click below throws.
        long end = System.currentTimeMillis() + 10000;
        View row = null;
        while (row == null && System.currentTimeMillis() < end) {
            settle(100);
            row = rowShowing(local.findViewById(R.id.lrv_list), "13700001111");
        }
        assertTrue(rowShowing(local.findViewById(R.id.lrv_list), "10010") != null);
        assertFalse("no backup before a pick", local.findViewById(R.id.btn_backup).isShown());
        // Only the 13700001111 conversation is picked, so the 10010 bill must not go up.
        row.performClick();
        local.findViewById(R.id.btn_backup).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定将选中的短彩信备份至云端吗？", ((TextView) confirm.findViewById(R.id.tv_dialog_content)).getText().toString());
        confirm.findViewById(R.id.btn_dialog_confirm).performClick();
        end = System.currentTimeMillis() + 20000;
        // Waits for the two messages of the picked conversation; the extra settle gives any
        // surplus upload time to arrive and break the set comparison.
        while (cloud.size() < held + 2 && System.currentTimeMillis() < end) {
            settle(100);
        }
        settle(300);
        TreeSet<String> sent = new TreeSet<>(); // parties and text (the SMS text is the title) of what came
        // Holds the cloud state's monitor while copying, as the auto backup test also does while
        // reading.
        synchronized (CloudApi.state()) {
            for (CloudState.Message m : cloud.subList(held, cloud.size())) {
                // The greedy (?s) pattern keeps only the CDATA inside <ttl>, so
                // "...<ttl><![CDATA[马上到]]></ttl>..." gives "马上到"; XML without a ttl element stays
                // whole and fails the comparison.
                sent.add(m.sender + ">" + m.receiver + " " + m.xml.replaceAll("(?s).*<ttl><!\\[CDATA\\[(.*)]]></ttl>.*", "$1"));
            }
        }
        // A received message runs from the party to the account, a sent one from the account to
        // the party.
        assertEquals(new TreeSet<>(Arrays.asList("13700001111>" + phone + " 明天几点出发？",
                phone + ">13700001111 早上八点，车站见")), sent);
    }

    @Test
    public void autoBackupSendsThePhonesMessagesAndRestoreAllOrAPickedConversationBringsThemBack() throws Exception {
        setUpPhone();
        long now = System.currentTimeMillis() / 1000 * 1000; // the cloud keeps whole seconds
        PhoneSms.add("10086", 1, "Your balance is 12.5 yuan", now - 7200000);
        PhoneSms.add("13912345678", 2, "Dinner at 7?", now - 3600000);
        // The phone's entries before backup, and what restore must bring back.
        TreeSet<String> before = PhoneSms.entries();
        SmsActivity sms = openSmsScreen(PHONE);

        ToggleButton autoBackup = sms.findViewById(R.id.rl_auto_backup).findViewById(R.id.tb_layout_row_toggle);
        autoBackup.performClick();
        long end = System.currentTimeMillis() + 20000;
        // Auto backup should send both messages; 20 s is the upper bound.
        while (CloudApi.state().accounts.get(PHONE).messages.size() < 2 && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertEquals(2, CloudApi.state().accounts.get(PHONE).messages.size());
        end = System.currentTimeMillis() + 10000;
        // Waits until the transfer is idle, so the toggle and restore below do not meet a running
        // backup.
        while (TransferStatus.getInstance().isBusy() && System.currentTimeMillis() < end) {
            settle(100);
        }

        autoBackup.performClick(); // off again: restore is offered only then
        settle(200);
        // the phone lost one message and got a new one; what it still holds is not restored twice
        PhoneSms.db.delete("sms", "address = ?", new String[]{"13912345678"});
        // Added after auto backup was switched off, so the cloud never gets it; it stays in the
        // expected set because restore must leave it alone.
        PhoneSms.add("10086", 1, "Data plan renewed", now - 600000);
        before.add("10086|1|Data plan renewed|" + (now - 600000));
        sms.findViewById(R.id.tv_button_restore_all).performClick();
        end = System.currentTimeMillis() + 20000;
        // Expects 3 rows: the balance message still on the phone, the new one and the restored
        // Dinner message.
        while (PhoneSms.count() < before.size() && System.currentTimeMillis() < end) {
            settle(100);
        }
        end = System.currentTimeMillis() + 10000;
        while (TransferStatus.getInstance().isBusy() && System.currentTimeMillis() < end) {
            settle(100);
        }
        // A second copy of the balance message would fold into one entry in the set but raise the
        // count to 4, so both checks are needed.
        assertEquals(before, PhoneSms.entries());
        assertEquals(before.size(), PhoneSms.count());

        // lost all; this time the person picks the 10086 conversation in the cloud list
        PhoneSms.clear();
        sms.findViewById(R.id.rl_restore).performClick();
        Activity cloud = Robolectric.buildActivity(SmsDetailActivity.class, SignedInSdk.nextStarted(sms)).setup().get();
        end = System.currentTimeMillis() + 10000;
        View row = null;
        while (row == null && System.currentTimeMillis() < end) {
            settle(100);
            row = rowShowing(cloud.findViewById(R.id.lrv_list), "10086");
        }
        // The cloud holds only the two messages backed up earlier, so the 10086 conversation
        // restores just the balance message, not the renewal added later.
        row.performClick();
        cloud.findViewById(R.id.btn_restore).performClick();
        end = System.currentTimeMillis() + 20000;
        while (PhoneSms.count() == 0 && System.currentTimeMillis() < end) {
            settle(100);
        }
        // Gives any extra writes time to land before comparing.
        settle(500);
        assertEquals(new TreeSet<>(Arrays.asList("10086|1|Your balance is 12.5 yuan|" + (now - 7200000))),
                PhoneSms.entries());
    }

    /** With auto backup on, new messages the phone gets all go up, not only the one that comes first. */
    @Test
    public void autoBackupSendsEveryNewMessage() throws Exception {
        setUpPhone();
        long now = System.currentTimeMillis() / 1000 * 1000;
        PhoneSms.add("10086", 1, "流量已用80%", now - 7200000);
        String phone = "13700000003";
        SmsActivity sms = openSmsScreen(phone);
        final List<CloudState.Message> cloud = CloudApi.state().accounts.get(phone).messages;
        sms.findViewById(R.id.rl_auto_backup).findViewById(R.id.tb_layout_row_toggle).performClick();
        long end = System.currentTimeMillis() + 20000;
        // Waits for the first upload and for the transfer to finish, so the messages below arrive
        // as new.
        while ((cloud.isEmpty() || TransferStatus.getInstance().isBusy()) && System.currentTimeMillis() < end) {
            settle(100);
        }

        // Each goes through the provider, which sends the change notification a new message would.
        PhoneSms.add("13700001111", 1, "到站了吗", now - 60000);
        PhoneSms.add("13700001111", 2, "马上到", now - 50000);
        PhoneSms.add("10010", 1, "验证码 4321", now - 40000);
        TreeSet<String> titles = new TreeSet<>();
        end = System.currentTimeMillis() + 20000;
        // Rereads the whole cloud list on each pass; the set ignores repeats and needs 4 titles,
        // the first message plus these three.
        while (titles.size() < 4 && System.currentTimeMillis() < end) {
            settle(100);
            synchronized (CloudApi.state()) {
                for (CloudState.Message m : cloud) {
                    titles.add(m.xml.replaceAll("(?s).*<ttl><!\\[CDATA\\[(.*)]]></ttl>.*", "$1"));
                }
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList("流量已用80%", "到站了吗", "马上到", "验证码 4321")), titles);
    }

    /** The list row (a child of the list) that shows the text. */
    private static View rowShowing(View list, String text) {
        // Measuring and laying out at 720 × 1280 makes the list attach its rows; only attached
        // children are searched, so a row laid out beyond that height is not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // Matches any view whose text contains the given text; the row, a direct child of the
            // list, is returned so the click lands on it.
            rows.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The do-while runs at least one pass even for 0 ms. Each pass runs main-looper tasks due
        // within the next 20 ms of looper time, then sleeps 20 real ms for background threads, so
        // settle(100) makes about 5 passes.
        do {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static void resetSingleton(Class<?> type) throws Exception {
        // Throws NoSuchFieldException if the class has no static field of that name; setting it to
        // null makes the next getInstance-style call build a new one.
        Field f = type.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
