// Stand-in for the "BASE64Decoder.jar" clone of sun.misc.BASE64Encoder (package Decoder, not on Maven
// Central): Base64 with 76-character lines, via android.util.Base64.
package Decoder;

import android.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT).trim();
    }
}
