// Stand-in for the RTC engine's VoIP bridge (native media engine, not served). Calls go through
// their states on the main looper through the callback the SDK registered
// (setVoIPCallBackParams), as the engine reports them: an outgoing call proceeds, rings and is
// answered by the far end; a call of the far end comes in (incomingCall); accept answers it;
// release/reject end a call. A call to nobody fails (170404). Audio/video settings are kept and
// read back; statistics are computed from the call's running time. No media flows.
package com.yuntongxun.ecsdk.core.jni;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.yuntongxun.ecsdk.CameraCapability;
import com.yuntongxun.ecsdk.CameraInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IVoIPNative {

    // engine events
    static final int EVENT_MAKE_CALL_FAILED = 1;
    static final int EVENT_CALL_INCOMING = 2;
    static final int EVENT_CALL_ALERTING = 3;
    static final int EVENT_CALL_ANSWERED = 4;
    static final int EVENT_CALL_PAUSED = 5;
    static final int EVENT_CALL_RELEASED = 7;
    static final int EVENT_CALL_PROCEEDING = 10;
    static final int PAUSE_CALL = 90030;
    static final int RESUME_CALL = 90031;
    static final int THIRD_INVITE = 90023;

    /** Delay of each far-end step of an outgoing call (ms). */
    public static long stepDelayMs = 300;

    private static final Handler sMain = new Handler(Looper.getMainLooper());
    private static Object sCallback;
    private static Method sCallbackMethod;
    private static int sSeq;

    private static final class Call {
        String id;
        int type;
        String called;
        long answeredAt;
        final StringBuilder dtmf = new StringBuilder();
        boolean released;
    }

    private static final Map<String, Call> sCalls = new HashMap<>();
    private static final Map<Integer, String> sUserData = new HashMap<>();
    private static final Set<Integer> sDisabledCodecs = new HashSet<>();
    private static final Map<Integer, Boolean> sAudioConfig = new HashMap<>();
    private static boolean sLoudSpeaker;
    private static boolean sMute;
    private static Context sAudioContext;

    public static void setVoIPCallBackParams(Object callback, String method, String signature) {
        sCallback = callback;
        try {
            sCallbackMethod = callback.getClass().getMethod(method, int.class, String.class, String.class, int.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no callback " + method + signature, e);
        }
    }

    private static void event(final int event, final String id, final String message, final int state, long delay) {
        sMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                Call call = sCalls.get(id);
                boolean ending = event == EVENT_CALL_RELEASED || event == EVENT_MAKE_CALL_FAILED;
                if (sCallback == null || call == null || (call.released && !ending)) {
                    return;
                }
                if (event == EVENT_CALL_ANSWERED) {
                    call.answeredAt = SystemClock.elapsedRealtime();
                }
                try {
                    sCallbackMethod.invoke(sCallback, event, id, message, state);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, delay);
    }

    public static synchronized String makeCall(int callType, String called) {
        Call call = new Call();
        call.id = "engine-call-" + (++sSeq);
        call.type = callType;
        call.called = called;
        sCalls.put(call.id, call);
        String media = "{\"callType\":" + callType + "}";
        if (called == null || called.length() == 0) {
            call.released = true;
            event(EVENT_MAKE_CALL_FAILED, call.id, media, 170404, 0);
            return call.id;
        }
        event(EVENT_CALL_PROCEEDING, call.id, media, 200, 0);
        event(EVENT_CALL_ALERTING, call.id, media, 200, stepDelayMs);
        event(EVENT_CALL_ANSWERED, call.id, media, 200, 2 * stepDelayMs);
        return call.id;
    }

    public static synchronized String makeCallBack(String caller, String called, String callerSerNum, String calledSerNum, String userData, int maxCallTime) {
        return "retvalue:" + (called == null || called.length() == 0 ? 170002 : 0) + ", serialNum:" + (++sSeq);
    }

    public static int acceptCall(String callId, int callType) {
        Call call = sCalls.get(callId);
        if (call == null || call.released) {
            return -1;
        }
        event(EVENT_CALL_ANSWERED, callId, "{\"callType\":" + callType + "}", 200, 0);
        return 0;
    }

    public static int rejectCall(String callId, int reason) {
        return end(callId, reason);
    }

    public static int releaseCall(String callId, int reason) {
        return end(callId, reason);
    }

    private static synchronized int end(String callId, int reason) {
        Call call = callId == null ? null : sCalls.get(callId);
        if (call == null || call.released) {
            return -1;
        }
        call.released = true;
        event(EVENT_CALL_RELEASED, callId, "", reason, 0);
        return 0;
    }

    public static String pauseCall(String callId) {
        return sCalls.containsKey(callId) ? "0" : "-1";
    }

    public static String resumeCall(String callId) {
        return sCalls.containsKey(callId) ? "0" : "-1";
    }

    public static int sendDTMF(String callId, char key) {
        Call call = sCalls.get(callId);
        if (call == null || call.released) {
            return -1;
        }
        call.dtmf.append(key);
        return 0;
    }

    /** The keys sent in a call so far. */
    public static String sentDtmf(String callId) {
        Call call = sCalls.get(callId);
        return call == null ? "" : call.dtmf.toString();
    }

    /** The far end calls the logged-in user (callType 0 voice, 1 video); the call's id. */
    public static synchronized String incomingCall(String caller, int callType) {
        Call call = new Call();
        call.id = "engine-call-" + (++sSeq);
        call.type = callType;
        sCalls.put(call.id, call);
        event(EVENT_CALL_INCOMING, call.id, "{\"callId\":\"" + call.id + "\",\"caller\":\"" + caller
                + "\",\"callType\":" + callType + "}", 200, 0);
        return call.id;
    }

    /** The far end hangs up. */
    public static void remoteRelease(String callId) {
        end(callId, 0);
    }

    public static String queryCall() {
        for (Call call : sCalls.values()) {
            if (!call.released) {
                return call.id;
            }
        }
        return "";
    }

    public static int getCallType(String callId) {
        Call call = sCalls.get(callId);
        return call == null ? -1 : call.type;
    }

    /**
     * Returns 0 and plays no tone in this stub, whereas the engine plays ringback to the caller
     * while the far end rings.
     */
    public static int enableRingBackTone(String callId) {
        return 0;
    }

    public static int setAudioContext(Context context) {
        sAudioContext = context;
        return 0;
    }

    public static int enableLoudsSpeaker(boolean enable) {
        sLoudSpeaker = enable;
        return 0;
    }

    public static boolean getLoudsSpeakerStatus() {
        return sLoudSpeaker;
    }

    public static int setMute(boolean mute) {
        sMute = mute;
        return 0;
    }

    public static boolean getMuteStatus() {
        return sMute;
    }

    public static int setCodecEnabled(int codec, boolean enabled) {
        if (enabled) {
            sDisabledCodecs.remove(codec);
        } else {
            sDisabledCodecs.add(codec);
        }
        return 0;
    }

    public static boolean getCodecEnabled(int codec) {
        return !sDisabledCodecs.contains(codec);
    }

    public static int setAudioConfigEnabled(int type, boolean enabled, int mode) {
        sAudioConfig.put(type, enabled);
        sAudioConfig.put(100 + type, mode != 0);
        return 0;
    }

    public static int getAudioConfigMode(int type) {
        Boolean b = sAudioConfig.get(100 + type);
        return b != null && b ? 1 : 0;
    }

    public static String getCallStatistics(String callId, boolean video) {
        Call call = sCalls.get(callId);
        if (call == null) {
            return null;
        }
        long ms = call.answeredAt == 0 ? 0 : SystemClock.elapsedRealtime() - call.answeredAt;
        int packets = (int) (ms / 20);
        return "{\"fractionLost\":0,\"cumulativeLost\":0,\"extendedMax\":" + packets + ",\"jitterSamples\":0,\"rttMs\":0,"
                + "\"bytesSent\":" + packets * 33 + ",\"packetsSent\":" + packets + ",\"bytesReceived\":" + packets * 33
                + ",\"packetsReceived\":" + packets + "}";
    }

    public static String getNetworkStatistic(String callId) {
        Call call = sCalls.get(callId);
        if (call == null) {
            return null;
        }
        long s = call.answeredAt == 0 ? 0 : (SystemClock.elapsedRealtime() - call.answeredAt) / 1000;
        return "{\"duration\":" + s + ",\"mobileTx\":0,\"mobileRx\":0,\"wifiTx\":" + s * 1650 + ",\"wifiRx\":" + s * 1650 + "}";
    }

    public static String getStatsReports() {
        return "";
    }

    public static CameraInfo[] getCameraInfo() {
        CameraInfo[] infos = new CameraInfo[2];
        for (int i = 0; i < 2; i++) {
            CameraInfo info = new CameraInfo();
            info.index = i;
            info.name = "Camera " + i + ", Facing " + (i == 1 ? "front" : "back") + ", Orientation " + (i == 1 ? 270 : 90);
            CameraCapability cap = new CameraCapability();
            cap.width = 640;
            cap.height = 480;
            cap.maxFPS = 15;
            info.caps = new CameraCapability[]{cap};
            infos[i] = info;
        }
        return infos;
    }

    public static int selectCamera(int cameraIndex, int capabilityIndex, int fps, int rotate, Object localView, float scale) {
        return cameraIndex >= 0 && cameraIndex < 2 ? 0 : -1;
    }

    public static int setUserData(int type, String data) {
        sUserData.put(type, data);
        return 0;
    }

    public static String getUserData(int type, String callId) {
        return sUserData.get(type);
    }

    /** The engine invites the number into the running call (conference); the result comes as THIRD_INVITE. */
    public static synchronized String inviteJoinThreePartConf(String confId, String phone, String vid) {
        int serial = ++sSeq;
        Call call = sCalls.get(confId);
        final int result = call != null && !call.released && call.answeredAt != 0 ? 200 : 170404;
        sMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    sCallbackMethod.invoke(sCallback, THIRD_INVITE, confId, String.valueOf(result), serial);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, stepDelayMs);
        return "retvalue:0, serialNum:" + serial;
    }

    public static String sendCmdToRest(int cmd, String param1, String param2) {
        return "retvalue:0, serialNum:" + (++sSeq);
    }

    public static int requestSwitchCallMediaType(String callId, int callType) {
        return sCalls.containsKey(callId) ? 0 : -1;
    }

    public static int responseSwitchCallMediaType(String callId, int action) {
        return sCalls.containsKey(callId) ? 0 : -1;
    }

    /**
     * This call and the remote snapshot below always give -1 in this stub and write nothing at
     * fileName, whereas the engine saves a frame of the video to that file.
     */
    public static int getLocalVideoSnapshot(String callId, String fileName) {
        return -1;
    }

    public static int getRemoteVideoSnapshot(String callId, String fileName) {
        return -1;
    }

    public static int resetMicCapture(String callId, boolean on) {
        return 0;
    }

    public static int resetVideoView(String callId, String user) {
        return 0;
    }

    public static int setVideoView(String user) {
        return 0;
    }

    public static int setVideoViewFull(Object remoteCamera, String a, Object remoteScreen, String b) {
        return 0;
    }

    /**
     * The settings calls from here to setVideoBitRates return 0 and drop their arguments in this
     * stub, so nothing they set can be read back, unlike the engine, which applies them to the
     * call's media.
     */
    public static int setAudioCodecPacsizeScale(float scale) {
        return 0;
    }

    public static int setBeautyFilter(boolean enable) {
        return 0;
    }

    public static int setCodecNack(boolean audio, boolean video) {
        return 0;
    }

    public static int setCodecRed(int on) {
        return 0;
    }

    public static int setDtxEnabled(boolean enabled) {
        return 0;
    }

    public static int setEasyMagicSound(String callId, boolean enabled, int type) {
        return 0;
    }

    public static int setMagicSound(String callId, boolean enabled, int pitch, int tempo) {
        return 0;
    }

    public static int setLevelIdc(int width, int height, float fps, int level) {
        return 0;
    }

    public static int setLocalCamera(String callId, boolean on) {
        return 0;
    }

    public static int setLocalShareDevice(String name, boolean create) {
        return 0;
    }

    public static int setAudioMicrophoneGain(String callId, float level) {
        return 0;
    }

    public static int setPlayoutGain(String callId, float level) {
        return 0;
    }

    public static int setNatTraversal(boolean enable) {
        return 0;
    }

    public static int setRequestKeyFrameMode(int mode) {
        return 0;
    }

    public static int setSDPProfile(int indication, int compatibility) {
        return 0;
    }

    public static int setSoftSpeak(String callId, boolean on) {
        return 0;
    }

    public static int setSrtpEnable(int mediaType, int flag) {
        return 0;
    }

    public static int setVideoBitRates(int bitRates) {
        return 0;
    }

    /**
     * The recording calls from here to the end return 0 but record nothing and create no file,
     * whereas the engine writes the recorded audio to filePath.
     */
    public static int startRecordMicrophone(String filePath) {
        return 0;
    }

    public static int startRecordPlayout(String callId, String filePath) {
        return 0;
    }

    public static int startRecordSendVoice(String filePath) {
        return 0;
    }

    public static int stopAudioRecord(String callId) {
        return 0;
    }

    public static int stopRecordMicrophone() {
        return 0;
    }

    public static int stopRecordPlayout(String callId) {
        return 0;
    }

    public static int stopRecordSendVoice() {
        return 0;
    }
}
