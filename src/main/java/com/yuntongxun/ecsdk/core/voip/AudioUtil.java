/*
 * Lazily created singleton, built by a nested holder class when getInstance first runs. Its
 * request and release methods for microphone focus only log the call and run init before
 * returning.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.util.Log;

import com.yuntongxun.ecsdk.core.debug.ECLogger;

public class AudioUtil {

    private static final String TAG = "AudioUtil";

    private AudioUtil() {

    }

    public static AudioUtil getInstance() {
        return AudioUtilFactory.instance;
    }

    public void init() {

    }


    public enum MicFocusResult {
        SUCCEEDED,
        FAILED_NO_API,
        FAILED_OTHER,
    }

    public interface MicFocusCallback {
        void resultCallback(MicFocusResult result);
    }

    /**
     * The JVM initializes this holder, and so builds the single instance, only when getInstance
     * first reads its field.
     */
    private static class AudioUtilFactory {
        private static AudioUtil instance = new AudioUtil();
    }

    public void requestMicFocus( MicFocusCallback cb) {
        ECLogger.e(TAG, "requestMicFocus call");
        init();

    }

    public void releasMicFocus(MicFocusCallback cb) {
        ECLogger.e(TAG, "releasMicFocus call");
        init();

        Log.d("third", "releasMicFocus carXAPI");
    }

}
