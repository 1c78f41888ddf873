package com.yuntongxun.ecsdk;

/** One capture size (and frame rate) a camera offers. */
public class CameraCapability {
    public int index;
    public int width;
    public int height;
    public int maxFPS;
}
