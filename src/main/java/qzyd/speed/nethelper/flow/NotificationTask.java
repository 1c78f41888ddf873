/*
 * Builds the app's notifications: a persistent traffic notification under id 1688 and a
 * lock-screen usage notification under id 1689. The persistent one is stored in
 * NetTrafficService.notificationMain so its RemoteViews can be changed later.
 * getMainNotificationText supplies its "today / remaining" line from NetTrafficService.dayBytes,
 * NetTrafficService.d_value and the summed month chart from RankTask. The main notification is set
 * up by initMainNotification, which posts through NotificationManager, or by
 * initMainNotificationNone, which posts through startForeground; clearNotificationById removes a
 * notification by id.
 */
package qzyd.speed.nethelper.flow;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.RankTask;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.utils.FlowUtils;

public class NotificationTask {

    /**
     * Channel id used by every builder here; it must match the literal "1" that
     * initMainNotification passes to NotificationChannel on Android O and later.
     */
    static String NOTIFY_CHANEL_ID = "1";

    public static String getMainNotificationText(User_Flows_Response user_flows_response) {
        String text;
        // Without a usage response the remaining amount is unknown, so it is shown as 0B. Today's
        // figure is the service's mobile received plus sent bytes, or 0B while that counter is not
        // yet set.
        if (user_flows_response == null) {
            if (NetTrafficService.dayBytes != null) {
                text = "今日" + FlowUtils.flowBtoString(NetTrafficService.dayBytes.getMrx() + NetTrafficService.dayBytes.getMtx()) + "，剩余0B";
            } else {
                text = "今日0B，剩余0B";
            }
        } else if (user_flows_response.hasUnlimited) {
            // TextUtils.isEmpty is also true for null, so missing unlimited-plan strings print as
            // nothing rather than as "null".
            String temp = TextUtils.isEmpty(user_flows_response.unlimitedShowStr) ? "" : user_flows_response.unlimitedShowStr;
            String temp1 = "";
            if (user_flows_response.gprs_item != null) {
                temp1 = TextUtils.isEmpty(user_flows_response.gprs_item.flowDetail_b_flowStr_600) ? "" : user_flows_response.gprs_item.flowDetail_b_flowStr_600;
            }
            text = "流量" + temp + "：" + temp1;
        } else {
            if (user_flows_response.gprs_item == null) {
                if (NetTrafficService.dayBytes != null) {
                    text = "今日" + FlowUtils.flowBtoString(NetTrafficService.dayBytes.getMrx() + NetTrafficService.dayBytes.getMtx()) + "，剩余0B";
                } else {
                    text = "今日0B，剩余0B";
                }
            } else {
                // Remaining is sum_flow times 1024 minus (d_value times 1024 plus tempMoth, the
                // summed month chart). For example, sum_flow 2048, d_value 100 and tempMoth 50000
                // give 2097152 - (102400 + 50000) = 1944752, which is handed to flowBtoString.
                long tempMoth = RankTask.getSumOfChartListMx(RankTask.getChartList());
                // Uses 0 for today when the service counter has not been created yet.
                long todayBytes = NetTrafficService.dayBytes != null ? NetTrafficService.dayBytes.getMrx() + NetTrafficService.dayBytes.getMtx() : 0L;
                text = "今日" + FlowUtils.flowBtoString(todayBytes) + "，剩余" + FlowUtils.flowBtoString((user_flows_response.gprs_item.sum_flow * 1024L) - (NetTrafficService.d_value * 1024L + tempMoth));
            }
        }
        return text;
    }

    /**
     * Registers the channel on O and later, fills the legacy public fields and the RemoteViews,
     * then posts with id 1688. The flow line starts from getMainNotificationText(null), so it
     * reads "remaining 0B" until something updates the content view.
     */
    public static void initMainNotification(Service service) {
        Intent notificationIntent = new Intent("qzyd.speed.nethelper.notify.gomain");
        PendingIntent pi = PendingIntent.getBroadcast(service, 0, notificationIntent, 0);

        NotificationManager mNM = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("1", "BMSH_FLOW", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(false);
            mNM.createNotificationChannel(notificationChannel);
            // The builder only supplies the object; icon, ticker, flags, views and intent are all
            // assigned through public fields afterwards.
            NetTrafficService.notificationMain = new Notification.Builder(service.getApplicationContext(), NOTIFY_CHANEL_ID).build();
        } else {
            NetTrafficService.notificationMain = new Notification.Builder(service.getApplicationContext()).build();
        }
        NetTrafficService.notificationMain.icon = R.drawable.bmsh_logo;
        NetTrafficService.notificationMain.tickerText = App.context.getString(R.string.app_name) + "监控服务已启动";
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away, and it is not
        // auto-cancelled on tap.
        NetTrafficService.notificationMain.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews remoteViews = new RemoteViews(service.getPackageName(), R.layout.notification_main);
        NetTrafficService.notificationMain.contentView = remoteViews;
        NetTrafficService.notificationMain.contentView.setTextViewText(R.id.tv_title, App.context.getString(R.string.app_name) + "正在守护你的流量");
        NetTrafficService.notificationMain.contentView.setTextViewText(R.id.tv_title_flow, getMainNotificationText(null));
        NetTrafficService.notificationMain.contentIntent = pi;
        // Only the first of the four progress-bar views starts out visible.
        NetTrafficService.notificationMain.contentView.setViewVisibility(R.id.pb_flow, View.VISIBLE);
        NetTrafficService.notificationMain.contentView.setViewVisibility(R.id.pb_flow2, View.GONE);
        NetTrafficService.notificationMain.contentView.setViewVisibility(R.id.pb_flow3, View.GONE);
        NetTrafficService.notificationMain.contentView.setViewVisibility(R.id.pb_flow4, View.GONE);
        //监听刷新按钮
        Intent bti = new Intent("qzyd.speed.nethelper.notify.refresh");
        // This uses the same request code 0 as pi above but a different action, so the two
        // PendingIntents stay distinct: a tap sends the gomain broadcast and the refresh button
        // sends the refresh broadcast.
        PendingIntent pending = PendingIntent.getBroadcast(service, 0, bti, 0);
        remoteViews.setOnClickPendingIntent(R.id.fl_refresh, pending);
        mNM.notify(1688, NetTrafficService.notificationMain);
    }

    /**
     * Minimal variant that sets only the title text and puts the service into the foreground under
     * the same id 1688, so a later notify with 1688 replaces this notification.
     */
    public static void initMainNotificationNone(Service service) {
        NetTrafficService.notificationMain = new Notification.Builder(service.getApplicationContext(), NOTIFY_CHANEL_ID).build();
        RemoteViews remoteViews = new RemoteViews(service.getPackageName(), R.layout.notification_main);
        NetTrafficService.notificationMain.contentView = remoteViews;
        NetTrafficService.notificationMain.contentView.setTextViewText(R.id.tv_title, App.context.getString(R.string.app_name) + "正在守护你的流量");
        service.startForeground(1688, NetTrafficService.notificationMain);
    }


    /**
     * Posts an auto-cancelling notification showing the tips text from LockScreenCurTask. A tap
     * starts NetTrafficService with extra service_net_hangle = 10008. It needs
     * NetTrafficService.context to be set.
     */
    public static void showLockScreenNotification() {
        String tips = LockScreenCurTask.getLockScreenCurFlowTips();
        Intent resultIntent = new Intent(NetTrafficService.context, NetTrafficService.class);
        //设置解锁手机
        resultIntent.putExtra("service_net_hangle", 10008);
        PendingIntent pi = PendingIntent.getService(NetTrafficService.context, 0, resultIntent, 0);

        // Before O a bare Notification is created, because the Builder constructor that takes a
        // channel id is only available from O.
        Notification notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(NetTrafficService.context, NOTIFY_CHANEL_ID).build()
                : new Notification();
        notification.icon = R.drawable.bmsh_logo;
        notification.tickerText = tips;
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        RemoteViews remoteViews = new RemoteViews(NetTrafficService.context.getPackageName(), R.layout.notification_lock_screen);
        remoteViews.setTextViewText(R.id.tv_flow, tips);

        notification.contentView = remoteViews;
        notification.contentIntent = pi;

        NotificationManager mNM = (NotificationManager) NetTrafficService.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1689 keeps this separate from the main 1688 notification, so both can show at once
        // and clearNotificationById(1689) removes only this one.
        mNM.notify(1689, notification);
    }

    public static void clearNotificationById(int nId) {
        NotificationManager notificationManager = (NotificationManager) NetTrafficService.context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(nId);
    }
}
