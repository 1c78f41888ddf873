package com.yuntongxun.ecsdk.core.base.suppressor;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * The recording audio preprocessing noise suppressor implementation<br>
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CCPNoiseSuppressor implements Suppressor {
    private static final String TAG = ECLogger.getLogger(CCPNoiseSuppressor.class);
    /**
     * Null when noise suppression is unavailable or was not created. setEnable then returns false without
     * calling the platform.
     */
    private NoiseSuppressor mNoiseSuppressor = null;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public CCPNoiseSuppressor(AudioRecord record) {
        // Platform support is checked first, so the record is read only when a noise suppressor exists.
        if (isAvailable()) {
            mNoiseSuppressor = NoiseSuppressor.create(record.getAudioSessionId());
        }
    }

    @Override
    public boolean setEnable() {
        try {
            if (null != mNoiseSuppressor) {
                final int setEnable = mNoiseSuppressor.setEnabled(true);
                if (setEnable != AudioEffect.SUCCESS) {
                    ECLogger.i(TAG, "[setEnable] CCPNoiseSuppressor setEnable failed "
                                    + setEnable);
                    return false;
                }

                return true;
            }
        } catch (Exception e) {
            // Exceptions from the effect are logged at verbose level and turned into a false
            // result.
            ECLogger.v(TAG, "[setEnable] Enable Error " + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        return NoiseSuppressor.isAvailable();
    }
}
