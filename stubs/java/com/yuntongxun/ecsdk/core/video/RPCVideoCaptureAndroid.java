// Stand-in for the RTC engine's camera capture on the app side (camera device + native sink, not
// served): capture starts when the preview surface is ready and stops on request; rotation,
// flags and the preview callback are kept. No frames are produced.
package com.yuntongxun.ecsdk.core.video;

import android.view.SurfaceView;
import android.view.TextureView;

public class RPCVideoCaptureAndroid {

    private final int cameraId;
    private boolean surfaceReady;
    private boolean capturing;
    private int rotation;
    private boolean needCapture;
    private boolean transRemote;
    private OnCameraPreviewFrameCallback callback;

    public RPCVideoCaptureAndroid(int cameraId) {
        this.cameraId = cameraId;
    }

    public void initCaptureSurface(SurfaceView view) {
        surfaceReady = view != null;
    }

    public void initCaptureSurface(TextureView view) {
        surfaceReady = view != null;
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    public void markSurfaceReady() {
        surfaceReady = true;
    }

    public int StartCapture(int width, int height, int frameRate, boolean needCapture) {
        this.needCapture = needCapture;
        if (!surfaceReady || width <= 0 || height <= 0) {
            return -1;
        }
        capturing = true;
        return 0;
    }

    public int StopCapture() {
        capturing = false;
        return 0;
    }

    public void SetPreviewRotation(int rotation) {
        this.rotation = rotation;
    }

    public void release() {
        capturing = false;
        callback = null;
    }

    public void setNeedCapture(boolean needCapture) {
        this.needCapture = needCapture;
    }

    public void setIsTransRemote(boolean transRemote) {
        this.transRemote = transRemote;
    }

    public void setOnCameraPreviewFrameCallback(OnCameraPreviewFrameCallback callback) {
        this.callback = callback;
    }
}
