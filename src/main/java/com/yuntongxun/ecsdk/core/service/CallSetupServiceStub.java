/*
 * Exposes call and device setup to remote callers over Binder, passing most requests to one of two
 * delegates: setting-type requests (audio, codecs, SRTP, ring tones, statistics, snapshots) go to
 * mServiceImpl, and call-state, camera and recording requests go to mCallService. Parameters that
 * carry enum values arrive as constant-name strings and are turned into ECVoIPSetupManager enums
 * with valueOf before forwarding. setSetupServiceImpl must run before any forwarding method,
 * because neither delegate is null-checked there. getStreamType instead reads the shared ring
 * player and the separately set audio device, and initDeviceInApp works on the static camera-info
 * instance.
 */
package com.yuntongxun.ecsdk.core.service;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.base.sound.RingPlayer;
import com.yuntongxun.ecsdk.core.call.CallSetupServiceImpl;
import com.yuntongxun.ecsdk.core.call.NativeVoIPServiceImpl;
import com.yuntongxun.ecsdk.core.network.YuntxPushCore;
import com.yuntongxun.ecsdk.core.voip.IStreamType;
import com.yuntongxun.ecsdk.core.voip.VideoCaptureDeviceInfoAndroid;

/**
 * Android Binder Remote实现类.
 * <p/>
 * 包装 {@link CallSetupServiceImpl} 初始化设备，Native实现
 * <p/>
 */
public class CallSetupServiceStub extends IVoIPSetupService.Stub {
    /**
     * Call-side delegate for the current call, camera selection, recording and caller info; null
     * until setSetupServiceImpl runs.
     */
    protected NativeVoIPServiceImpl mCallService;            // 音视频业务实现
    /**
     * Setup-side delegate; also handed to mCallService so both delegates share the same settings
     * object.
     */
    protected CallSetupServiceImpl mServiceImpl;
    /**
     * Source of the stream type when no call ring is playing; left null, getStreamType falls back
     * to 0.
     */
    private IStreamType mAudioDevice;


    /**
     * Assigns mServiceImpl before linking so mCallService receives the new setup delegate, not the
     * previous one; a null call service skips the link but still stores both values.
     */
    public void setSetupServiceImpl(NativeVoIPServiceImpl callServiceImpl, CallSetupServiceImpl setupServiceImpl) {
        mCallService = callServiceImpl;
        mServiceImpl = setupServiceImpl;
        if (mCallService != null) {
            mCallService.setCallSetupServiceImpl(mServiceImpl);
        }
    }

    /**
     * Read on every getStreamType call, so replacing it takes effect at once.
     */
    public void setAudioDevice(IStreamType audioDevice) {
        mAudioDevice = audioDevice;
    }

    /**
     * 初始化摄像头设备
     */
    @Override   // from IVoIPSetupService.stub
    public int initDeviceInApp() throws RemoteException {
        // Returns 1 only when the static capture-info instance exists and Init was run on it, 0
        // otherwise, so the caller can tell whether camera setup happened.
        int result = 0;
        if (VideoCaptureDeviceInfoAndroid.sInstance != null) {
            VideoCaptureDeviceInfoAndroid.sInstance.Init();
            result = 1;
        }
        return result;
    }

    @Override   // from IVoIPSetupService.stub
    public int setAudioContext() throws RemoteException {
        return mServiceImpl.setAudioContext();
    }

    @Override
    public int setMute(boolean mode) throws RemoteException {
        return mServiceImpl.setMute(mode);
    }

    @Override
    public void setNetSize(float netSize) throws RemoteException {
        // The float is passed on as the audio codec packet size scale.
        mServiceImpl.setAudioCodecPacsizeScale(netSize);
    }

    @Override
    public int setMagicSound(String callId, boolean enable, int pitchSemi, int tempo) throws RemoteException {
        return mServiceImpl.setMagicSound(callId, enable, pitchSemi, tempo);
    }

    @Override
    public int setPlayoutGain(String callId, float level) throws RemoteException {
        return mServiceImpl.setPlayoutGain(callId, level);
    }

    @Override
    public int setAudioMicrophoneGain(String callId, float level) throws RemoteException {
        return mServiceImpl.setAudioMicrophoneGain(callId, level);
    }

    @Override
    public int enableLoudSpeaker(boolean enabled) throws RemoteException {
        return mServiceImpl.enableLoudSpeaker(enabled);
    }

    @Override
    public String inviteJoinThreePartConf(String callId, String phone, String conf) throws RemoteException {
        return mServiceImpl.inviteJoinThreePartConf(callId, phone, conf);
    }

    @Override
    public String sendCmdToRest(int cmd, String parm, String byPhone) throws RemoteException {
        return mServiceImpl.sendCmdToRest(cmd, parm, byPhone);
    }

    @Override
    public String getStatsReports() throws RemoteException {
        return mServiceImpl.getStatsReports();
    }

    @Override
    public void setSrtpEnable(int transportType, int cryptoType) throws RemoteException {
        mServiceImpl.setSrtpEnable(transportType, cryptoType);
    }

    @Override
    public boolean getLoudSpeakerStatus() throws RemoteException {
        return mServiceImpl.getLoudSpeakerStatus();
    }

    @Override
    public boolean getMuteStatus() throws RemoteException {
        return mServiceImpl.getMuteStatus();
    }

    @Override
    public int setSrtpEnabled(boolean enable, String srtpMode, int cryptoType, String key) throws RemoteException {
        // srtpMode must be the exact name of a SrtpMode constant; valueOf throws
        // IllegalArgumentException for an unknown name or NullPointerException for null, and
        // nothing is forwarded in that case.
        return mServiceImpl.setSrtpEnabled(enable, ECVoIPSetupManager.SrtpMode.valueOf(srtpMode), cryptoType, key);
    }

    @Override
    public String getCurrentCall() throws RemoteException {
        return mCallService.getCurrentCallId();
    }

    @Override
    public void stopIncomingMedia() throws RemoteException {
        mCallService.stopIncomingMedia();
    }

    @Override
    public String getCallType(String callId) throws RemoteException {

        // callId is not used; the type comes from mCallService with no id given.
        ECVoIPCallManager.CallType callType = mCallService.getCallType();
        // Sends the enum name across the binder, or null when the call service reports no type.
        return callType != null ? callType.name() : null;
    }

    @Override
    public CameraInfo[] getCameraInfos() throws RemoteException {
        return mCallService.getCameraInfos();
    }

    @Override
    public int startRecordPlayout(String callId, String filePath) throws RemoteException {
        return mCallService.startRecordPlayout(callId, filePath);
    }

    @Override
    public int stopRecordPlayout(String callId) throws RemoteException {
        return mCallService.stopRecordPlayout(callId);
    }

    @Override
    public int startRecordMicrophone(String filePath) throws RemoteException {
        return mCallService.startRecordMicrophone(filePath);
    }

    @Override
    public int stopRecordMicrophone() throws RemoteException {
        return mCallService.stopRecordMicrophone();
    }

    @Override
    public int startRecordSendVoice(String filePath) throws RemoteException {
        return mCallService.startRecordSendVoice(filePath);
    }

    @Override
    public int stopRecordSendVoice() throws RemoteException {
        return mCallService.stopRecordSendVoice();
    }

    @Override
    public void selectCamera(int idx, int cid, int bitRates, String rotate, boolean autofocus, float zoom) throws RemoteException {
        // rotate must be a Rotate constant name; the other values are passed through unchanged.
        mCallService.selectCamera(idx, cid, bitRates, ECVoIPSetupManager.Rotate.valueOf(rotate), autofocus, zoom);
    }

    @Override
    public void setVoIPCallUserInfo(VoIPCallUserInfo voIPCallUserInfo) throws RemoteException {
        mCallService.setVoIPCallUserInfo(voIPCallUserInfo);
    }

    /**
     * 设置呼叫铃声
     */
    @Override
    public void setCallRingToneUri(boolean enabled, String localUrl, String serverUrl) {
        // Declared without RemoteException, which an override may drop since it never raises it
        // itself.
        mServiceImpl.setCallRingToneUri(enabled, localUrl, serverUrl);
    }

    @Override
    public void setHangUpRingToneUri(boolean enabled, String localUrl, String serverUrl) throws RemoteException {
        mServiceImpl.setHangUpRingToneUri(enabled, localUrl, serverUrl);
    }

    @Override
    public int setAudioConfigEnabled(String audioType, boolean enabled, String audioMode) throws RemoteException {
        // Both strings are converted before the call, so a bad name in either one stops the
        // request before any setting changes.
        return mServiceImpl.setAudioConfigEnabled(ECVoIPSetupManager.AudioType.valueOf(audioType), enabled,
                ECVoIPSetupManager.AudioMode.valueOf(audioMode));
    }

    @Override
    public boolean getAudioConfig(String audioType) throws RemoteException {
        return mServiceImpl.getAudioConfig(ECVoIPSetupManager.AudioType.valueOf(audioType));
    }

    @Override
    public String getAudioConfigMode(String audioType) throws RemoteException {
        // A null mode from the delegate makes name() throw NullPointerException rather than return
        // null.
        return mServiceImpl.getAudioConfigMode(ECVoIPSetupManager.AudioType.valueOf(audioType)).name();
    }

    @Override
    public void setVideoBitRates(int bitRates) throws RemoteException {
        mServiceImpl.setVideoBitRates(bitRates);
    }

    @Override
    public void setCodecEnabled(String codec, boolean enabled) throws RemoteException {
        mServiceImpl.setCodecEnabled(ECVoIPSetupManager.Codec.valueOf(codec), enabled);
    }

    @Override
    public boolean getCodecEnabled(String codec) throws RemoteException {
        return mServiceImpl.getCodecEnabled(ECVoIPSetupManager.Codec.valueOf(codec));
    }

    @Override
    public CallStatisticsInfo getCallStatistics(String callId, boolean recvFlg) throws RemoteException {
        return mServiceImpl.getCallStatistics(callId, recvFlg);
    }

    @Override
    public NetworkStatistic getNetworkStatistic(String callId) throws RemoteException {
        return mServiceImpl.getNetworkStatistic(callId);
    }

    @Override
    public int getStreamType() {
        // 呼叫振铃时返回播放器StreamType，否则返回音频设备的StreamType，都没有时返回0
        final RingPlayer ringPlayer = YuntxPushCore.getRingPlayer();
        // A ringing call takes precedence: while the call ring plays, the player's stream type is
        // returned even if an audio device is set.
        if(ringPlayer != null && ringPlayer.isCallRing()) {
            return ringPlayer.getStreamType();
        }
        return mAudioDevice != null ? mAudioDevice.getTrackStreamType() : 0;
    }

    @Override
    public String enableVideoView(boolean open, boolean userOpenGLES) throws RemoteException {
        // Always returns null and touches neither delegate.
        return null;
    }

    @Override
    public int getLocalVideoSnapshot(String callid, String fileName) throws RemoteException {
        return mServiceImpl.getLocalVideoSnapshot(callid, fileName);
    }

    @Override
    public int getRemoteVideoSnapshot(String callid, String fileName) throws RemoteException {
        return mServiceImpl.getRemoteVideoSnapshot(callid, fileName);
    }

    @Override
    public String queryCall() throws RemoteException {
        return mServiceImpl.queryCall();
    }

    @Override
    public int setEasyMagicSound(String callId, boolean enabled, int mode) throws RemoteException {
        return mServiceImpl.setEasyMagicSound(callId, enabled, mode);
    }

    @Override
    public int setLevelIdc(int maxWidth, int maxHeight, float maxFrameRate, int level) throws RemoteException {
        return mServiceImpl.setLevelIdc(maxWidth, maxHeight, maxFrameRate, level);
    }

    @Override
    public int setSDPProfile(int profileIndication, int profileCompatibility) throws RemoteException {
        return mServiceImpl.setSDPProfile(profileIndication, profileCompatibility);
    }

    @Override
    public void setNatTraversal(boolean enabled) throws RemoteException {
        mServiceImpl.setNatTraversal(enabled);
    }
}
