package com.yuntongxun.ecsdk;

/** Audio/video settings of calls: loudspeaker, microphone mute, camera and render views. */
public interface ECVoIPSetupManager {

    enum AudioMode { EC_Aecm, NS_VeryHighSuppression }

    enum AudioType { AUDIO_EC, AUDIO_NS, AUDIO_AGC }

    enum Codec { Codec_iLBC, Codec_G729, Codec_PCMU, Codec_PCMA, Codec_H264, Codec_SILK8K, Codec_AMR, Codec_VP8, Codec_SILK16K, Codec_OPUS48, Codec_OPUS16, Codec_OPUS8 }

    enum Rotate { ROTATE_AUTO, ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270 }

    enum SrtpMode { NONE, SRTP }

    void enableLoudSpeaker(boolean enable);

    boolean getLoudSpeakerStatus();

    void setMute(boolean mute);

    boolean getMuteStatus();

    void setCaptureView(com.yuntongxun.ecsdk.voip.video.ECCaptureView view);

    void setGlDisplayWindow(com.yuntongxun.ecsdk.voip.video.ECOpenGlView local, com.yuntongxun.ecsdk.voip.video.ECOpenGlView remote);
}
