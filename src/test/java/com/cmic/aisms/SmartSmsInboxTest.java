/*
 * Exercises the smart-SMS inbox against local servers and in-test providers. setUp starts
 * LocalServers and grants permissions. It registers one TestSmsProvider under both the sms and
 * mms-sms authorities, plus a contacts provider, and adds one 10086 message. The first test opens
 * the inbox and then the 10086 thread. It lays out the message list and the menu so they create
 * their views, collects visible text with texts, and clicks a menu item to see the jump listener
 * receive its link. The second test feeds ASMessageItemNew two hand-built MMS cursor rows and
 * checks needsRetry. tearDown stops the servers.
 */
package com.cmic.aisms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmic.aisms.activity.ASSMSActivity;
import com.cmic.aisms.activity.ASSMSListDetailActivity;
import com.cmic.aisms.data.ASMessageItemNew;
import com.cmic.aisms.ui.conversation.ConversationProjection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/**
 * In the smart-SMS inbox (as JT59 opens it) a service-number thread shows its messages as template cards
 * and the number's menu, whose links go back to the app (the inbox's list itself: SmsFromHomeTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SmartSmsInboxTest {

    /**
     * Kept so setUp can add messages straight to the provider.
     */
    private TestSmsProvider sms;

    @Before
    public void setUp() {
        LocalServers.start();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_MMS,
                Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
        // The same instance is also attached under mms-sms, so both authorities read one store.
        sms = Robolectric.buildContentProvider(TestSmsProvider.class).create("sms").get();
        ContentProviderController.of(sms).create("mms-sms");
        Robolectric.buildContentProvider(TestContactsProvider.class).create(android.provider.ContactsContract.AUTHORITY);
        Shadows.shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        long now = System.currentTimeMillis();
        // The one message in the store; the detail screen below opens thread_id 11 with port 10086
        // to show it.
        sms.add(1, 11, "10086", "尊敬的客户，截至5月20日，您的话费余额为36.50元，本月已消费21.30元。", now - 1000);
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    /**
     * Depth-first; visibility is checked only on the TextView itself, so text inside a GONE parent
     * is still collected.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Each pass sleeps 50 ms, then runs the main looper's pending tasks; for 0 ms no pass
        // runs.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void threadShowsCardsAndItsMenuLinksBackToTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as JT59 opens it
        Intent intent = new Intent(app, ASSMSActivity.class)
                .putExtra("AUTH_ID_STR", "YOUR_APP_ID").putExtra("AUTH_KEY_STR", "YOUR_APP_KEY")
                .putExtra("THEME_COLOR_STR", "#FFFFFF").putExtra("TOOLBAR_TEXT_STR", "智能短信");
        // Opening the inbox first, as the app does; the 3 s settle lets its loading finish before
        // the thread opens.
        Robolectric.buildActivity(ASSMSActivity.class, intent).setup();
        settle(3000);
        List<String> shown = new ArrayList<>();
        String all;

        // the 10086 thread
        ASSMSListDetailActivity detail = Robolectric.buildActivity(ASSMSListDetailActivity.class,
                new Intent(app, ASSMSListDetailActivity.class).putExtra("thread_id", 11L).putExtra("port", "10086")
                        .putExtra("name", "10086").putExtra("logo", "").putExtra("detail_theme_color", "#FFFFFF")).setup().get();
        settle(1500);
        RecyclerView messages = (RecyclerView) detail.findViewById(R.id.rv_sms_list_detail);
        // Laying out makes the RecyclerView bind its rows; without it, no message views exist to
        // read.
        messages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 1080, 1920);
        shown.clear();
        texts(messages, shown);
        all = String.join("|", shown);
        // The joined text is the failure message, so a failing run shows what was visible. The
        // first phrase is not in the SMS body, so it can only come from a rendered card.
        assertTrue(all, all.contains("话费余额提醒"));
        assertTrue(all, all.contains("36.50"));
        // the service number's menu from the media-platform server
        View menu = detail.findViewById(R.id.bmv_sms_list_detail);
        // At most 200 px high: the menu takes the height it needs up to that.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 1080, 200);
        // Lets the menu fill in after layout before reading it.
        settle(500);
        shown.clear();
        texts(menu, shown);
        all = String.join("|", shown);
        assertTrue(all, all.contains("查话费"));
        assertTrue(all, all.contains("办业务"));

        // a menu link goes back to the app through the jump listener (JT59 sets it)
        final String[] jumped = new String[2];
        com.cmic.aisms.sdk.ASSMSSDK.getInstance().setWebSiteJumpListener(new com.cmic.aisms.sdk.ASWebSiteJumpListener() {
            @Override
            public void openUrl(android.content.Context context, String url, String title) {
                jumped[0] = url;
                jumped[1] = title;
            }
        });
        View feeItem = findText(menu, "查话费");
        assertNotNull(feeItem);
        // Climbs to the first clickable ancestor, since the text view may not take clicks itself;
        // it stops at the root if none is clickable.
        while (!feeItem.isClickable() && feeItem.getParent() instanceof View) {
            feeItem = (View) feeItem.getParent();
        }
        feeItem.performClick();
        settle(300);
        // Only the url is checked; the title is recorded but not compared.
        assertEquals("http://app.example:6001/FNllms/fee.html", jumped[0]);
    }

    /** An MMS row of a thread: an ordinary one (version 1.2, no pending error) and one that failed for good. */
    @Test
    public void onlyAFailedMmsAsksForRetry() {
        android.database.MatrixCursor rows = new android.database.MatrixCursor(new String[]{"transport_type", "_id",
                "thread_id", "address", "body", "date", "read", "type", "status", "seen", "sub", "sub_cs", "m_type", "msg_box",
                "d_rpt", "rr", "v", "ct_l", "ct_t", "pri", "read_status", "err_type"});
        // The two rows differ only in id, m_type, msg_box and err_type (0 here, 10 below); both
        // keep v = 18.
        rows.addRow(new Object[]{"mms", 5, 11, null, null, 1700000000L, 1, 0, 0, 1, null, 0, 132, 1, 0, 0, 18, null,
                "application/vnd.wap.multipart.related", 129, 0, 0});
        rows.addRow(new Object[]{"mms", 6, 11, null, null, 1700000000L, 1, 0, 0, 1, null, 0, 128, 4, 0, 0, 18, null,
                "application/vnd.wap.multipart.related", 129, 0, 10});
        // Column indexes are taken from the cursor, so the item reads columns by name regardless
        // of order.
        ConversationProjection.ColumnIndexMap columns = new ConversationProjection.ColumnIndexMap(rows);
        Application app = RuntimeEnvironment.getApplication();
        // The cursor's position picks the row the item is built from.
        rows.moveToFirst();
        assertFalse(new ASMessageItemNew(app, "mms", rows, columns, null, false).needsRetry());
        rows.moveToNext();
        assertTrue(new ASMessageItemNew(app, "mms", rows, columns, null, false).needsRetry());
    }

    /**
     * Exact, whole-text match, first hit depth-first; unlike texts, visibility is not checked.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
