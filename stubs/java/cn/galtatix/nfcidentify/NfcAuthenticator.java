// Stand-in for the NFC identity SDK (cn.galtatix.nfcidentify, a separate module not in the tree).
// The real SDK reads the card over NFC and builds the identity-verification data the server
// checks. Here that data is Base64(SM3(random || source || appID || organizeID || packageName))
// followed by ".", the Base64 source, where the source is the cyber-ID copy, the tag id, or both.
package cn.galtatix.nfcidentify;

import android.app.Activity;

import cn.galtatix.nfcidentify.bean.InputAuthIDCard;
import cn.galtatix.nfcidentify.bean.OutputAuthIDCard;

import org.bouncycastle.crypto.digests.SM3Digest;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class NfcAuthenticator {

    public NfcAuthenticator(Activity activity) {
    }

    public OutputAuthIDCard authByCtidc(InputAuthIDCard in) {
        return build(in, in.ctidcData, null);
    }

    public OutputAuthIDCard authByTagAndCtidc(InputAuthIDCard in) {
        return build(in, in.ctidcData, in.tag == null ? null : in.tag.getId());
    }

    public OutputAuthIDCard authByTag(InputAuthIDCard in) {
        return build(in, null, in.tag == null ? null : in.tag.getId());
    }

    public OutputAuthIDCard authByInput(InputAuthIDCard in) {
        return build(in, in.ctidcData, null);
    }

    private static OutputAuthIDCard build(InputAuthIDCard in, byte[] ctidc, byte[] tagId) {
        OutputAuthIDCard out = new OutputAuthIDCard();
        if (in.randomData == null || (ctidc == null && tagId == null)) {
            out.code = 1;
            out.msg = tagId == null && in.tag != null ? "读取身份证失败" : "认证数据不完整";
            return out;
        }
        ByteArrayOutputStream source = new ByteArrayOutputStream();
        if (ctidc != null) source.write(ctidc, 0, ctidc.length);
        if (tagId != null) source.write(tagId, 0, tagId.length);
        byte[] src = source.toByteArray();
        SM3Digest d = new SM3Digest();
        d.update(in.randomData, 0, in.randomData.length);
        d.update(src, 0, src.length);
        for (String s : new String[]{in.appID, in.organizeID, in.packageName}) {
            byte[] b = String.valueOf(s).getBytes(StandardCharsets.UTF_8);
            d.update(b, 0, b.length);
        }
        byte[] h = new byte[32];
        d.doFinal(h, 0);
        out.code = 0;
        out.msg = "成功";
        out.IDVertifyData = Base64.getEncoder().encodeToString(h) + "." + Base64.getEncoder().encodeToString(src);
        return out;
    }
}
