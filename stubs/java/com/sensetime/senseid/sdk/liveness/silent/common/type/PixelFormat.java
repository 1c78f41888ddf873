// Stand-in for the SenseID silent-liveness SDK (native, not served): image formats it accepts.
package com.sensetime.senseid.sdk.liveness.silent.common.type;

public enum PixelFormat {
    NV21
}
