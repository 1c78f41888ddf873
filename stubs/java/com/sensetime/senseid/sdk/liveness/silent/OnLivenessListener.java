// Stand-in for the SenseID silent-liveness SDK (native, not served): detection callbacks.
package com.sensetime.senseid.sdk.liveness.silent;

import android.graphics.Rect;

import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceOcclusion;

import java.util.List;

public interface OnLivenessListener {
    void onInitialized();

    void onStatusUpdate(int state, FaceOcclusion occlusion, int distanceState);

    void onDetectOver(ResultCode resultCode, byte[] scene, List<byte[]> faces, Rect face);

    void onError(ResultCode resultCode);
}
