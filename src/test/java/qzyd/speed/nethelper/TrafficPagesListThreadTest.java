package qzyd.speed.nethelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import qzyd.speed.nethelper.flow.bean.UidBytesRank;
import qzyd.speed.nethelper.layout.DayFlowLayout;
import qzyd.speed.nethelper.layout.LockscreenLayout;
import qzyd.speed.nethelper.layout.MonthFlowLayout;
import qzyd.speed.nethelper.layout.SetLockScreenListViewLayout;
import qzyd.speed.nethelper.service.NetTrafficService;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;

/**
 * Traffic pages (流量排行, JumpClassUtil 1): each page's ListView adapter reads a list that its load task refills;
 * the list may change only on the main thread, or the ListView finds its adapter changed unannounced and throws.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficPagesListThreadTest {

    /** The list a page's adapter reads; keeps the thread of each change. */
    static class ThreadLog extends ArrayList<UidBytesRank> {
        final List<Thread> writers = Collections.synchronizedList(new ArrayList<Thread>());

        @Override
        public boolean add(UidBytesRank r) {
            writers.add(Thread.currentThread());
            return super.add(r);
        }

        @Override
        public boolean addAll(Collection<? extends UidBytesRank> c) {
            writers.add(Thread.currentThread());
            return super.addAll(c);
        }

        @Override
        public void clear() {
            writers.add(Thread.currentThread());
            super.clear();
        }
    }

    @Test
    public void dayPage() throws Exception {
        ThreadLog rows = new ThreadLog();
        DayFlowLayout.uidByteslist = rows;
        openAndCheck(rows);
    }

    @Test
    public void dayLockscreenPage() throws Exception {
        ThreadLog rows = new ThreadLog();
        LockscreenLayout.lockscreenList = rows;
        openAndCheck(rows, R.id.tvFlowLock);
    }

    @Test
    public void monthPage() throws Exception {
        ThreadLog rows = new ThreadLog();
        MonthFlowLayout.uidByteslist = rows;
        openAndCheck(rows, R.id.tvTitleSecond);
    }

    @Test
    public void monthLockscreenPage() throws Exception {
        ThreadLog rows = new ThreadLog();
        SetLockScreenListViewLayout.lockscreenList = rows;
        openAndCheck(rows, R.id.tvTitleSecond, R.id.tvFlowLock);
    }

    /** opens the traffic pages from the home entry, taps the tabs, waits for the page's rows */
    private static void openAndCheck(final ThreadLog rows, int... tabs) throws Exception {
        LocalServers.start();
        // the traffic monitor the splash starts
        Robolectric.buildService(NetTrafficService.class,
                new Intent().putExtra("service_net_hangle", 10013)).create().startCommand(0, 1);
        Activity page = ScreensLogin.openEntry(1, "流量排行");
        for (int tab : tabs) {
            page.findViewById(tab).performClick();
        }
        ScreensLogin.idleUntil(() -> !rows.isEmpty());
        for (Thread t : rows.writers) {
            assertEquals("rows changed on " + t.getName(), Looper.getMainLooper().getThread(), t);
        }
    }
}
