package com.chinamobile.mcloud.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.sms.module.state.TransferStatus;
import com.chinamobile.mcloud.sms.sms.model.RestoreModel;
import com.chinamobile.mcloud.sms.module.sync.SmsOperationCallback;
import com.chinamobile.mcloud.sms.module.sync.SmsSyncManager;
import com.huawei.mcs.base.constant.McsError;
import com.huawei.mcs.base.constant.McsEvent;
import com.huawei.mcs.base.constant.McsParam;
import com.huawei.mcs.base.operation.McsOperation;
import com.huawei.mcs.cloud.msg.MsgCallback;
import com.huawei.mcs.cloud.msg.api.MsgAPI;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubs.mcs.CloudApi;

/**
 * SMS restore as the cloud list's restore runs it (SmsSyncManager.startRestore): messages in the
 * user's cloud come back into the phone's message store, and the state returns to idle.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmsRestoreJobTest {
    private static final String PHONE = "13800000031";

    /** The phone's SMS store (empty; keeps what the restore writes). */
    public static class SmsStore extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();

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

    @After
    public void tearDown() {
        System.clearProperty("nethelper.server");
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
    public void cloudMessagesComeBackIntoThePhone() throws Exception {
        Activity host = SignedInSdk.signedInAtStandIn(PHONE);
        SmsStore.rows.clear();
        Robolectric.setupContentProvider(SmsStore.class, "sms");
        // singletons of an earlier test hold that test's application
        resetSingleton(SmsSyncManager.class);
        resetSingleton(TransferStatus.class);

        // what an earlier backup left in the user's cloud
        final CountDownLatch backed = new CountDownLatch(1);
        MsgAPI.backupMsg(host, new MsgNode[]{
                sms("1", "10086", "Your balance is 12.5 yuan", "20261201080000"),
                sms("2", "13912345678", "Dinner at 7?", "20261202190000")}, null, new MsgCallback() {
            @Override
            public int msgCallback(Object invoker, McsOperation operation, McsEvent event, McsParam param,
                                   MsgNode[] nodes) {
                if (event == McsEvent.success || event == McsEvent.error) {
                    backed.countDown();
                }
                return 0;
            }
        }).exec();
        assertTrue(backed.await(30, TimeUnit.SECONDS));
        assertEquals(2, CloudApi.state().accounts.get(PHONE).messages.size());

        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object> outcome = new AtomicReference<>();
        SmsSyncManager.getInstance(host).startRestore(new SmsOperationCallback<RestoreModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(RestoreModel model) {
            }

            @Override
            public void onPending() {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess(RestoreModel model) {
                outcome.set(model);
                done.countDown();
            }

            @Override
            public void onError(McsError error) {
                outcome.set(error);
                done.countDown();
            }
        });
        assertTrue("restore gave no result", SignedInSdk.await(done, 30));
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof RestoreModel);
        assertFalse(TransferStatus.getInstance().isBusy());
        List<String> bodies = new ArrayList<>();
        for (ContentValues row : SmsStore.rows) {
            bodies.add(row.getAsString("body"));
        }
        assertTrue(bodies.toString(), bodies.contains("Your balance is 12.5 yuan"));
        assertTrue(bodies.toString(), bodies.contains("Dinner at 7?"));
    }

    private static void resetSingleton(Class<?> type) throws Exception {
        Field f = type.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
