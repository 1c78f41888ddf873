// Stand-in for the RTC SDK's OpenGL video renderer (native GL drawing, not served): keeps the size
// and count of the frames handed to it, nothing is drawn.
package com.yuntongxun.ecsdk.voip.video;

import com.yuntongxun.ecsdk.core.video.IRender;

public class ECOpenGlRender extends IRender {

    private int frames;
    private int width;
    private int height;

    public void renderFrame(byte[] data, int width, int height, int length) {
        this.width = width;
        this.height = height;
        frames++;
    }

    public void renderCapture(byte[] data, int width, int height, int length, int rotationDegrees) {
        renderFrame(data, width, height, length);
    }

}
