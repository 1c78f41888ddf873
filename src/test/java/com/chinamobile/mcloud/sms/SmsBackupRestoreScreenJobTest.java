package com.chinamobile.mcloud.sms;

import static org.junit.Assert.assertEquals;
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
import android.database.MatrixCursor;
import android.net.Uri;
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
import java.util.List;
import java.util.TimeZone;
import java.util.TreeSet;

import stubs.mcs.CloudApi;

/**
 * SMS backup and restore on the SMS screen (CloudUtils → enterSms → SmsActivity): switching on auto
 * backup backs the phone's messages up to the cloud; after the phone lost them, "restore all" brings
 * them back in their boxes with their dates, and so does a conversation picked in the cloud list. "Back up" on the
 * local list asks to back up to the cloud.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmsBackupRestoreScreenJobTest {
    private static final String PHONE = "13800000001";

    /** The phone's SMS store (content://sms): rows as the messaging app keeps them. */
    public static class PhoneSms extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();

        static void add(String address, int type, String body, long date) {
            ContentValues v = new ContentValues();
            v.put("_id", rows.size() + 1);
            v.put("thread_id", address.hashCode() & 0xffff);
            v.put("address", address);
            v.put("type", type);
            v.put("body", body);
            v.put("date", date);
            v.put("read", 1);
            v.put("locked", 0);
            v.put("protocol", 0);
            rows.add(v);
        }

        /** Party, box, text and date of each message. */
        static TreeSet<String> entries() {
            TreeSet<String> out = new TreeSet<>();
            synchronized (rows) {
                for (ContentValues v : rows) {
                    out.add(v.getAsString("address") + "|" + v.getAsString("type") + "|" + v.getAsString("body") + "|"
                            + v.getAsString("date"));
                }
            }
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] cols = projection != null ? projection
                    : new String[]{"_id", "thread_id", "address", "type", "body", "date", "read", "locked", "protocol"};
            MatrixCursor c = new MatrixCursor(cols);
            synchronized (rows) {
                for (ContentValues v : rows) {
                    Object[] row = new Object[cols.length];
                    for (int i = 0; i < cols.length; i++) {
                        row[i] = v.get(cols[i]);
                    }
                    c.addRow(row);
                }
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            synchronized (rows) {
                values.put("_id", rows.size() + 1);
                rows.add(values);
                return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
            }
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

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void tearDown() {
        System.clearProperty("nethelper.server");
        PhoneSms.rows.clear();
        TimeZone.setDefault(zone);
    }

    @Test
    public void autoBackupSendsThePhonesMessagesAndRestoreAllOrAPickedConversationBringsThemBack() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // a phone in China
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        long now = System.currentTimeMillis() / 1000 * 1000; // the cloud keeps whole seconds
        PhoneSms.add("10086", 1, "Your balance is 12.5 yuan", now - 7200000);
        PhoneSms.add("13912345678", 2, "Dinner at 7?", now - 3600000);
        TreeSet<String> before = PhoneSms.entries();
        Robolectric.setupContentProvider(PhoneSms.class, "sms");
        // singletons of an earlier test hold that test's application
        resetSingleton(SmsSyncManager.class);
        resetSingleton(TransferStatus.class);

        Activity host = SignedInSdk.signedInAtStandIn(PHONE);
        MCloudSDK.getInstance().enterSms(host);
        Intent intent = SignedInSdk.nextStarted(host);
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, intent).setup().get();
        settle(300);

        ToggleButton autoBackup = sms.findViewById(R.id.rl_auto_backup).findViewById(R.id.tb_layout_row_toggle);
        autoBackup.performClick();
        long end = System.currentTimeMillis() + 20000;
        while (CloudApi.state().accounts.get(PHONE).messages.size() < 2 && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertEquals(2, CloudApi.state().accounts.get(PHONE).messages.size());
        end = System.currentTimeMillis() + 10000;
        while (TransferStatus.getInstance().isBusy() && System.currentTimeMillis() < end) {
            settle(100);
        }

        autoBackup.performClick(); // off again: restore is offered only then
        settle(200);
        PhoneSms.rows.clear(); // the phone lost its messages
        sms.findViewById(R.id.tv_button_restore_all).performClick();
        end = System.currentTimeMillis() + 20000;
        while (PhoneSms.entries().size() < before.size() && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertEquals(before, PhoneSms.entries());

        // lost again; this time the person picks the 10086 conversation in the cloud list
        end = System.currentTimeMillis() + 10000;
        while (TransferStatus.getInstance().isBusy() && System.currentTimeMillis() < end) {
            settle(100);
        }
        PhoneSms.rows.clear();
        sms.findViewById(R.id.rl_restore).performClick();
        Activity cloud = Robolectric.buildActivity(SmsDetailActivity.class, SignedInSdk.nextStarted(sms)).setup().get();
        end = System.currentTimeMillis() + 10000;
        View row = null;
        while (row == null && System.currentTimeMillis() < end) {
            settle(100);
            row = rowShowing(cloud.findViewById(R.id.lrv_list), "10086");
        }
        row.performClick();
        cloud.findViewById(R.id.btn_restore).performClick();
        end = System.currentTimeMillis() + 20000;
        while (PhoneSms.rows.isEmpty() && System.currentTimeMillis() < end) {
            settle(100);
        }
        settle(500);
        TreeSet<String> picked = new TreeSet<>();
        for (String e : before) {
            if (e.startsWith("10086|")) picked.add(e);
        }
        assertEquals(picked, PhoneSms.entries());
    }

    /** "Back up" on the local list asks whether to back the picked messages up to the cloud. */
    @Test
    public void backupOnTheLocalListAsksToBackUpToTheCloud() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        resetSingleton(SmsSyncManager.class);
        resetSingleton(TransferStatus.class);
        Activity host = SignedInSdk.signedInAtStandIn(PHONE);
        MCloudSDK.getInstance().enterSms(host);
        SmsActivity sms = Robolectric.buildActivity(SmsActivity.class, SignedInSdk.nextStarted(host)).setup().get();
        settle(300);
        sms.findViewById(R.id.tv_button_backup).performClick();
        Activity local = Robolectric.buildActivity(SmsDetailActivity.class, SignedInSdk.nextStarted(sms)).setup().get();
        settle(300);
        local.findViewById(R.id.btn_backup).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定将选中的短彩信备份至云端吗？", ((TextView) confirm.findViewById(R.id.tv_dialog_content)).getText().toString());
    }

    /** The list row (a child of the list) that shows the text. */
    private static View rowShowing(View list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            rows.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static void resetSingleton(Class<?> type) throws Exception {
        Field f = type.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
