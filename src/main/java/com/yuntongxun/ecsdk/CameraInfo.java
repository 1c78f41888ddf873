package com.yuntongxun.ecsdk;

/** A camera of the device: index, engine's description name ("Camera i, Facing front, Orientation n") and capture sizes. */
public class CameraInfo {
    public int index;
    public String name;
    public CameraCapability[] caps;
}
