/*
 * Delivers start and request commands through JobScheduler to GameQosJobService. The parameter
 * string goes into the job extras under KEY_JOB_CMD, and the message code is used as the job id.
 * Stop cancels only the start job.
 */
package com.huawei.gameqos.service.manager;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import com.huawei.common.reflect.Reflect;
import com.huawei.gameqos.api.GameQosAware;
import com.huawei.gameqos.service.GameQosJobService;
import com.huawei.gameqos.service.QosServiceMain;

import java.util.concurrent.TimeUnit;

public final class JobTransport implements GameQosAware, QosTransport {

    private static JobTransport instance;

    private JobScheduler jobScheduler;

    private JobTransport() {

    }

    public static JobTransport getInstance() {
        synchronized (JobTransport.class) {
            if (instance == null) {
                instance = new JobTransport();
            }
            return instance;
        }
    }

    public void start(Context context, String params) {
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleJob(context, QosServiceMain.MSG_START, params);
        }
    }

    /**
     * Using the message code as job id means a new start replaces a start job that has not run
     * yet. The same holds for requests.
     */
    private void scheduleJob(Context context, int msgType, String params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            JobInfo.Builder builder = new JobInfo.Builder(msgType,
                new ComponentName(context, GameQosJobService.class));

            PersistableBundle bundle = new PersistableBundle();
            bundle.putString(QosServiceMain.KEY_JOB_CMD, params);
            builder.setExtras(bundle);
            // Idle, battery and charging requirements are switched off explicitly.
            builder.setRequiresDeviceIdle(false);

            // Called by reflection since the method only exists from API 26 on
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Reflect.invokeMethodWithArgs(JobInfo.Builder.class, "setRequiresBatteryNotLow",
                    new Class<?>[]{boolean.class}, builder, new Object[]{false});
            }

            builder.setRequiresCharging(false);
            // Any network type is accepted. The one-second override deadline lets the job run
            // within about 1000 ms even if that constraint is not met.
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setOverrideDeadline(TimeUnit.SECONDS.toMillis(1));
            jobScheduler.schedule(builder.build());
        }
    }

    public void stop(Context context) {
        if (context == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // Only the job with the start id is cancelled; a pending request job is left
            // scheduled.
            jobScheduler.cancel(QosServiceMain.MSG_START);
        }
    }

    public void request(Context context, String params) {
        if (context == null) {
            return;
        }

        // scheduleJob checks the API level itself, so no check is needed here.
        scheduleJob(context, QosServiceMain.MSG_QOS_REQ, params);
    }
}
