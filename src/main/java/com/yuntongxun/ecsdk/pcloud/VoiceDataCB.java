package com.yuntongxun.ecsdk.pcloud;

/** Voice data of a call for the private-cloud media plugin. */
public class VoiceDataCB {
    public String callId;
    public byte[] data;
}
