package app.auth.verify;

import android.app.Activity;
import android.util.Base64;

import app.auth.verify.config.AuthCallback;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.util.encoders.Hex;

/**
 * Checks a value the server signed (a random number or an auth code). The text is Base64 of
 * [2-byte big-endian body length][body][SM2 signature of body, DER]; the body is the random
 * number (randomNumber / randomData) or the auth-code envelope (data).
 */
public class AuthCodeVerifier {

    public final byte[] data;
    public final byte[] randomData;
    public final byte[] randomNumber;
    private final byte[] signature;

    public AuthCodeVerifier(String signedBase64) {
        byte[] raw = Base64.decode(signedBase64, Base64.DEFAULT);
        if (raw.length < 3) {
            throw new IllegalArgumentException("签名数据格式错误");
        }
        int len = ((raw[0] & 0xff) << 8) | (raw[1] & 0xff);
        if (len == 0 || raw.length <= 2 + len) {
            throw new IllegalArgumentException("签名数据格式错误");
        }
        data = new byte[len];
        System.arraycopy(raw, 2, data, 0, len);
        signature = new byte[raw.length - 2 - len];
        System.arraycopy(raw, 2 + len, signature, 0, signature.length);
        randomData = data;
        randomNumber = data;
    }

    /**
     * True when the body carries a valid SM2 signature under the configured public key.
     */
    public boolean verify(Activity activity, AuthCallback callback) {
        if (callback == null || callback.getPublicKey() == null) {
            return false;
        }
        try {
            X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
            ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN(), curve.getH());
            ECPublicKeyParameters key = new ECPublicKeyParameters(
                    curve.getCurve().decodePoint(Hex.decode(callback.getPublicKey())), domain);
            SM2Signer signer = new SM2Signer();
            signer.init(false, key);
            signer.update(data, 0, data.length);
            return signer.verifySignature(signature);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
