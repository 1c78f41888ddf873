// Stand-in for the RTC SDK's camera preview view (native capture, not served): a plain view that
// records the capture parameters and which camera is used.
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.view.SurfaceView;

public class ECCaptureView extends SurfaceView {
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

    private boolean cameraFailed;

    /** The camera could not be opened for the call. */
    public void onCameraFail() {
        cameraFailed = true;
    }

    public int getCameraIndex() {
        return cameraIndex;
    }
}
