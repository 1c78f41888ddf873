/*
 * Receives jobs scheduled by BaseQosService and turns each one into a Message on the shared
 * QosServiceMain handler. The job ID becomes the message code and the "job_cmd" extra becomes its
 * object. The start job stays running; when the system stops it, a MSG_STOP message is posted so
 * the handler can end the work.
 */
package com.huawei.gameqos.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;

import com.huawei.common.reflect.BatteryUtils;
import com.huawei.log.FileLogger;

public class GameQosJobService extends JobService {

    private static final String TAG = "qos-job";
    /**
     * Same singleton that BaseQosService uses; set up in onCreate.
     */
    private QosServiceMain qosServiceMain;

    @Override
    public void onCreate() {
        super.onCreate();
        this.qosServiceMain = QosServiceMain.getInstance();
        this.qosServiceMain.init(getApplicationContext());
        BatteryUtils.requestIgnoreBatteryOptimization(getApplicationContext());
    }

    /**
     * Returns true only for the start job, so it runs until JobTransport.stop cancels it and
     * onStopJob posts the stop. Any other job counts as finished once its message has been posted.
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        // JobService exists from API 21; below that nothing is posted and the job counts as
        // finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int jobId = params.getJobId();
            if (QosServiceMain.MSG_STOP == jobId) {
                FileLogger.debug(TAG, "on Start Job: K_MSG_GAME_QOS_SERVICE_STOP");
            } else if (QosServiceMain.MSG_START == jobId) {
                FileLogger.debug(TAG, "on Start Job: K_MSG_GAME_QOS_SERVICE_START");
            } else if (QosServiceMain.MSG_QOS_REQ == jobId) {
                FileLogger.debug(TAG, "on Start Job: K_MSG_GAME_QOS_SERVICE_QOS_REQ");
            }
            PersistableBundle bundle = params.getExtras();
            String cmdJson = null;
            if (bundle != null) {
                cmdJson = bundle.getString("job_cmd");
            }
            // The job ID is used directly as Message.what. For example, a job scheduled by
            // qosReqJob arrives as MSG_QOS_REQ with its command JSON in obj, or with null when it
            // has no extras.
            Message message = qosServiceMain.getHandler().obtainMessage(jobId);
            message.obj = cmdJson;
            message.sendToTarget();
            return QosServiceMain.MSG_START == jobId;
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int jobId = params.getJobId();
            // Only the long-running start job needs cleanup: its stop is forwarded as MSG_STOP
            // with no payload, guarded against an uninitialized singleton or handler.
            if (QosServiceMain.MSG_START == jobId) {
                if (qosServiceMain != null) {
                    Handler handler = qosServiceMain.getHandler();
                    if (handler != null) {
                        Message message = handler.obtainMessage(QosServiceMain.MSG_STOP);
                        message.obj = null;
                        message.sendToTarget();
                        FileLogger.debug(TAG, "onStopJob job stopped K_MSG_GAME_QOS_SERVICE_STOP");
                    } else {
                        FileLogger.debug(TAG, "onStopJob service handler is null!");
                    }
                } else {
                    FileLogger.debug(TAG, "onStopJob service main is null!");
                }
            } else if (QosServiceMain.MSG_QOS_REQ == jobId) {
                FileLogger.debug(TAG, "onStopJob job id = K_MSG_GAME_QOS_SERVICE_QOS_REQ ");
            } else {
                FileLogger.debug(TAG, "onStopJob job id = " + jobId);
            }
        }
        // Returning false tells JobScheduler not to reschedule the stopped job.
        return false;
    }
}
