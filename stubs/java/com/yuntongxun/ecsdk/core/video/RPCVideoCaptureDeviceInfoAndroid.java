// Stand-in for the RTC engine's camera allocator on the app side (native capture, not served):
// allocates the camera the engine names when it is one of the listed devices (or the list is
// empty).
package com.yuntongxun.ecsdk.core.video;

import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;

import java.util.List;

public class RPCVideoCaptureDeviceInfoAndroid {

    public RPCVideoCaptureAndroid AllocateCamera(int id, long nativeContext, String deviceName,
                                                 List<AndroidVideoCaptureDevice> devices, Object callService) {
        if (devices != null && !devices.isEmpty()) {
            boolean found = false;
            for (AndroidVideoCaptureDevice d : devices) {
                if (d.deviceUniqueName != null && d.deviceUniqueName.equals(deviceName)) {
                    found = true;
                }
            }
            if (!found) {
                return null;
            }
        }
        return new RPCVideoCaptureAndroid(id);
    }
}
