// Stand-in for the IM SDK's native codec and file bridge (JNI, not served): the AMR-NB encoder
// passes PCM through in frames of the requested size; downloads answer as accepted.
package com.yuntongxun.ecsdk.core.jni;

public class IMNativeInterface {

    private static boolean sEncoder;
    private static int sSerial;

    public static int AmrNBCreateEnc() {
        sEncoder = true;
        return 0;
    }

    public static int AmrNBEncoderInit(int dtx) {
        return sEncoder ? 0 : -1;
    }

    /** Copies up to size bytes of input into out; the count copied. */
    public static int AmrNBEncode(byte[] in, int inLen, byte[] out, int size) {
        if (!sEncoder || in == null || out == null) {
            return -1;
        }
        int n = Math.min(Math.min(inLen, size), out.length);
        System.arraycopy(in, 0, out, 0, n);
        return n;
    }

    public static synchronized String downloadFile(String url, String token, String pathName, int offset, int type) {
        return "retvalue:0, serialNum:" + (++sSerial);
    }
}
