/*
 * Wraps the platform echo canceler for one recording: the constructor attaches it to the record's
 * audio session when the device supports it, and setEnable turns it on, returning true only on
 * success.
 */
package com.yuntongxun.ecsdk.core.base.suppressor;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.os.Build;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * The recording audio preprocessing echo cancellation implementation
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CCPAcousticEchoCanceler implements Suppressor {

    /**
     * LOG tag
     */
    private static final String TAG = ECLogger.getLogger(CCPAcousticEchoCanceler.class);

    /**
     * Stays null when unsupported, so setEnable then returns false.
     */
    private AcousticEchoCanceler mAcousticEchoCanceler = null;

    /**
     * Preferred constructing method
     *
     * @param record the recording whose audio session gets the effect
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public CCPAcousticEchoCanceler(AudioRecord record) {
        // The record is read only here, so a null record throws only on devices reporting support.
        if (isAvailable()) {
            mAcousticEchoCanceler = AcousticEchoCanceler.create(record.getAudioSessionId());
        }
    }

    @Override
    public boolean setEnable() {
        try {
            if (null != mAcousticEchoCanceler) {
                final int setEnable = mAcousticEchoCanceler.setEnabled(true);
                // Any status other than SUCCESS is logged with its code and reported as false.
                if (setEnable != AudioEffect.SUCCESS) {
                    ECLogger.i(TAG, "[setEnable] CCPAcousticEchoCanceler setEnable failed "
                                    + setEnable);
                    return false;
                }
                return true;
            }
        } catch (Exception e) {
            // Exceptions are logged and fall through to the false return.
            ECLogger.v(TAG, "[setEnable] Enable Error " + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        return AcousticEchoCanceler.isAvailable();
    }

}
