// Stand-in for the RTC engine's camera list (created by the native engine, not served): the engine
// sets sInstance when it enumerates cameras; Init() re-reads them.
package com.yuntongxun.ecsdk.core.voip;

public class VideoCaptureDeviceInfoAndroid {

    public static VideoCaptureDeviceInfoAndroid sInstance;

    public int Init() {
        return 0;
    }
}
