/*
 * Runs a game network quality measurement and uploads its reports. start() waits until any earlier
 * run has reached STOPPED, creates an accelerated QosSession (plus a non-accelerated one outside
 * VIP mode), and posts messages to a private HandlerThread. On that thread, handleMessage restores
 * old reports, starts and stops the sessions, applies server parameters and handles upload
 * results. Every report is written as a JSON file before it is enqueued for upload, with the file
 * path as the task tag, so a successful upload deletes the file and a leftover file is sent again
 * on the next start. The state field is shared by the caller's thread, the handler thread and the
 * UDP manager's observer, and stateLock is the monitor that start() and stop() wait on.
 */
package com.huawei.gameqos.config;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.common.TaskState;
import com.huawei.common.reflect.ObservableWorker;
import com.huawei.common.reflect.PermissionUtils;
import com.huawei.common.reflect.StringCodec;
import com.huawei.common.reflect.ThreadPools;
import com.huawei.common.reflect.WeakAsyncTask;
import com.huawei.gameqos.api.GameQosService;
import com.huawei.gameqos.api.GameQosStartParameters;
import com.huawei.gameqos.api.NetworkRat;
import com.huawei.gameqos.api.Server;
import com.huawei.gameqos.api.SubscriptionMode;
import com.huawei.gameqos.dependency.DependencyManager;
import com.huawei.gameqos.dependency.QosClock;
import com.huawei.gameqos.dependency.QosSession;
import com.huawei.gameqos.dependency.model.DependencyModel;
import com.huawei.gameqos.service.QosServiceMain;
import com.huawei.gameqos.stats.QosReport;
import com.huawei.gameqos.stats.QualityFlag;
import com.huawei.gameqos.stats.SimulationRecord;
import com.huawei.gameqos.network.ConnectionTracker;
import com.huawei.gameqos.network.NetworkManager;
import com.huawei.gameqos.network.NetworkTask;
import com.huawei.gameqos.udp.UdpPacketManager;
import com.huawei.gameqos.measure.UdpPerformanceMeasurer;
import com.huawei.log.FileLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

/**
 * Acts as the Handler.Callback for its own handler, so every message posted through that handler,
 * whether by this class, the sessions or NetworkManager, ends up in handleMessage on the qos-main
 * thread.
 */
public final class QosController extends ObservableWorker
        implements Handler.Callback, QosCallback, IpChangeObserver{

    /**
     * Message codes handled by handleMessage. Codes 769 and 770 from the UDP manager's observer
     * and 1026 for upload results are compared as literals instead.
     */
    public static final int MSG_QOS_START = 256;

    public static final int MSG_QOS_STOP = 512;

    public static final int MSG_RESTORE_REPORTS = 768;

    public static final int MSG_NETWORK_PARAMS = 1024;

    public static final int MSG_WATER_REPORT = 1280;

    public static final int MSG_PKT_WATER_EXCEPTION = 1536;

    public static final int MSG_TX_WATER = 1792;

    private static final String AUTH_HEADER = "Authorization";

    private static final String WSSE_HEADER = "X-WSSE";

    private static final int SDK_VERSION_O = 26;

    private static final String UTF8_CHARSET_NAME = "utf-8";

    private static final String SEPARATOR_LINE = "*********************************************";

    /**
     * TimeUnit.DAYS.toDays(10) is 10, stored as 10.0. deleteExpiredFiles compares a file's age in
     * fractional days against it.
     */
    private static final double FILE_EXPIRY_DAYS = TimeUnit.DAYS.toDays(10);

    private static final double ONE_MINUTE_IN_DAYS = TimeUnit.MINUTES.toDays(1);

    /**
     * Started only when the constructor gets a non-null config. Every handler message, and
     * therefore most of this class's work, runs on this thread.
     */
    private HandlerThread mainThread = new HandlerThread("qos-main");

    private GameQosContext config;

    private Handler handler;

    private Map<String, Server> serverMap;

    /**
     * Reset to 0 on each MSG_QOS_START. It counts MSG_WATER_REPORT messages that arrive once state
     * is STOPPED, and the second such message quits the looper.
     */
    private int stopCount;

    private QosListener listener;

    private DependencyManager measureContext;

    /**
     * Created by every start() call and set to null by stopMeasuring. A running session receives
     * the handler, and the UDP manager gets it as the accelerated report record.
     */
    private QosSession accMeasure;

    /**
     * Created only when the subscription mode is not VIP. In VIP mode it stays null, as long as an
     * earlier stop has cleared it, and every use of it is guarded.
     */
    private QosSession noAccMeasure;

    /**
     * Fetched lazily from the UdpPerformanceMeasurer singleton on the first radio measurement and
     * kept across runs, so the radio model is set only once.
     */
    private UdpPerformanceMeasurer radioMeasure;

    /**
     * Volatile because the handler thread (stopMeasuring), the UDP observer callback (STARTED) and
     * the callers of start and stop all read or write it. Writes are not all made under stateLock.
     */
    private volatile TaskState state;

    /**
     * start() and stop() wait on this monitor until state is STOPPED. MSG_QOS_STOP calls notifyAll
     * on it after stopMeasuring has set STOPPED.
     */
    private Object stateLock;

    /**
     * With a null config nothing else is set up: there is no thread, no handler and no
     * measureContext. Later calls to start() then post nothing and cannot create working sessions.
     */
    public QosController(GameQosContext config) {
        this.state = TaskState.STOPPED;
        this.stateLock = new Object();
        this.config = config;
        if (config != null) {
            // Applies the configured time offset to the shared QosClock before any session or
            // report could read the time.
            QosClock.getInstance().configure(config.getTimeOffset());
        }

        if (config != null) {
            FileLogger.setEnabled(config.isShowLog());
            this.measureContext = new DependencyManager(config);
            ConnectionTracker.getInstance().setConfig(config);
            // The handler below needs this thread's looper, so construction spins until the
            // started thread has prepared it.
            mainThread.start();
            while(mainThread.getLooper() == null) {
                //  等待
            }
            // Exceptions that escape a message on the qos-main thread are logged under the
            // game-qos tag instead of reaching the thread's default handling.
            mainThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    FileLogger.error("game-qos", e.toString());
                }
            });
            // Passing this as the callback sends every message to handleMessage. Because
            // handleMessage always returns false, Handler.handleMessage is also called afterwards.
            handler = new Handler(mainThread.getLooper(), this);
        }
    }

    public GameQosContext getConfig() {
        return config;
    }

    /**
     * Replaces only the field. The clock offset, the logging flag, measureContext and the
     * ConnectionTracker config that the constructor derived from the old config are not redone.
     */
    public void setConfig(GameQosContext config) {
        this.config = config;
    }

    /**
     * 等待上一次运行停止后再启动测量。
     */
    @Override
    public boolean start() {

        // Never set to false. The only false result comes from the interrupted wait below.
        boolean success = true;
        FileLogger.debug("game-qos", SEPARATOR_LINE);
        FileLogger.debug("game-qos", "sdk version = " + GameQosService.getVersion() + " build on " + GameQosService.getBuildDate());
        if (config != null) {
            FileLogger.debug("game-qos", "start mode = " + GameQosService.getStartMode().name() + " subscription mode = "
                    + config.getSubscriptionMode().name() + " interfere mode = " + config.getInterfereMode().name());
        }
        FileLogger.debug("game-qos", SEPARATOR_LINE);
        // Blocks until the previous run has fully stopped; state starts as STOPPED, so the first
        // call passes at once. Setting STARTING inside the lock makes a second concurrent start()
        // wait until this run reaches STOPPED again.
        synchronized (stateLock) {
            try {
                FileLogger.debug("game-qos", " main sync waiting stopped");
                while (state != TaskState.STOPPED) {
                    stateLock.wait();
                }
                FileLogger.debug("game-qos", " main sync after stopped");
                state = TaskState.STARTING;
            } catch (InterruptedException e) {
                return false;
            }
        }

        SubscriptionMode subscriptionMode = SubscriptionMode.DEFAULT;
        if (config != null) {
            subscriptionMode = config.getSubscriptionMode();
            // In debug mode recording is switched off and the time-bad flag is inverted on every
            // start, so consecutive debug runs alternate simulation types. For example, if
            // isTimeBad() is true, this run logs "time bad" and stores false for the next run.
            if (config.isDebug()) {
                SimulationRecord.getInstance().setRecording(false);
                boolean type = SimulationRecord.getInstance().isTimeBad();
                if (type) {
                    FileLogger.debug("game-qos", "simulation record type : time bad ");
                } else {
                    FileLogger.debug("game-qos", "simulation record type : lost packet ");
                }

                type = type == true ? false : true;
                SimulationRecord.getInstance().setTimeBad(type);
            }
        }

        // MSG_RESTORE_REPORTS is posted before MSG_QOS_START, and a single looper runs messages in
        // order, so leftover report files are re-queued before the new run starts.
        if (handler != null) {
            NetworkManager.getInstance().setHandler(handler);
            // restore report files
            handler.obtainMessage(MSG_RESTORE_REPORTS).sendToTarget();
        }


        // In VIP mode only the accelerated session exists, and it also gets initTxWater. In other
        // modes both sessions are registered with the UDP manager as accelerated and
        // non-accelerated report records.
        if (SubscriptionMode.VIP == subscriptionMode) {
            accMeasure = new QosSession(measureContext);
            accMeasure.setAccelerated(true);
            accMeasure.initTxWater();
            UdpPacketManager.getInstance().setAccReportRecord(accMeasure);
        } else {
            accMeasure = new QosSession(measureContext);
            accMeasure.setAccelerated(true);
            noAccMeasure = new QosSession(measureContext);
            UdpPacketManager.getInstance().setAccReportRecord(accMeasure);
            UdpPacketManager.getInstance().setNoAccReportRecord(noAccMeasure);
        }

        // The observer runs on whatever thread UdpPacketManager notifies from. Code 769 marks the
        // run STARTED. Code 770 removes this observer, so observers do not pile up across runs,
        // applies the AtomicInteger in msg.obj as the level of both sessions, and posts
        // MSG_QOS_STOP.
        UdpPacketManager.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if (arg instanceof Message) {
                    Message msg = (Message) arg;
                    if (msg.what == 769) {
                        state = TaskState.STARTED;
                        FileLogger.debug("game-qos", "main sync started");
                    } else if (msg.what == 770) {
                        FileLogger.debug("game-qos", "main sync receive stop message from udp manager");
                        UdpPacketManager.getInstance().deleteObserver(this);
                        // The cast requires the stop message to carry an AtomicInteger in obj. The
                        // value is read separately for each session.
                        AtomicInteger stallTime = (AtomicInteger) msg.obj;
                        accMeasure.setLevel(stallTime.get());
                        if (noAccMeasure != null) {
                            noAccMeasure.setLevel(stallTime.get());
                        }
                        if (handler != null) {
                            handler.obtainMessage(MSG_QOS_STOP).sendToTarget();
                        }
                    }

                }
            }
        });
        // The observer is registered before MSG_QOS_START is posted, so a start or stop
        // notification from the UDP manager cannot be missed.
        if (handler != null) {
            handler.obtainMessage(MSG_QOS_START).sendToTarget();

            accMeasure.setHandler(handler);
        }
        // In non-VIP mode the non-accelerated session gets the same handler. With a null config
        // this passes null.
        if (noAccMeasure != null) {
            noAccMeasure.setHandler(handler);
        }
        return success;
    }

    @Override
    public void sendStringReport(String result) {
        if (result != null) {
            Message msg = handler.obtainMessage(MSG_NETWORK_PARAMS);
            msg.obj = result;
            msg.sendToTarget();
        }
    }


    /**
     * Deletes only files whose names end in .json and whose age, in fractional days, exceeds 10. A
     * file modified 10.5 days ago gives 10.5 > 10.0 and is deleted; one exactly 10 days old is
     * kept. A failed delete is logged and the loop goes on.
     */
    private void deleteExpiredFiles(String parentDir) {
        if (parentDir != null) {
            File dir = new File(parentDir);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        long lastModified = pathname.lastModified();
                        long currentTime = System.currentTimeMillis();
                        boolean expired = pathname.getName().endsWith(".json")
                                && (currentTime - lastModified) / (double) TimeUnit.DAYS.toMillis(1) > FILE_EXPIRY_DAYS;
                        return expired;
                    }
                });
                // listFiles returns null when the directory cannot be read, in which case nothing
                // is deleted.
                if (files != null) {
                    for (File missionTarget : files) {
                        try {
                            if (!missionTarget.delete()) {
                                FileLogger.error("game-qos", "unable to delete log file " + missionTarget.getAbsolutePath());
                            }
                        } catch (SecurityException se) {
                            FileLogger.error("game-qos", se.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the handler thread for MSG_RESTORE_REPORTS, and only when an upload URL is
     * configured. Expired files are removed first, then each remaining file whose name contains
     * .json is re-uploaded with its path as the tag, so a later success deletes it.
     */
    private void restoreFailedReports() {
        if (config != null) {
            String uploadUrl = config.getGameDataUploadUrl();
            if (uploadUrl != null) {
                String parentDir = getReportDir();
                deleteExpiredFiles(parentDir);
                if (parentDir != null) {
                    File dir = new File(parentDir);
                    if (dir.exists()) {
                        File[] files = dir.listFiles(new FileFilter() {
                            @Override
                            public boolean accept(File pathname) {
                                return pathname.getName().contains(".json") ? true : false;
                            }
                        });
                        int restoreCount = 0;
                        if (files != null) {
                            // The -1 default could only apply without a config, and the outer
                            // check already rules that out. In practice the limit always comes
                            // from config.
                            int maxRestoreCount = -1;
                            if (config != null) {
                                maxRestoreCount = config.getMaxNetworkFailureRestoreCount();
                            }
                            for (File file : files) {
                                FileLogger.debug("game-qos", "restore " + file.getAbsolutePath());
                                restoreCount++;
                                // The counter is incremented before the check, so with a limit of
                                // 3 and five files the first three are enqueued and the fourth
                                // ends the whole method. A limit of 0 restores nothing.
                                if (restoreCount > maxRestoreCount) {
                                    FileLogger.debug("game-qos", "the failured business report to many, " +
                                            "so just restore a small collection set of previous failured item, max restore count = " + maxRestoreCount);
                                    return;
                                }
                                //do upload
                                BufferedInputStream bis = null;

                                try {
                                    bis = new BufferedInputStream(new FileInputStream(file));
                                    // The buffer is sized from available() and filled by a single
                                    // read. Empty files give readCount 0 and are skipped, so they
                                    // stay on disk until they expire.
                                    byte[] data = new byte[bis.available()];
                                    int readCount = bis.read(data);
                                    if (data != null && readCount > 0) {
                                        NetworkTask task = new NetworkTask();
                                        task.setHeaders(buildHeaders());
                                        task.setTag(file.getAbsolutePath());
                                        task.setUrl(uploadUrl);
                                        task.setType(NetworkTask.TaskType.Upload);
                                        task.setBody(data);
                                        task.setRetryEnabled(true);
                                        // Restored uploads get a retry count of 4 and a tag, so
                                        // handleUploadResult can retry them and delete the file
                                        // once the upload succeeds.
                                        task.setRetryCount(4);
                                        NetworkManager.getInstance().enqueue(task);
                                    }
                                    // Setting bis to null after closing keeps the finally block
                                    // from closing it a second time. The finally block only closes
                                    // when an exception skipped these lines.
                                    bis.close();
                                    bis = null;
                                } catch (FileNotFoundException fse) {
                                    FileLogger.error("game-qos", fse.toString());
                                } catch (IOException ie) {
                                    FileLogger.error("game-qos", ie.toString());
                                } finally {
                                    if (bis != null) {
                                        try {
                                            bis.close();
                                        } catch (IOException ie) {
                                            FileLogger.error("game-qos", ie.toString());
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public boolean stop() {
        boolean success = UdpPacketManager.getInstance().stop();
        // handleNetworkParams attaches the handler to NetworkManager again if it finds it cleared
        // here.
        NetworkManager.getInstance().setHandler(null);
        synchronized (stateLock) {
            try {
                while (state != TaskState.STOPPED) {
                    stateLock.wait();
                }
                FileLogger.debug("game-qos", " sync stopped");
            } catch (InterruptedException e) {
                return false;
            }
        }
        return success;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESTORE_REPORTS: {
                restoreFailedReports();
                break;
            }
            case MSG_QOS_START: {
                FileLogger.debug("game-qos", "msg qos start");
                if (config != null) {
                    FileLogger.debug("game-qos", config.toString());
                }
                // accMeasure is set by start() before MSG_QOS_START is posted. It is null only
                // after a stop has cleared it.
                if (accMeasure != null) {
                    stopCount = 0;
                    accMeasure.start();

                    if (noAccMeasure != null) {
                        noAccMeasure.start();
                    }
                    UdpPacketManager.getInstance().start(config);
                    // Session models and the first reports are built on the default pool, off the
                    // handler thread. The non-accelerated session is initialised with the
                    // accelerated session's model, so both share it. config is non-null here
                    // because the handler exists only with a config.
                    ThreadPools.getInstance().getDefaultPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (config.isUsingMeasure()) {
                                startRadioMeasure();
                            }
                            accMeasure.initModel(null);
                            if (noAccMeasure != null) {
                                noAccMeasure.initModel(accMeasure.getModel());
                            }
                            FileLogger.debug("game-qos", "acc and no acc start report");
                            reportMeasurement(accMeasure);
                            if (noAccMeasure != null) {
                                reportMeasurement(noAccMeasure);
                            }
                        }
                    });
                }
                // onStarted is called right after the pool task is queued, so it can run before
                // the initial reports are sent.
                if (listener != null) {
                    listener.onStarted();
                }
                break;
            }
            // stopMeasuring sets STOPPED before notifyAll, so threads woken in start() or stop()
            // see the new state when they check their loop condition again.
            case MSG_QOS_STOP: {
                FileLogger.debug("game-qos", "msg qos stop");
                stopMeasuring();
                if (config.isUsingMeasure()) {
                    stopRadioMeasure();
                }
                synchronized (stateLock) {
                    FileLogger.debug("game-qos", " main sync notfiy stopped");
                    stateLock.notifyAll();
                }
                break;
            }
            // Both the packet-water exception and the tx-water messages carry a QosReport and are
            // handled the same way.
            case MSG_PKT_WATER_EXCEPTION: {
                FileLogger.debug("game-qos", "msg qos event pkt water exception");
                handleWaterReport(msg);
                break;
            }
            case MSG_TX_WATER: {
                FileLogger.debug("game-qos", "msg qos event tx water");
                handleWaterReport(msg);
                break;
            }
            case MSG_NETWORK_PARAMS: {
                handleNetworkParams(msg);
                break;
            }
            // Water reports still arriving after a stop are uploaded. After STOPPED, the first
            // such message increments stopCount to 1 and the second to 2, which quits the looper
            // and ends qos-main.
            case MSG_WATER_REPORT: {
                // quit main thread
                if (msg.obj != null) {
                    FileLogger.debug("game-qos", (((QosReport) msg.obj).getHeader().isAcc() ? " acc " : " no acc") + " packet water report");
                    reportWater((QosReport) msg.obj);
                }
                if (state == TaskState.STOPPED) {
                    stopCount++;
                    if (stopCount > 1) {
                        handler.getLooper().quit();
                        FileLogger.debug("game-qos", "game qos main thread stopped");
                    }
                }
                break;
            }
            // Upload results from NetworkManager arrive with code 1026 and a NetworkTask in obj.
            case 1026: {
                handleUploadResult(msg);
                break;
            }
        }
        return false;
    }

    /**
     * Assumes obj is a QosReport. When the report has a detail section, it is given the current
     * dependency information from measureContext before upload.
     */
    private void handleWaterReport(Message msg) {
        if (msg.obj != null) {
            QosReport qosReport = (QosReport) msg.obj;
            if (qosReport.getDetail() != null) {
                qosReport.getDetail().setModel(measureContext.getAllInfo());
            }
            FileLogger.debug("game-qos", (qosReport.getHeader().isAcc() ? " acc " : " no acc") + " water report");
            reportWater((QosReport) msg.obj);
        }
    }

    /**
     * Finishes the cached radio measurer. It is never created in VIP mode, which makes this a
     * no-op there.
     */
    private void stopRadioMeasure() {
        if (radioMeasure != null) {
            radioMeasure.finish();
        }
    }

    /**
     * The radio model is set only when the singleton is first fetched. The measurement itself
     * starts only outside VIP mode, using the speed server as the main target and the no-speed
     * server as the backup.
     */
    private void startRadioMeasure() {
        if (radioMeasure == null) {
            radioMeasure = UdpPerformanceMeasurer.getInstance();
            DependencyModel model = measureContext.getRadioModel();
            FileLogger.debug("game-qos", "did get radio model on udp measuring");
            radioMeasure.setRadioModel(model);
        }
        if (config != null) {
            if (SubscriptionMode.VIP != config.getSubscriptionMode()) {
                Server speedServer = new Server(config.getGameSpeedServerIp(), config.getGameSpeedServerIpPort());
                Server backupServer = new Server(config.getGameNoSpeedServerIp(), config.getGameNoSpeedServerIpPort());
                radioMeasure.start(config.getContext(), speedServer, backupServer,
                        config.getMeasuredUdpNumber(), config.getStatisticsCallBack());
            }
        }
    }

    /**
     * The sessions are copied into finals because the fields are cleared right after the task is
     * queued. On the pool thread the accelerated session stops first, the non-accelerated one
     * takes its model and stops, and then both final reports are uploaded.
     */
    private void stopMeasuring() {
        if (accMeasure != null) {
            final QosSession acc = accMeasure;
            final QosSession noAcc = noAccMeasure;
            ThreadPools.getInstance().getDefaultPool().execute(new Runnable() {
                @Override
                public void run() {
                    acc.stop();
                    if (noAcc != null) {
                        noAcc.setModel(acc.getModel());
                        noAcc.stop();
                    }
                    FileLogger.debug("game-qos", "acc and no acc stop report");
                    reportMeasurement(acc);
                    if (noAcc != null) {
                        reportMeasurement(noAcc);
                    }
                }
            });
            // The sessions are cleared before STOPPED is set, so getAccMeasure and
            // getNoAccMeasure return null once stopMeasuring has returned.
            noAccMeasure = null;
            accMeasure = null;
        }
        // onStopped is called on the handler thread before state becomes STOPPED and before the
        // pool task has necessarily finished reporting.
        if (listener != null) {
            listener.onStopped();
        }
        state = TaskState.STOPPED;
    }

    /**
     * Runs on the handler thread. stop() clears NetworkManager's handler, so it is attached again
     * here so that upload results posted by NetworkManager reach this controller.
     */
    private void handleNetworkParams(Message msg) {
        if (NetworkManager.getInstance().getHandler() == null) {
            NetworkManager.getInstance().setHandler(handler);
        }
        String requestUrl = null;
        if (config != null) {
            requestUrl = config.getGameQosReqUrl();
        }

        // Parameters are applied only when a QoS request URL is configured. A JSON parsing failure
        // is logged and leaves config and the server list unchanged.
        if (requestUrl != null && msg != null && msg.what == MSG_NETWORK_PARAMS) {
            String result = (String) msg.obj;
            if (result != null) {
                try {
                    GameQosStartParameters params = GameQosStartParameters.fromJson(result);
                    // When the network RAT is not allowed, the service has already been stopped
                    // and none of the parameters are applied.
                    boolean shouldStop = handleNetworkRatChange(params);
                    if (shouldStop) {
                        FileLogger.debug("game-qos", "network rat changed: sdk should stop");
                    } else {
                        if (params.getQosSessionId() != null) {
                            config.setQosSessionId(params.getQosSessionId());
                        }
                        List<Server> servers = params.getGameServerInfo();
                        String ip = config.getGameSpeedServerIp();
                        Server exclude = null;
                        // Removes the first server whose IP equals the configured speed-server IP,
                        // so the server list handed on excludes the accelerated endpoint.
                        if (ip != null && !ip.isEmpty()) {
                            for (Server server : servers) {
                                if (ip.equals(server.getIp())) {
                                    exclude = server;
                                    break;
                                }
                            }
                        }
                        if (exclude != null) {
                            servers.remove(exclude);
                        }
                        // The QoS request body is sent uncompressed and without retry, and only
                        // outside integration tests and VIP mode. The server list is updated
                        // either way.
                        if (!config.isIntegrationTest() && SubscriptionMode.VIP != config.getSubscriptionMode()) {
                            String body = params.getQosReqJsonString();
                            FileLogger.debug("game-qos", body);
                            if (body != null) {
                                byte[] data = body.getBytes(StringCodec.getUtf8Charset());
                                NetworkTask task = new NetworkTask();
                                task.setHeaders(buildHeaders());
                                task.setType(NetworkTask.TaskType.Upload);
                                task.setCompressed(false);
                                task.setUrl(requestUrl);
                                task.setBody(data);
                                task.setRetryEnabled(false);
                                NetworkManager.getInstance().enqueue(task);
                            }
                        }
                        updateServers(servers);
                    }
                } catch (JSONException je) {
                    FileLogger.error("game-qos", je.toString());
                }
            }
        }
    }

    /**
     * Returns true only for a RAT that NetworkRat.isAllow rejects; that case also stops the
     * service through GameQosService.stop. An allowed RAT while not STARTING or STARTED notifies
     * QosServiceMain with null. With null params it returns false.
     */
    private boolean handleNetworkRatChange(GameQosStartParameters params) {
        boolean shouldStop = false;
        if (params != null) {
            final NetworkRat networkRat = params.getDmNetworkRat();
            if (NetworkRat.isAllow(networkRat)) {
                if (state == TaskState.STARTING || state == TaskState.STARTED) {
                    FileLogger.debug("game-qos", "network rat changed status is starting or started");
                    FileLogger.debug("game-qos", "network rat changed[" + networkRat.name() + "] should stop = false");
                } else {

                    FileLogger.debug("game-qos", "network rat changed status is not starting or started");
                    FileLogger.debug("game-qos", "network rat changed[" + networkRat.name() + "] should stop = false");
                    QosServiceMain.getInstance().handleNetworkRatChange(null);
                }
            } else {
                shouldStop = true;
                FileLogger.debug("game-qos", "network rat is not 4g");
                FileLogger.debug("game-qos", "network rat changed[" + networkRat.name() + "] should stop = true");
                GameQosService.stop(config.getContext());
            }
        }
        return shouldStop;
    }

    /**
     * The server list counts as changed when its size differs from the map or any incoming IP is
     * missing from the map. With a map {a, b}, [a, c] is a change, while [b, a] is not. Only a
     * change rewrites the map and config and schedules a server check.
     */
    private void updateServers(List<Server> servers) {
        FileLogger.debug("game-qos", "update game qos req server ");
        if (serverMap == null) {
            serverMap = new HashMap<>();
        }
        boolean changed = false;
        // Working on a copy keeps the caller's list from being shared with the map or config.
        // config receives a separate copy.
        servers = new ArrayList<Server>(servers);
        if (serverMap.size() != servers.size()) {
            changed = true;
        } else {
            for (Server server : servers) {
                if (serverMap.get(server.getIp()) == null) {
                    changed = true;
                    break;
                }
            }
        }
        if (changed) {// 服务器发生变化
            serverMap.clear();
            for (Server server : servers) {
                FileLogger.debug("game-qos", "server:" + server.toString());
                serverMap.put(server.getIp(), server);
            }
            FileLogger.debug("game-qos", "game server changed : " + servers.toString());
            if (config != null) {
                config.setGameServerInfo(new ArrayList<Server>(servers));
            }
            scheduleServerCheck();
        } else {
            FileLogger.debug("game-qos", " game server ip does not changed.");
        }
    }

    /**
     * Skipped in integration tests. The task receives the controller only through a WeakReference,
     * so a pending task does not keep it reachable.
     */
    private void scheduleServerCheck() {
        if (config != null) {
            if (!config.isIntegrationTest()) { // 非联调调测
                new WeakAsyncTask<>(new WeakReference<>(this))
                        .executeOnExecutor(ThreadPools.getInstance().getDefaultPool(), new Object());
            }
        }
    }

    @Override
    public Object process(Object object) {
        FileLogger.debug("game-qos", " ip change record report");
        QosReport report = new QosReport();
        report.setConfig(this.config);
        report.setFlag(QualityFlag.IP_CHANGE);
        report.setSnapshot(measureContext.getAllInfo());
        reportWater(report);
        return null;
    }

    /**
     * Uploads only when a URL is configured. In VIP mode it reports only accelerated sessions, so
     * a non-accelerated session in VIP mode is skipped. A session with no report sends nothing.
     */
    private void reportMeasurement(QosSession qosSession) {
        String url = null;
        SubscriptionMode subscriptionMode = SubscriptionMode.DEFAULT;
        if (config != null) {
            url = config.getGameDataUploadUrl();
            subscriptionMode = config.getSubscriptionMode();
        }
        if (url != null &&
                (SubscriptionMode.VIP != subscriptionMode || qosSession == null || qosSession.isAccelerated())) {
            if (qosSession != null) {
                QosReport report = qosSession.getReport();
                if (report != null) {
                    byte[] transferData = report.toJson().getBytes(StringCodec.getUtf8Charset());
                    // The file is written before the upload so the task can carry its path. A
                    // success deletes the file, and a file left behind after failed retries is
                    // picked up by restoreFailedReports on a later start.
                    String filePath = writeReportFile(transferData);
                    if (transferData != null) {
                        NetworkTask task = new NetworkTask();
                        task.setHeaders(buildHeaders());
                        task.setType(NetworkTask.TaskType.Upload);
                        task.setUrl(url);
                        task.setBody(transferData);
                        task.setTag(filePath);
                        // With keep-local-records set, the task is flagged debug, and a successful
                        // upload also leaves a .debug copy through backupAsDebugFile.
                        task.setDebug(config.isKeepLocalRecords());
                        task.setRetryEnabled(true);
                        NetworkManager.getInstance().enqueue(task);
                    }
                }
            }
        }

    }

    /**
     * Same write-then-upload path as reportMeasurement, without the subscription-mode filter. It
     * is used for water reports and IP-change reports.
     */
    private void reportWater(QosReport report) {
        String url = null;
        if (config != null) {
            url = config.getGameDataUploadUrl();
        }
        if (url != null) {
            if (report != null) {
                byte[] transferData = report.toJson().getBytes(StringCodec.getUtf8Charset());
                String filePath = writeReportFile(transferData);
                if (transferData != null) {
                    NetworkTask task = new NetworkTask();
                    task.setType(NetworkTask.TaskType.Upload);
                    task.setHeaders(buildHeaders());
                    task.setUrl(url);
                    task.setBody(transferData);
                    task.setDebug(config.isKeepLocalRecords());
                    task.setTag(filePath);
                    task.setRetryEnabled(true);
                    NetworkManager.getInstance().enqueue(task);
                }
            }
        }
    }

    /**
     * 接口联调调测时增加CA字段。
     */
    private HashMap<String, String> buildHeaders() {
        // Built fresh for each task. In integration tests the extra CA header is added whether or
        // not authentication is enabled.
        HashMap<String, String> headers = new HashMap<>();

        if (config.isIntegrationTest()) {
            headers.put("CA", "ca");
        }

        // With the auth flag set, both the Authorization value and the X-WSSE value from AuthUtils
        // are added. The WSSE value is derived from the configured user name and password.
        if (config.isAuthFlag()) {
            // 附加WSSE鉴权头
            String authorization = AuthUtils.buildAuthorization();
            String wsse = AuthUtils.buildWsse(config.getAuUserName(), config.getAuPassword());

            headers.put(AUTH_HEADER, authorization);
            headers.put(WSSE_HEADER, wsse);
        }

        return headers;
    }

    /**
     * Returns null when data is null or no report directory is available. In that case the upload
     * task carries a null tag and no file is deleted or restored for it.
     */
    private String writeReportFile(byte[] data) {
        if (data != null) {
            String filePath = buildReportFilePath();
            if (filePath == null) {
                return null;
            }
            FileLogger.debug("game-qos", "file save path is " + filePath);
            File file = new File(filePath);
            // A file already at the generated path is removed first, so the new data is not mixed
            // with old content.
            if (file.exists()) {
                if (file.delete()) {
                    FileLogger.debug("game-qos", "delete exitsing file success " + filePath);
                }
            }
            BufferedOutputStream bos = null;

            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bos.write(data);
                // Closed and set to null on success so the finally block only closes a stream that
                // an exception left open.
                bos.close();
                bos = null;
            } catch (IOException ise) {
                FileLogger.error("game-qos", ise.toString());
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ise) {
                        FileLogger.error("game-qos", ise.toString());
                    }
                }
            }

            return filePath;
        }

        return null;
    }

    /**
     * The name is the report directory, a timestamp and a random long, ending in .json. The random
     * part keeps two reports written in the same second apart, and the .json suffix is what
     * restoreFailedReports and deleteExpiredFiles select on.
     */
    private String buildReportFilePath() {
        if (config != null) {
            String dir = getReportDir();
            if (dir != null) {
                SecureRandom random = new SecureRandom();
                SimpleDateFormat df = new SimpleDateFormat("yyyyy_MM_dd_HH_mm_ss");
                long randomLong = random.nextLong();
                // Subtracting 1 from Long.MIN_VALUE overflows to Long.MAX_VALUE, so that one value
                // is never used in a name.
                if (randomLong == Long.MIN_VALUE) {
                    randomLong -= 1;
                }

                StringBuilder sb = new StringBuilder();
                sb.append(dir);
                sb.append("/");
                sb.append(df.format(new Date()));
                sb.append("_");
                sb.append(randomLong);
                sb.append(".json");
                return sb.toString();
            } else {
                FileLogger.debug("game-qos", "dir not exists");
            }
        }
        return null;
    }

    /**
     * Returns the absolute path of the data-save subdirectory under the chosen root, creating it
     * if needed. It returns null without a config, when the root is missing, or when mkdirs fails.
     */
    private String getReportDir() {
        if (config != null) {

            // 有外部存储读写权限且处于测试模式时，上报文件存放在外部存储下
            // 否则，上报文件存放在应用私有目录下
            boolean hasWritePermission = PermissionUtils.hasWriteExternalStoragePermission(config.getContext());
            boolean hasReadPermission = PermissionUtils.hasReadExternalStoragePermission(config.getContext());

            File root = null;
            if (hasWritePermission && hasReadPermission && config.isDebug()) {
                root = Environment.getExternalStorageDirectory();
            } else {
                if (config.getContext() != null) {
                    root = config.getContext().getFilesDir();
                }
            }
            // The root itself must already exist; only the subdirectory named by getDataSaveDir is
            // created here.
            if (root != null && root.exists()) {
                StringBuilder sb = new StringBuilder();
                sb.append(root.getAbsolutePath());
                sb.append("/");
                sb.append(config.getDataSaveDir());
                File dir = new File(sb.toString());
                boolean success = true;
                if (!dir.exists()) {
                    success = dir.mkdirs();
                    if (success) {
                        FileLogger.debug("game-qos", "create dir success " + dir);
                    }
                }

                if (success) {
                    return dir.getAbsolutePath();
                }
            } else {
                FileLogger.debug("game-qos", "root dir is not exits");
            }
        }
        return null;
    }

    /**
     * Deletes the report file named by the task's tag. Files.deleteIfExists is used only from API
     * 26, where java.nio.file exists on Android; older versions use File.delete. The result is
     * logged, and errors are caught and logged.
     */
    private boolean deleteUploadedFile(NetworkTask task) {
        boolean deleted = false;
        if (task != null) {
            String filePath = (String) task.getTag();
            if (filePath != null) {
                try {
                    File file = new File(filePath);
                    if (file.exists()) {
                        if (Build.VERSION.SDK_INT >= SDK_VERSION_O) {
                            deleted = Files.deleteIfExists(file.toPath());
                        } else {
                            deleted = file.delete();
                        }
                        if (deleted) {
                            FileLogger.info("game-qos", "delete uploaded file success " + filePath);
                        } else {
                            FileLogger.info("game-qos", "delete uploaded file failure  " + filePath);
                        }
                    }
                } catch (IOException ie) {
                    FileLogger.error("game-qos", ie.toString());
                } catch (IllegalArgumentException iae) {
                    FileLogger.error("game-qos", iae.toString());
                }
            }
        }
        return deleted;
    }

    /**
     * Copies the uploaded file to the same directory under a name with .json replaced by .debug,
     * so name_123.json becomes name_123.debug. handleUploadResult calls it before
     * deleteUploadedFile, so the copy reads the file while it still exists.
     */
    private void backupAsDebugFile(NetworkTask task) {
        if (task != null) {
            String filePath = (String) task.getTag();
            if (filePath != null) {
                File file = new File(filePath);

                if (file.exists()) {
                    String name = file.getName();
                    name = name.replaceAll(".json", ".debug");
                    String target = file.getParentFile().getAbsolutePath() + "/" + name;
                    File backupFile = new File(target);
                    FileInputStream in = null;
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(backupFile);
                        in = new FileInputStream(file);
                        // As in restore, the buffer is sized from available() and filled by one
                        // read. An empty file still produces an empty .debug file, because out is
                        // opened first.
                        byte[] data = new byte[in.available()];
                        int readCount = in.read(data);
                        if (readCount > 0) {
                            out.write(data);
                        }
                        out.close();
                        out = null;
                        in.close();
                    } catch (FileNotFoundException fnfe) {
                        FileLogger.error("game-qos", fnfe.toString());
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException ie) {
                                FileLogger.debug("game-qos", fnfe.toString());
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ie) {
                                FileLogger.debug("game-qos", fnfe.toString());
                            }
                        }
                    } catch (IOException ie) {
                        FileLogger.error("game-qos", ie.toString());
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException closeError) {
                                FileLogger.debug("game-qos", ie.toString());
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException closeError) {
                                FileLogger.debug("game-qos", ie.toString());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On success, the local file is backed up if configured and then deleted. On failure, the task
     * is marked for retry and, while canRetry allows it, enqueued again after retryCount × 5
     * seconds; a retry count of 2 gives a 10 000 ms delay. Once retries run out, the file stays on
     * disk for a later restore.
     */
    private void handleUploadResult(Message msg) {
        if (msg != null && msg.what == 1026) {
            final NetworkTask task = (NetworkTask) msg.obj;
            if (task != null) {
                if (task.isSuccess()) {
                    FileLogger.debug("game-qos", task.getUrl() + " upload success " + task.getResult());
                    if (config != null) {
                        if (config.isKeepLocalRecords()) {
                            backupAsDebugFile(task);
                        }
                        deleteUploadedFile(task);
                    }
                } else {
                    FileLogger.debug("game-qos", task.getUrl() + " upload failure " + task.getResult());
                    task.markRetry();
                    FileLogger.debug("game-qos", "retry  " + task.getRetryCount());
                    final int retryCount = task.getRetryCount();
                    if (task.canRetry()) {
                        // The retry is posted on the qos-main handler, so it is lost if that
                        // looper has already quit.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                NetworkManager.getInstance().enqueue(task);
                            }
                        }, TimeUnit.SECONDS.toMillis(retryCount * 5));
                    } else {
                        FileLogger.debug("game-qos", "transfered failure");
                    }

                }
            }
        }
    }

    public QosListener getListener() {
        return listener;
    }

    /**
     * onStarted and onStopped are called on the qos-main thread, so a listener must not block it.
     */
    public void setListener(QosListener listener) {
        this.listener = listener;
    }

    public QosSession getNoAccMeasure() {
        return noAccMeasure;
    }

    public QosSession getAccMeasure() {
        return accMeasure;
    }
}
