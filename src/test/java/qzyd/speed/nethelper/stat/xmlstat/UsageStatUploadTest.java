package qzyd.speed.nethelper.stat.xmlstat;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.receive.MinuteReceiver;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.Utils;
import stubs.server.AppServer;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Usage statistics upload: the clicks counted in a day's record file are sent on the minute tick after
 * the file's post time; sent days are deleted, and a day that could not be sent is kept in the list of
 * days to send with the next upload.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageStatUploadTest {

    private final List<String> paths = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        LocalServers.start();
        // a spy in front of the stand-in's services: notes each path and lets the services answer
        LocalServers.server().onRaw(new AppServer.RawHandler() {
            @Override
            public boolean handles(String path) {
                paths.add(path);
                return false;
            }

            @Override
            public void serve(HttpExchange exchange) {
            }
        });
        RecordEvent.instance = null;
        Context app = RuntimeEnvironment.getApplication();
        PhoneInfoUtils.setLoginPhoneNum("13800000001", app);
        ShareManager.setInt(app, Constant.APPTHREE_LOGIN_STATE, PhoneInfoUtils.LOGIN_STATE_SUCCESS);
        ShareManager.setLong(app, Constant.USER_FLOW_TIEM, System.currentTimeMillis()); // no calibration now
        // the online switch (isCommitData) comes from stubs/data/onlineconfig.json
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    private static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Yesterday's record file: made as the app makes it, two clicks counted, post time passed. */
    private static File yesterdaysRecord(Context app) {
        RecordAction yesterday = new RecordAction(app, RecordEvent.XMLNAME + DateUtils.sumYMD(-1));
        yesterday.insetRecord();
        yesterday.addUpdateAction(yesterday.SZCNT);
        yesterday.addUpdateAction(yesterday.SZCNT);
        yesterday.savePostTime(System.currentTimeMillis() - 60000);
        assertEquals(2, yesterday.readint(yesterday.SZCNT));
        File file = new File(app.getApplicationInfo().dataDir + "/shared_prefs",
                RecordEvent.XMLNAME + DateUtils.sumYMD(-1) + ".xml");
        assertTrue(file.exists());
        return file;
    }

    @Test
    public void yesterdaysClicksAreSentOnTheMinuteTickAndTheFileRemoved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = yesterdaysRecord(app);

        new MinuteReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        idleUntil(() -> !file.exists());

        assertTrue(paths.toString(), paths.stream().anyMatch(p -> p.endsWith("client/appLogStat")));
        assertTrue(Utils.getfileRecord(app).isEmpty());
    }

    @Test
    public void aDayThatCouldNotBeSentIsKeptForTheNextUpload() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = yesterdaysRecord(app);
        LocalServers.stop(); // the statistics server cannot be reached

        new MinuteReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        idleUntil(() -> !Utils.getfileRecord(app).isEmpty());

        assertEquals(Collections.singletonList(DateUtils.sumYMD(-1)), Utils.getfileRecord(app));
        assertTrue(file.exists());
        assertEquals(0, new RecordAction(app, RecordEvent.XMLNAME + DateUtils.sumYMD(-1)).readPostTime());
    }
}
