package com.yuntongxun.ecsdk.core.voip;

/** A camera the engine can capture from: its name and index, front or back. */
public class AndroidVideoCaptureDevice {
    public String deviceUniqueName;
    public int index;
    public boolean frontCamera;
    public int orientation;
}
