package qzyd.speed.nethelper.bussiness;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import qzyd.speed.nethelper.beans.PageRecordInfo;
import qzyd.speed.nethelper.database.UserActionRecordDB;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Usage statistics: page views and clicks are kept per day; an upload sends the earlier days to the server and,
 * once it took them, drops them; today's records wait for tomorrow.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordBussinessTest {

    @Before
    public void startServer() {
        LocalServers.start();
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    @Test
    public void uploadsEarlierDaysAndKeepsToday() throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        UserActionRecordDB db = UserActionRecordDB.getInstance();
        db.insertPageRecord("LLTX", "2020-01-01 08:00:00", "13800000001", "20200101", null);
        db.insertEventRecord("3", "TCDG", "TCDG", "2020-01-01 08:01:00", "13800000001", "20200101", null);
        RecordBussiness.addPageRecord("HOME");
        RecordBussiness.addEventRecord("1", "TJTC", "TCDG", "P001");

        // queryPageRecords(d) gives the records of every day but d
        assertEquals(1, db.queryPageRecords(today).size());
        assertEquals(1, db.queryEventRecords(today).size());

        RecordBussiness.uploadRecord();
        long end = System.currentTimeMillis() + 15000;
        while (!db.queryPageRecords(today).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(db.queryPageRecords(today).isEmpty());
        assertTrue(db.queryEventRecords(today).isEmpty());
        // today's page view is still there (it is "not 20200101")
        boolean home = false;
        for (PageRecordInfo info : db.queryPageRecords("20200101")) {
            home |= "HOME".equals(info.pageId);
        }
        assertTrue(home);
    }
}
