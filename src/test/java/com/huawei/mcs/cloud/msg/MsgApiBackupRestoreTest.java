/*
 * Backs up SMS and MMS nodes to the cloud through MsgAPI, then restores them into two Robolectric
 * content providers registered for the sms and mms authorities, and checks what the restore
 * inserts there. SmsStore only records inserted rows. MmsStore keeps message, addr and part rows
 * in static collections under ids from one counter, and for each part registers an output stream
 * and an input supplier on the shadow ContentResolver, so part data can be read by the backup and
 * written by the restore. Each MsgAPI call returns an operation whose callback counts down a latch
 * on success or error, so the tests call exec and wait up to 30 seconds. setUp logs in, clears
 * both stores and registers them again before each test.
 */
package com.huawei.mcs.cloud.msg;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;
import com.huawei.mcs.cloud.msg.operation.MsgSizeRegistry;
import com.huawei.mcs.support.McsTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.mcs.CloudApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SMS/MMS cloud backup and restore through MsgAPI (what the SMS screens call), into the phone's message stores. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MsgApiBackupRestoreTest {
    private static final String PHONE = "13800000001";

    /** The phone's SMS store as the restore writes into it. */
    public static class SmsStore extends ContentProvider {
        /**
         * Static so the test can read what the provider instance created by Robolectric inserted;
         * setUp clears it before each test.
         */
        static final List<ContentValues> rows = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query returns an empty cursor, with a single _id column when no projection is
            // given, so the restore always sees an empty SMS store.
            return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The phone's MMS store in the shape of content://mms: message rows, their addr rows and part rows
     * (content://mms/ID, /ID/addr, /ID/part), part data as streams on content://mms/part/PID.
     */
    public static class MmsStore extends ContentProvider {
        /**
         * Message rows under the id insert gave them, kept in insert order.
         */
        static final Map<Long, ContentValues> messages = new LinkedHashMap<Long, ContentValues>();
        /**
         * Address rows; each carries msg_id naming its message, which the /ID/addr query matches
         * on.
         */
        static final List<ContentValues> addrs = new ArrayList<ContentValues>();
        /**
         * Part rows under their own id, in insert order; insert adds mid naming the message, which
         * the /ID/part query matches on.
         */
        static final Map<Long, ContentValues> parts = new LinkedHashMap<Long, ContentValues>();
        /**
         * The byte buffer behind each part id, filled through the output stream registered in
         * insert.
         */
        static final Map<Long, ByteArrayOutputStream> files = new LinkedHashMap<Long, ByteArrayOutputStream>();
        /**
         * One counter for messages and parts, starting at 100; clear does not reset it, so ids
         * keep rising across tests.
         */
        static long next = 100;

        static void clear() {
            messages.clear();
            addrs.clear();
            parts.clear();
            files.clear();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            MatrixCursor c = new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
            List<ContentValues> rows = new ArrayList<ContentValues>();
            if (path.size() == 1 && messages.containsKey(Long.valueOf(path.get(0)))) {
                rows.add(messages.get(Long.valueOf(path.get(0))));
            } else if (path.size() == 2) {
                Long id = Long.valueOf(path.get(0));
                // Parts are copied into a list so one loop can walk either collection.
                for (ContentValues v : "addr".equals(path.get(1)) ? addrs : new ArrayList<ContentValues>(parts.values())) {
                    if (id.equals(v.getAsLong("addr".equals(path.get(1)) ? "msg_id" : "mid"))) {
                        rows.add(v);
                    }
                }
            }
            // Each cursor row takes the projection's columns from the ContentValues in column
            // order; a column the row lacks is filled with null.
            for (ContentValues v : rows) {
                Object[] row = new Object[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    row[i] = v.get(c.getColumnName(i));
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<String> path = uri.getPathSegments();
            // Every insert takes the next id; e.g. receive on a fresh counter gives the message
            // 100 and its parts 101, 102 and 103, since its addr rows are added to the list
            // directly and take no id.
            long id = next++;
            values.put("_id", id);
            if (path.size() == 1) {
                values.put("msg_box", path.get(0));
                messages.put(id, values);
                return Uri.parse("content://mms/" + id);
            }
            if ("addr".equals(path.get(1))) {
                addrs.add(values);
                return Uri.parse("content://mms/" + path.get(0) + "/addr/" + id);
            }
            // Any two-segment path other than addr is a part of message path.get(0); mid links it
            // back for the /ID/part query.
            values.put("mid", Long.valueOf(path.get(0)));
            parts.put(id, values);
            Uri part = Uri.parse("content://mms/part/" + id);
            final ByteArrayOutputStream file = new ByteArrayOutputStream();
            files.put(id, file);
            // The output stream lets the restore write part data through the content resolver, and
            // the supplier opens a new stream over the bytes written so far each time the part is
            // read.
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(part, file);
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(part,
                    () -> new ByteArrayInputStream(file.toByteArray()));
            return part;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        /** A received MMS as the phone keeps it: subject, from/to, a SMIL, a text and a picture part. */
        static long receive(String from, String to, String subject, String text, byte[] picture) {
            ContentValues m = new ContentValues();
            m.put("sub", subject);
            m.put("date", 1764576000L);
            m.put("m_type", 0x84);
            m.put("ct_t", "application/vnd.wap.multipart.related");
            long id = Long.parseLong(new MmsStore().insert(Uri.parse("content://mms/inbox"), m).getLastPathSegment());
            // The from address gets type 0x89 and the to address 0x97, which are 137 and 151 in
            // decimal, the pairs the restore assertion expects back.
            for (Object[] a : new Object[][]{{from, 0x89}, {to, 0x97}}) {
                ContentValues v = new ContentValues();
                v.put("msg_id", id);
                v.put("address", (String) a[0]);
                v.put("type", (Integer) a[1]);
                addrs.add(v);
            }
            // The SMIL refers to the picture and text parts by their cl names, photo.jpg and
            // text.txt.
            part(id, "application/smil", "smil.xml", "<smil><body><par><img src=\"photo.jpg\"/><text src=\"text.txt\"/></par></body></smil>", null);
            part(id, "text/plain", "text.txt", text, null);
            part(id, "image/jpeg", "photo.jpg", null, picture);
            return id;
        }

        /**
         * Text parts keep their text and chset in the row; binary data is written into the buffer
         * registered for the new part, found from the last segment of the uri insert returned.
         */
        private static void part(long mid, String ct, String cl, String text, byte[] data) {
            ContentValues p = new ContentValues();
            p.put("ct", ct);
            p.put("cl", cl);
            p.put("cid", "<" + cl + ">");
            if (text != null) {
                p.put("text", text);
                p.put("chset", 106);
            }
            Uri u = new MmsStore().insert(Uri.parse("content://mms/" + mid + "/part"), p);
            if (data != null) {
                files.get(Long.valueOf(u.getLastPathSegment())).write(data, 0, data.length);
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        McsTestEnv.init();
        assertEquals(McsEvent.success, McsTestEnv.login(PHONE, McsTestEnv.ssoToken(PHONE), McsTestEnv.SSO_KEY));
        SmsStore.rows.clear();
        // Each store class is registered under its authority, sms and mms, so the content resolver
        // routes those uris to it.
        Robolectric.setupContentProvider(SmsStore.class, "sms");
        MmsStore.clear();
        Robolectric.setupContentProvider(MmsStore.class, "mms");
    }

    /**
     * Builds a read inbox SMS received by PHONE; the MMS node reuses it and only changes msgType.
     */
    private static MsgNode sms(String id, String from, String body, String time) {
        MsgNode n = new MsgNode();
        n.id = id;
        n.msgType = MsgNode.MsgType.sms;
        n.boxType = MsgNode.BoxType.inbox;
        n.sender = from;
        n.receiver = PHONE;
        n.content = body;
        n.time = time;
        n.isRead = true;
        return n;
    }

    @Test
    public void backedUpMessagesAreRestoredIntoThePhone() throws Exception {
        byte[] picture = new byte[3000];
        // The picture bytes follow i * 7 cut to a byte, so a restore that drops or reorders bytes
        // changes the array compared at the end.
        for (int i = 0; i < picture.length; i++) {
            picture[i] = (byte) (i * 7);
        }
        long mmsId = MmsStore.receive("13912345678", PHONE, "Photos from the trip", "海边的照片，看看！", picture);
        // The node id is the MmsStore message id as a string, tying the node to the rows receive
        // stored.
        MsgNode mms = sms(String.valueOf(mmsId), "13912345678", "Photos from the trip", "20261203100000");
        mms.msgType = MsgNode.MsgType.mms;

        final AtomicReference<McsEvent> backup = new AtomicReference<McsEvent>();
        final CountDownLatch backed = new CountDownLatch(1);
        McsOperation b = MsgAPI.backupMsg(this, new MsgNode[]{
                sms("1", "10086", "Your balance is 12.5 yuan", "20261201080000"),
                sms("2", "13912345678", "Dinner at 7?", "20261202190000"), mms}, null, new MsgCallback() {
            @Override
            public int msgCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, MsgNode[] nodes) {
                // Only the final events, success or error, end the wait; any other event is
                // ignored.
                if (event == McsEvent.success || event == McsEvent.error) {
                    backup.set(event);
                    backed.countDown();
                }
                return 0;
            }
        });
        b.exec();
        assertTrue(backed.await(30, TimeUnit.SECONDS));
        assertEquals(McsEvent.success, backup.get());
        // Two SMS and the MMS make three messages in the cloud account.
        assertEquals(3, CloudApi.state().accounts.get(PHONE).messages.size());
        // The local MMS store is emptied after the backup, so everything the restore assertions
        // find in it must have come from the cloud.
        MmsStore.clear();

        // the cloud's message list by contact (what the SMS screen shows before a restore)
        final AtomicReference<MsgNode[]> sessions = new AtomicReference<MsgNode[]>();
        final CountDownLatch listed = new CountDownLatch(1);
        // The listing returns one node per contact with the contact in receiver, which the loop
        // below collects.
        MsgAPI.listMsgSession(this, 1, 0, new MsgCallback() {
            @Override
            public int msgCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, MsgNode[] nodes) {
                if (event == McsEvent.success || event == McsEvent.error) {
                    sessions.set(nodes);
                    listed.countDown();
                }
                return 0;
            }
        }).exec();
        assertTrue(listed.await(30, TimeUnit.SECONDS));
        List<String> contacts = new ArrayList<String>();
        for (MsgNode n : sessions.get()) {
            contacts.add(n.receiver);
        }
        // The MMS shares its sender with the second SMS, so three messages form two contacts.
        assertEquals(2, contacts.size());
        assertTrue(contacts.toString(), contacts.contains("10086") && contacts.contains("13912345678"));

        final AtomicReference<McsEvent> restore = new AtomicReference<McsEvent>();
        final CountDownLatch restored = new CountDownLatch(1);
        // No contact list is given, and the assertions expect every backed-up message to come
        // back.
        McsOperation r = MsgAPI.restoreMsg(this, null, null, new MsgCallback() {
            @Override
            public int msgCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, MsgNode[] nodes) {
                if (event == McsEvent.success || event == McsEvent.error) {
                    restore.set(event);
                    restored.countDown();
                }
                return 0;
            }
        });
        r.exec();
        assertTrue(restored.await(30, TimeUnit.SECONDS));
        assertEquals(McsEvent.success, restore.get());
        List<String> bodies = new ArrayList<String>();
        // Restored SMS arrive as SmsStore rows whose body column holds the text.
        for (ContentValues row : SmsStore.rows) {
            bodies.add(row.getAsString("body"));
        }
        assertTrue(bodies.toString(), bodies.contains("Your balance is 12.5 yuan"));
        assertTrue(bodies.toString(), bodies.contains("Dinner at 7?"));

        // the MMS is back as the phone keeps one: subject and date, its addresses, its three parts
        assertEquals(1, MmsStore.messages.size());
        ContentValues m = MmsStore.messages.values().iterator().next();
        assertEquals("Photos from the trip", m.getAsString("sub"));
        // The date must equal the one receive stored, so the restore keeps the message's own date.
        assertEquals(Long.valueOf(1764576000L), m.getAsLong("date"));
        List<String> addresses = new ArrayList<String>();
        for (ContentValues a : MmsStore.addrs) {
            addresses.add(a.getAsInteger("type") + ":" + a.getAsString("address"));
        }
        // The addr rows must come back in from-then-to order with the types receive gave them.
        assertEquals(Arrays.asList("137:13912345678", "151:" + PHONE), addresses);
        List<String> parts = new ArrayList<String>();
        for (ContentValues p : MmsStore.parts.values()) {
            parts.add(p.getAsString("ct") + " " + p.getAsString("cl"));
        }
        assertEquals(Arrays.asList("application/smil smil.xml", "text/plain text.txt", "image/jpeg photo.jpg"), parts);
        // parts is a LinkedHashMap, so the rows are in insert order: index 1 is the text part and
        // index 2 the picture.
        List<ContentValues> rows = new ArrayList<ContentValues>(MmsStore.parts.values());
        assertEquals("海边的照片，看看！", rows.get(1).getAsString("text"));
        // The picture is compared with the buffer registered under that part's _id, i.e. the bytes
        // the restore wrote through the content resolver.
        assertTrue(Arrays.equals(picture, MmsStore.files.get(rows.get(2).getAsLong("_id")).toByteArray()));
    }

    @Test
    public void oneContactIsRestoredBeforeAnySessionListing() throws Exception {
        // The finally block empties the account's cloud messages even when an assertion fails, so
        // they do not show up in the other test's count of three.
        try {
            final CountDownLatch backed = new CountDownLatch(1);
            MsgAPI.backupMsg(this, new MsgNode[]{
                    sms("21", "10086", "Your data plan renews tomorrow", "20261205080000"),
                    sms("22", "13912345678", "See you at the station", "20261205090000")}, null, new MsgCallback() {
                @Override
                public int msgCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, MsgNode[] nodes) {
                    if (event == McsEvent.success || event == McsEvent.error) {
                        backed.countDown();
                    }
                    return 0;
                }
            }).exec();
            assertTrue(backed.await(30, TimeUnit.SECONDS));

            // 如同应用刚启动：还没拉取过会话列表
            MsgSizeRegistry.clear();
            final AtomicReference<McsEvent> restore = new AtomicReference<McsEvent>();
            final CountDownLatch restored = new CountDownLatch(1);
            // Only the first SMS's contact is asked for; the assertions expect its message
            // restored and the other contact's left out.
            MsgAPI.restoreMsg(this, null, new String[]{"10086"}, new MsgCallback() {
                @Override
                public int msgCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, MsgNode[] nodes) {
                    if (event == McsEvent.success || event == McsEvent.error) {
                        restore.set(event);
                        restored.countDown();
                    }
                    return 0;
                }
            }).exec();
            assertTrue(restored.await(30, TimeUnit.SECONDS));
            assertEquals(McsEvent.success, restore.get());
            List<String> bodies = new ArrayList<String>();
            for (ContentValues row : SmsStore.rows) {
                bodies.add(row.getAsString("body"));
            }
            assertTrue(bodies.toString(), bodies.contains("Your data plan renews tomorrow"));
            assertTrue(bodies.toString(), !bodies.contains("See you at the station"));
        } finally {
            // 不留给本类其他用例
            CloudApi.state().accounts.get(PHONE).messages.clear();
        }
    }
}
