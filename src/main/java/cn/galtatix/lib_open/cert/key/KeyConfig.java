package cn.galtatix.lib_open.cert.key;

import com.example.sdtverify.sdtVerify;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * SM4 key for the open-platform payload: the first 16 bytes of the SM3 digest of the key name.
 */
public class KeyConfig {

    private final byte[] key;

    public KeyConfig(String keyName) {
        byte[] digest = new sdtVerify().getHashData("SM3", keyName.getBytes(StandardCharsets.UTF_8));
        key = Arrays.copyOf(digest, 16);
    }

    public byte[] getKey() {
        return key;
    }
}
