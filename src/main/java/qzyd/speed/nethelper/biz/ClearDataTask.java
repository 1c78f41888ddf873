/*
 * Clears stored traffic data on request and then refreshes dependent state. The first flag wipes
 * per-app and per-day byte records and empties the static lists behind the day and month flow
 * layouts. The second flag cancels notification 1689, wipes lock-screen byte records and empties
 * both lock-screen lists. Static app variables are then reset.
 */
package qzyd.speed.nethelper.biz;

import android.content.Context;
import android.content.Intent;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.database.LockBytesDao;
import qzyd.speed.nethelper.flow.ActivateTask;
import qzyd.speed.nethelper.flow.DayBytesDao;
import qzyd.speed.nethelper.flow.NotificationTask;
import qzyd.speed.nethelper.flow.UidBytesDao;
import qzyd.speed.nethelper.layout.DayFlowLayout;
import qzyd.speed.nethelper.layout.LockscreenLayout;
import qzyd.speed.nethelper.layout.MonthFlowLayout;
import qzyd.speed.nethelper.layout.SetLockScreenListViewLayout;
import qzyd.speed.nethelper.service.NetTrafficService;

public class ClearDataTask
{
    public static void handClearData(boolean isChose1, boolean isChose2,
            Context context)
    {
        if (isChose1 == true)
        {
            UidBytesDao.clearUidBytes();
            DayBytesDao.clearDayBytes();
            DayFlowLayout.uidByteslist.clear();
            MonthFlowLayout.uidByteslist.clear();
        }

        if (isChose2 == true)
        {
            NotificationTask.clearNotificationById(1689);
            LockBytesDao.clearLockBytes();
            LockscreenLayout.lockscreenList.clear();
            SetLockScreenListViewLayout.lockscreenList.clear();
        }

        // Runs even when both flags are false, so a call with (false, false) still resets the
        // static variables.
        ActivateTask.initAppStaticVar(false, false);
        if (isChose1 == true)
        {
            // The title is computed only after the stores and lists above are cleared. A null
            // contentView skips both the text update and the service intent.
            // NetTrafficService.notificationMain itself must be non-null whenever the first flag
            // is set.
            if (NetTrafficService.notificationMain.contentView != null)
            {
                NetTrafficService.notificationMain.contentView.setTextViewText(
                        R.id.tv_title_flow, NotificationTask
                                .getMainNotificationText(null));
                Intent intent = new Intent(context, NetTrafficService.class);
                intent.putExtra("service_net_hangle", 10012);
                context.startService(intent);
            }
        }
    }
}
