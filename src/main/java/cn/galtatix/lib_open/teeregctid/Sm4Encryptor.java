/*
 * Encrypts bytes with SM4 in ECB mode through the sdtVerify envelope call and returns the result
 * as Base64 on a single line.
 */
package cn.galtatix.lib_open.teeregctid;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.example.sdtverify.sdtVerify;

public class Sm4Encryptor {
    private sdtVerify verifier;

    public Sm4Encryptor(Context ctx) {
        verifier = new sdtVerify();
        // On API 23 and above, points the native environment at the app's native library directory
        // before any encryption.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sdtVerify.setEnvPath(ctx.getApplicationInfo().nativeLibraryDir);
        }
    }

    public String encrypt(byte[] data, byte[] key) {
        return Base64.encodeToString(verifier.encryptEnvelop("SM4_ECB", key, data), Base64.NO_WRAP);
    }
}
