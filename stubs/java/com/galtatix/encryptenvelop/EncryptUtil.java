// Stand-in for the vendor's envelope-encryption library (com.galtatix.encryptenvelop, not served):
// SM2 public-key encryption (C1C3C2) with BouncyCastle, Base64 output.
package com.galtatix.encryptenvelop;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.util.encoders.Hex;

import java.security.SecureRandom;
import java.util.Base64;

public class EncryptUtil {

    private final String param;

    public EncryptUtil(String param) {
        this.param = param;
    }

    /** SM2-encrypts data for the holder of the public key (uncompressed point, hex). */
    public String getSM2EncryptBase64(byte[] data, String publicKeyHex) {
        if (data == null || publicKeyHex == null) return null;
        try {
            X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
            ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
            ECPublicKeyParameters key = new ECPublicKeyParameters(curve.getCurve().decodePoint(Hex.decode(publicKeyHex)), domain);
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(key, new SecureRandom()));
            return Base64.getEncoder().encodeToString(engine.processBlock(data, 0, data.length));
        } catch (Exception e) {
            return null;
        }
    }
}
