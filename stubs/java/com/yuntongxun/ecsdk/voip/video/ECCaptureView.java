// Stand-in for the RTC SDK's camera preview view (native capture, not served): a plain view that
// records the capture parameters and which camera is used.
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.view.View;

public class ECCaptureView extends View {
    private int width;
    private int height;
    private int fps;
    private int cameraIndex;

    public ECCaptureView(Context context) {
        super(context);
    }

    public void setCaptureParams(int cameraIndex, int width, int height, Object rotate) {
        this.cameraIndex = cameraIndex;
        this.width = width;
        this.height = height;
    }

    /** Front/back camera. */
    public void switchCamera() {
        cameraIndex = cameraIndex == 0 ? 1 : 0;
    }

    public int getCameraIndex() {
        return cameraIndex;
    }
}
