package com.yuntongxun.ecsdk.voip.video;

/** The camera of a call has been set up (or failed). */
public interface OnCameraInitListener {
    void onCameraInit(boolean result);
}
