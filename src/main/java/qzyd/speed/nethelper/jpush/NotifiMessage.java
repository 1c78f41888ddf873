/*
 * Posts a push message as one custom-layout notification that plays the default sound and clears
 * itself when tapped. init builds the NotificationManager and the Notification once and keeps them
 * in static fields. updataSelfNotification rewrites the title, content and time on that same
 * object and reposts it, so init must have run first.
 */
package qzyd.speed.nethelper.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.BeanPushMessage;

public class NotifiMessage {

    private static NotificationManager downloadNM;
    private static Notification downloadNotification;

    public static void init(Context context) {
        // If either is missing, both are rebuilt; once both are set, later calls keep the objects
        // made from the first context.
        if(downloadNM == null||downloadNotification==null){
            downloadNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            downloadNotification = new Notification(R.drawable.bmsh_logo, context.getString(R.string.app_name),
                    System.currentTimeMillis());
            downloadNotification.contentView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_custom_builder);
        }
    }

    public static void updataSelfNotification(Context context,BeanPushMessage result) {

        downloadNotification.contentView.setTextViewText(R.id.notification_title, result.getTitle());
        downloadNotification.contentView.setTextViewText(R.id.notification_text, result.getContent());
        downloadNotification.contentView.setTextViewText(R.id.notification_time, getTime());

        downloadNotification.defaults = Notification.DEFAULT_SOUND;
        downloadNotification.flags = Notification.FLAG_AUTO_CANCEL;

        // With no intent, the old contentIntent is cleared, so a tap on the reused notification
        // cannot open an earlier message's target.
        Intent notificationIntent = PushUtil.getIntentAction(context,result);
        if(notificationIntent!=null) {
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            PendingIntent contentIntent = PendingIntent.getActivity
                    (context, 0, notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
            downloadNotification.contentIntent = contentIntent;
        }else{
            downloadNotification.contentIntent = null;
        }
        // A fixed id makes each message replace the one already shown rather than add another.
        downloadNM.notify(8000, downloadNotification);

    }

    /**
     * Current clock time as hours and minutes, such as 09:05; empty if formatting throws.
     */
    private static String getTime() {
        String time = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date curDate = new Date(System.currentTimeMillis());
            time = formatter.format(curDate);
        } catch (Exception ex) {
        }
        return time;
    }
}
