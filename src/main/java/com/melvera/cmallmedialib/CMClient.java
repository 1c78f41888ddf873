/*
 * Groups static helpers for the SDK's call screens. One opens a screen by its class name for a
 * result, one mutes the microphone and records that in CMConstant, and one puts the shared
 * CMConstant call flags and timers back to their idle values. setVoipVariable ends by calling
 * setMicroMute(false), so the device microphone is unmuted as part of the reset.
 */
package com.melvera.cmallmedialib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.melvera.cmallmedialib.utils.CmosLog;

/** Call screens of the SDK: opened by class name, microphone mute, and the call state reset after a call. */
public class CMClient {

    /**
     * Looks the screen up by name at run time; if no class has that name, only an error is logged
     * and nothing is started, so the caller gets no result for requestCode.
     */
    public static void jumpToActivityForResult(String className, int requestCode, Activity activity) {
        try {
            Intent intent = new Intent(activity, Class.forName(className));
            activity.startActivityForResult(intent, requestCode);
        } catch (ClassNotFoundException e) {
            CmosLog.e("CMClient", "no screen " + className);
        }
    }

    public static void setMicroMute(boolean mute, Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.setMicrophoneMute(mute);
        }
        // The flag is recorded even when the audio service is missing, so it can differ from the
        // device's real mute state.
        CMConstant.mAudioMuted = mute;
    }

    /** Back to the state before any call. */
    public static void setVoipVariable(Context context) {
        // isFirst and isTalked are not reset here and keep their values across calls.
        CMConstant.isActive = false;
        CMConstant.isAnswer = false;
        CMConstant.isAudioCall = false;
        CMConstant.isVideoCall = false;
        CMConstant.isOnphone = false;
        CMConstant.isRequesting = false;
        CMConstant.loudSpeaker = false;
        CMConstant.microMuteFlag = false;
        CMConstant.refreshThreadFlag = false;
        CMConstant.timeCount = false;
        CMConstant.timerStop = false;
        CMConstant.voipTime = 0;
        CMConstant.videoTime = 0;
        // Unmutes the device and clears mAudioMuted through the same path the mute button uses.
        setMicroMute(false, context);
    }
}
