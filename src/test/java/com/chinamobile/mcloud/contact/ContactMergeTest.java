/*
 * Registers a phone book holding 张三 twice with the same number, plus 李四, and opens the contacts
 * screen. Pressing merge must open MergeSameActivity titled with one group of complete duplicates.
 * After the merge is confirmed, the phone book must hold each contact once. Rows live in the
 * shared PhoneBook provider, and settle() drives the paused main looper between steps.
 */
package com.chinamobile.mcloud.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.chinamobile.mcloud.SignedInSdk;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.chinamobile.mcloud.contact.activity.ContactActivity;
import com.chinamobile.mcloud.contact.activity.MergeSameActivity;
import com.chinamobile.mcloud.contact.ContactBackupRestoreTest.PhoneBook;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.TreeSet;

/**
 * Merging duplicates on the contacts screen: a contact stored twice (same name, same number) is
 * found, listed on the merge screen, and after "merge" the phone book holds it once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactMergeTest {

    @After
    public void tearDown() {
        System.clearProperty("nethelper.server");
        PhoneBook.rows.clear();
    }

    @Test
    public void completeDuplicatesAreFoundAndMergedIntoOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Rows may remain from another test in the same JVM, so the phone book starts empty.
        PhoneBook.rows.clear();
        PhoneBook.add("张三", "13900000001");
        // Same name and number but a new raw contact id, so this is a complete duplicate of the
        // row above.
        PhoneBook.add("张三", "13900000001");
        PhoneBook.add("李四", "13900000002");
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);

        Activity host = SignedInSdk.signedInAtStandIn("13800000001");
        MCloudSDK.getInstance().enterContact(host);
        Intent intent = SignedInSdk.nextStarted(host);
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        // Gives the screen time to load the phone book before merge is pressed.
        settle(1500);

        contacts.findViewById(R.id.tv_button_merge_contact).performClick();
        Intent next = null;
        long end = System.currentTimeMillis() + 15000;
        // The duplicate search runs in the background, so the test polls up to 15 s for the merge
        // screen to start.
        while (next == null && System.currentTimeMillis() < end) {
            settle(100);
            next = shadowOf(contacts).getNextStartedActivity();
        }
        assertNotNull("the merge screen opens", next);
        assertEquals(MergeSameActivity.class.getName(), next.getComponent().getClassName());

        MergeSameActivity merge = Robolectric.buildActivity(MergeSameActivity.class, next).setup().get();
        settle(300);
        // One group is expected: the two 张三 contacts, with 李四 left out.
        assertEquals("发现1组完全重复联系人",
                ((TextView) merge.findViewById(R.id.tv_title_title)).getText().toString());
        merge.findViewById(R.id.btn_merge).performClick();
        settle(200);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The merge runs only after the confirm button in the dialog is pressed.
        confirm.findViewById(R.id.btn_dialog_confirm).performClick();
        end = System.currentTimeMillis() + 15000;
        // The phone book starts with 6 rows (three contacts with two rows each); removing one 张三
        // leaves 4.
        while (PhoneBook.rows.size() > 4 && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertEquals(new TreeSet<>(Arrays.asList("name:张三", "name:李四", "phone:13900000001", "phone:13900000002")),
                PhoneBook.entries());
        // entries() folds duplicates together, so only this count proves that the second 张三's rows
        // are gone.
        assertEquals(4, PhoneBook.rows.size());
    }

    /**
     * Runs at least one 20 ms slice; each slice idles the main looper and then sleeps, so posted
     * results from the background are handled.
     */
    private static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
