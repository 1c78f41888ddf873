/*
 * Tracks one game traffic session. Each pushed UDP packet feeds a per-session EndRecord, a
 * transmit water meter and a packet batch, and their observers hand threshold events to
 * WeakAsyncTasks on the shared default pool. Those tasks carry the same typed values
 * (ExceptionWindow, PacketBatch, TrafficWater, Boolean) that dispatch() routes into QosReport
 * messages for the handler, or into statistics summaries for the callback and a package-local
 * broadcast. Set the handler and the accelerated flag first, then call start(), initModel(),
 * pushPacket() for each packet, and stop(); initModel() and stop() both write into the report that
 * start() creates.
 */
package com.huawei.gameqos.dependency;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huawei.common.reflect.NetworkUtil2;
import com.huawei.common.reflect.ObservableWorker;
import com.huawei.common.reflect.ThreadPools;
import com.huawei.common.reflect.WeakAsyncTask;
import com.huawei.gameqos.GameQosConstants;
import com.huawei.gameqos.api.StatisticsCallBack;
import com.huawei.gameqos.api.SubscriptionMode;
import com.huawei.gameqos.config.GameQosContext;
import com.huawei.gameqos.config.QosController;
import com.huawei.gameqos.config.GameQosSettings;
import com.huawei.gameqos.dependency.model.DependencyModel;
import com.huawei.gameqos.measure.UdpPerformanceMeasurer;
import com.huawei.gameqos.stats.EndRecord;
import com.huawei.gameqos.stats.ExceptionWindow;
import com.huawei.gameqos.stats.PacketBatch;
import com.huawei.gameqos.stats.QualityFlag;
import com.huawei.gameqos.stats.QosReport;
import com.huawei.gameqos.stats.TrafficWater;
import com.huawei.gameqos.udp.UdpPacket;
import com.huawei.log.FileLogger;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单次会话
 */
public class QosSession extends ObservableWorker implements GameQosConstants, GameQosSettings {
    /**
     * Source of settings and of the environment models; it is only set when the constructor gets a
     * non-null manager, and buildExceptionReport() and sendStatistics() rely on it.
     */
    private DependencyManager environment;
    /**
     * Session-level report, created by start() with the START flag and turned into the END report
     * by stop().
     */
    private QosReport report;

    // 端侧网络环境
    private DependencyModel model;

    // 端侧网络环境
    private DependencyModel radioModel;

    // 网络环境
    private DependencyModel exceptionModel;

    /**
     * Receives every posted report; while it is null the observers start no tasks and stop()
     * flushes nothing.
     */
    private Handler handler;
    /**
     * Created fresh on each start(), so packets pushed before start() are not counted.
     */
    private EndRecord trafficStats;
    private TrafficWater txWater;
    private PacketBatch pktWater;
    /**
     * Read by start() to choose which observers to attach in VIP mode, stamped on every report,
     * and used to pick the statistics host.
     */
    private boolean accelerated;
    /**
     * Kept only as a value here; setLevel() forwards it to trafficStats, but start() never
     * reapplies it.
     */
    private int level = 0;
    /**
     * Null when the manager was null; start(), pushPacket() and initTxWater() then skip all
     * settings-driven work.
     */
    private GameQosContext settings;

    /**
     * 构造器
     *
     */
    public QosSession(DependencyManager environment) {
        // A null manager leaves settings, pktWater and environment null, so the session counts
        // nothing beyond the EndRecord.
        if (environment != null) {
            this.environment = environment;
            settings = environment.getEnvironment();
            pktWater = new PacketBatch(settings.getMaxDataPoolSize());
        }
    }

    /**
     * 初始化发包水位线
     */
    public void initTxWater() {
        if (settings != null) {
            // Takes the process-wide TrafficWater singleton, so every session that calls this
            // shares one transmit meter.
            txWater = TrafficWater.getInstance();
            txWater.setNotifyThreshold(settings.getMaxDataPoolSize());
        }
    }

    /**
     * The worker hook simply delegates, so values handed to this worker are routed the same way as
     * a direct dispatch() call.
     */
    @Override
    public Object process(Object target) {
        return dispatch(target);
    }

    /**
     * 单次会话开始
     *
     */
    public QosReport start() {
        // 单次会话的流量分析
        trafficStats = new EndRecord();
        // Without settings the EndRecord keeps its own defaults and the report is built from null
        // settings.
        if (settings != null) {
            // 设置会话配置参数
            trafficStats.applySettings(settings);
        }
        report = new QosReport(settings);
        // 会话开始报告
        report.setFlag(QualityFlag.START);
        report.setAccelerated(accelerated);
        if (settings != null) {
            // VIP mode attaches all three observers, tx water included, only for an accelerated
            // session and none otherwise; non-VIP mode attaches packet water and exceptions but
            // never tx water.
            if (SubscriptionMode.VIP == settings.getSubscriptionMode()) {
                FileLogger.debug(LOG_TAG, "not accelerated stream in vip subscription mode");
                if (accelerated) {
                    // 发包水位上报
                    observePacketWater();
                    // 监听发包水位线
                    observeTxWater();
                    // 流统计异常上报
                    observeExceptions();
                }
            } else {
                // 发包水位上报
                observePacketWater();
                // 流统计异常上报
                observeExceptions();
            }
        }
        return report;
    }

    /**
     * 初始化模型，为空时从环境获取
     */
    public void initModel(DependencyModel model) {
        // A null argument means the model is fetched from the manager at this moment; it can still
        // end up null when the manager is absent or has no info.
        if (model == null) {
            DependencyModel info = this.environment == null ? null : this.environment.getAllInfo();
            if (info == null) {
                FileLogger.debug(LOG_TAG, "phone json model start = model is null");
            } else {
                FileLogger.debug(LOG_TAG, "phone json model start = " + info.getLocationJson());
            }
            this.model = info;
        } else {
            this.model = model;
            FileLogger.debug(LOG_TAG, "phone json model start is not null = " + this.model.getLocationJson());
        }
        // Needs start() to have run, since report is only created there; later water reports reuse
        // the model stored here.
        report.setModel(this.model);
        report.setAccelerated(accelerated);
    }

    /**
     * 监控流量异常时间窗口
     */
    private void observeExceptions() {
        // Takes the window size and the lost-packet threshold from settings before the observer is
        // attached.
        trafficStats.setSliceSpan(settings.getMaxSliceNumber());
        trafficStats.setSliceMin(settings.getLostPktValve());
        trafficStats.setSliceMin(settings.getLostPktValve());
        trafficStats.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object target) {
                // Only ExceptionWindow notifications are forwarded; each one becomes a background
                // task holding just a weak reference to this session.
                if (target instanceof ExceptionWindow) {
                    new WeakAsyncTask<ExceptionWindow, Void, WeakReference<QosSession>>(
                            new WeakReference<QosSession>(QosSession.this)).executeOnExecutor(
                            ThreadPools.getInstance().getDefaultPool(), (ExceptionWindow) target);
                }
            }
        });
    }

    /**
     * 监控发包水位线
     */
    private void observePacketWater() {
        if (pktWater != null) {
            // Clears observers left by an earlier start(); without this, repeated starts would
            // stack observers and post every batch report more than once.
            pktWater.deleteObservers();
            // The batch size tracks the max data pool size, the same value the constructor sized
            // the batch with.
            pktWater.setBatchSize(settings.getMaxDataPoolSize());
            pktWater.addObserver(new Observer() {

                @Override
                public void update(Observable observable, Object target) {
                    if (target != null && target instanceof PacketBatch) {
                        // Checked on every notification, so a handler set after start() still
                        // takes effect for later batches.
                        if (handler != null) {
                            new WeakAsyncTask<PacketBatch, Void, WeakReference<QosSession>>(
                                    new WeakReference<QosSession>(QosSession.this))
                                    .executeOnExecutor(ThreadPools.getInstance().getDefaultPool(), (PacketBatch) target);
                        }
                    }
                }
            });
        }
    }

    /**
     * 监控发包水位线
     */
    private void observeTxWater() {
        if (txWater != null) {
            FileLogger.debug("logman", "add observer to tx water record");
            // The singleton may still hold observers from a previous session; clearing them stops
            // an older session from also reporting this session's water.
            txWater.deleteObservers();
            // Sampling is started on the singleton itself, and is only reached in VIP mode for
            // accelerated sessions.
            TrafficWater.getInstance().startSampling();
            txWater.setNotifyThreshold(settings.getMaxDataPoolSize());
            txWater.addObserver(new Observer() {

                @Override
                public void update(Observable observable, Object target) {
                    if (target != null && target instanceof TrafficWater) {
                        if (handler != null) {
                            new WeakAsyncTask<TrafficWater, Void, WeakReference<QosSession>>(
                                    new WeakReference<QosSession>(QosSession.this))
                                    .executeOnExecutor(ThreadPools.getInstance().getDefaultPool(), (TrafficWater) target);
                        }
                    }
                }
            });
        } else {
            FileLogger.debug("logman", "add observer to tx water record failure, traffic water is null");
        }
    }

    /**
     * 构建异常窗口
     */
    public QosReport buildExceptionReport(final ExceptionWindow exception) {
        QosReport report = new QosReport(settings);
        // The model is fetched again for each exception, so the report shows the environment at
        // the moment of the exception rather than the session start.
        this.exceptionModel = this.environment.getAllInfo();
        report.setModel(this.exceptionModel);
        report.setAccelerated(accelerated);
        report.setExceptionWindow(exception);
        return report;
    }

    /**
     * 构建发包水位线
     */
    public QosReport buildPacketWaterReport(PacketBatch batch, QualityFlag flag) {
        // Each call builds a separate report tagged PKT_WATER that carries the model set by
        // initModel(), not the exception or radio model.
        QosReport report = new QosReport(settings);
        report.setFlag(QualityFlag.PKT_WATER);
        report.setModel(model);
        report.setAccelerated(accelerated);
        report.setPacketBatch(batch);
        return report;
    }

    /**
     * 构建tx水位线
     */
    public QosReport buildTxWaterReport(TrafficWater trafficWater, QualityFlag flag) {
        // Same pattern as the packet water report, tagged TX_WATER.
        QosReport trafficReport = new QosReport(settings);
        trafficReport.setFlag(QualityFlag.TX_WATER);
        trafficReport.setModel(model);
        trafficReport.setAccelerated(accelerated);
        trafficReport.setTxWater(trafficWater);
        return trafficReport;
    }

    /**
     * 单次会话结束
     *
     */
    public QosReport stop() {
        // Waits for the EndRecord to finish before it is attached, so the END report holds the
        // final counts.
        if (trafficStats != null) {
            trafficStats.awaitEnd();
        }
        // 网络环境
        if (radioModel == null && environment != null) {
            radioModel = environment.getAllInfo();
        }
        report.setFlag(QualityFlag.END);
        if (trafficStats != null) {
            // 单次会话的流量分析
            report.setEndRecord(trafficStats);
        }
        // 单次会话的上下文
        report.setModel(radioModel);
        report.setAccelerated(accelerated);

        // Boolean true queues the end statistics on the pool; it runs asynchronously and may
        // finish after stop() returns.
        new WeakAsyncTask<Boolean, Void, WeakReference<QosSession>>(new WeakReference<QosSession>(this))
                .executeOnExecutor(ThreadPools.getInstance().getDefaultPool(), true);

        // At stop, the batch state is reported once more with the same MSG_WATER_REPORT code that
        // dispatch() uses, so samples that never reached the batch threshold are still reported.
        if (pktWater != null && handler != null) {
            // A snapshot is reported instead of the live batch, which can keep changing while the
            // message waits in the queue.
            PacketBatch batch = this.pktWater.snapshot();
            Message message = handler.obtainMessage(QosController.MSG_WATER_REPORT);
            message.obj = buildPacketWaterReport(batch, QualityFlag.PKT_WATER);
            message.sendToTarget();
        }

        // Tx water is flushed the same way with MSG_TX_WATER.
        if (txWater != null && handler != null) {
            TrafficWater water = this.txWater.snapshot();
            Message message = handler.obtainMessage(QosController.MSG_TX_WATER);
            message.obj = buildTxWaterReport(water, QualityFlag.TX_WATER);

            message.sendToTarget();
        }
        // Requires start() to have run, otherwise report is null at the END flag update.
        return report;
    }

    public DependencyModel getModel() {
        return model;
    }

    public void setModel(DependencyModel model) {
        this.model = model;
    }

    public QosReport getReport() {
        return report;
    }

    public boolean isAccelerated() {
        return accelerated;
    }

    public void setAccelerated(boolean accelerated) {
        this.accelerated = accelerated;
    }

    /**
     * 加入UDP包进行统计
     */
    public boolean pushPacket(UdpPacket udpPacket) {
        // Only logs here; a null packet is not recorded anywhere and the call returns false.
        if (udpPacket != null) {
            FileLogger.debug("game-qos", "push " + udpPacket.getSendId());
        }
        boolean ret = false;
        // When both meters exist, the result of addSample overwrites this one, so the return value
        // is the packet batch result unless pktWater is null.
        if (udpPacket != null && txWater != null) {
            ret = txWater.recordSample(udpPacket);
        }
        if (trafficStats != null && udpPacket != null) {
            trafficStats.onPacket(udpPacket);
        } else {
            FileLogger.debug("game-qos", "end record = null");
        }
        if (udpPacket != null && pktWater != null) {
            ret = this.pktWater.addSample(udpPacket);
        }

        // Uses equality, not >=, so with a stat period of 50 the start statistics are queued only
        // on the push that brings the count to exactly 50; with measurement enabled nothing is
        // queued here.
        if (settings != null && !settings.isUsingMeasure() && trafficStats != null
                && (trafficStats.getPacketCount() == settings.getStatPeriod())) {
            new WeakAsyncTask<Boolean, Void, WeakReference<QosSession>>(new WeakReference<QosSession>(this))
                    .executeOnExecutor(ThreadPools.getInstance().getDefaultPool(), false);
        }
        return ret;
    }

    /**
     * 流量统计发送（开始、结束）
     *
     * @param endFlag 是否为结束统计
     */
    private void sendStatistics(boolean endFlag) {
        // Recomputed here, so if the end is reached just as the count equals the period, the start
        // log line is chosen but the endFlag branch below still sends the end broadcast.
        boolean bStart = (this.trafficStats.getPacketCount() == settings.getStatPeriod());
        if (bStart || endFlag) {
            FileLogger.debug(LOG_TAG, "send statistics <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< ");
            if (bStart) {
                FileLogger.debug(LOG_TAG, "send statistics start end");
            } else {
                FileLogger.debug(LOG_TAG, "send statistics end end");
            }
            if (isAccelerated()) {
                FileLogger.debug(LOG_TAG,
                        "acc send number of packets =  " + this.trafficStats.getPacketCount() + " end number = "
                                + settings.getStatPeriod());
            } else {
                FileLogger.debug(LOG_TAG,
                        "no acc send number of packets = " + this.trafficStats.getPacketCount() + " end number = "
                                + settings.getStatPeriod());
            }
            Context context = settings.getContext();
            // The summary is built before the try, so a JSONException only drops the fields not
            // yet added, and the partial summary is still sent.
            JSONObject summaryJson = this.trafficStats.toSummaryJson(accelerated);

            try {
                // The host is the speed server in accelerated mode and the non-speed server
                // otherwise, each written as ip:port.
                String host = accelerated ? settings.getGameSpeedServerIp() + ":"
                        + settings.getGameSpeedServerIpPort()
                        : settings.getGameNoSpeedServerIp() + ":"
                                + settings.getGameNoSpeedServerIpPort();
                summaryJson.put("K_STAT_HOST", host);
                boolean hasWifi = NetworkUtil2.isWifiAvailable(context);

                // Uses the radio model captured by stop() when there is one; start statistics
                // usually fall back to a fresh radio model from the manager.
                DependencyModel info = radioModel;
                if (radioModel == null) {
                    info = environment.getRadioModel();
                }
                JSONObject radioJson = null;
                if (info != null) {
                    if (info.getRadioInfo() != null) {
                        radioJson = info.getRadioInfo().toJson();
                    } else {
                        FileLogger.debug(LOG_TAG, "radio is null");
                    }
                } else {
                    FileLogger.debug(LOG_TAG, "radio model is null");
                }
                if (radioJson != null) {
                    summaryJson.put("RADIO_INFO", radioJson);
                }

                summaryJson.put("K_STAT_HAS_WIFI", hasWifi ? "1" : "0");

            } catch (JSONException e) {
                FileLogger.error(LOG_TAG, e.toString());
            }
            String statContent = summaryJson.toString();

            if (statContent != null) {
                // End summaries are also recorded with the UdpPerformanceMeasurer singleton; start
                // summaries are not.
                if (endFlag) {
                    UdpPerformanceMeasurer.getInstance().recordFirstEnd(statContent, isAccelerated());
                    StatisticsCallBack callBack = settings.getStatisticsCallBack();
                    if (callBack != null) {
                        // VIP mode suppresses only the callback; the broadcast below is still
                        // sent.
                        if (!(SubscriptionMode.VIP == settings.getSubscriptionMode())) {
                            callBack.onEnd(statContent);
                        }
                    }
                    FileLogger.debug(LOG_TAG, "send statistics end " + statContent);
                    Intent sendAction = new Intent("com.huawei.gameqos.action.stat_end");
                    // Restricting the intent to the app's own package keeps the summary broadcast
                    // inside that app.
                    sendAction.setPackage(context.getPackageName());
                    sendAction.putExtra("com.huawei.gameqos.extra.stat", statContent);
                    context.sendBroadcast(sendAction);
                } else {
                    StatisticsCallBack callBack = settings.getStatisticsCallBack();
                    if (callBack != null) {
                        if (!(SubscriptionMode.VIP == settings.getSubscriptionMode())) {
                            callBack.onStart(statContent);
                        }
                    }
                    FileLogger.debug(LOG_TAG, "send statistics start " + statContent);
                    Intent sendAction = new Intent("com.huawei.gameqos.action.stat");
                    sendAction.setPackage(context.getPackageName());
                    sendAction.putExtra("com.huawei.gameqos.extra.stat", statContent);
                    context.sendBroadcast(sendAction);
                }
            }
            FileLogger.debug(LOG_TAG, "send statistics >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
        }
    }

    public Handler getHandler() {
        return this.handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * This routes worker input by type and always returns null. Packets are counted, Boolean true
     * sends end statistics and false sends start statistics, and the others post reports with
     * MSG_PKT_WATER_EXCEPTION, MSG_WATER_REPORT and MSG_TX_WATER.
     */
    public UdpPacket dispatch(Object target) {
        if (target instanceof UdpPacket) {
            pushPacket((UdpPacket) target);
        } else if (target instanceof ExceptionWindow) {
            ExceptionWindow window = (ExceptionWindow) target;
            FileLogger.debug("exception-window", "observe call back ... exception time window  acc = " + accelerated);
            if (handler != null) {
                Message message = handler.obtainMessage(QosController.MSG_PKT_WATER_EXCEPTION);
                message.obj = buildExceptionReport(window);
                FileLogger.debug("exception-window", "exception window report acc = " + accelerated);
                message.sendToTarget();
            } else {
                FileLogger.debug("exception-window", "qos main handler is null acc = " + accelerated);
            }
        } else if (target instanceof PacketBatch) {
            FileLogger.debug("exception-window", "observe call back ...pkt water window acc = " + accelerated);
            Message message = handler.obtainMessage(QosController.MSG_WATER_REPORT);
            message.obj = buildPacketWaterReport((PacketBatch) target, QualityFlag.PKT_WATER);
            message.sendToTarget();
        } else if (target instanceof  Boolean) {
            // Boolean true means end statistics and false means start statistics, as queued by
            // stop() and pushPacket().
            FileLogger.debug("exception-window", "observe call back ...send statistics acc = " + accelerated);
            sendStatistics((Boolean) target);
        } else if (target instanceof  TrafficWater) {
            FileLogger.debug("exception-window", "observe call back ...tx water  acc = " + accelerated);
            Message message = handler.obtainMessage(QosController.MSG_TX_WATER);
            message.obj = buildTxWaterReport((TrafficWater) target, QualityFlag.TX_WATER);
            message.sendToTarget();
        }
        return null;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        // Only reaches the EndRecord when start() has already run; a level set before start() is
        // stored but never applied to that session's record.
        if (trafficStats != null) {
            trafficStats.setExpectedPackets(level);
        }
        this.level = level;
    }

    public TrafficWater getTxWater() {
        return this.txWater;
    }

    /**
     * Replaces the meter used by pushPacket() and observeTxWater(); initTxWater() overwrites it
     * with the singleton if called afterwards.
     */
    public void setTxWater(TrafficWater water) {
        this.txWater = water;
    }
}
