/*
 * Runs one UDP measurement against an accelerated and a non-accelerated server side by side and
 * reports the results. start launches a worker thread that builds a UdpMeasureWorker for each
 * server with a non-empty IP and sends both the same numbered EchoPackets over about three
 * seconds, reporting stage messages. It then waits two seconds for late replies and calls finish,
 * which stops the workers and turns each MeasureStatistics into JSON with radio and Wi-Fi data for
 * the callback and a broadcast. recordFirstEnd keeps the first end result per side, and
 * notifyUsers delivers both once both are present.
 */
package com.huawei.gameqos.measure;

import android.content.Context;
import android.content.Intent;

import com.huawei.common.reflect.NetworkUtil2;
import com.huawei.gameqos.GameQosConstants;
import com.huawei.gameqos.api.GameQosAware;
import com.huawei.gameqos.api.GameQosService;
import com.huawei.gameqos.api.Server;
import com.huawei.gameqos.api.StatisticsCallBack;
import com.huawei.gameqos.dependency.model.DependencyModel;
import com.huawei.log.FileLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * UDP性能诊断
 */
public final class UdpPerformanceMeasurer implements GameQosConstants, GameQosAware {
    /**
     * 加速关键子
     */
    public static final String ACC_KEY = "k_acc";

    /**
     * 未加速关键子
     */
    public static final String NO_ACC_KEY = "k_no_acc";

    /**
     * Status texts passed to callback.onStatus as the run progresses.
     */
    static final String START_MSG = "开始网络诊断";

    static final String STAGE_1_MSG = "正在进行第一次网络诊断";

    static final String STAGE_2_MSG = "正在进行第二次网络诊断";

    static final String STAGE_3_MSG = "正在进行第三次网络诊断";

    static final String STAGE_4_MSG = "正在进行第四次网络诊断";

    static final String STAGE_5_MSG = "正在进行第五次网络诊断";

    static final String STAGE_6_MSG = "正在进行第六次网络诊断";

    static final String STAGE_7_MSG = "正在进行第七次网络诊断";

    static final String STAGE_8_MSG = "正在进行第八次网络诊断";

    static final String REPORTING_MSG = "正在返回诊断结果";

    static final String RESULT_OK_MSG = "诊断结果返回成功";

    private static final String UDP_LOG_TAG = "udp-measuring";

    /**
     * Reported in order, one per five send ids, so a run reports at most eight stage messages.
     */
    static final String[] STAGE_MSGS = {
            STAGE_1_MSG, STAGE_2_MSG, STAGE_3_MSG, STAGE_4_MSG,
            STAGE_5_MSG, STAGE_6_MSG, STAGE_7_MSG, STAGE_8_MSG
    };

    /**
     * Lazily created singleton, guarded by the class lock in getInstance.
     */
    private static UdpPerformanceMeasurer instance = null;

    /**
     * Thread running the current measurement; finish reports only while it is alive.
     */
    private Thread workerThread;

    private UdpMeasureWorker accWorker;

    private UdpMeasureWorker noAccWorker;

    private Context context;

    /**
     * Packets sent to each server per run; a non-positive count falls back to 40.
     */
    private int packetCount;

    private StatisticsCallBack callback;

    private MeasureStatistics accStats;

    private MeasureStatistics noAccStats;

    private DependencyModel radioModel;

    /**
     * First end result per side, keyed by ACC_KEY and NO_ACC_KEY.
     */
    private Map<String, String> statistics;

    private UdpPerformanceMeasurer() {
        accStats = new MeasureStatistics();
        noAccStats = new MeasureStatistics();
        accWorker = null;
        noAccWorker = null;
        packetCount = 40;
        statistics = new HashMap<>();
    }

    /**
     * 获取UdpPerformanceMeasurer实例
     *
     * @return UdpPerformanceMeasurer
     */
    public static UdpPerformanceMeasurer getInstance() {
        // Locking on the class means concurrent first calls create only one instance.
        synchronized (UdpPerformanceMeasurer.class) {
            if (instance == null) {
                instance = new UdpPerformanceMeasurer();
            }
            return instance;
        }
    }

    /**
     * 获取诊断结果回调接口
     *
     * @return StatisticsCallBack
     */
    public StatisticsCallBack getCallback() {
        return callback;
    }

    /**
     * 诊断interface
     *
     * @param context     Context
     * @param accServer   accServer
     * @param noAccServer noAccServer
     * @param count       count
     * @param callback    StatisticsCallBack
     */
    public synchronized void start(final Context context, final Server accServer,
                                   final Server noAccServer, final int count, final StatisticsCallBack callback) {
        // The context is stored before the earlier run is stopped, so that run's finish already
        // uses the new context.
        this.context = context;
        if (context != null) {
            FileLogger.getInstance().setContext(context);
        }

        // An interrupt ends the earlier run early; its finish still runs, and start waits for it
        // so that two runs never share the fields.
        if (workerThread != null) {
            workerThread.interrupt();
            try {
                workerThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Index into STAGE_MSGS of the next stage message.
                short stage = 0;
                FileLogger.debug(UDP_LOG_TAG, "udp performance measuring start ...");
                // The callback is set on the worker thread, so reportStatus and finish use the
                // callback of the run in progress.
                UdpPerformanceMeasurer.this.callback = callback;
                reportStatus(START_MSG);

                // Fresh statistics and no workers, so nothing from an earlier run carries over.
                UdpPerformanceMeasurer.this.accStats = new MeasureStatistics();
                UdpPerformanceMeasurer.this.noAccStats = new MeasureStatistics();
                UdpPerformanceMeasurer.this.accWorker = null;
                UdpPerformanceMeasurer.this.noAccWorker = null;

                UdpPerformanceMeasurer.this.packetCount = count;
                if (UdpPerformanceMeasurer.this.packetCount <= 0) {
                    UdpPerformanceMeasurer.this.packetCount = 40;
                }

                // A side with a null or empty IP gets no worker, sends no packets and is skipped
                // by finish.
                if (accServer.getIp() != null && !accServer.getIp().isEmpty()) {
                    UdpPerformanceMeasurer.this.accWorker = new UdpMeasureWorker(accServer.getIp(), accServer.getPort());
                    UdpPerformanceMeasurer.this.accWorker.setWifi(true);
                    UdpPerformanceMeasurer.this.accStats.setAccFlag(true);
                    UdpPerformanceMeasurer.this.accStats.setHost(accServer.getIp());
                    UdpPerformanceMeasurer.this.accStats.setPort(accServer.getPort());
                    // startWorkers(false) starts the threads without the worker's own one-second
                    // tick, since the loop below sends the packets.
                    UdpPerformanceMeasurer.this.accWorker.startWorkers(false);
                }

                if (noAccServer.getIp() != null && !noAccServer.getIp().isEmpty()) {
                    UdpPerformanceMeasurer.this.noAccWorker =
                            new UdpMeasureWorker(noAccServer.getIp(), noAccServer.getPort());
                    UdpPerformanceMeasurer.this.noAccWorker.setWifi(false);
                    UdpPerformanceMeasurer.this.noAccStats.setAccFlag(false);
                    UdpPerformanceMeasurer.this.noAccStats.setHost(noAccServer.getIp());
                    UdpPerformanceMeasurer.this.noAccStats.setPort(noAccServer.getPort());
                    UdpPerformanceMeasurer.this.noAccWorker.startWorkers(false);

                }
                // Spreads the packets over three seconds using integer division: 40 packets give
                // 3000 / 40 = 75 ms, while more than 3000 packets give 0 ms and no pause.
                final long interval = TimeUnit.SECONDS.toMillis(3) / UdpPerformanceMeasurer.this.packetCount;
                // Send ids run from 1000 to 1000 + packetCount - 1, and both sides use the same id
                // at each step.
                for (int sendId = 1000;
                     sendId < UdpPerformanceMeasurer.this.packetCount + 1000;
                     sendId++) {
                    // 1000 is a multiple of 5, so the first stage is reported with the first
                    // packet; with 40 packets the ids 1000, 1005 up to 1035 report all eight
                    // stages, and the stage bound keeps larger counts inside the array.
                    if (sendId % 5 == 0 && stage < STAGE_MSGS.length) {
                        reportStatus(STAGE_MSGS[stage]);
                        stage++;
                    }
                    if (UdpPerformanceMeasurer.this.accWorker != null) {
                        EchoPacket accPacket = new EchoPacket(sendId);
                        // The packet is added to the statistics before it is queued, so it counts
                        // even when enqueue returns false.
                        UdpPerformanceMeasurer.this.accStats.addPacket(accPacket);
                        UdpPerformanceMeasurer.this.accWorker.enqueue(accPacket);
                    }

                    if (UdpPerformanceMeasurer.this.noAccWorker != null) {
                        EchoPacket noAccPacket = new EchoPacket(sendId);
                        UdpPerformanceMeasurer.this.noAccStats.addPacket(noAccPacket);
                        UdpPerformanceMeasurer.this.noAccWorker.enqueue(noAccPacket);
                    }
                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so the two-second sleep below fails at once
                        // and the run goes straight to finish.
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                reportStatus(REPORTING_MSG);
                try {
                    // Leaves two seconds for the last replies before the statistics are taken.
                    Thread.sleep(TimeUnit.SECONDS.toMillis(2));
                } catch (InterruptedException e) {
                    return;
                } finally {
                    UdpPerformanceMeasurer.this.finish();
                }
            }
        });
        workerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                FileLogger.error(UDP_LOG_TAG, e.toString());
            }
        });
        workerThread.start();
    }

    /**
     * Logs every status and forwards it to the run's callback when one is set.
     */
    private void reportStatus(String status) {
        FileLogger.debug(UDP_LOG_TAG, "report status : " + status);
        if (callback != null) {
            callback.onStatus(status);
        } else {
            FileLogger.debug(UDP_LOG_TAG, "report status : no callback");
        }
    }

    /**
     * 完诊断
     */
    public void finish() {
        FileLogger.debug(UDP_LOG_TAG, "udp performance measuring end ...");

        // Reports only while the worker thread is alive, as it is when called from that thread's
        // finally block; a call after the thread has ended only logs.
        if (workerThread != null && workerThread.isAlive()) {
            reportStatus(RESULT_OK_MSG);

            boolean hasWifi = false;
            if (context != null) {
                // Wi-Fi state is read at finish time and added to each result as K_STAT_HAS_WIFI
                // "1" or "0".
                hasWifi = NetworkUtil2.isWifiConnected(context);
            }
            JSONObject radioJson = null;

            // Radio info comes from the model set through setRadioModel and is attached to both
            // results when present.
            if (this.radioModel != null) {
                if (this.radioModel.getRadioInfo() != null) {
                    radioJson = this.radioModel.getRadioInfo().toJson();
                } else {
                    FileLogger.debug(UDP_LOG_TAG, "radio is null");
                }
            } else {
                FileLogger.debug(UDP_LOG_TAG, "radio model is null");
            }

            if (accWorker != null) {
                // Stopping the worker first ends its threads and drops its pending packets before
                // the totals are computed.
                accWorker.stopWorkers();
                accStats.updateStatistics();
                JSONObject json = accStats.toJson();
                if (radioJson != null) {
                    accStats.putJsonValue(
                            json, "RADIO_INFO", radioJson);
                }

                accStats.putJsonValue(
                        json, "K_STAT_HAS_WIFI",
                        hasWifi ? "1" : "0");
                String res = json.toString();
                if (callback != null) {
                    FileLogger.debug(UDP_LOG_TAG, res);
                    // Each side's result goes to onStart and to a stat broadcast; the accelerated
                    // side is sent first.
                    callback.onStart(res);
                } else {
                    FileLogger.debug(UDP_LOG_TAG, "udp performance measuring acc stat callback is null");
                }

                if (context != null) {
                    Intent intent = new Intent("com.huawei.gameqos.action.stat");
                    intent.putExtra("com.huawei.gameqos.extra.stat", res);
                    context.sendBroadcast(intent);
                }
            }

            // The non-accelerated side repeats the same steps with its own worker and statistics.
            if (noAccWorker != null) {
                noAccWorker.stopWorkers();
                noAccStats.updateStatistics();
                JSONObject json = noAccStats.toJson();
                if (radioJson != null) {
                    accStats.putJsonValue(
                            json, "RADIO_INFO", radioJson);
                }

                accStats.putJsonValue(
                        json, "K_STAT_HAS_WIFI",
                        hasWifi ? "1" : "0");
                String res = json.toString();
                if (callback != null) {
                    FileLogger.debug(UDP_LOG_TAG, res);
                    callback.onStart(res);
                } else {
                    FileLogger.debug(UDP_LOG_TAG, "udp performance measuring no acc stat callback is null");
                }

                if (context != null) {
                    Intent intent = new Intent("com.huawei.gameqos.action.stat");
                    intent.putExtra("com.huawei.gameqos.extra.stat", res);
                    context.sendBroadcast(intent);
                }
            }
        }
    }

    public DependencyModel getRadioModel() {
        return radioModel;
    }

    public void setRadioModel(DependencyModel radioModel) {
        this.radioModel = radioModel;
    }

    /**
     * Keeps only the first non-null, non-empty result for each side; later calls for a side that
     * already has one are ignored.
     */
    public void recordFirstEnd(String result, boolean accFlag) {
        if (statistics.get(ACC_KEY) != null && accFlag) {
            FileLogger.debug("game-qos", "is not first end acc");
            return;
        }

        if (statistics.get(NO_ACC_KEY) != null && !accFlag) {
            FileLogger.debug("game-qos", "is not first end no acc");
            return;
        }

        FileLogger.debug("game-qos", "log firt end statistics " + accFlag + ":" + result);

        if (result == null) {
            return;
        }

        if (result.isEmpty()) {
            return;
        }

        if (accFlag) {
            statistics.put(ACC_KEY, result);
        } else {
            statistics.put(NO_ACC_KEY, result);
        }
    }

    /**
     * Delivers the stored results only when a context is given and both sides have one; the
     * callback from GameQosService gets them through onEnd, accelerated first, and each is then
     * broadcast as stat_end.
     */
    public void notifyUsers(Context context) {
        if (statistics == null) {
            return;
        }

        if (context == null) {
            return;
        }

        final String accResult = statistics.get(ACC_KEY);
        final String noAccResult = statistics.get(NO_ACC_KEY);

        FileLogger.debug("game-qos", "notify user acc ");
        FileLogger.debug("game-qos", "notify user no acc");
        if (noAccResult == null || accResult == null) {
            return;
        }

        StatisticsCallBack callBack = GameQosService.getStatCallback();
        // Without a registered callback nothing is delivered, not even the broadcasts.
        if (callBack != null) {
            FileLogger.debug("game-qos", "notify user callback end");
            callBack.onEnd(accResult);
            callBack.onEnd(noAccResult);

            FileLogger.debug("game-qos", "notify user send statistics acc end " + accResult);
            Intent intentAcc = new Intent("com.huawei.gameqos.action.stat_end");
            intentAcc.putExtra("com.huawei.gameqos.extra.stat", accResult);
            context.sendBroadcast(intentAcc);

            FileLogger.debug("game-qos", "notify user send statistics no acc end " + noAccResult);
            Intent intentNoAcc = new Intent("com.huawei.gameqos.action.stat_end");
            intentNoAcc.putExtra("com.huawei.gameqos.extra.stat", noAccResult);
            context.sendBroadcast(intentNoAcc);
        }
    }

}
