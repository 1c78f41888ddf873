// Stand-in for the SenseID silent-liveness SDK (native, not served): occlusion state of face parts
// (0 unknown, 1 clear, 2 covered).
package com.sensetime.senseid.sdk.liveness.silent.type;

public class FaceOcclusion {
    private final int brow, eye, nose, mouth;

    public FaceOcclusion(int brow, int eye, int nose, int mouth) {
        this.brow = brow;
        this.eye = eye;
        this.nose = nose;
        this.mouth = mouth;
    }

    public int getBrowOcclusionState() {
        return brow;
    }

    public int getEyeOcclusionState() {
        return eye;
    }

    public int getNoseOcclusionState() {
        return nose;
    }

    public int getMouthOcclusionState() {
        return mouth;
    }
}
