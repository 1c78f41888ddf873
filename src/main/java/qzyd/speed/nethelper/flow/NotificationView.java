/*
 * Posts a one-off reminder notification with title, content and the current HH:mm time, plays the
 * default sound, and clears it when tapped. With isListener set, the tap opens LaunchActivity, and
 * from is saved under "appthree_flow_remind_dialog" when the notification is posted, not when it
 * is tapped. A later call therefore overwrites what an earlier notification stored. Otherwise the
 * tap fires an empty Intent.
 */
package qzyd.speed.nethelper.flow;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import qzyd.speed.nethelper.LaunchActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.DateUtils;

public class NotificationView {

    public static void showNotification(Context context, String remind, String title, String content, boolean isListener, String from) {

        NotificationManager nm = (NotificationManager) context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification(R.drawable.bmsh_logo, remind, System.currentTimeMillis());
        //点击自动消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        //设置设备默认的通知声音
        notification.defaults = Notification.DEFAULT_SOUND;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_text_remind);
        //构建通知栏显示view

        contentView.setTextViewText(R.id.tv_title, title);
        contentView.setTextViewText(R.id.tv_content, content);
        contentView.setTextViewText(R.id.tv_time, DateUtils.formatCurrentTimeMillis("HH:mm"));
        notification.contentView = contentView;
        Intent intent;
        if (isListener) {
            intent = new Intent(context, LaunchActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing LaunchActivity instead of stacking a
            // new one, and NEW_TASK is needed because context may not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            ShareManager.setValue(context, "appthree_flow_remind_dialog", from);
            intent.setAction("android.intent.action.MAIN");
        } else {
            intent = new Intent();
        }
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pi;
        // The id is the current time in milliseconds narrowed to int (its low 32 bits), so each
        // call normally gets a new id and earlier reminders stay visible rather than being
        // replaced.
        nm.notify((int) System.currentTimeMillis(), notification);

    }
}
