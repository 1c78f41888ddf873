/*
 * Lets the traffic monitor book some mobile download for today, then clears it through the dialog
 * that entry type 54 opens. The monitor runs on mobile data with the receive counter 4096 bytes
 * above its start value. The looper is advanced 20 s so a row for today exists. Confirming with
 * both boxes unticked must leave the dialog open and the row in place. Ticking the monitor box and
 * confirming again must close the dialog and delete today's row.
 */
package qzyd.speed.nethelper.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.concurrent.TimeUnit;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.dialog.DialogClearData;
import qzyd.speed.nethelper.flow.DayBytesDao;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.JumpClassUtil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Clear traffic statistics (entry type 54): the confirm dialog clears the counted traffic; with
 * nothing ticked it stays open and nothing is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearTrafficStatsTest {

    @Test
    public void confirmingTheDialogClearsTodaysCount() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // The mobile network is set both by type and as the active network, so the monitor sees
        // the phone on mobile data.
        shadowOf(cm).setActiveNetworkInfo(mobile);
        ShadowTrafficStats.setMobileRxBytes(1000);
        ShadowTrafficStats.setMobileTxBytes(1000);
        Robolectric.buildService(NetTrafficService.class,
                new Intent().putExtra("service_net_hangle", 10013)).create().startCommand(0, 1);
        ShadowTrafficStats.setMobileRxBytes(1000 + 4096);
        // Advancing the clock 20 s runs the monitor's delayed work, which books the 4096 new bytes
        // into today's row.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        // Rows are keyed by day as yyyyMMdd, so this key names today's row.
        String today = DateUtils.formatCurrentTimeMillis("yyyyMMdd");
        assertNotNull(DayBytesDao.queryDayBytes(today));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog shows at once, so the latest dialog right after gotoJump is the clear dialog.
        new JumpClassUtil(activity, 54, "清空流量统计", "", "", 0).gotoJump();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogClearData);
        DialogClearData clear = (DialogClearData) dialog;

        clear.getCbMonitor().setChecked(false);
        clear.getCbLockscreen().setChecked(false);
        // With no box ticked, confirming changes nothing: the dialog stays open and the row
        // remains.
        clear.findViewById(R.id.btn_right).performClick();
        assertTrue(clear.isShowing());
        assertNotNull(DayBytesDao.queryDayBytes(today));

        clear.getCbMonitor().setChecked(true);
        // The lockscreen box stays unticked; the monitor box alone is enough to clear today's
        // count.
        clear.findViewById(R.id.btn_right).performClick();
        assertTrue(!clear.isShowing());
        // Null means today's row was deleted, not merely reset.
        assertNull(DayBytesDao.queryDayBytes(today));
    }
}
