// Stand-in for the RTC engine's raw media data bridge (JNI, not served): keeps the callback and
// which streams the app wants (no media flows without the engine).
package com.yuntongxun.ecsdk.core.jni;

public class ICallBytesNative {

    static Object sCallback;
    static boolean sProcessAudio;
    static boolean sProcessVideo;
    static boolean sCaptureAudio;
    static boolean sCaptureVideo;

    public static void setBytesCallBackParams(Object callback, String method, String signature) {
        sCallback = callback;
    }

    public static int setProcessDataEnabled(boolean audio, boolean video) {
        sProcessAudio = audio;
        sProcessVideo = video;
        return 0;
    }

    public static int setCaptureDataCallbackEnabled(boolean audio, boolean video) {
        sCaptureAudio = audio;
        sCaptureVideo = video;
        return 0;
    }
}
