package com.yuntongxun.ecsdk.core.voip;

/** The engine could not get a media permission (microphone/camera) for a call. */
public interface OnPermissionCallback {
    void onPermissionFail();
}
