// Stand-in for the vendor's native SM-crypto wrapper (com.example.sdtverify, not served).
// SM3 digests and SM4-ECB (PKCS#7 padded) encryption are computed with BouncyCastle.
package com.example.sdtverify;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

public class sdtVerify {

    private static String envPath;

    /** Folder the native library would be loaded from; kept for reference only. */
    public static void setEnvPath(String path) {
        envPath = path;
    }

    public byte[] getHashData(String algorithm, byte[] data) {
        if (!"SM3".equalsIgnoreCase(algorithm)) {
            throw new IllegalArgumentException("unsupported hash: " + algorithm);
        }
        SM3Digest digest = new SM3Digest();
        digest.update(data, 0, data.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }

    public byte[] encryptEnvelop(String algorithm, byte[] key, byte[] data) {
        if (!"SM4_ECB".equalsIgnoreCase(algorithm)) {
            throw new IllegalArgumentException("unsupported cipher: " + algorithm);
        }
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(true, new KeyParameter(key));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int n = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            n += cipher.doFinal(out, n);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
