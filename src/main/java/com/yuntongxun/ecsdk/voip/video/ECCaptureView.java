package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.core.call.CallController;
import com.yuntongxun.ecsdk.core.video.CameraMgr;

/**
 * The local camera preview of a video call. The call controller hands itself in when the view
 * becomes the capture surface; camera choice, capture size and switching are CameraMgr's.
 */
public class ECCaptureView extends SurfaceView implements ICapture {

    private final CameraMgr mCameraMgr = new CameraMgr();

    public ECCaptureView(Context context) {
        super(context);
    }

    @Override
    public void setCallSetupService(CallController callSetupService) {
        mCameraMgr.initCallController(callSetupService);
    }

    public void setCaptureParams(int cameraIndex, int capabilityIndex, int fps, ECVoIPSetupManager.Rotate rotate) {
        mCameraMgr.setCaptureParams(cameraIndex, capabilityIndex, fps, rotate);
    }

    /** Front/back camera. */
    public void switchCamera() {
        mCameraMgr.switchCamera(null);
    }

    /** The camera could not be opened or is taken. */
    public void onCameraFail() {
        mCameraMgr.onCameraFail();
    }
}
