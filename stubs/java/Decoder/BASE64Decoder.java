// Stand-in for the "BASE64Decoder.jar" clone of sun.misc.BASE64Decoder (package Decoder, not on Maven
// Central), via android.util.Base64 (line breaks are skipped).
package Decoder;

import android.util.Base64;

import java.io.IOException;

public class BASE64Decoder {
    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }
}
