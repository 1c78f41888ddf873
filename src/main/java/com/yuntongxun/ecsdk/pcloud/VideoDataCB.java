package com.yuntongxun.ecsdk.pcloud;

/** Video data of a call for the private-cloud media plugin. */
public class VideoDataCB {
    public String callId;
    public byte[] data;
    public int width;
    public int height;
}
