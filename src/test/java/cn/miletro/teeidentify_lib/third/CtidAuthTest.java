package cn.miletro.teeidentify_lib.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import stubs.server.IdentityApi;

/**
 * The TEE module's auth service: the apply request reaches the server encrypted, and ID-card auth
 * data is built only for a random number the server signed.
 */
@RunWith(RobolectricTestRunner.class)
public class CtidAuthTest {

    @Test
    public void applyAndIdCardData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CtidAuth auth = new CtidAuth(activity);
        ApplyData apply = new ApplyData();
        apply.organizeId = "ORG02";
        apply.appId = "APP02";
        Result<String> applied = auth.getAuthApplyData(apply);
        assertEquals(0, applied.code);
        // Decrypting shows the value is the apply request encrypted for the server, and that it
        // carries the appId set above.
        JsonObject sent = JsonParser.parseString(IdentityApi.sm2Decrypt(applied.value)).getAsJsonObject();
        assertEquals("APP02", sent.get("appId").getAsString());

        IdCardData card = new IdCardData();
        card.organizeId = "ORG02";
        card.appId = "APP02";
        card.randomNumber = IdentityApi.signed("tee-random".getBytes(StandardCharsets.UTF_8));
        IdCardAuthData copy = new IdCardAuthData();
        copy.ctidInfo = "cyber-id-copy".getBytes(StandardCharsets.UTF_8);
        Result<String> data = auth.getAuthIdCardData(card, copy);
        assertEquals(0, data.code);
        // The data ends with a dot followed by the copy in Base64 without line breaks.
        assertTrue(data.value.endsWith("." + Base64.encodeToString(copy.ctidInfo, Base64.NO_WRAP)));

        card.randomNumber = Base64.encodeToString("unsigned".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertEquals("验签失败", auth.getAuthIdCardData(card, copy).msg);
        // The random number is still unsigned here, yet the empty-parameter message is the one
        // returned, so the empty-copy check runs before the signature check.
        copy.ctidInfo = new byte[0];
        assertEquals("参数非法！参数为空", auth.getAuthIdCardData(card, copy).msg);
    }
}
