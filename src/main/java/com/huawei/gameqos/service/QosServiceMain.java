/*
 * Runs the QoS service's work on one dedicated HandlerThread. Callers post start, stop, request,
 * restart and process-check messages to its handler, and the callback sends each one to a private
 * handler method, so those handlers run one at a time on that thread. A start parses the JSON
 * parameters, stores the current process id and a start status in the "qos-pre-status"
 * preferences, and builds and starts an agent if none exists. A stop stores a stop status, then
 * stops and drops the agent. A request goes to the agent if one exists; otherwise it is treated as
 * a network RAT change that may post a restart built from the saved start parameters.
 */
package com.huawei.gameqos.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.gameqos.api.GameQosStartParameters;
import com.huawei.gameqos.api.InterfereMode;
import com.huawei.gameqos.api.NetworkRat;
import com.huawei.gameqos.api.StatisticsCallBack;
import com.huawei.gameqos.config.GameQosIpAgent;
import com.huawei.gameqos.config.IpChangeObserver;
import com.huawei.gameqos.measure.UdpPerformanceMeasurer;
import com.huawei.log.FileLogger;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * One instance per process, created by getInstance; creating it starts the worker thread.
 */
public final class QosServiceMain {

    /**
     * Message codes for the worker handler. MSG_START and MSG_STOP are also written as status
     * values under KEY_QOS_PRE_SDK_STATUS.
     */
    public static final int MSG_START = 0x8001;

    public static final int MSG_STOP = 0x8002;

    public static final int MSG_QOS_REQ = 0x8003;

    public static final int MSG_CHECK_PROCESS = 0x8004;

    public static final int MSG_RESTART = 0x8005;

    public static final String THREAD_NAME = "game-qos-thread";

    public static final String SERVICE_MAIN_TAG = "service-main";

    public static final String KEY_JOB_CMD = "job_cmd";

    /**
     * Private preferences file that holds the last SDK status and the process id recorded by the
     * last start.
     */
    public static final String PREFS_QOS_PRE_STATUS = "qos-pre-status";

    public static final String KEY_QOS_PRE_SDK_STATUS = "qos-pre-sdk-status";

    public static final String KEY_SDK_PROCESS_ID = "sdk-process-id";

    private Looper looper;

    private Handler handler;

    private Context context;

    private String startParams;

    private IpChangeObserver agent;

    private static QosServiceMain instance = null;

    /**
     * Static flags read when an agent is built, so a change made after a start does not reach the
     * running agent.
     */
    private static boolean qosEnabled;

    private static boolean qosDebug;

    private static String logTag;

    private boolean pending;

    /**
     * Process id recorded by the last start. The periodic MSG_CHECK_PROCESS looks for this id
     * among running processes.
     */
    private int sdkPid;

    private StatisticsCallBack statCallback;

    private QosServiceMain() {
        HandlerThread thread = new HandlerThread(THREAD_NAME);
        thread.start();
        // Wait until the worker thread has prepared its looper
        while (thread.getLooper() == null) {
        }

        looper = thread.getLooper();
        // The callback runs on the worker looper. It returns true for every handled code and false
        // for unknown codes, so the Handler falls back to its own handleMessage.
        handler = new Handler(looper, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START:
                    // A restart takes the start path. Because an agent is built only when none
                    // exists, a restart while an agent runs just updates startParams, the pid and
                    // the stored status.
                    case MSG_RESTART:
                        QosServiceMain.this.handleActionStart((String) msg.obj);
                        return true;
                    case MSG_STOP:
                        QosServiceMain.this.handleActionStop();
                        return true;
                    case MSG_QOS_REQ:
                        QosServiceMain.this.handleActionQosReq((String) msg.obj);
                        return true;
                    // After each check, whatever the result, the check is posted again. Once
                    // posted it repeats every five seconds until the looper quits, and each dead
                    // result runs handleActionStop again.
                    case MSG_CHECK_PROCESS:
                        boolean alive = isProcessAlive();
                        if (!alive) {
                            FileLogger.debug(SERVICE_MAIN_TAG, "process is dead " + sdkPid);
                            handleActionStop();
                        } else {
                            FileLogger.debug(SERVICE_MAIN_TAG, "process is alive " + sdkPid);
                        }

                        // Check the SDK process again in five seconds
                        msg = handler.obtainMessage(MSG_CHECK_PROCESS);
                        handler.sendMessageDelayed(msg, TimeUnit.SECONDS.toMillis(5));
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Every call locks on the class, so two threads racing on first use still share one instance.
     */
    public static QosServiceMain getInstance() {

        synchronized (QosServiceMain.class) {
            if (instance == null) {
                instance = new QosServiceMain();
            }
        }
        return instance;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Also sets the FileLogger directory. init falls back to "qos" only while no tag has been set.
     */
    public static void setLogTag(String tag) {
        logTag = tag;
        FileLogger.setLogDir(logTag);
    }

    public static boolean isQosEnabled() {
        return qosEnabled;
    }

    public static void setQosEnabled(boolean enabled) {
        qosEnabled = enabled;
    }

    public static boolean isQosDebug() {
        return qosDebug;
    }

    public static void setQosDebug(boolean enabled) {
        qosDebug = enabled;
    }

    /**
     * The start and stop handlers call methods on the stored context, so init must get a non-null
     * context before any of those messages is handled.
     */
    public void init(Context context) {
        this.context = context;
        if (null != this.context) {
            if (null == logTag || logTag.isEmpty()) {
                FileLogger.setLogDir("qos");
            }
            FileLogger.getInstance();
            FileLogger.getInstance().setContext(this.context);
            QosConfig.getInstance().load(this.context);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The pid is stored and committed before the JSON is parsed, so it is kept even when parsing
     * throws JSONException. In that case the start status is not written.
     */
    private void handleActionStart(String params) {
        startParams = params;
        sdkPid = android.os.Process.myPid();
        SharedPreferences sp = context.getSharedPreferences(PREFS_QOS_PRE_STATUS,
            Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt(KEY_SDK_PROCESS_ID, sdkPid);
        editor.commit();

        try {
            GameQosStartParameters startParameters = GameQosStartParameters.fromJson(params);
            // An agent is built only once. A second start while one exists keeps the old agent and
            // its old parameters.
            if (agent == null && startParameters != null) {
                GameQosIpAgent.Builder builder = new GameQosIpAgent.Builder(context);
                builder.setStartParameters(startParameters);
                builder.setQosEnabled(isQosEnabled());
                builder.setQosDebug(isQosDebug());
                builder.setStatisticsCallBack(statCallback);
                agent = builder.build();
                agent.start();
                FileLogger.debug(SERVICE_MAIN_TAG, "handleActionStart:" + params);
            }

            // The start status is written even when the agent already existed or the parsed
            // parameters were null.
            editor.putInt(KEY_QOS_PRE_SDK_STATUS, MSG_START);
            editor.commit();

        } catch (JSONException e) {
            FileLogger.debug(SERVICE_MAIN_TAG, "" + e.toString());
        }

    }

    /**
     * The stop status is committed before the agent is stopped. With no agent, the measurer's
     * users are notified instead.
     */
    private void handleActionStop() {
        FileLogger.debug(SERVICE_MAIN_TAG, "handleActionStop");
        SharedPreferences sp = context.getSharedPreferences(PREFS_QOS_PRE_STATUS,
            Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putInt(KEY_QOS_PRE_SDK_STATUS, MSG_STOP);
        editor.commit();

        if (agent != null) {
            agent.stop();
            agent = null;
        } else {
            UdpPerformanceMeasurer.getInstance().notifyUsers(context);
            FileLogger.debug(SERVICE_MAIN_TAG, "handleActionStop gameQosAgent is null");
        }
    }

    /**
     * With no agent, the request string is parsed as start parameters to read its network RAT.
     */
    private void handleActionQosReq(String json) {

        if (agent != null) {
            FileLogger.debug(SERVICE_MAIN_TAG, "handleActionQosReq:" + json);
            FileLogger.debug(SERVICE_MAIN_TAG, "agent has created, so send qos requeset");
            agent.sendStringReport(json);
        } else {
            FileLogger.debug(SERVICE_MAIN_TAG, "agent not created");
            handleNetworkRatChange(json);
        }
    }

    /**
     * Quitting the looper drops every pending message, including the repeating process check.
     * After this, sends to the handler are not delivered.
     */
    public void stopThread() {
        if (looper != null) {
            looper.quit();
        }
    }

    /**
     * Scans the running app processes for sdkPid. A null process list counts as not alive.
     */
    public boolean isProcessAlive() {
        ActivityManager am = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoLists = am.getRunningAppProcesses();
        if (null != processInfoLists) {
            for (ActivityManager.RunningAppProcessInfo info : processInfoLists) {
                if (sdkPid == info.pid) {
                    return true;
                }
            }
        }

        return false;
    }

    public StatisticsCallBack getStatCallback() {
        return statCallback;
    }

    public void setStatCallback(StatisticsCallBack callback) {
        this.statCallback = callback;
    }

    /**
     * Example: no agent exists, a request arrives whose RAT is allowed, and a start was seen
     * earlier. The saved start JSON is reparsed, set to INTERRUPT and posted as MSG_RESTART.
     * Because agent is null, the start path then builds a new agent.
     */
    public void handleNetworkRatChange(String rat) {
        FileLogger.debug(SERVICE_MAIN_TAG, "network rat change restart in qos service main");
        if (rat == null) {
            return;
        }

        try {
            GameQosStartParameters tempSettings = GameQosStartParameters.fromJson(rat);
            if (tempSettings == null) {
                return;
            }
            NetworkRat dmNetworkRat = tempSettings.getDmNetworkRat();

            if (NetworkRat.isAllow(dmNetworkRat) && startParams != null) {
                GameQosStartParameters newSettings = GameQosStartParameters.fromJson(startParams);
                newSettings.setInterfereMode(InterfereMode.INTERRUPT);
                String jsonArgs = newSettings.getJsonString();
                // The restart is posted, not handled inline, so it runs on the worker thread after
                // the current message.
                Message msg = getHandler().obtainMessage(QosServiceMain.MSG_RESTART);
                msg.obj = jsonArgs;
                msg.sendToTarget();

                FileLogger.debug(SERVICE_MAIN_TAG,
                    "network rat " + dmNetworkRat.name() + " qos sdk restarted...");
                FileLogger.debug(SERVICE_MAIN_TAG, "restart parameters : " + jsonArgs);
            } else {
                FileLogger.debug(SERVICE_MAIN_TAG, "network rat " + dmNetworkRat.name()
                    + " qos sdk not started, please start game qos sdk first....");
            }
        } catch (JSONException e) {
            FileLogger.error(SERVICE_MAIN_TAG, e.toString());
        }
    }
}
