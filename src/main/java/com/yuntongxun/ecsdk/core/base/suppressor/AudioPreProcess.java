package com.yuntongxun.ecsdk.core.base.suppressor;

import android.media.AudioRecord;
import android.os.Build;

import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.SDKVersionUtils;

/**
 * The recording audio pre-processing on API 16+.
 * Including noise suppression, echo cancellation and automatic gain control.<br>
 * <p>
 * Uses the AcousticEchoCanceler, AutomaticGainControl and NoiseSuppressor
 * API classes to process recorded audio.<br>
 * </p>
 */
public class AudioPreProcess {

    private static final String TAG = ECLogger.getLogger(AudioPreProcess.class);
    public AudioPreProcess() {
    }

    /**
     * The recording process initialization preprocessing
     *
     * @param mRecord
     *            The current record
     * @return true if the effects were set up; false if the SDK version is below 16,
     * the record is null or an exception occurred<br>
     */
    public boolean init(AudioRecord mRecord) {
        // Stays false unless the SDK is 16 or above and the record is non-null. True does not mean
        // any effect was enabled, since unavailable effects and failed enables are ignored.
        boolean result = false;
        try {
            ECLogger.i(TAG, "[AudioPreProcess - init] The current SDK version number "
                            + Build.VERSION.SDK_INT);
            // The audiofx effect classes used here target API 16, so older platforms skip setup
            // entirely.
            if (SDKVersionUtils.isGreaterorEqual(16)) {
                if (mRecord == null) {
                    ECLogger.i(TAG, "[AudioPreProcess - init] AudioRecord is null");
                } else {
                    // On brands other than alps, each effect is created and enabled on its own, so
                    // one being unavailable does not stop the others.
                    if (!Build.BRAND.equalsIgnoreCase("alps")) {
                        // 回声消除器
                        CCPAcousticEchoCanceler aec = new CCPAcousticEchoCanceler(mRecord);
                        if (aec.isAvailable()) {
                            aec.setEnable();
                        }
                    }

                    if (!Build.BRAND.equalsIgnoreCase("alps")) {
                        // 自动增益控制
                        CCPAutomaticGainControl aegc = new CCPAutomaticGainControl(mRecord);
                        if (aegc.isAvailable()) {
                            aegc.setEnable();
                        }
                    }
                    if (!Build.BRAND.equalsIgnoreCase("alps")) {
                        // 噪音抑制器
                        CCPNoiseSuppressor noiser = new CCPNoiseSuppressor(mRecord);
                        if (noiser.isAvailable()) {
                            noiser.setEnable();
                        }
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
            // Any exception leaves result false, even if some effects were already enabled.
            ECLogger.printErrStackTrace(TAG, e, "get Exception");
        }
        return result;
    }
}
