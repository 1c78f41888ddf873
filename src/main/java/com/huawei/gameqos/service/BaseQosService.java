/*
 * Runs a started, sticky Android service that keeps itself in the foreground and exposes the
 * shared QosServiceMain handler through a Messenger. It also offers static helpers that pass
 * commands to GameQosJobService through JobScheduler. A command JSON travels as the "job_cmd"
 * extra of a job whose ID doubles as the message code, so startJob, qosReqJob and stopJob decide
 * what GameQosJobService later posts to that same handler. These helpers act only on API 26 and
 * above. onBind relies on onCreate having built the Messenger, which the service lifecycle runs
 * first.
 */
package com.huawei.gameqos.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.PersistableBundle;

import com.huawei.common.reflect.BatteryUtils;
import com.huawei.common.reflect.Reflect;
import com.huawei.gameqos.GameQosConstants;
import com.huawei.gameqos.api.GameQosAware;
import com.huawei.log.FileLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class BaseQosService extends Service implements GameQosConstants, GameQosAware {

    private static final String SERVICE_NAME = "GameQosService";
    private static final String SERVICE_IDENTIFER = "game_qos_service_channel";
    private final IBinder binder = new LocalBinder();
    /**
     * Process-wide singleton also used by GameQosJobService; set in onCreate.
     */
    private QosServiceMain qosServiceMain;
    /**
     * Static, and assigned in startJob, qosReqJob and stopJob.
     */
    private static JobScheduler jobScheduler;
    /**
     * Wraps the QosServiceMain handler; null until onCreate and returned by onBind.
     */
    private Messenger messengerServer = null;

    /**
     * Local binder that hands back the enclosing service instance.
     */
    public class LocalBinder extends Binder {
        BaseQosService getService() {
            return BaseQosService.this;
        }
    }

    /**
     * Forwards the flag to QosServiceMain's static debug setting, so no service instance is
     * needed.
     */
    public static void setEnableLog(boolean enableLog) {
        QosServiceMain.setQosDebug(enableLog);
    }

    /**
     * Schedules a job whose ID becomes the Message code in GameQosJobService; below API 26 nothing
     * is scheduled. Scheduling again with the same jobId replaces the pending job with that ID.
     */
    protected static void startJob(Context context, String cmdJson, int jobId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobInfo jobInfo = createJob(context, jobId, cmdJson);
            jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(jobInfo);
        }
    }

    /**
     * Returns null below API 26; both callers only reach it inside their own API 26 check.
     */
    private static JobInfo createJob(Context context, int jobId, String cmdJson) {
        JobInfo jobInfo = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(context.getPackageName(),
                    GameQosJobService.class.getName()));
            // Without a command the job carries no extras, and GameQosJobService then posts a
            // message with a null obj.
            if (cmdJson != null) {
                PersistableBundle bundle = new PersistableBundle();
                bundle.putString("job_cmd", cmdJson);
                builder.setExtras(bundle);
            }

            // The job waits for some network connection and at least 1 ms before running; the
            // battery-not-low constraint is switched off by passing its method name and false to
            // Reflect.invokeMethodWithArgs.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            Reflect.invokeMethodWithArgs(JobInfo.Builder.class, "setRequiresBatteryNotLow", new Class<?>[] {boolean.class}, builder, new Object[] {false});
            builder.setMinimumLatency(1);
            jobInfo = builder.build();
        }
        return jobInfo;
    }

    /**
     * Cancels only the job with ID MSG_START, which GameQosJobService keeps running; cancelling a
     * running job makes its onStopJob post MSG_STOP.
     */
    protected static void stopJob(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
            jobScheduler.cancel(QosServiceMain.MSG_START);
        }
    }

    /**
     * Uses MSG_QOS_REQ as the job ID, so the job reaches the handler as a QoS request carrying
     * cmdJson.
     */
    protected static void qosReqJob(Context context, String cmdJson) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobInfo jobInfo = createJob(context, QosServiceMain.MSG_QOS_REQ, cmdJson);
            jobScheduler = (JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(jobInfo);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Both this service and GameQosJobService call init on this same instance with the
        // application context.
        this.qosServiceMain = QosServiceMain.getInstance();
        this.qosServiceMain.init(getApplicationContext());
        // Clients bound through onBind send their Messages straight to this handler.
        messengerServer = new Messenger(qosServiceMain.getHandler());
        BatteryUtils.requestIgnoreBatteryOptimization(getApplicationContext());
    }

    /**
     * Lets subclasses post to the same handler that the Messenger feeds.
     */
    protected Handler getQosServiceMainHandler() {
        return this.qosServiceMain.getHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FileLogger.error("game-qos", "onStartCommand");
        // Each start request posts the foreground notification again; START_STICKY asks the system
        // to recreate the service after it is killed.
        makeForegroundService();
        return START_STICKY;
    }

    /**
     * On API 26 and above a notification channel must exist before a foreground notification can
     * be shown, so the channel and Notification.Builder(Context, String) are reached by
     * reflection; older releases use a bare Notification.
     */
    protected void makeForegroundService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager   = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // If any reflective step throws, the exception is dropped and startForeground is not
            // reached.
            try {
                Class<?> notificationChannelCls = Class.forName("android.app.NotificationChannel");
                Constructor notificationChannelConstructor = notificationChannelCls.getConstructor(String.class, CharSequence.class, int.class);
                Object notificationChannel = notificationChannelConstructor.newInstance(SERVICE_IDENTIFER, SERVICE_NAME,
                        NotificationManager.IMPORTANCE_HIGH);
                Reflect.invokeMethodWithArgs(NotificationManager.class, "createNotificationChannel",
                        new Class<?>[] {notificationChannel.getClass()}, notificationManager, new Object[] {notificationChannel});
                Class<?> notificationBuilderCls = Class.forName("android.app.Notification$Builder");
                Constructor notificationBuilderConstructor = notificationBuilderCls.getConstructor(Context.class, String.class);
                Object builder = notificationBuilderConstructor
                        .newInstance(getApplicationContext(), SERVICE_IDENTIFER);
                Notification notification = ((Notification.Builder) builder).build();
                // The flags mark the notification as ongoing and not clearable; ID 1 is used on
                // every call, so repeated calls update the same notification.
                notification.flags = Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_NO_CLEAR;
                notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
                startForeground(1, notification);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException | RuntimeException e) {
            }
        } else {
            Notification notification = new Notification();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
            startForeground(1, notification);
        }
    }
    @Override
    public void onDestroy() {
        FileLogger.debug("game-qos", "service destroyed...");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients therefore talk to QosServiceMain's handler by Message.
        return messengerServer.getBinder();
    }
}
