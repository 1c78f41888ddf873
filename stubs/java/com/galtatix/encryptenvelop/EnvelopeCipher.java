// Stand-in for the vendor's envelope-encryption library (com.galtatix.encryptenvelop, not served).
// An envelope here is SM4-ECB (PKCS#7) ciphertext under a key derived from a PIN: the first 16
// bytes of SM3(PIN). decrypt fails (null) for a wrong PIN; open takes "base64Data.base64Key".
package com.galtatix.encryptenvelop;

import android.app.Activity;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public class EnvelopeCipher {

    public EnvelopeCipher(Activity activity) {
    }

    public static byte[] keyOf(byte[] pin) {
        SM3Digest d = new SM3Digest();
        d.update(pin, 0, pin.length);
        byte[] out = new byte[32];
        d.doFinal(out, 0);
        return Arrays.copyOf(out, 16);
    }

    public static byte[] seal(byte[] data, byte[] pin) {
        return run(true, data, data.length, keyOf(pin));
    }

    /** Opens len bytes of the envelope with the PIN; null when the PIN does not open it. */
    public byte[] decrypt(int len, byte[] envelope, byte[] pin) {
        return run(false, envelope, len, keyOf(pin));
    }

    /** "base64(envelope).base64(pin)" -> base64 of the contents, or null. */
    public String open(byte[] envelopeAndKey) {
        String s = new String(envelopeAndKey, StandardCharsets.UTF_8);
        int dot = s.indexOf('.');
        if (dot < 0) return null;
        byte[] env = Base64.getDecoder().decode(s.substring(0, dot));
        byte[] pin = Base64.getDecoder().decode(s.substring(dot + 1));
        byte[] plain = decrypt(env.length, env, pin);
        return plain == null ? null : Base64.getEncoder().encodeToString(plain);
    }

    private static byte[] run(boolean encrypt, byte[] in, int len, byte[] key) {
        try {
            PaddedBufferedBlockCipher c = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
            c.init(encrypt, new KeyParameter(key));
            byte[] out = new byte[c.getOutputSize(len)];
            int n = c.processBytes(in, 0, len, out, 0);
            n += c.doFinal(out, n);
            return Arrays.copyOf(out, n);
        } catch (Exception e) {
            return null;
        }
    }
}
