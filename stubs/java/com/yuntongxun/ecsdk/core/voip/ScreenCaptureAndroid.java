// Stand-in for the RTC engine's screen-share sink (native video engine, not served): keeps the size
// of the last screen frame handed to the engine.
package com.yuntongxun.ecsdk.core.voip;

public class ScreenCaptureAndroid {

    private int width;
    private int height;

    public void transfData(byte[] frame, int length, int width, int height) {
        this.width = width;
        this.height = height;
    }
}
