package qzyd.speed.nethelper;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.contact.ContactBackupRestoreTest.PhoneBook;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import qzyd.speed.nethelper.contactbackup.ContactBackupHistoryActivity;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The legacy contact backup screen (reached from the legacy SMS backup screen): its backup button offers the two
 * ways to back up, and "phone overwrites cloud" puts the phone book's contacts in the cloud; the counts stand under
 * their names, and "查看历史记录" opens the history.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyContactBackupTest {

    @After
    public void tearDown() {
        LocalServers.stop();
        // PhoneBook.rows is static and outlives the test, so it is cleared here; otherwise a later
        // test would start with these two rows already in the phone book.
        PhoneBook.rows.clear();
    }

    @Test
    public void backupButtonBacksThePhoneBookUp() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
        // Granted before the activity is built, so the screen can read the provider registered
        // below when it sets up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        PhoneBook.add("王五", "13700000003");
        PhoneBook.add("赵六", "13700000004");
        // Registers PhoneBook under the contacts authority, so the screen's ContactsContract
        // queries reach the two rows added above.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);

        final ContactBackupActivity screen = Robolectric.buildActivity(ContactBackupActivity.class).setup().get();
        final TextView phone = (TextView) screen.findViewById(R.id.txContactPhone);
        final TextView cloud = (TextView) screen.findViewById(R.id.txContactFlow);
        // The phone count fills in asynchronously, so the looper runs until it reads 2, matching
        // the two rows, while the cloud side still holds none.
        ScreensLogin.idleUntil(() -> "2".equals(phone.getText().toString()));
        assertEquals("0", cloud.getText().toString());
        // each count under its name
        List<String> shown = ScreensLogin.texts(screen.getWindow().getDecorView());
        // texts lists the shown TextViews in tree order, so the entry after each label is the
        // count drawn under it.
        assertEquals("0", shown.get(shown.indexOf("云端联系人") + 1));
        assertEquals("2", shown.get(shown.indexOf("手机联系人") + 1));

        ScreensLogin.clickText(screen, "备份到云端");
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView ways = findList(choose.getWindow().getDecorView());
        assertEquals("手机覆盖云端", ways.getAdapter().getItem(0));
        // Clicks row 0 without a view; the adapter's first item is the overwrite choice asserted
        // just above.
        ways.performItemClick(null, 0, 0);

        Intent result = ScreensLogin.nextStarted(screen);
        assertEquals(ContactBackupResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen receives the outcome as a ContentValues extra, whose status flag must
        // be true for a successful backup.
        assertTrue(((ContentValues) result.getParcelableExtra("LLMS_DATA")).getAsBoolean("status"));
        // Once the backup has run, the cloud count catches up with the phone's two contacts.
        ScreensLogin.idleUntil(() -> "2".equals(cloud.getText().toString()));

        ScreensLogin.clickText(screen, "查看历史记录");
        assertEquals(ContactBackupHistoryActivity.class.getName(), ScreensLogin.nextStarted(screen).getComponent().getClassName());
    }

    /**
     * Depth-first search that returns the first ListView under v, or null when there is none; it
     * finds the list of ways inside the chooser dialog's window.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
