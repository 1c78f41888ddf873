/*
 * Configures voice processing in the native VoIP engine: initDefault turns on DTX, echo
 * cancellation in its Aecm mode and codec NACK, while the other methods translate between the
 * shared AudioMode enum and the per-type mode numbers the native side uses. getAudioMode and
 * fromIntValue convert in opposite directions using fixed offsets, with echo modes starting at
 * ordinal 5 and noise-suppression modes at ordinal 10.
 */
package com.yuntongxun.ecsdk.core.call;

import com.yuntongxun.ecsdk.ECVoIPSetupManager.AudioMode;
import com.yuntongxun.ecsdk.ECVoIPSetupManager.AudioType;
import com.yuntongxun.ecsdk.ECVoIPSetupManager.Codec;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;

/**
 * 
 * 管理音频配置
 *
 */
public class AudioModeSetting {

    private static final String TAG = ECLogger.getLogger(AudioModeSetting.class);
    public static void initDefault() {
        // Dtx default
        IVoIPNative.setDtxEnabled(true);
        // Audio config default
        setAudioConfigEnable(AudioType.AUDIO_EC, true, AudioMode.EC_Aecm);
        IVoIPNative.setCodecNack(true,true);
    }

    /**
     * 设置语音EC_NS的模式
     * 
     * @param type   在 ECVoIPSetupManager.AudioType 中设置
     * @param enable 是否使能该模式
     * @param mode   在 ECVoIPSetupManager.AudioMode 中可以设置多种模式
     * @return       返回设置成功或失败状态码
     */
    public static int setAudioConfigEnable(AudioType type, boolean enable, AudioMode mode) {
        // Nulls are rejected with -1 before the native call, so nothing changes in the engine.
        if (type == null || mode == null) {
            ECLogger.e(TAG,"set audio config error AudioType %s , mode %s ", type,mode);
            return -1;
        }
        int audioMode = getAudioMode(type, mode);
        // The type's ordinal is the native type id, so reordering AudioType would change what the
        // engine configures.
        int ret = IVoIPNative.setAudioConfigEnabled(type.ordinal(), enable, audioMode);
        ECLogger.d(TAG,"set audio config type %s , enable %b , mode %s , ret %d ",
                type,enable,mode,ret);
        return  ret;
    }


    /**
     * 将 AudioMode 转换为相对于该类型起始位置的模式值（从0开始），
     * 小于起始位置时使用该类型的默认模式
     */
    public static int getAudioMode(AudioType type, AudioMode mode) {
        if (type == AudioType.AUDIO_EC) {
            // Example: an EC mode with ordinal 7 becomes 7 - 5 = 2; any ordinal below 5 falls back
            // to Aecm's offset.
            if (mode.ordinal() >= AUDIO_EC_INDEX) {
                return mode.ordinal() - AUDIO_EC_INDEX;
            }
            return AudioMode.EC_Aecm.ordinal() - AUDIO_EC_INDEX;
        }else if (type == AudioType.AUDIO_NS) {
            if (mode.ordinal() >= AUDIO_NS_INDEX) {
                return mode.ordinal() - AUDIO_NS_INDEX;
            }
            return AudioMode.NS_VeryHighSuppression.ordinal() - AUDIO_NS_INDEX;
        }
        // Other types pass the raw ordinal through unchanged.
        return mode.ordinal();
    }

    private static final int AUDIO_EC_INDEX = 5;

    private static final int AUDIO_NS_INDEX = 10;

    public static AudioMode fromIntValue(AudioType type, int value) {
        if (type == null) {
            return null;
        }
        AudioMode[] values = AudioMode.values();
        // Reverse of getAudioMode: for AUDIO_EC a native value 2 becomes index 7; the index is
        // then clamped into the enum range, so a negative result maps to the first mode and an
        // oversized one to the last.
        int index = value;
        if (type == AudioType.AUDIO_EC) {
            index = index + AUDIO_EC_INDEX;
        } else if (type == AudioType.AUDIO_NS) {
            index = index + AUDIO_NS_INDEX;
        }
        if (index < 0) {
            index = 0;
        }
        if (index >= values.length) {
            index = values.length - 1;
        }
        AudioMode audioMode = values[index];
        ECLogger.d(TAG,"form audio mode value %s ", audioMode);
        return audioMode;
    }

    /**
     * 获取 AudioType 类型是否启用（当前始终返回 false）
     */
    public static boolean getAudioConfig(AudioType type) {

        return false;
    }

    /**
     * 获取 AudioType 类型的模式
     */
    public static AudioMode getAudioConfigMode(AudioType type) {
        int mode = IVoIPNative.getAudioConfigMode(type.ordinal());
        AudioMode audioMode = fromIntValue(type, mode);
        ECLogger.d(TAG,"get audio config %s , mode %s ",audioMode);
        return audioMode;
    }


    /**
     * 关闭H264编解码器
     */
    private static boolean closeH264() {
        // Disables H264 by its Codec ordinal; true only when native returns 0.
        int ret = IVoIPNative.setCodecEnabled(Codec.Codec_H264.ordinal(), false);
        ECLogger.d(TAG,"close codec h264 ret %d ",ret);
        return ret == 0;
    }


}
