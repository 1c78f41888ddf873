/*
 * Interface for audio and video settings, extending ILZYun. Many setters return an int result, and
 * several take a callId to act on one call. View setters take SurfaceView, TextureView or
 * ECOpenGlView instances for capture and rendering, with overloads for one, two or four views.
 */
package com.yuntongxun.ecsdk;

import android.app.Activity;
import android.view.SurfaceView;
import android.view.TextureView;

import com.yuntongxun.ecsdk.pcloud.ILZYun;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

/**
 * Audio/video settings of calls: loudspeaker, microphone mute, codecs, audio processing, cameras,
 * capture and render views, ring tones, recordings and statistics.
 */
public interface ECVoIPSetupManager extends ILZYun {

    /**
     * Modes that setAudioConfigEnabled takes and getAudioConfigMode returns.
     */
    enum AudioMode { EC_Aecm, NS_VeryHighSuppression }

    /**
     * Selects the audio processing that setAudioConfigEnabled, getAudioConfig and
     * getAudioConfigMode act on.
     */
    enum AudioType { AUDIO_EC, AUDIO_NS, AUDIO_AGC }

    /**
     * Codecs that setCodecEnabled turns on or off and getCodecEnabled reports.
     */
    enum Codec { Codec_iLBC, Codec_G729, Codec_PCMU, Codec_PCMA, Codec_H264, Codec_SILK8K, Codec_AMR, Codec_VP8, Codec_SILK16K, Codec_OPUS48, Codec_OPUS16, Codec_OPUS8 }

    /**
     * Rotation passed to selectCamera.
     */
    enum Rotate { ROTATE_AUTO, ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270 }

    /**
     * Mode passed to setSrtpEnabled, together with a crypto type and key.
     */
    enum SrtpMode { NONE, SRTP }

    int setAudioContext();

    int initDeviceInApp();

    int enableLoudSpeaker(boolean enable);

    boolean getLoudSpeakerStatus();

    int setMute(boolean mute);

    boolean getMuteStatus();

    int setPlayoutGain(String callId, float gain);

    int setAudioMicrophoneGain(String callId, float gain);

    void stopIncomingMedia();

    int setCodecRed(boolean on);

    int setBeautyFilter(boolean on);

    int setSrtpEnabled(boolean srtp, SrtpMode mode, int cryptType, String key);

    void setSrtpEnable(int rtpTransportType, int cryptoType);

    /**
     * Each CameraInfo carries its capture sizes as CameraCapability entries.
     */
    CameraInfo[] getCameraInfos();

    void setNatTraversal(boolean enabled);

    void setAudioCodecPacsizeScale(float scale);

    void selectCamera(int camera, int priority, int fps, Rotate rotate, boolean flip);

    /**
     * Same as the overload above, plus a float named change.
     */
    void selectCamera(int camera, int priority, int fps, Rotate rotate, boolean flip, float change);

    void setScreenCaptureActivity(Activity activity);

    void setVideoView(SurfaceView view);

    /**
     * Overloads take the remote view alone, remote and local, or remote, local and a remote share
     * view.
     */
    void setVideoView(SurfaceView remote, SurfaceView local);

    void setVideoView(SurfaceView remote, SurfaceView local, SurfaceView remoteShare);

    /**
     * Like the two-view setVideoView, but with a TextureView for the local side.
     */
    void setNewVideoView(SurfaceView remote, TextureView local);

    /**
     * Both snapshot methods take a call id and an output file path and return an int result.
     */
    int getLocalVideoSnapshot(String callId, String localFile);

    int getRemoteVideoSnapshot(String callId, String remoteFile);

    void setCaptureView(SurfaceView view);

    void setCaptureView(TextureView view);

    void setRemoteView(SurfaceView view);

    void setRemoteView(String account, ECOpenGlView view);

    void setGlDisplayWindow(ECOpenGlView local, ECOpenGlView remote);

    /**
     * The four-view form adds local and remote share views to the local and remote pair.
     */
    void setGlDisplayWindow(ECOpenGlView local, ECOpenGlView remote, ECOpenGlView localShare, ECOpenGlView remoteShare);

    void setConferenceView(String rtspUrl, ECOpenGlView view);

    void setVoIPCallUserInfo(VoIPCallUserInfo userInfo);

    /**
     * Each of the three sound switches has a matching getter below it.
     */
    void setIncomingSoundEnabled(boolean enabled);

    boolean isIncomingSoundEnabled();

    void setOutgoingSoundEnabled(boolean enabled);

    boolean isOutgoingSoundEnabled();

    void setDisconnectSoundEnabled(boolean enabled);

    boolean isDisconnectSoundEnabled();

    /**
     * Each ring setter pairs an enable flag with the URL of the tone.
     */
    void setInComingRingUrl(boolean enabled, String url);

    void setOutGoingRingUrl(boolean enabled, String url);

    void setHangUpRingUrl(boolean enabled, String url);

    void setBusyRingTone(boolean enabled, String url);

    void setIncomingCallRingSilent();

    /**
     * Turns one processing type on or off with a mode; the two getters below read the flag and the
     * mode back per type.
     */
    int setAudioConfigEnabled(AudioType type, boolean enabled, AudioMode mode);

    boolean getAudioConfig(AudioType type);

    AudioMode getAudioConfigMode(AudioType type);

    void setVideoBitRates(int bitRate);

    void setCodecEnabled(Codec type, boolean enabled);

    boolean getCodecEnabled(Codec type);

    /**
     * Returns the figures of one call as a CallStatisticsInfo; the boolean is named video.
     */
    CallStatisticsInfo getCallStatistics(String callId, boolean video);

    NetworkStatistic getNetworkStatistic(String callId);

    int getStreamType();

    int setMagicSound(String callId, boolean on, int pitch, int tempo);

    int setEasyMagicSound(String callId, boolean on, int type);

    int setLevelIdc(int profileIdc, int profileCompatibility, float levelIdc, int profileIop);

    int setSDPProfile(int profileLevelId0, int profileLevelId4);

    /**
     * Recording comes in start/stop pairs. Only the playout pair takes a call id, and the start
     * methods take an output file name.
     */
    int startRecordPlayout(String outputFileName, String callId);

    int stopRecordPlayout(String callId);

    int startRecordMicrophone(String outputFileName);

    int stopRecordMicrophone();

    int startRecordSendVoice(String outputFileName);

    int stopRecordSendVoice();

    /**
     * These per-call switches take a callId and a boolean and return an int result.
     */
    int setLocalCamera(String callId, boolean on);

    int setSoftSpeak(String callId, boolean on);

    int resetMicCapture(String callId, boolean on);

    /**
     * Takes a callId and a type given as a string.
     */
    int resetVideoView(String callId, String type);

    int setLocalShareDevice(String callId, boolean enable);

    int setRequestKeyFrameMode(int mode);

    void setNeedCapture(boolean need);

    void setShowRemoteView(boolean show);

    /**
     * One boolean switch for the remote video.
     */
    void controlRemoteVideoEnable(boolean enable);
}
