/*
 * Declares the audio and video settings the SDK's service exposes over Binder: speaker and mute
 * state, gains and magic sound, codecs and SRTP, cameras and snapshots, recording of playout,
 * microphone and sent voice, ring tones, and call and network statistics. Every method declares
 * RemoteException, as Binder interface methods do. The nested Stub registers itself under one
 * fixed descriptor when it is constructed. A caller in the same process that holds that Binder
 * gets the Stub object itself back from asInterface and calls its methods directly.
 */
package com.yuntongxun.ecsdk.core.service;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Audio/video settings of the SDK service: speaker, mute, codecs, cameras, statistics, recording.
 * Binder interface in the AIDL form; the Stub answers in the service's own process (asInterface
 * hands back the local object).
 */
public interface IVoIPSetupService extends IInterface {

    int initDeviceInApp() throws RemoteException;

    int setAudioContext() throws RemoteException;

    int setMute(boolean mode) throws RemoteException;

    void setNetSize(float netSize) throws RemoteException;

    int setMagicSound(String callId, boolean enable, int pitchSemi, int tempo) throws RemoteException;

    int setPlayoutGain(String callId, float level) throws RemoteException;

    int setAudioMicrophoneGain(String callId, float level) throws RemoteException;

    int enableLoudSpeaker(boolean enabled) throws RemoteException;

    String inviteJoinThreePartConf(String callId, String phone, String conf) throws RemoteException;

    String sendCmdToRest(int cmd, String parm, String byPhone) throws RemoteException;

    String getStatsReports() throws RemoteException;

    void setSrtpEnable(int transportType, int cryptoType) throws RemoteException;

    boolean getLoudSpeakerStatus() throws RemoteException;

    boolean getMuteStatus() throws RemoteException;

    int setSrtpEnabled(boolean enable, String srtpMode, int cryptoType, String key) throws RemoteException;

    String getCurrentCall() throws RemoteException;

    void stopIncomingMedia() throws RemoteException;

    String getCallType(String callId) throws RemoteException;

    CameraInfo[] getCameraInfos() throws RemoteException;

    int startRecordPlayout(String callId, String filePath) throws RemoteException;

    int stopRecordPlayout(String callId) throws RemoteException;

    int startRecordMicrophone(String filePath) throws RemoteException;

    int stopRecordMicrophone() throws RemoteException;

    int startRecordSendVoice(String filePath) throws RemoteException;

    int stopRecordSendVoice() throws RemoteException;

    void selectCamera(int idx, int cid, int bitRates, String rotate, boolean autofocus, float zoom) throws RemoteException;

    void setVoIPCallUserInfo(VoIPCallUserInfo voIPCallUserInfo) throws RemoteException;

    void setCallRingToneUri(boolean enabled, String localUrl, String serverUrl) throws RemoteException;

    void setHangUpRingToneUri(boolean enabled, String localUrl, String serverUrl) throws RemoteException;

    int setAudioConfigEnabled(String audioType, boolean enabled, String audioMode) throws RemoteException;

    boolean getAudioConfig(String audioType) throws RemoteException;

    String getAudioConfigMode(String audioType) throws RemoteException;

    void setVideoBitRates(int bitRates) throws RemoteException;

    void setCodecEnabled(String codec, boolean enabled) throws RemoteException;

    boolean getCodecEnabled(String codec) throws RemoteException;

    CallStatisticsInfo getCallStatistics(String callId, boolean recvFlg) throws RemoteException;

    NetworkStatistic getNetworkStatistic(String callId) throws RemoteException;

    int getStreamType() throws RemoteException;

    String enableVideoView(boolean open, boolean userOpenGLES) throws RemoteException;

    int getLocalVideoSnapshot(String callid, String fileName) throws RemoteException;

    int getRemoteVideoSnapshot(String callid, String fileName) throws RemoteException;

    String queryCall() throws RemoteException;

    int setEasyMagicSound(String callId, boolean enabled, int mode) throws RemoteException;

    int setLevelIdc(int maxWidth, int maxHeight, float maxFrameRate, int level) throws RemoteException;

    int setSDPProfile(int profileIndication, int profileCompatibility) throws RemoteException;

    void setNatTraversal(boolean enabled) throws RemoteException;

    abstract class Stub extends Binder implements IVoIPSetupService {

        /**
         * The same string is used by attachInterface and queryLocalInterface, so changing it in
         * one place only would make asInterface stop finding the local object.
         */
        private static final String DESCRIPTOR = "com.yuntongxun.ecsdk.core.service.IVoIPSetupService";

        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface return
            // it to asInterface.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder whose local interface is this type is returned cast,
         * with no copying or wrapping.
         */
        public static IVoIPSetupService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IVoIPSetupService) {
                return (IVoIPSetupService) iin;
            }
            // Any other binder, including one with no local interface registered under the
            // descriptor, also gives null, so callers must check the result.
            return null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the Binder, so it hands back this.
            return this;
        }
    }
}
