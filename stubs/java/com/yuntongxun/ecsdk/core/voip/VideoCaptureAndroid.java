// Stand-in for the RTC engine's camera sink (native video engine, not served): counts the camera
// frames handed to the engine.
package com.yuntongxun.ecsdk.core.voip;

public class VideoCaptureAndroid {

    private long frames;

    public void onCameraFrame(byte[] data, int length, long nativeObject) {
        frames++;
    }
}
