package app.auth.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.nfc.Tag;
import android.util.Base64;

import app.auth.verify.config.AuthCallback;

import cn.galtatix.lib_identify.identification.IctidAuthService;
import cn.galtatix.lib_identify.third.Result;

import com.miletro.teeidentify_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.nio.charset.StandardCharsets;

import stubs.server.IdentityApi;

/**
 * Identifying by the ID card on NFC: the server's random number must carry its signature, and the
 * card's tag is what the verification data is built from.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcIdentifierTest {

    @Test
    public void tagGivesVerifyDataOnlyForASignedRandom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String key = activity.getString(R.string.ctid_identify_public_key);
        AuthCallback config = () -> key;
        Tag tag = ShadowNfcAdapter.createMockTag();
        IctidAuthService.IdCardData input = new IctidAuthService.IdCardData(2, tag, new byte[0], "ORG01", "APP01");
        input.randomNumber = IdentityApi.signed("random-0002".getBytes(StandardCharsets.UTF_8));

        Result<String> r = NfcIdentifier.identifyByNfc(activity, config, tag, null, input);
        assertEquals(0, r.code);
        assertTrue(r.value.endsWith("." + Base64.encodeToString(tag.getId(), Base64.NO_WRAP)));

        // the same request under another key fails the signature check
        Result<String> forged = NfcIdentifier.identifyByNfc(activity,
                () -> "04" + key.substring(4, 66) + key.substring(2, 4) + key.substring(66), tag, null, input);
        assertEquals(3, forged.code);
        // type 1 needs the cyber-ID copy as well as the tag
        IctidAuthService.IdCardData both = new IctidAuthService.IdCardData(1, tag, new byte[0], "ORG01", "APP01");
        both.randomNumber = input.randomNumber;
        Result<String> missing = NfcIdentifier.identifyByNfc(activity, config, tag, null, both);
        assertEquals(1, missing.code);
        assertNull(missing.value);
    }
}
