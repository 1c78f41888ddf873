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
import com.huawei.mcs.support.McsTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.mcs.CloudApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job "SMS cloud backup and restore" through MsgAPI (what the SMS screens call), into the phone's message store. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MsgApiBackupRestoreTest {
    private static final String PHONE = "13800000091";

    /** The phone's SMS store as the restore writes into it. */
    public static class SmsStore extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<ContentValues>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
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

    @Before
    public void setUp() throws Exception {
        McsTestEnv.init();
        assertEquals(McsEvent.success, McsTestEnv.login(PHONE, "sso-token-msgapi", McsTestEnv.SSO_KEY));
        SmsStore.rows.clear();
        Robolectric.setupContentProvider(SmsStore.class, "sms");
    }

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
        final AtomicReference<McsEvent> backup = new AtomicReference<McsEvent>();
        final CountDownLatch backed = new CountDownLatch(1);
        McsOperation b = MsgAPI.backupMsg(this, new MsgNode[]{
                sms("1", "10086", "Your balance is 12.5 yuan", "20261201080000"),
                sms("2", "13912345678", "Dinner at 7?", "20261202190000")}, null, new MsgCallback() {
            @Override
            public int msgCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param, MsgNode[] nodes) {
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
        assertEquals(2, CloudApi.state().accounts.get(PHONE).messages.size());

        // the cloud's message list by contact (what the SMS screen shows before a restore)
        final AtomicReference<MsgNode[]> sessions = new AtomicReference<MsgNode[]>();
        final CountDownLatch listed = new CountDownLatch(1);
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
        assertEquals(2, contacts.size());
        assertTrue(contacts.toString(), contacts.contains("10086") && contacts.contains("13912345678"));

        final AtomicReference<McsEvent> restore = new AtomicReference<McsEvent>();
        final CountDownLatch restored = new CountDownLatch(1);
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
        for (ContentValues row : SmsStore.rows) {
            bodies.add(row.getAsString("body"));
        }
        assertTrue(bodies.toString(), bodies.contains("Your balance is 12.5 yuan"));
        assertTrue(bodies.toString(), bodies.contains("Dinner at 7?"));
    }
}
