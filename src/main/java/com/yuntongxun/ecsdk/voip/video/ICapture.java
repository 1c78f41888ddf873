/*
 * Lets a video capture component be handed the call controller it works with.
 */
package com.yuntongxun.ecsdk.voip.video;

import com.yuntongxun.ecsdk.core.call.CallController;

public interface ICapture {
    void setCallSetupService(CallController callSetupService);
}
