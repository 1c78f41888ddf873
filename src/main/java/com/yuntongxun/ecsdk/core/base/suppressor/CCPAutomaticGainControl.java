/*
 * Attaches the platform automatic gain control to a recording's audio session when the device
 * supports it; setEnable then switches it on and returns true only when the effect reports
 * SUCCESS.
 */
package com.yuntongxun.ecsdk.core.base.suppressor;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.os.Build;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

/**
 * The recording audio preprocessing AGC implementation<br>
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class CCPAutomaticGainControl implements Suppressor {
    private static final String TAG = ECLogger.getLogger(CCPAutomaticGainControl.class);
    /**
     * Left null on unsupported devices; setEnable checks for that and returns false.
     */
    private AutomaticGainControl mAutomaticGainControl = null;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public CCPAutomaticGainControl(AudioRecord record) {
        if (isAvailable()) {
            mAutomaticGainControl = AutomaticGainControl.create(record.getAudioSessionId());
        }
    }

    @Override
    public boolean setEnable() {
        try {
            if (null != mAutomaticGainControl) {
                final int setEnable = mAutomaticGainControl.setEnabled(true);
                // Failure codes are logged rather than thrown, so callers learn of them only
                // through the false result.
                if (setEnable != AudioEffect.SUCCESS) {
                    ECLogger.i(TAG, "[setEnable] CCPAutomaticGainControl setEnable failed "
                                    + setEnable);
                    return false;
                }

                return true;
            }
        } catch (Exception e) {
            // Exceptions from setEnabled are caught here and end in the false return below.
            ECLogger.v(TAG, "[setEnable] Enable Error " + e.getLocalizedMessage());
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        return AutomaticGainControl.isAvailable();
    }
}
