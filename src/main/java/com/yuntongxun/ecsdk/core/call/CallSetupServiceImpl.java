/*
 * Thin Java layer over the native VoIP engine for call settings and queries: nearly every method
 * forwards its arguments to IVoIPNative, logs the native result and returns it. A few methods
 * adapt values on the way in, turning enums into ints or passing call ids through nullAsNil. The
 * two statistics getters parse the engine's JSON reply into CallStatisticsInfo or NetworkStatistic
 * objects. Ring tone and speaker settings also touch the RingPlayer obtained from YuntxPushCore,
 * and audio mode settings go through AudioModeSetting. The only instance state is the Context,
 * which setContext must supply before setAudioContext is used.
 */
package com.yuntongxun.ecsdk.core.call;

import android.content.Context;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.core.base.sound.RingPlayer;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CallSetupServiceImpl {

    /**
     * Used only to hand to the native layer in setAudioContext, and stays null until setContext
     * runs.
     */
    private Context mContext;

    public void setContext(Context context) {
        this.mContext = context;
    }

    private static final String TAG = ECLogger.getLogger(CallSetupServiceImpl.class);

    public int setAudioContext() {
        ECLogger.d(TAG, "setAudioContext ");
        return IVoIPNative.setAudioContext(mContext);
    }

    public int setMute(boolean isMute) {
        int ret = IVoIPNative.setMute(isMute);

        ECLogger.d(TAG, "set call mute %B  , ret %d ", isMute, ret);
        return ret;
    }

    public int enableLoudSpeaker(boolean isEnable) {
        // The ring player is updated before the native call so its speaker state follows the call
        // audio route. When no player exists, only the native route changes.
        RingPlayer player = YuntxPushCore.getRingPlayer();
        if (player != null) {
            player.setSpeakerStatus(isEnable);
        }
        int ret = IVoIPNative.enableLoudsSpeaker(isEnable);

        ECLogger.d(TAG, "set call speaker on %B  , ret %d ", isEnable, ret);
        return ret;
    }

    public boolean getLoudSpeakerStatus() {
        boolean isOn = IVoIPNative.getLoudsSpeakerStatus();

        ECLogger.d(TAG, "get call speaker on %B", isOn);
        return isOn;
    }

    public boolean getMuteStatus() {
        boolean isMute = IVoIPNative.getMuteStatus();
        ECLogger.d(TAG, "get call mute %B", isMute);
        return isMute;
    }

    public int setSrtpEnabled(boolean isEnabled, ECVoIPSetupManager.SrtpMode mode, int cryptType, String pwd) {
        return 0;
    }

    public int sendDTMF(String callId, char dtmf) {
        // The call id goes through nullAsNil before the native call, as in the other call-id
        // methods above getLocalVideoSnapshot.
        callId = ECSDKUtils.nullAsNil(callId);
        int ret = IVoIPNative.sendDTMF(callId, dtmf);
        ECLogger.d(TAG, "send dtmf callId %s  dtmf %s , ret %d ", callId, dtmf, ret);
        return ret;
    }

    public void requestSwitchCallMediaType(String callid, ECVoIPCallManager.CallType callType) {
        // Only VIDEO maps to 1. Every other value, including a null callType, maps to 0.
        int callTypeValue = (callType == ECVoIPCallManager.CallType.VIDEO) ? 1 : 0;
        int ret = IVoIPNative.requestSwitchCallMediaType(ECSDKUtils.nullAsNil(callid), callTypeValue);
        ECLogger.d(TAG, "switch call media type request callid %s callType %s ret %d", callid, callType, ret);

    }

    public void responseSwitchCallMediaType(String callid,
                                     ECVoIPCallManager.SwitchMediaTypeAction action) {
        // The action's ordinal is the value the engine receives, so action must be non-null, and
        // reordering SwitchMediaTypeAction changes what is sent.
        int ret = IVoIPNative.responseSwitchCallMediaType(ECSDKUtils.nullAsNil(callid), action.ordinal());
        ECLogger.d(TAG, "response switch call media type callid %s action %s ret %d", callid, action, ret);
    }

    public void setCallRingToneUri(boolean isPlay, String type, String uri) {
        RingPlayer ringPlayer = YuntxPushCore.getRingPlayer();
        // The ring tone setting is stored in the RingPlayer held by YuntxPushCore, not in this
        // object.
        ringPlayer.setCallRingToneUri(isPlay, type, uri);
    }

    public void setHangUpRingToneUri(boolean isHangUpSound, String hangupUri, String busyUri) {
        RingPlayer ringPlayer = YuntxPushCore.getRingPlayer();
        ringPlayer.setCallRingToneUri(isHangUpSound, hangupUri, busyUri);
    }

    public int setAudioConfigEnabled(ECVoIPSetupManager.AudioType type, boolean isEnable, ECVoIPSetupManager.AudioMode mode) {
        // All three audio config methods delegate to AudioModeSetting and keep no state here.
        return AudioModeSetting.setAudioConfigEnable(type, isEnable, mode);
    }

    public boolean getAudioConfig(ECVoIPSetupManager.AudioType type) {
        return AudioModeSetting.getAudioConfig(type);
    }

    public ECVoIPSetupManager.AudioMode getAudioConfigMode(ECVoIPSetupManager.AudioType type) {
        return AudioModeSetting.getAudioConfigMode(type);
    }

    public int setCodecEnabled(ECVoIPSetupManager.Codec codec, boolean enabled) {
        // A null codec is rejected with -1 before any native call, because its ordinal is the
        // index the engine receives.
        if (codec == null) {
            ECLogger.e(TAG, "set codec error Codec null");
            return -1;
        }
        // The engine identifies codecs by their Codec ordinal, so changing the enum's order
        // changes which codec is toggled.
        int ret = IVoIPNative.setCodecEnabled(codec.ordinal(), enabled);
        ECLogger.d(TAG, "set codec %s , enabled %b ret %d", codec, enabled, ret);
        return ret;
    }

    public boolean getCodecEnabled(ECVoIPSetupManager.Codec codec) {
        // A null codec reads as disabled rather than as an error, and no native call is made.
        if (codec == null) {
            return false;
        }
        boolean codecSupport = IVoIPNative.getCodecEnabled(codec.ordinal());
        ECLogger.d(TAG, "is codec support %b", codecSupport);
        return codecSupport;
    }

    public CallStatisticsInfo getCallStatistics(String callid, boolean isVideo) {
        callid = ECSDKUtils.nullAsNil(callid);
        // The engine returns the statistics as a JSON string. A null or empty reply skips parsing
        // and falls through to the error log and a null result.
        String result = IVoIPNative.getCallStatistics(callid, isVideo);
        if (!ECSDKUtils.isNullOrNil(result)) {
            try {
                CallStatisticsInfo info = new CallStatisticsInfo();
                JSONObject object = new JSONObject(result);
                // Each key is optional: an absent key leaves that field as the new object holds
                // it. For example, a reply of {"rttMs":120} yields an object with only rttMs set
                // to 120.
                if (object.has("fractionLost")) {
                    info.setFractionLost(object.getInt("fractionLost"));
                }
                if (object.has("cumulativeLost")) {
                    info.setCumulativeLost(object.getInt("cumulativeLost"));
                }
                if (object.has("extendedMax")) {
                    info.setExtendedMax(object.getInt("extendedMax"));
                }
                if (object.has("jitterSamples")) {
                    info.setJitterSamples(object.getInt("jitterSamples"));
                }
                if (object.has("rttMs")) {
                    info.setRttMs(object.getInt("rttMs"));
                }
                if (object.has("bytesSent")) {
                    info.setBytesSent(object.getInt("bytesSent"));
                }
                if (object.has("packetsSent")) {
                    info.setPacketsSent(object.getInt("packetsSent"));
                }
                if (object.has("bytesReceived")) {
                    info.setBytesReceived(object.getInt("bytesReceived"));
                }
                if (object.has("packetsReceived")) {
                    info.setPacketsReceived(object.getInt("packetsReceived"));
                }
                return info;
            } catch (JSONException e) {
                // Malformed JSON, or a present key whose value getInt cannot read as an int,
                // throws here. The partly filled object is then discarded and null is returned
                // below.
                ECLogger.printErrStackTrace(TAG, e, "get JSONException");
            }

        }
        ECLogger.e(TAG, "get call statistic error %s ", result);
        return null;
    }

    public void setVideoBitRates(int bitRates) {
        IVoIPNative.setVideoBitRates(bitRates);
        ECLogger.d(TAG, "set video bit rates %d", bitRates);
    }

    public NetworkStatistic getNetworkStatistic(String callId) {
        // This follows the same pattern as getCallStatistics: the id goes through nullAsNil, the
        // JSON reply is read key by key, and the result is null on an empty or unparsable reply.
        String result = IVoIPNative.getNetworkStatistic(ECSDKUtils.nullAsNil(callId));
        if (!ECSDKUtils.isNullOrNil(result)) {
            try {
                NetworkStatistic info = new NetworkStatistic();
                JSONObject object = new JSONObject(result);
                if (object.has("duration")) {
                    info.setDuration(object.getInt("duration"));
                }
                // The short keys map onto the Bytes setters. For example, {"wifiRx":2048} sets the
                // wifi received bytes to 2048 and leaves the other fields untouched.
                if (object.has("mobileTx")) {
                    info.setMobileTxBytes(object.getInt("mobileTx"));
                }
                if (object.has("mobileRx")) {
                    info.setMobileRxBytes(object.getInt("mobileRx"));
                }
                if (object.has("wifiTx")) {
                    info.setWifiTxBytes(object.getInt("wifiTx"));
                }
                if (object.has("wifiRx")) {
                    info.setWifiRxBytes(object.getInt("wifiRx"));
                }
                return info;
            } catch (JSONException e) {
                ECLogger.printErrStackTrace(TAG, e, "get JSONException");
            }
        }
        ECLogger.e(TAG, "get network statistic error %s ", result);
        return null;
    }

    public void setDtxEnabled(boolean enabled) {
        // The native result is only logged, so callers get no sign of failure.
        int ret = IVoIPNative.setDtxEnabled(enabled);
        ECLogger.d(TAG, "enable dtx %b , ret %d", enabled, ret);
    }

    public int stopAudioRecord(String record) {

        ECLogger.d(TAG, "stopAudioRecord %s", record);
        return IVoIPNative.stopAudioRecord(record);
    }

    public int getLocalVideoSnapshot(String callId, String fileName) {
        // Unlike the earlier call-id methods, callId is passed to native as given, without
        // nullAsNil. The same holds for the methods below that take a call id.
        return IVoIPNative.getLocalVideoSnapshot(callId, fileName);
    }

    public int getRemoteVideoSnapshot(String callId, String fileName) {
        return IVoIPNative.getRemoteVideoSnapshot(callId, fileName);
    }

    public void setNatTraversal(boolean enable) {
        ECLogger.d(TAG, "setNatTraversal = " + enable);
        IVoIPNative.setNatTraversal(enable);
    }

    public void setSrtpEnable(int mediaType, int srtpFlag) {
        IVoIPNative.setSrtpEnable(mediaType, srtpFlag);
    }

    public String inviteJoinThreePartConf(String confId, String phoneNum, String vid) {
        return IVoIPNative.inviteJoinThreePartConf(confId, phoneNum, vid);
    }

    public String sendCmdToRest(int action, String param1, String param2) {
        // The engine's string reply is returned as is, with no parsing or null handling in Java.
        return IVoIPNative.sendCmdToRest(action, param1, param2);
    }

    public void setAudioCodecPacsizeScale(float scale) {
        ECLogger.d(TAG, "setAudioCodecPacsizeScale is =" + scale);
        IVoIPNative.setAudioCodecPacsizeScale(scale);
    }

    public int setMagicSound(String callId, boolean enabled, int pitch, int tempo) {
        ECLogger.d(TAG, "setMagicSound callId %s ,pitch %d ,temp %d", callId, pitch, tempo);
        return IVoIPNative.setMagicSound(callId, enabled, pitch, tempo);
    }

    public String getStatsReports() {
        ECLogger.d(TAG, "getStatsReports");
        // The report string comes straight from the engine and is not parsed here.
        return IVoIPNative.getStatsReports();
    }

    public int setPlayoutGain(String callId, float level) {
        ECLogger.d(TAG, "setPlayoutGain");
        return IVoIPNative.setPlayoutGain(callId, level);
    }

    public int setAudioMicrophoneGain(String callId, float level) {
        ECLogger.d(TAG, "setAudioMicrophoneGain");
        return IVoIPNative.setAudioMicrophoneGain(callId, level);
    }

    public String queryCall() {
        ECLogger.d(TAG, "queryCall");
        return IVoIPNative.queryCall();
    }

    public int setEasyMagicSound(String callId, boolean enabled, int type) {
        ECLogger.d(TAG, "setEasyMagicSound");
        return IVoIPNative.setEasyMagicSound(callId, enabled, type);
    }

    public int setLevelIdc(int width, int height, float fps, int level) {
        ECLogger.d(TAG, "setLevelIdc width " + width + " height " + height + " fps " + fps + " level " + level);
        // Width, height, fps and level pass straight to native, with no range checks in Java.
        return IVoIPNative.setLevelIdc(width, height, fps, level);
    }

    public int setSDPProfile(int profileIndication, int profileCompatibility) {
        ECLogger.d(TAG, "setSDPProfile profileIndication " + profileIndication + " profileCompatibility " + profileCompatibility);
        return IVoIPNative.setSDPProfile(profileIndication, profileCompatibility);
    }

}
