/*
 * Runs a network acceleration session for one app or for all traffic. init gathers device, SIM and
 * location fields, encrypts the identifiers, fetches a server clock offset and starts a heartbeat
 * thread. startAcceleration then posts a Request_Speed call, either for all traffic or for the
 * speed server, optionally after a before/after TCP ping comparison. Once a correlation id
 * arrives, the local VPN service and the game QoS service are started, and a task repeats every 30
 * s sending Request_Speed or Update_Speed with the connections the VPN has seen. A main-looper
 * Handler reports results, and an empty correlation id in localParameters marks that no session is
 * active.
 */
package com.huawei.sa;

import com.huawei.common.reflect.ServerAddress;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.gameqos.api.GameQosService;
import com.huawei.gameqos.api.GameQosStartParameters;
import com.huawei.gameqos.api.InterfereMode;
import com.huawei.gameqos.api.NetworkRat;
import com.huawei.gameqos.api.Server;
import com.huawei.gameqos.api.SubscriptionMode;
import com.huawei.gameqos.api.SupportedProtocol;
import com.huawei.sa.common.Constants;
import com.huawei.sa.connection.HeartbeatClient;
import com.huawei.sa.model.AppInfo;
import com.huawei.sa.model.ConnectionInfo;
import com.huawei.sa.model.LocalParameters;
import com.huawei.sa.model.SecureChannel;
import com.huawei.sa.model.ServerInfo;
import com.huawei.sa.utils.AccelerateResultUtils;
import com.huawei.sa.utils.AesUtil;
import com.huawei.sa.utils.AesUtils;
import com.huawei.sa.utils.AppInfoUtils;
import com.huawei.sa.utils.AppLogger;
import com.huawei.sa.utils.AssetProperties;
import com.huawei.sa.utils.FileUtils2;
import com.huawei.sa.utils.HttpCallback;
import com.huawei.sa.utils.LocationHelper;
import com.huawei.sa.utils.LocationUtil;
import com.huawei.sa.utils.NetworkUtils;
import com.huawei.sa.utils.PermissionChecker;
import com.huawei.sa.utils.PingStats;
import com.huawei.sa.utils.WsseHttpClient;

import eu.fenrozo.netguard.ServiceSinkhole;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.util.CharsetUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import okhttp3.Call;
import okhttp3.Response;

public class AccelerationSdk extends BaseAccelerator {

    private static final String TAG = AccelerationSdk.class.getSimpleName();

    private static final int RETRY_LIMIT = 1000;

    /**
     * Period, in ms (30 000), after which accelerationRequestTask posts itself again.
     */
    private static final int REQUEST_TIMEOUT_MS = 1000 * 30;

    /**
     * Type value that, together with the package name "ALL", selects the all-traffic user
     * acceleration path instead of the speed-server path.
     */
    private static final int ALL_APPS_TYPE = 9999;

    /**
     * PRIVATE_IP sent in the cancel request when no local IP is known.
     */
    private static final String DEFAULT_PRIVATE_IP = "10.0.0.2";

    /**
     * Length an encrypted identifier must have in AES mode. encryptParameters encrypts only
     * shorter values, and normalizeEncryptedParam blanks any value of another length before it is
     * sent.
     */
    private static final int AES_MSISDN_MAX_LENGTH = 67;

    /**
     * Same length rule as AES_MSISDN_MAX_LENGTH, for the hex path used when IsUseAES is false.
     */
    private static final int DES_MSISDN_MAX_LENGTH = 32;

    /**
     * Source port written into every ConnectionInfo built in this class.
     */
    private static final int DEFAULT_PORT = 80;

    private static final int PROXY_PORT = 8080;

    private static final String ANY_ADDRESS = "0.0.0.0";

    // Delay before the speed test step is evaluated
    private static final int STATUS_DELAY_MS = 2000;


    /**
     * Network type used both as the "none" marker in networkTypeHistory and as the value
     * startAcceleration sets. accelerationRequestTask only sends requests while the current type
     * equals it.
     */
    private static final int NETWORK_TYPE_NONE = 4;

    /**
     * Static, so shared by every instance. It is set when an Update_Speed response has Status
     * DELETE, and cleared by cancelAcceleration, by a speed-server response and by the periodic
     * task once connections exist again. While it is set, networkChanged sends no cancel and the
     * periodic task skips rounds with no connections.
     */
    private static boolean serverDeleted = false;

    /**
     * Holds the identity, location and session fields sent in every request. After init, MSISDN,
     * IMSI and IMEI hold ciphertext rather than plain values.
     */
    private LocalParameters localParameters = new LocalParameters();

    /**
     * Addresses and ports of the acceleration, heartbeat and acquisition servers, as passed to
     * init.
     */
    private ServerInfo serverInfo;

    /**
     * After init, this refers to the same object as speedConfig. It is read for isUseAES and the
     * QoS credentials.
     */
    private SecureChannel secureConfig;

    /**
     * Starts as an empty SecureChannel, so builders called before init read default values and not
     * null. init replaces it with the loaded configuration.
     */
    private SecureChannel speedConfig = new SecureChannel();

    /**
     * Last error code for the start attempt. The response handlers also store the raw server
     * ResultCode here, and the START_ACCELERATE_FAIL handler translates it through
     * AccelerateResultUtils.
     */
    private int innerErrorCode = Constants.SDK_ERRORCODE_INIT_NONE;

    /**
     * Client clock minus server clock, in ms, subtracted from the local time to give REQUEST_TIME.
     * Example: client 1 000 500 and server 1 000 000 give an offset of 500, so a request made at
     * client time 1 002 000 sends 1 001 500.
     */
    private long serverTimeOffset = 0;

    /**
     * Connections last read from the VPN service, with the speed server appended. updateGameQos
     * turns them into the QoS server list.
     */
    private List<ConnectionInfo> requestInfoEntities;

    /**
     * Netty channel given to handleChannel. release writes a final heartbeat carrying the session
     * key to it.
     */
    private ChannelHandlerContext channelContext;

    /**
     * Sliding window of the last three network types, oldest first. networkChanged reads it to
     * spot two reports of a real type after "none", or the reverse.
     */
    private Integer[] networkTypeHistory = {NETWORK_TYPE_NONE, NETWORK_TYPE_NONE, NETWORK_TYPE_NONE};

    /**
     * Volatile because it is written from the VPN polling thread and from HTTP callbacks as well
     * as the main thread.
     */
    private volatile boolean gameQosStarted;

    private volatile boolean released;

    /**
     * Set when the network comes back after "none". It adds InterfereMode.INTERRUPT to QoS start
     * and update parameters, and each startAcceleration resets it.
     */
    private boolean interruptMode;

    /**
     * Set by stopAccelerationAsync so that network changes after a stop trigger no cancel or new
     * request. Reset on each start.
     */
    private boolean stopping;

    /**
     * Lets only the first START_ACCELERATE_FAIL of a start attempt reach the start callback. Later
     * failures are logged only.
     */
    private boolean startResultReported;

    /**
     * True once sinkhole.start succeeded. After that, HTTP failures no longer fail the start, and
     * speed-server responses start QoS instead of the VPN.
     */
    private boolean vpnStarted;

    /**
     * sendHeartbeat loops and sleeps until the client connects, so it runs on its own thread.
     */
    private Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {
            sendHeartbeat();
        }
    };

    /**
     * Posted STATUS_DELAY_MS after each ping run starts. It turns the timeout into a PING_TIMEOUT
     * message so that speedTestStep is advanced on the main thread.
     */
    private Runnable speedTestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            eventHandler.sendEmptyMessage(Constants.PING_TIMEOUT);
        }
    };

    /**
     * Run on a new thread by collectLocation. Any failure to start location updates is only
     * logged.
     */
    private Runnable locationTask = new Runnable() {
        @Override
        public void run() {
            try {
                LocationHelper.getInstance(context).startLocationUpdates();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    };

    /**
     * Every result and speed-test step passes through this main-looper handler, so callbacks
     * always run on the main thread, in the order the messages were sent.
     */
    private Handler eventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case Constants.START_ACCELERATE_SUCCESS:
                        // Success is reported with code 0 through the callback stored by
                        // startAcceleration.
                        startCallBack.onResult(0, "Start Success");
                        break;
                    case Constants.STOP_ACCELERATE_SUCCESS:
                        // The stop callback is used once and then cleared, so repeated stop
                        // messages do not call it again.
                        if (stopCallBack != null) {
                            stopCallBack.onResult(0, "Stop Success");
                            stopCallBack = null;
                        }
                        break;
                    // Sent by reset. It reports code -2 to the start callback.
                    case Constants.VPN_ONREVOKE:
                        startCallBack.onResult(-2, "VPN OnRevoke");
                        break;
                    case Constants.START_ACCELERATE_FAIL:
                        AppLogger.logMessage(TAG, "innerErrorCode : " + innerErrorCode + ", innerErrorMsg : " + msg.obj);
                        // The message text in msg.obj is only logged. The caller gets a JSON body
                        // built from the translated innerErrorCode.
                        if (!startResultReported) {
                            JSONObject jsonObject = new JSONObject();
                            int errorCd = AccelerateResultUtils.toResultCode(innerErrorCode);
                            jsonObject.put("errorCode", errorCd);
                            jsonObject.put("errorMessage", AccelerateResultUtils.getResultMessage(errorCd));
                            // A code that translates to 0 counts as success. The VPN is started
                            // and 0 is reported, as on the normal path.
                            if (errorCd == 0) {
                                startSinkholeService();
                                startCallBack.onResult(0, "Start Success");
                            } else {
                                startCallBack.onResult(-1, jsonObject.toJSONString());
                            }
                            startResultReported = true;
                        }
                        break;
                    case Constants.PING_TIMEOUT:
                        // Step 1 means the baseline ping against the unaccelerated server has run
                        // for STATUS_DELAY_MS. Step 2 means the second ping against the speed
                        // server has run for the same time.
                        speedTestStep++;
                        if (speedTestStep == 1) {
                            // The baseline ping is stopped before acceleration of the speed server
                            // is requested. That request's response sends PING_SECOND.
                            if(pingTask != null){
                                pingTask.cancel();
                            }
                            requestSpeedServer();
                        } else if (speedTestStep == 2) {
                            // Latencies default to 0 when a ping task is missing.
                            int beforeTcp = 0;
                            int afterTcp = 0;

                            if(pingTask != null){
                                beforeTcp = pingTask.measureLatency();
                            }

                            if(secondPingTask != null){
                                secondPingTask.cancel();
                                afterTcp = secondPingTask.measureLatency();
                            }
                            JSONObject result = new JSONObject();
                            result.put("beforeTcp", beforeTcp);
                            result.put("afterTcp", afterTcp);
                            AppLogger.logMessage(TAG, "beforeTcp: " + beforeTcp + "afterTcp:" + afterTcp);

                            // Loss rates come from the times each ping task recorded, using
                            // pingTask and secondPingTask.
                            String beforeRate = PingStats.lossRate(pingTask.collectPingTimes());
                            String afterRate = PingStats.lossRate(secondPingTask.collectPingTimes());
                            AppLogger.logMessage(TAG, "beforeRate: " + beforeRate + "afterRate:" + afterRate);
                            result.put("beforeLossRate", beforeRate);
                            result.put("afterLossRate", afterRate);
                            // PingStats computes the reduction from the before and after
                            // latencies. It is sent as "result".
                            long pingResult = PingStats.reductionPercent(beforeTcp, afterTcp);
                            result.put("result", pingResult);
                            // Code 1 tells the caller the JSON holds the comparison, not a plain
                            // success. The VPN is started only after this report.
                            startCallBack.onResult(1, result.toJSONString());
                            AppLogger.logMessage(TAG, "Normal acceleration effect Comparison : " + result.toJSONString());
                            startSinkholeService();
                        }
                        break;

                    case Constants.PING_SECOND:
                        // The timeout is armed again, so the second ping also gets STATUS_DELAY_MS
                        // before step 2 compares the results.
                        eventHandler.postDelayed(speedTestTimeoutTask, STATUS_DELAY_MS);
                        // The second ping targets the speed server, which has just been
                        // accelerated, with the same thread count as the baseline.
                        secondPingTask = new TcpPingThread(speedConfig.getSpeedServerIp(), speedConfig.getSpeedServerPort(), threadCount);
                        secondPingTask.start();
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                AppLogger.logMessage(TAG, "Handler exception: " + e);
                AppLogger.logException(e);
            }
        }
    };

    /**
     * The VPN service is started by an Intent and its instance appears later, so this polls
     * ServiceSinkhole.getInstance up to 200 times, waiting 5 ms each time (200 × 5 = 1000 ms).
     */
    private Runnable gameQosStartTask = new Runnable() {
        @Override
        public void run() {
            try {
                int timeOut = 5;//all 1s
                Object waitObject = new Object();
                synchronized (waitObject) {
                    for (int i = 0; i < 200; i++) {
                        sinkhole = ServiceSinkhole.getInstance();

                        if (sinkhole != null) {
                            break;
                        }

                        waitObject.wait(timeOut);
                    }
                }

                if (sinkhole == null) {
                    AppLogger.logMessage(TAG, "start VPNService fail,timeout 1s");
                    // Toasts need a looper thread, so show it on the main thread
                    eventHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "开启VPN服务失败，请稍后重试或联系客服。", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // An empty return value means the VPN started. Any other text is the error
                    // message.
                    String result = sinkhole.start();
                    if (TextUtils.isEmpty(result)) {
                        // Success is reported first. Then QoS starts, using the correlation id
                        // already stored, and the periodic request task begins only after
                        // vpnStarted is set.
                        eventHandler.sendEmptyMessage(Constants.START_ACCELERATE_SUCCESS);
                        startGameQos();
                        gameQosStarted = true;
                        state = "Start Success";
                        vpnStarted = true;
                        eventHandler.post(accelerationRequestTask);
                    } else {
                        // When the VPN fails to start, the failure is reported and both the VPN
                        // and its Android service are stopped.
                        innerErrorCode = Constants.SDK_ERRORCODE_START_VPN_FAIL;
                        Message msg = eventHandler.obtainMessage();
                        msg.what = Constants.START_ACCELERATE_FAIL;
                        msg.obj = result;
                        eventHandler.sendMessage(msg);
                        sinkhole.stop();
                        Intent intent = new Intent(context, ServiceSinkhole.class);
                        context.stopService(intent);
                    }
                }
            } catch (InterruptedException e) {
                AppLogger.logException(e);
            }
        }
    };

    private Runnable accelerationRequestTask = new Runnable() {
        // The last body built is kept between runs.
        private String requestBody = null;

        @Override
        public void run() {
            try {
                // The task reschedules itself before doing any work, so an early return or an
                // exception still leaves it running every 30 s until removeCallbacks is called.
                eventHandler.postDelayed(this, REQUEST_TIMEOUT_MS);

                // Requests are sent only while a VPN instance exists and the network type still
                // equals NETWORK_TYPE_NONE.
                if (sinkhole != null && NETWORK_TYPE_NONE == localParameters.getNetworkType()) {
                    requestInfoEntities = sinkhole.geRequestInfoEntities();

                    AppLogger.logMessage(TAG, "mRequestInfoEntitys size = " + requestInfoEntities.size() + ", IS_SERVER_DELETE = " + serverDeleted);
                    // After the server deleted the session, rounds with no traffic are skipped.
                    // The first round that has connections clears the flag and requests a new
                    // session.
                    if (serverDeleted && requestInfoEntities.size() == 0) {
                        AppLogger.logMessage(TAG, "Server delete and top6 ips is empty");
                        return;
                    }
                    serverDeleted = false;

                    // The speed server is always appended, with one expected destination, so it
                    // stays in the accelerated set next to the observed connections.
                    ConnectionInfo requestInfoEntity = new ConnectionInfo();
                    requestInfoEntity.setDestinationIp(speedConfig.getSpeedServerIp());
                    requestInfoEntity.setSourceIp(localParameters.getLocalIp());
                    requestInfoEntity.setDestinationPort(speedConfig.getSpeedServerPort());
                    requestInfoEntity.setSourcePort(DEFAULT_PORT);
                    requestInfoEntity.setDestinationIpNum(1);
                    requestInfoEntities.add(requestInfoEntity);


                    // The private IP is read again each round because it can change with the
                    // network.
                    localParameters.setLocalIp(NetworkUtils.getIpAddress(context));
                    AppLogger.logMessage(TAG, "The private Ip is " + localParameters.getLocalIp() + "in accelerationTask 30s");

                    requestBody = buildAccelerationJson(requestInfoEntities).toJSONString();

                    // With no correlation id a new session is requested. Otherwise the existing
                    // one is updated. Example: after a DELETE status the id is cleared, so the
                    // next round sends Request_Speed.
                    if (TextUtils.isEmpty(localParameters.getCorrelationId())) {
                        AppLogger.logMessage(TAG, "RequestAcceleration url is :  " + " http://" + serverInfo.getServerIp() + ":" + serverInfo.getAccelerateServerPort() + "/Request_Speed");
                        AppLogger.logMessage(TAG, " RequestAcceleration Content : " + requestBody);
                        postRequest("http://" + serverInfo.getServerIp() + ":" + serverInfo.getAccelerateServerPort() + "/Request_Speed", Constants.HTTP_REQ_TYPE_ACCELERATION, requestBody);

                    } else {
                        AppLogger.logMessage(TAG, "UpdateAcceleration url is :  " + " http://" + serverInfo.getServerIp() + ":" + serverInfo.getAccelerateServerPort() + "/Update_Speed");
                        AppLogger.logMessage(TAG, " UpdateAcceleration Content : " + requestBody);
                        postRequest("http://" + serverInfo.getServerIp() + ":" + serverInfo.getAccelerateServerPort() + "/Update_Speed", Constants.HTTP_REQ_TYPE_UPDATE, requestBody);
                    }
                }
            } catch (Exception e) {
                AppLogger.logMessage(TAG, "Acceleration thread exception: " + e);
            }
        }
    };

    /* (non-Javadoc)
     * @see com.huawei.sa.BaseAccelerator#init(android.content.Context, com.huawei.sa.model.ServerInfo, java.lang.String, java.lang.String)
     */
    @Override
    public boolean init(Context context, ServerInfo serverInfo, String partnerId, String msisdn) {
        // Any error code mapped during init reflects this running state until a later step
        // replaces it.
        state = "Initializating";
        innerErrorCode = Constants.SDK_ERRORCODE_INIT_RUNNING;
        this.context = context;
        this.serverInfo = serverInfo;
        AppLogger.logMessage(TAG, serverInfo.toString());
        // loadSecureConfig reads assets through the context, so the context must be stored first.
        speedConfig = loadSecureConfig();
        this.secureConfig = speedConfig;

        int len = msisdn.length();
        // For logging only, the four characters before the last four are masked. Example:
        // "ABCDEFGHIJK" (length 11) keeps substring(0, 3) = "ABC" and the last four "HIJK", and
        // logs "ABC****HIJK".
        if (len > 8) {
            String enCryptMSISDN = msisdn.substring(0, len - 8) + "****" + msisdn.substring(len - 4);
            AppLogger.logMessage(TAG, "The msisdn of acceleration stream is ：" + enCryptMSISDN);
        }

        // Identifiers and location must be collected before encryptParameters, which replaces them
        // with ciphertext.
        collectDeviceIds();
        collectLocation();

        localParameters.setPartnerId(partnerId);
        localParameters.setMsisdn(msisdn);
        localParameters.setLocalIp(NetworkUtils.getIpAddress(context));
        localParameters.setAppVersion(AppInfoUtils.getVersionName(context));
        localParameters.setOsVersion(LocationUtil.getSystemVersion());

        encryptParameters(localParameters, speedConfig.isUseAES(), speedConfig.getSecretKey());

        // Asynchronous: serverTimeOffset stays 0 until the response arrives, so early requests use
        // the unadjusted local time.
        fetchServerTime();

        // A heartbeat thread is started only when the shared client is not already connected.
        if (!HeartbeatClient.getInstance().isStarted()) {
            new Thread(heartBeatTask).start();
        }
        // init returns true as soon as its synchronous steps finish. The server time and heartbeat
        // results are not awaited.
        state = "Success";
        AppLogger.logMessage(TAG, "initStatus = " + state);
        return true;
    }

    /**
     * Accepts the app info only when its duration is from 1 to 86 400 (24 × 60 × 60) inclusive. It
     * then copies the package, type and duration into localParameters and refreshes the local IP.
     */
    private boolean applyAppInfo(AppInfo appInfo) {
        boolean isSuccess = false;
        if (appInfo != null && appInfo.getDuration() >= 1 && appInfo.getDuration() <= 24 * 60 * 60) {
            this.appInfo = appInfo;
            localParameters.setPackageName(this.appInfo.getPackageName());
            localParameters.setType(this.appInfo.getType());
            localParameters.setDuration(this.appInfo.getDuration());
            localParameters.setLocalIp(NetworkUtils.getIpAddress(context));
            AppLogger.logMessage(TAG, "LocalIP of APPInfo = " + localParameters.getLocalIp());
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Starts the baseline measurement: a TCP ping against the unaccelerated server, with the step
     * counter reset and the timeout armed for STATUS_DELAY_MS.
     */
    private void runSpeedTest() {
        speedTestCount++;
        AppLogger.logMessage(TAG, "The " + speedTestCount + "times speedTest");
        speedTestStep = 0;
        pingTask = new TcpPingThread(speedConfig.getNoSpeedServerIp(), speedConfig.getNoSpeedServerPort(), threadCount);
        pingTask.start();
        eventHandler.postDelayed(speedTestTimeoutTask, STATUS_DELAY_MS);
    }

    /* (non-Javadoc)
     * @see com.huawei.sa.BaseAccelerator#startAcceleration(com.huawei.sa.model.AppInfo, com.huawei.sa.AccelerationCallBack)
     */
    @Override
    public void startAcceleration(AppInfo appInfo, AccelerationCallBack startAccelerationCallBack) {
        // Per-attempt flags and the network history are reset before the arguments are checked, so
        // even a rejected call clears them.
        startResultReported = false;
        stopping = false;
        interruptMode = false;
        networkTypeHistory = new Integer[] {NETWORK_TYPE_NONE, NETWORK_TYPE_NONE, NETWORK_TYPE_NONE};
        AppLogger.logMessage(TAG, "Start to accerelate ..........");
        // With a null callback or null app info, nothing can be reported, so the call only logs
        // and returns.
        if (startAccelerationCallBack == null || appInfo == null) {
            AppLogger.logMessage(TAG, "There are errors of parameters when you started to accelerate ,please check the SDK invocation process !");
            return;
        }

        // City 999999 marks that the location is unknown, so location collection is tried again.
        if (localParameters.getCity() == 999999) {
            collectLocation();
        }

        this.startCallBack = startAccelerationCallBack;
        // Starting is allowed only after a successful init or a previous start or stop. In any
        // other state, the failure message carries the current state text.
        if (!"Success".equals(state)
                && !"Start Success".equals(state)
                && !"Stop Success".equals(state)) {
            Message msg = eventHandler.obtainMessage();
            msg.what = Constants.START_ACCELERATE_FAIL;
            msg.obj = state;
            eventHandler.sendMessage(msg);

        } else {
            // An out-of-range duration fails with a parameters error before any request is sent.
            if (!applyAppInfo(appInfo)) {
                innerErrorCode = Constants.SDK_ERRORCODE_PARAMETERS_ERROR;
                Message msg = eventHandler.obtainMessage();
                msg.what = Constants.START_ACCELERATE_FAIL;
                msg.obj = "Parameters Error!";
                eventHandler.sendMessage(msg);
            } else {
                localParameters.setNetworkType(NETWORK_TYPE_NONE);
                // Package "ALL" with type 9999 requests acceleration for all traffic without a
                // VPN. Other apps first accelerate the speed server, with or without the ping
                // comparison.
                if ("ALL".equals(appInfo.getPackageName()) && appInfo.getType() == ALL_APPS_TYPE) {
                    requestUserAcceleration();
                } else {
                    if (!appInfo.isNeedAccelerationEffects()) {
                        requestSpeedServer();
                    } else {
                        runSpeedTest();
                        speedTestStep = 0;
                    }
                }
            }
        }
    }

    /* (non-Javadoc)
     * @see com.huawei.sa.BaseAccelerator#reset()
     */
    @Override
    public void reset() {
        // The periodic task is removed first, so no Request_Speed or Update_Speed is sent after
        // the cancel.
        eventHandler.removeCallbacks(accelerationRequestTask);
        cancelAcceleration();
        eventHandler.sendEmptyMessage(Constants.VPN_ONREVOKE);
    }

    /* (non-Javadoc)
     * @see com.huawei.sa.BaseAccelerator#stopAcceleration(com.huawei.sa.AccelerationCallBack)
     */
    @Override
    public void stopAcceleration(AccelerationCallBack stopAccelerationCallBack) {
        AppLogger.logMessage(TAG, "Stop to accerelate .......... state = " + state);
        this.stopCallBack = stopAccelerationCallBack;
        // After release, stopping only reports success. Otherwise the periodic task is removed and
        // the asynchronous stop runs.
        if ("Release".equals(state)) {
            eventHandler.sendEmptyMessage(Constants.STOP_ACCELERATE_SUCCESS);
        } else {
            eventHandler.removeCallbacks(accelerationRequestTask);
            stopAccelerationAsync();
        }
    }

    /* (non-Javadoc)
     * @see com.huawei.sa.BaseAccelerator#networkChanged(int)
     */
    @Override
    public void networkChanged(int networkType) {
        // The type is recorded even when the change is ignored below, so the next periodic round
        // reads it.
        localParameters.setNetworkType(networkType);
        AppLogger.logMessage(TAG, "The networkType is: " + networkType + " now!");

        // This returns when either the package is "ALL" or the type is 9999.
        if ("ALL".equals(localParameters.getPackageName()) || ALL_APPS_TYPE == localParameters.getType()) {
            return;
        }

        if (stopping) {
            return;
        }

        // Shift left and append. Example: starting from [4, 4, 4], reports of 1 and then 1 give
        // [4, 1, 1], which matches the first branch. Reports of 4 and then 4 after that give [1,
        // 4, 4], which matches the second.
        networkTypeHistory[0] = networkTypeHistory[1];
        networkTypeHistory[1] = networkTypeHistory[2];
        networkTypeHistory[2] = networkType;

        if (networkTypeHistory[0] == NETWORK_TYPE_NONE
                && networkTypeHistory[1] != NETWORK_TYPE_NONE
                && networkTypeHistory[2] != NETWORK_TYPE_NONE) {
            // Two real types after "none" cancel the session, unless the server already deleted
            // it. The interrupt flag then marks later QoS parameters.
            interruptMode = true;
            if (!serverDeleted) {
                cancelAcceleration();
                AppLogger.logMessage(TAG, "IS_SERVER_DELETE = " + serverDeleted + ", send Cancel");
            } else {
                AppLogger.logMessage(TAG, "IS_SERVER_DELETE = " + serverDeleted + ", Don't send Cancel");
            }
        } else if (networkTypeHistory[0] != NETWORK_TYPE_NONE
                && networkTypeHistory[1] == NETWORK_TYPE_NONE
                && networkTypeHistory[2] == NETWORK_TYPE_NONE) {
            // Two "none" reports after a real type request acceleration of the speed server again.
            // requestSpeedServer skips this when a correlation id still exists.
            requestSpeedServer();
        }
    }

    /* (non-Javadoc)
     * @see com.huawei.sa.BaseAccelerator#release()
     */
    @Override
    public void release() {
        AppLogger.logMessage(TAG, "SDK release ... state = " + state);
        try {
            // A session not yet stopped is stopped first, using the same path as stopAcceleration.
            if (!"Stop Success".equals(state) && !"Release".equals(state)) {
                eventHandler.removeCallbacks(accelerationRequestTask);
                stopAccelerationAsync();
            }
            if (channelContext != null) {
                // State is set to Release before getSessionKey runs, so the final heartbeat
                // carries RUN_STATUS 3. It also stops the stop thread from reporting
                // STOP_ACCELERATE_SUCCESS.
                state = "Release";
                channelContext.writeAndFlush(Unpooled.copiedBuffer("Heartbeat " + getSessionKey(), CharsetUtil.UTF_8).duplicate());
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        } finally {
            // Callbacks are cleared even if the stop or heartbeat threw, so no later message
            // reaches the old caller.
            released = false;
            startCallBack = null;
            stopCallBack = null;
        }
    }

    private void collectDeviceIds() {
        // Without READ_PHONE_STATE, IMEI and IMSI keep their earlier values.
        if (PermissionChecker.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            localParameters.setImei(LocationUtil.getDualSimImei(context));
            localParameters.setImsi(LocationUtil.getImsi(context));
        }
    }

    private void collectLocation() {
        // Location updates need both location permissions. The cell id also needs
        // READ_PHONE_STATE.
        if (PermissionChecker.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                && PermissionChecker.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
            new Thread(locationTask).start();
            if (PermissionChecker.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                localParameters.setCellId(LocationUtil.getCellId(context));
            }
        }
    }

    /**
     * Blocks its thread until the heartbeat client reports it has started. It tries again every
     * STATUS_DELAY_MS, and an interrupt ends the loop with the interrupt flag restored.
     */
    private void sendHeartbeat() {
        while (true) {
            try {
                if (localParameters.getCity() == 999999) {
                    collectLocation();
                }
                AppLogger.logMessage(TAG, "Address of heartBeart server is: " + serverInfo.getServerIp() + ":" + serverInfo.getHeartBeatServerPort());
                // The port and host are taken from the configured server IP through ServerAddress.
                HeartbeatClient.getInstance().start(ServerAddress.port(serverInfo.getServerIp(), serverInfo.getHeartBeatServerPort()), ServerAddress.host(serverInfo.getServerIp()));
                if (HeartbeatClient.getInstance().isStarted()) {
                    return;
                }
            } catch (Exception e) {
                AppLogger.logMessage(TAG, "Error Of HeartBeats! " + e);
            }
            try {
                Thread.sleep(STATUS_DELAY_MS);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
                return;
            }
            AppLogger.logMessage(TAG, "HeartBeats reconnect!");
        }
    }

    private void stopAccelerationAsync() {
        // State and the stopping flag are set at once, so networkChanged ignores changes while the
        // cancel is pending.
        state = "Stop Success";
        stopping = true;
        String appName = localParameters.getPackageName();
        int type = localParameters.getType();
        // The VPN is stopped except for package "ALL" with type 9999, a session that never started
        // it.
        if (!"ALL".equals(appName) || type != ALL_APPS_TYPE) {
            stopVpnService();
        }

        // The cancel runs on a separate thread after a 1 s pause, so the caller returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    AppLogger.logMessage(TAG, "Cancel the acceleration request thread waiting for a 1s exception：" + e);
                }
                cancelAcceleration();
                // After a release, no stop success is sent. release has already cleared the
                // callbacks.
                if (!"Release".equals(state)) {
                    eventHandler.sendEmptyMessage(Constants.STOP_ACCELERATE_SUCCESS);
                }
            }
        }).start();
    }

    private void cancelAcceleration() {
        // Clearing the flag lets later network changes send a cancel again.
        serverDeleted = false;
        if (gameQosStarted) {
            AppLogger.logMessage(TAG, "gameqosStop...");
            GameQosService.stop(context);
            gameQosStarted = false;
        }
        // The id is read before it is cleared, so the cancel request carries the old id. Clearing
        // it at once makes the next periodic round send Request_Speed.
        String correlationId = localParameters.getCorrelationId();
        String localIp = localParameters.getLocalIp();
        String serverIp = serverInfo.getServerIp();
        int serverPort = serverInfo.getAccelerateServerPort();

        String stopAccelerationRequest = buildStopRequest(correlationId, localIp);
        localParameters.setCorrelationId("");

        AppLogger.logMessage(TAG, "StopAcceleration url is :  " + " http://" + serverIp + ":" + serverPort + "/Cancel_Speed");
        // No cancel is posted when no session id existed. Example: a start that never got a
        // correlation id sends nothing.
        if (!TextUtils.isEmpty(correlationId)) {
            AppLogger.logMessage(TAG, "StopAcceleration correlationId : " + correlationId + ", StopAcceleration Content : " + stopAccelerationRequest);
            postRequest("http://" + serverIp + ":" + serverPort + "/Cancel_Speed", Constants.HTTP_REQ_TYPE_CANCEL, stopAccelerationRequest);
        }
    }

    /**
     * Requests acceleration for the speed server alone. handleSpeedServerResponse then either
     * starts the VPN, begins the second ping, or starts QoS if the VPN already runs.
     */
    private void requestSpeedServer() {
        localParameters.setLocalIp(NetworkUtils.getIpAddress(context));
        AppLogger.logMessage(TAG, "startSpeedServerRequest privateIp is : " + localParameters.getLocalIp());
        //When another acceleration has already been applied for, it is not necessary to apply for acceleration again to the speed measurement server.
        if (TextUtils.isEmpty(localParameters.getCorrelationId())) {
            List<ConnectionInfo> list = new ArrayList<>(1);
            ConnectionInfo requestInfoEntity = new ConnectionInfo();
            requestInfoEntity.setDestinationIp(speedConfig.getSpeedServerIp());
            requestInfoEntity.setDestinationPort(speedConfig.getSpeedServerPort());
            requestInfoEntity.setSourceIp(localParameters.getLocalIp());
            requestInfoEntity.setSourcePort(DEFAULT_PORT);
            requestInfoEntity.setTcp(true);
            list.add(requestInfoEntity);

            String accelerationRequest = buildAccelerationJson(list).toJSONString();
            AppLogger.logMessage(TAG, "accelerationRequest url is :  " + " http://" + serverInfo.getServerIp() + ":" + serverInfo.getAccelerateServerPort() + "/Request_Speed");
            AppLogger.logMessage(TAG, "Message of SpeedServer's accelerationRequest : " + accelerationRequest);
            postRequest("http://" + serverInfo.getServerIp() + ":" + serverInfo.getAccelerateServerPort() + "/Request_Speed", Constants.HTTP_REQ_TYPE_SPEEDSERVER_ACCELERATION, accelerationRequest);
        }
    }

    /**
     * Requests acceleration for all traffic. handleUserResponse reports the result directly, and
     * no VPN or QoS is started on this path.
     */
    private void requestUserAcceleration() {

        List<ConnectionInfo> list = new ArrayList<>(1);
        ConnectionInfo requestInfoEntity = new ConnectionInfo();
        requestInfoEntity.setDestinationIp(ANY_ADDRESS);
        requestInfoEntity.setDestinationPort(PROXY_PORT);
        requestInfoEntity.setSourceIp(localParameters.getLocalIp());
        requestInfoEntity.setSourcePort(DEFAULT_PORT);
        requestInfoEntity.setTcp(true);
        list.add(requestInfoEntity);

        //For user acceleration, CorrelationId is always empty
        localParameters.setCorrelationId("");
        // A null list makes FLOW_PROPERTIES an empty JSON array.
        String accelerationRequest = buildAccelerationJson(null).toJSONString();
        AppLogger.logMessage(TAG, "User's accelerationRequest url is :  " + " http://" + serverInfo.getServerIp() + ":" + serverInfo.getAccelerateServerPort() + "/Request_Speed");
        AppLogger.logMessage(TAG, "Message of User's accelerationRequest : " + accelerationRequest);
        postRequest("http://" + serverInfo.getServerIp() + ":" + serverInfo.getAccelerateServerPort() + "/Request_Speed", Constants.HTTP_REQ_TYPE_USER_ACCELERATION, accelerationRequest);
    }

    private void startSinkholeService() {
        // Prepare to start VPN service
        Intent intent = new Intent(context, ServiceSinkhole.class);
        // The VPN service receives the package name and type as Intent extras.
        intent.putExtra("appName", localParameters.getPackageName());
        intent.putExtra("type", localParameters.getType());
        // From Android O on, a service started from the background must be started as a foreground
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
        // The polling thread waits for the service instance and then starts it.
        new Thread(gameQosStartTask).start();
    }

    private void postRequest(String url, int requestType, String request) {
        // The request type is passed to HttpCallback and read back as type, so one callback class
        // serves every request kind.
        WsseHttpClient.getInstance().post(url, new HttpCallback(requestType) {

            @Override
            protected void onFailure(Call call, IOException e) {
                // Only speed-server, user and cancel requests react to failures, and a failure
                // fails the start only before the VPN runs. Failures of periodic Request_Speed and
                // Update_Speed calls are dropped.
                if (type == Constants.HTTP_REQ_TYPE_SPEEDSERVER_ACCELERATION
                        || type == Constants.HTTP_REQ_TYPE_USER_ACCELERATION
                        || type == Constants.HTTP_REQ_TYPE_CANCEL) {
                    AppLogger.logMessage(TAG, "http request type : " + type + ", exception : " + e);
                    if (!vpnStarted) {
                        innerErrorCode = Constants.SDK_ERRORCODE_HTTP_RESPONSE_FAILURE;
                        Message msg = eventHandler.obtainMessage();
                        msg.what = Constants.START_ACCELERATE_FAIL;
                        msg.obj = e;
                        eventHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            protected void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                AppLogger.logMessage(TAG, "HTTP Post responseMsg of request :  requestType = " + type + " , responseMsg : " + result);
                try {
                    // An empty body is ignored. Cancel responses are only logged.
                    if (!TextUtils.isEmpty(result)) {
                        if (type == Constants.HTTP_REQ_TYPE_ACCELERATION) {
                            handleRequestResponse(result);
                        } else if (type == Constants.HTTP_REQ_TYPE_SPEEDSERVER_ACCELERATION) {
                            handleSpeedServerResponse(result);
                        } else if (type == Constants.HTTP_REQ_TYPE_UPDATE) {
                            handleUpdateResponse(result);
                        } else if (type == Constants.HTTP_REQ_TYPE_USER_ACCELERATION) {
                            handleUserResponse(result);
                        }
                    }
                } catch (Exception e) {
                    // A parse error fails the start only for a speed-server request before the VPN
                    // runs, or for a user request. Other parse errors are only logged.
                    innerErrorCode = Constants.SDK_ERRORCODE_HTTP_PARSE_EXCEPTION;
                    Message msg = eventHandler.obtainMessage();
                    msg.what = Constants.START_ACCELERATE_FAIL;
                    if (type == Constants.HTTP_REQ_TYPE_SPEEDSERVER_ACCELERATION && !vpnStarted) {
                        msg.obj = "Parse speedServer's acceleration exception: " + e.getMessage();
                        eventHandler.sendMessage(msg);
                    } else if (type == Constants.HTTP_REQ_TYPE_USER_ACCELERATION) {
                        msg.obj = "Parse user's acceleration exception: " + e.getMessage();
                        eventHandler.sendMessage(msg);
                    }
                    AppLogger.logMessage(TAG, "Parse responseMsg of HTTP Post request Error ,cause： " + e);
                }
            }
        }, request);

    }

    private void stopVpnService() {
        // Cleared first, so later HTTP failures count as start failures again. The instance is
        // fetched anew rather than using the stored field.
        vpnStarted = false;
        sinkhole = ServiceSinkhole.getInstance();
        if (sinkhole != null) {
            sinkhole.stop();
        }
    }

    private void handleUpdateResponse(String response) {
        // ResultCode is read as a string and passed to Integer.valueOf. A missing or non-numeric
        // value throws, and the exception handler in postRequest catches it.
        JSONObject responseJson = JSONObject.parseObject(response);
        Integer resultCode = Integer.valueOf(responseJson.getString("ResultCode"));
        AppLogger.logMessage(TAG, "Parse responseMsg of updated accelerationRequest : resultCode:" + resultCode + "isStartExperienceSDK =" + gameQosStarted);
        // Codes 0 and 250 both mean the update was accepted. QoS is updated only when it is
        // already running.
        if (resultCode.equals(0) || resultCode.equals(250)) {

            if (gameQosStarted) {
                updateGameQos();
            }
        }

        String serverDelete = responseJson.getString("Status");
        AppLogger.logMessage(TAG, "=====serverDelete: " + serverDelete);
        // A DELETE status ends the session locally: the id is cleared, QoS is stopped and
        // serverDeleted is set. The next periodic round then requests a new session once
        // connections exist.
        if (serverDelete != null && "DELETE".equals(serverDelete)) {
            AppLogger.logMessage(TAG, "=====serverDelete: " + serverDelete);
            localParameters.setCorrelationId("");
            GameQosService.stop(context);
            AppLogger.logMessage(TAG, "serverDelete, gameqos stop...");
            gameQosStarted = false;
            serverDeleted = true;
        }

        AppLogger.logMessage(TAG, "Parse responseMsg of updated accelerationRequest : resultCode = " + resultCode + " ,ResultMessage= " + responseJson.getString("ResultMessage"));
    }

    private void handleRequestResponse(String response) {
        JSONObject responseJson = JSONObject.parseObject(response);
        Integer resultCode = Integer.valueOf(responseJson.getString("ResultCode"));
        AppLogger.logMessage(TAG, "Parse responseMsg of accelerationRequest : resultCode = " + resultCode + " ,ResultMessage= " + responseJson.getString("ResultMessage"));

        // Codes 0 and 200 count as success, but the session is taken only when a correlation id
        // came back. QoS restarts under the new id only when the VPN runs.
        if (resultCode.equals(0) || resultCode.equals(200)) {
            String correlationId = responseJson.getString("CorrelationId");
            AppLogger.logMessage(TAG, "Parse responseMsg of accelerationRequest : correlationId = " + responseJson.getString("CorrelationId"));
            if (!TextUtils.isEmpty(correlationId)) {
                localParameters.setCorrelationId(correlationId);
                state = "Start Success";
                if (vpnStarted) {
                    startGameQos();
                    gameQosStarted = true;
                }
            }
        }
    }

    private void handleSpeedServerResponse(String response) {
        JSONObject responseJson = JSONObject.parseObject(response);
        Integer resultCode = Integer.valueOf(responseJson.getString("ResultCode"));
        AppLogger.logMessage(TAG, "Parse responseMsg of accelerationRequest to SpeedServer : resultCode = " + resultCode + " ,ResultMessage= " + responseJson.getString("ResultMessage"));

        // The raw server code is kept so that a START_ACCELERATE_FAIL sent later translates it.
        innerErrorCode = resultCode;

        if (resultCode.equals(0) || resultCode.equals(200)) {
            String correlationId = responseJson.getString("CorrelationId");
            AppLogger.logMessage(TAG, "Parse responseMsg of accelerationRequest to SpeedServer : correlationId = " + responseJson.getString("CorrelationId"));
            if (!TextUtils.isEmpty(correlationId)) {
                localParameters.setCorrelationId(correlationId);
                // Before the VPN runs, the VPN is started directly without effects, or PING_SECOND
                // begins the second ping with effects. After that, only QoS is started under the
                // new id.
                if (!vpnStarted) {
                    if (!appInfo.isNeedAccelerationEffects()) {
                        startSinkholeService();
                    } else {
                        eventHandler.sendEmptyMessage(Constants.PING_SECOND);
                    }
                } else {
                    startGameQos();
                    gameQosStarted = true;
                }
            } else {
                // A success code without an id, or a failure code, fails the start only before the
                // VPN runs.
                if (!vpnStarted) {
                    Message msg = eventHandler.obtainMessage();
                    msg.what = Constants.START_ACCELERATE_FAIL;
                    msg.obj = "The correlationId of SpeedServer's Acceleration is null";
                    eventHandler.sendMessage(msg);
                }
            }
        } else {
            if (!vpnStarted) {
                Message msg = eventHandler.obtainMessage();
                msg.what = Constants.START_ACCELERATE_FAIL;
                msg.obj = responseJson.getString("ResultMessage");
                eventHandler.sendMessage(msg);
            }
        }
        // Cleared on every parsed speed-server response, whatever its result code.
        serverDeleted = false;
    }

    /**
     * Handles the all-traffic response. Success needs code 0 or 200 and a non-empty correlation
     * id, and is reported at once because no VPN is used on this path.
     */
    private void handleUserResponse(String response) {
        JSONObject responseJson = JSONObject.parseObject(response);
        Integer resultCode = Integer.valueOf(responseJson.getString("ResultCode"));
        AppLogger.logMessage(TAG, "Parse responseMsg of User's accelerationRequest : resultCode = " + resultCode + " ,ResultMessage= " + responseJson.getString("ResultMessage"));

        innerErrorCode = resultCode;
        if (resultCode.equals(0) || resultCode.equals(200)) {
            String correlationId = responseJson.getString("CorrelationId");
            AppLogger.logMessage(TAG, "Parse responseMsg of User's accelerationRequest : correlationId = " + responseJson.getString("CorrelationId"));
            if (!TextUtils.isEmpty(correlationId)) {
                localParameters.setCorrelationId(correlationId);
                state = "Start Success";
                eventHandler.sendEmptyMessage(Constants.START_ACCELERATE_SUCCESS);
            } else {
                Message msg = eventHandler.obtainMessage();
                msg.what = Constants.START_ACCELERATE_FAIL;
                msg.obj = "The correlationId of user's Acceleration is null";
                eventHandler.sendMessage(msg);
            }
        } else {
            Message msg = eventHandler.obtainMessage();
            msg.what = Constants.START_ACCELERATE_FAIL;
            msg.obj = responseJson.getString("ResultMessage");
            eventHandler.sendMessage(msg);
        }
    }

    /**
     * Builds the Cancel_Speed body. A null IP falls back to DEFAULT_PRIVATE_IP, a null id becomes
     * "", and the time is corrected by serverTimeOffset.
     */
    private String buildStopRequest(String correlationId, String localIp) {
        JSONObject json = new JSONObject();
        json.put("PRIVATE_IP", localIp == null ? DEFAULT_PRIVATE_IP : localIp);
        json.put("CORRELATION_ID", correlationId == null ? "" : correlationId);
        json.put("REQUEST_TIME", Calendar.getInstance().getTimeInMillis() - serverTimeOffset);
        json.put("MSISDN", normalizeEncryptedParam(localParameters.getMsisdn()));
        return json.toJSONString();
    }


    /**
     * Builds the Request_Speed and Update_Speed body from localParameters and speedConfig. Any
     * exception is logged, and the partly filled object is still returned and sent.
     */
    private JSONObject buildAccelerationJson(List<ConnectionInfo> list) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("FLOW_TYPE", localParameters.getType());
            // CORRELATION_ID is present only while a session exists, which is what sets an update
            // apart from a new request.
            if (!TextUtils.isEmpty(localParameters.getCorrelationId())) {
                jsonObject.put("CORRELATION_ID", localParameters.getCorrelationId());
            }
            jsonObject.put("NETWORK_TYPE", localParameters.getNetworkType());
            if (speedConfig != null) {
                jsonObject.put("FLOW_PRIORITY", speedConfig.getPriority());
                jsonObject.put("MIN_UP_STREAM_SPEED_RATE", speedConfig.getMinUpStreamSpeedRate());
                jsonObject.put("MIN_DOWN_STREAM_SPEED_RATE", speedConfig.getMinDownStreamSpeedRate());
            }
            // The identifiers pass through normalizeEncryptedParam, so a value without the
            // expected ciphertext length is sent as "".
            jsonObject.put("MSISDN", normalizeEncryptedParam(localParameters.getMsisdn()));
            jsonObject.put("PRIVATE_IP", localParameters.getLocalIp());
            jsonObject.put("IMSI", normalizeEncryptedParam(localParameters.getImsi()));
            jsonObject.put("IMEI", normalizeEncryptedParam(localParameters.getImei()));
            jsonObject.put("OS_TYPE", "Android");
            jsonObject.put("SDK_VERSION", "V1.05.19.0829");
            jsonObject.put("OS_VERSION", localParameters.getOsVersion());
            jsonObject.put("CELL_ID", localParameters.getCellId());
            jsonObject.put("PROVINCE", localParameters.getProvince());
            jsonObject.put("CITY", localParameters.getCity());
            jsonObject.put("MAX_GUARANTEE_DURATION", localParameters.getDuration());
            jsonObject.put("PARTNER_ID", localParameters.getPartnerId());
            jsonObject.put("PARTNER_APP_ID", localParameters.getPackageName());

            // A null or empty list gives an empty FLOW_PROPERTIES array rather than a missing key.
            if(list == null || list.size() == 0){
                jsonObject.put("FLOW_PROPERTIES", new JSONArray());
            }else {
                jsonObject.put("FLOW_PROPERTIES", buildFlowProperties(list, localParameters.getLocalIp()));
            }

            jsonObject.put("REQUEST_TIME", Calendar.getInstance().getTimeInMillis() - serverTimeOffset);

        } catch (RuntimeException e) {
            AppLogger.logMessage("Exception", "accelerationRequest RuntimeException" + e);
        } catch (Exception e1) {
            AppLogger.logMessage("Exception", "accelerationRequest Exception" + e1);
        }
        return jsonObject;
    }


    /**
     * Converts each connection into one flow entry. The source IP is always the current local IP
     * passed in, not the entity's own source IP.
     */
    private JSONArray buildFlowProperties(List<ConnectionInfo> list, String localIp) {

        JSONArray jsonArray = new JSONArray();
        for (ConnectionInfo entity : list) {
            JSONObject json = new JSONObject();
            json.put("FLOW_DIRECTION", 2);
            json.put("FLOW_DESTINATION_IP", entity.getDestinationIp());
            json.put("FLOW_SOURCE_IP", localIp);
            json.put("FLOW_PROTOCOL", entity.isTcp() ? "tcp" : "udp");
            if (speedConfig != null) {
                json.put("MAX_UP_STREAM_SPEED_RATE", speedConfig.getMaxUpStreamSpeedRate());
                json.put("MAX_DOWN_STREAM_SPEED_RATE", speedConfig.getMaxDownStreamSpeedRate());
            }
            // The packet count is the entity's destination count. The periodic task sets it to 1
            // for the speed-server entry.
            json.put("UE_RECV_PACKET_NUM", entity.getDestinationIpNum());
            jsonArray.add(json);
        }
        return jsonArray;
    }

    /**
     * Each key falls back to its built-in default when the asset lacks it. If loading throws, the
     * object keeps only the fields set before the failure.
     */
    private SecureChannel loadSecureConfig() {
        SecureChannel sec = new SecureChannel();
        try {
            Properties properties = AssetProperties.loadProperties(context, "secureChannel.properties");

            sec.setPriority(parseIntOrZero(properties.getProperty("Priority", "2")));
            sec.setDirection(parseIntOrZero(properties.getProperty("Direction", "86400")));
            sec.setSecretKey(properties.getProperty("SecretKey", "1&6D5F618FB41C9AEAA059997933411EBF&49BA3537442FE6FCEC021C32DCD6AEE55554F5800023262644EAFE29814CBBA4"));
            sec.setAuthName(properties.getProperty("AuthName", "1&73495E21602E7D38A71D09F98B57F39D&FB2B7D23A3C6C103ED9F49914B326946"));
            sec.setAuthPass(properties.getProperty("AuthPass", "1&968323DF28462C32F24849CB995D218D&0310A092950925161CDBD040BB8E0895"));
            sec.setMaxDownStreamSpeedRate(parseIntOrZero(properties.getProperty("MaxDownStreamSpeedRate", "200000")));
            sec.setMaxUpStreamSpeedRate(parseIntOrZero(properties.getProperty("MaxUpStreamSpeedRate", "4000000")));
            sec.setMinDownStreamSpeedRate(parseIntOrZero(properties.getProperty("MinDownStreamSpeedRate", "200000")));
            sec.setMinUpStreamSpeedRate(parseIntOrZero(properties.getProperty("MinUpStreamSpeedRate", "4000000")));
            sec.setUseAES(parseBooleanOrFalse(properties.getProperty("IsUseAES", "true")));

            sec.setNoSpeedServerIp(properties.getProperty("NoSpeedServerIp", "203.0.113.1"));
            sec.setNoSpeedServerPort(parseIntOrZero(properties.getProperty("NoSpeedServerPort", "5007")));
            sec.setSpeedServerIp(properties.getProperty("SpeedServerIp", "203.0.113.2"));
            sec.setSpeedServerPort(parseIntOrZero(properties.getProperty("SpeedServerPort", "5007")));

        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return sec;
    }

    /**
     * Returns 0 for null, empty or non-numeric text. Example: "abc" gives 0 and logs the
     * exception.
     */
    private int parseIntOrZero(String str) {
        int result;
        try {
            result = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            result = 0;
            AppLogger.logException(e);
        }
        return result;
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case. Any other text,
     * including null, gives false.
     */
    private Boolean parseBooleanOrFalse(String str) {
        Boolean result;
        try {
            result = Boolean.parseBoolean(str);
        } catch (NumberFormatException e) {
            result = false;
            AppLogger.logException(e);
        }
        return result;
    }

    /**
     * Encrypts IMEI, IMSI and MSISDN in place. Nothing happens when the key is empty. The working
     * key is first derived by decrypting the configured SecretKey with a fixed seed.
     */
    private void encryptParameters(LocalParameters localParameters, boolean isUseAES, String password) {
        if (localParameters != null && !TextUtils.isEmpty(password)) {
            AppLogger.logMessage(TAG, "Start encrypted , length of msisdn is:" + localParameters.getMsisdn().length());
            if (isUseAES) {
                String key = AesUtil.decrypt(password, "<AES_KEY_SEED>");
                // Only values shorter than the ciphertext length are encrypted. A value whose
                // length already reaches the limit is left as it is.
                if (localParameters.getImei().length() < AES_MSISDN_MAX_LENGTH) {
                    localParameters.setImei(AesUtil.encrypt(localParameters.getImei(), key));
                }
                if (localParameters.getImsi().length() < AES_MSISDN_MAX_LENGTH) {
                    localParameters.setImsi(AesUtil.encrypt(localParameters.getImsi(), key));
                }
                if (localParameters.getMsisdn().length() < AES_MSISDN_MAX_LENGTH) {
                    localParameters.setMsisdn(AesUtil.encrypt(localParameters.getMsisdn(), key));
                }

            } else {
                // The hex path, used when IsUseAES is false, follows the same rule with
                // DES_MSISDN_MAX_LENGTH.
                String key = AesUtils.decryptFromHex(password, "<DES_KEY_SEED>");
                if (localParameters.getImei().length() < DES_MSISDN_MAX_LENGTH) {
                    localParameters.setImei(AesUtils.encryptToHex(localParameters.getImei(), key));
                }
                if (localParameters.getImsi().length() < DES_MSISDN_MAX_LENGTH) {
                    localParameters.setImsi(AesUtils.encryptToHex(localParameters.getImsi(), key));
                }
                if (localParameters.getMsisdn().length() < DES_MSISDN_MAX_LENGTH) {
                    localParameters.setMsisdn(AesUtils.encryptToHex(localParameters.getMsisdn(), key));
                }

            }

        }
    }

    /* (non-Javadoc)
     * @see com.huawei.sa.BaseAccelerator#getSessionKey()
     */
    @Override
    public String getSessionKey() {
        // Builds the heartbeat payload: run status, identity and location fields, and the time
        // corrected by serverTimeOffset. Location collection is retried first while the city is
        // unknown.
        if (localParameters.getCity() == 999999) {
            collectLocation();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("RUN_STATUS", getStatusCode());
        jsonObject.put("PARTNER_ID", localParameters.getPartnerId());
        jsonObject.put("PRIVATE_IP", localParameters.getLocalIp());
        jsonObject.put("IMSI", normalizeEncryptedParam(localParameters.getImsi()));
        jsonObject.put("IMEI", normalizeEncryptedParam(localParameters.getImei()));
        jsonObject.put("MSISDN", normalizeEncryptedParam(localParameters.getMsisdn()));
        jsonObject.put("CELL_ID", localParameters.getCellId());
        jsonObject.put("PROVINCE", localParameters.getProvince());
        jsonObject.put("CITY", localParameters.getCity());
        jsonObject.put("REQUEST_TIME", Calendar.getInstance().getTimeInMillis() - serverTimeOffset);
        return jsonObject.toJSONString();
    }

    /**
     * Maps the state text to a run status: 1 for Success, Start Success or Stop Success, 3 for
     * Release, and 99 for anything else, such as "Initializating". state must not be null, since a
     * switch on a null String throws NullPointerException.
     */
    private int getStatusCode() {
        int statusCode = 99;
        switch (state) {
            case "Start Success":
            case "Success":
            case "Stop Success":
                statusCode = 1;
                break;
            case "Release":
                statusCode = 3;
                break;
            default:
                statusCode = 99;
                break;
        }
        return statusCode;
    }

    /* (non-Javadoc)
     * @see com.huawei.sa.BaseAccelerator#handleChannel(io.netty.channel.ChannelHandlerContext)
     */
    @Override
    public void handleChannel(ChannelHandlerContext ctx) {
        // Stored for release, which writes its final heartbeat to this channel.
        channelContext = ctx;
    }

    /* (non-Javadoc)
     * @see com.huawei.sa.BaseAccelerator#getConnectionInfo()
     */
    @Override
    public LocalParameters getConnectionInfo() {
        // Returns the live object, so callers see later changes, including the encrypted
        // identifiers.
        return localParameters;
    }

    /* (non-Javadoc)
     * @see com.huawei.sa.BaseAccelerator#getAccelerationConfig()
     */
    @Override
    public SecureChannel getAccelerationConfig() {
        // After init, this is the same object as speedConfig.
        return secureConfig;
    }

    /* (non-Javadoc)
     * @see com.huawei.sa.BaseAccelerator#getServerInfo()
     */
    @Override
    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    /**
     * Starts the QoS service for the current session. The correlation id becomes the QoS session
     * id, so this must run after an id is stored, as every caller here ensures.
     */
    private void startGameQos() {
        AppLogger.logMessage(TAG, "Game qosStartReq start");
        GameQosStartParameters qosParameters = new GameQosStartParameters();
        qosParameters.setGameId(localParameters.getPackageName());
        qosParameters.setQosSessionId(localParameters.getCorrelationId());
        qosParameters.setAuthFlag(true);

        AppLogger.logMessage(TAG, "isUseAES = " + secureConfig.isUseAES());
        // The QoS user name and password are decrypted with the same mode and seed as the
        // identifiers.
        if (secureConfig.isUseAES()) {
            qosParameters.setAuUserName(AesUtil.decrypt(secureConfig.getAuthName(), "<AES_KEY_SEED>"));
            qosParameters.setAuPassword(AesUtil.decrypt(secureConfig.getAuthPass(), "<AES_KEY_SEED>"));
        } else {
            qosParameters.setAuUserName(AesUtils.decryptFromHex(secureConfig.getAuthName(), "<DES_KEY_SEED>"));
            qosParameters.setAuPassword(AesUtils.decryptFromHex(secureConfig.getAuthPass(), "<DES_KEY_SEED>"));
        }

        // At start, the game server list holds only the speed server. updateGameQos replaces it
        // with the connections the VPN has seen.
        List<Server> servers = new ArrayList<>(1);

        Server server1 = new Server();
        if (speedConfig != null) {
            server1.setIp(speedConfig.getSpeedServerIp());
            server1.setPort(speedConfig.getSpeedServerPort());
        }
        server1.setProto(SupportedProtocol.TCP);
        servers.add(server1);

        qosParameters.setGameServerInfo(servers);

        qosParameters.setGameDataUploadUrl("http://" + serverInfo.getServerIp() + ":"
                + serverInfo.getAcquisitionServerPort() + "/gameqoSend");
        if (speedConfig != null) {
            qosParameters.setGameNoSpeedServerIp(speedConfig.getNoSpeedServerIp());
            qosParameters.setGameNoSpeedServerIpPort(speedConfig.getNoSpeedServerPort());
            qosParameters.setGameSpeedServerIp(speedConfig.getSpeedServerIp());
            qosParameters.setGameSpeedServerIpPort(speedConfig.getSpeedServerPort());
            qosParameters.setAppVersionName(localParameters.getAppVersion());
            qosParameters.setGameQosReqUrl("http://" + speedConfig.getSpeedServerIp() + ":"
                    + speedConfig.getSpeedServerPort() + "/gameqosReq");
        }

        NetworkRat networkRat = NetworkRat.fromValue(localParameters.getNetworkType());
        qosParameters.setDmNetworkRat(networkRat);
        qosParameters.setMsisdn(normalizeEncryptedParam(localParameters.getMsisdn()));
        qosParameters.setImei(normalizeEncryptedParam(localParameters.getImei()));
        qosParameters.setImsi(normalizeEncryptedParam(localParameters.getImsi()));
        qosParameters.setTimeOffset(serverTimeOffset);
        qosParameters.setSubscriptionMode(SubscriptionMode.DEFAULT);
        // Interrupt mode is added only after networkChanged saw the network return.
        if (interruptMode) {
            qosParameters.setInterfereMode(InterfereMode.INTERRUPT);
        }
        String params = qosParameters.getJsonString();
        // These global service settings are applied on every start, just before
        // GameQosService.start.
        GameQosService.setServiceMode(false);
        GameQosService.setKeepLocalRecords(true);
        GameQosService.setDebug(true);
        GameQosService.setEnableLog(true);
        GameQosService.setLogDir(FileUtils2.getLogPath() + "/qos");
        GameQosService.start(context, params);
    }

    /**
     * Sends a QoS update with every connection collected by the periodic task, marked TCP or UDP.
     * It does nothing but log while that list is null or empty.
     */
    private void updateGameQos() {
        if (requestInfoEntities != null && requestInfoEntities.size() != 0) {

            AppLogger.logMessage(TAG, "Game qosReq update");
            GameQosStartParameters qosParameters = new GameQosStartParameters();
            qosParameters.setGameId(localParameters.getPackageName());
            qosParameters.setQosSessionId(localParameters.getCorrelationId());
            qosParameters.setSubscriptionMode(SubscriptionMode.DEFAULT);
            if (interruptMode) {
                qosParameters.setInterfereMode(InterfereMode.INTERRUPT);
            }
            List<Server> servers = new ArrayList<>(6);
            if (requestInfoEntities != null && requestInfoEntities.size() > 0) {
                for (ConnectionInfo requestInfoEntity : requestInfoEntities) {
                    Server server = new Server();
                    server.setIp(requestInfoEntity.getDestinationIp());
                    server.setPort(requestInfoEntity.getDestinationPort());
                    if (requestInfoEntity.isTcp()) {
                        server.setProto(SupportedProtocol.TCP);
                    } else {
                        server.setProto(SupportedProtocol.UDP);
                    }
                    servers.add(server);
                }
            }

            NetworkRat networkRat = NetworkRat.fromValue(localParameters.getNetworkType());
            qosParameters.setDmNetworkRat(networkRat);
            qosParameters.setGameServerInfo(servers);
            qosParameters.setMsisdn(normalizeEncryptedParam(localParameters.getMsisdn()));
            qosParameters.setImei(normalizeEncryptedParam(localParameters.getImei()));
            qosParameters.setImsi(normalizeEncryptedParam(localParameters.getImsi()));
            qosParameters.setTimeOffset(serverTimeOffset);
            String params = qosParameters.getQosReqJsonString();
            GameQosService.reqQos(context, params);
        } else {
            AppLogger.logMessage(TAG, "Game qosReq, get vpn RequestInfoEmtitys is null");

        }
    }

    /**
     * Posts "{}" to getServerTime and reads a "time" field in ms. On failure or a bad body the
     * offset stays as it was, 0 unless set before.
     */
    private void fetchServerTime() {
        WsseHttpClient.getInstance().post("http://" + serverInfo.getServerIp() + ":" + serverInfo.getAccelerateServerPort() + "/getServerTime", new HttpCallback(0) {

            @Override
            protected void onFailure(Call call, IOException e) {
                AppLogger.logMessage(TAG, "getDelayedTime Exception: " + e);
            }

            @Override
            protected void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                AppLogger.logMessage(TAG, "getDelayedTime== " + result);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        String time = JSONObject.parseObject(result).getString("time");
                        if (!TextUtils.isEmpty(time)) {
                            long serverTime = Long.parseLong(time);
                            long clientTime = Calendar.getInstance().getTimeInMillis();
                            // Example: a client time of 5 000 and a server time of 4 200 give an
                            // offset of 800.
                            serverTimeOffset = clientTime - serverTime;
                            AppLogger.logMessage(TAG, "clientTime == " + clientTime + " serverTime == " + serverTime + " delayedTime== " + serverTimeOffset);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }, "{}");
    }

    /**
     * Returns the value only when it has the expected ciphertext length for the current mode. Null
     * or empty input gives "". Example: in AES mode a 67-character value is kept, while an
     * 11-character one becomes "".
     */
    private String normalizeEncryptedParam(String srcParam) {
        String value = srcParam;
        if (TextUtils.isEmpty(value)) {
            value = "";
        } else if (secureConfig.isUseAES()) {
            if (value.length() != AES_MSISDN_MAX_LENGTH) {
                value = "";
            }
        } else if (value.length() != DES_MSISDN_MAX_LENGTH) {
            value = "";
        }
        return value;
    }
}
