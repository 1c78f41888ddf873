package cn.galtatix.lib_identify.identification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galtatix.lib_identify.third.Result;
import cn.galtatix.lib_open.ui.ShowActivity;

import com.galtatix.encryptenvelop.EnvelopeCipher;
import com.miletro.teeidentify_lib.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import stubs.server.IdentityApi;
import stubs.server.LocalServers;

/**
 * The cyber-ID requests' refusals (the apply, number and QR-code data themselves: the QR-code screen in
 * qzyd.speed.bmsh.identity.activity.IdentityFromHomeTest), the PIN page that opens a signed auth code, and
 * the ID-card auth data built from it.
 */
@RunWith(RobolectricTestRunner.class)
public class CtidAuthServiceTest {

    /**
     * The host activity that each test hands to a new service; it is rebuilt before every test.
     */
    private Activity activity;

    @Before
    public void setUp() {
        LocalServers.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    @Test
    public void unsignedRandomMissingIdsAndAShortCopyAreRefused() {
        CtidAuthService service = new CtidAuthService(activity);
        byte[] random = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        // a random number not signed by the server
        byte[] forged = Base64.decode(IdentityApi.signed(random), Base64.DEFAULT);
        // Flipping the lowest bit of the fourth decoded byte keeps the value valid Base64 once it
        // is re-encoded, but it breaks the server's signature, so the service refuses it with code
        // 3 and the signature-failure message.
        forged[3] ^= 1;
        Result<String> bad = service.getReqQRCodeData(Base64.encodeToString(forged, Base64.NO_WRAP),
                new IctidAuthService.ReqCodeData(ctidCopy(), "ORG01", "APP01"));
        assertEquals(3, bad.code);
        assertEquals("验签失败", bad.msg);
        // missing ids
        assertEquals(1, service.getApplyData(new IctidAuthService.ApplyData(0, "", "APP01")).code);
        // a cyber-ID copy too short to hold the number
        assertEquals(1, service.getCtidNum(new byte[10]).code);
    }

    @Test
    public void pinOpensTheAuthCodeThenIdCardDataIsBuilt() throws Exception {
        final byte[] authData = "auth-data-of-card".getBytes(StandardCharsets.UTF_8);
        // The auth data is sealed under the eight-digit PIN that is typed later, then signed as
        // the server would sign it; only that PIN can open it.
        final String authCode = IdentityApi.signed(EnvelopeCipher.seal(authData, "13572468".getBytes(StandardCharsets.UTF_8)));
        final CtidAuthService service = new CtidAuthService(activity);
        ExecutorService worker = Executors.newSingleThreadExecutor();
        // The call goes to a worker so this thread stays free to run the main looper and answer
        // the page; its result is collected only once the page is done.
        Future<Result<String>> pending = worker.submit(() -> service.getAuthCodeData(authCode));

        Application app = RuntimeEnvironment.getApplication();
        Intent page = null;
        // Up to 500 rounds, each advancing the main looper by 20 ms and sleeping 10 ms of real
        // time while the worker asks for the page. getNextStartedActivity only records the intent
        // and does not create the activity.
        for (int i = 0; i < 500 && page == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            page = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull("PIN page not shown", page);
        assertEquals(ShowActivity.class.getName(), page.getComponent().getClassName());
        // The recorded intent becomes a real ShowActivity here, so the page sees the same extras
        // the service put in it.
        ShowActivity pinPage = Robolectric.buildActivity(ShowActivity.class, page).setup().get();
        // Lets the page's posted work run before its keypad popup is looked up.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        PopupWindow keypad = shadowOf(app).getLatestPopupWindow();
        for (char c : "13572468".toCharArray()) {
            key(keypad.getContentView(), String.valueOf(c)).performClick();
        }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // Confirming the entry finishes the page, which lets the worker's call return.
        pinPage.findViewById(R.id.i_know).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);

        // The 10-second limit stops a call that never returns from hanging the test.
        Result<String> opened = pending.get(10, TimeUnit.SECONDS);
        assertEquals(0, opened.code);
        // The opened bytes come back in Base64 without line breaks, the same form the ID-card data
        // below carries after its last dot.
        assertEquals(Base64.encodeToString(authData, Base64.NO_WRAP), opened.value);
        assertTrue(pinPage.isFinishing());

        String random = IdentityApi.signed("random-0001".getBytes(StandardCharsets.UTF_8));
        // Type 3 needs no tag: the result is built from the auth data just opened and ends with it
        // after a dot.
        Result<String> idCard = service.getAuthIDCardData(random,
                new IctidAuthService.IdCardData(3, null, opened.value, "ORG01", "APP01"));
        assertEquals(0, idCard.code);
        assertTrue(idCard.value.endsWith("." + opened.value));
        // type 2 reads the card itself: without a tag there is nothing to read
        Result<String> noTag = service.getAuthIDCardData(random,
                new IctidAuthService.IdCardData(2, null, opened.value, "ORG01", "APP01"));
        assertEquals(2, noTag.code);
        assertNull(noTag.value);
        worker.shutdownNow();
    }

    @Test
    public void wrongPinClosesThePageWithoutAuthData() throws Exception {
        // The code is sealed under the same PIN as above, but the keypad types 11112222 instead,
        // so the page cannot open it.
        final String authCode = IdentityApi.signed(EnvelopeCipher.seal("auth".getBytes(StandardCharsets.UTF_8),
                "13572468".getBytes(StandardCharsets.UTF_8)));
        final CtidAuthService service = new CtidAuthService(activity);
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<Result<String>> pending = worker.submit(() -> service.getAuthCodeData(authCode));
        Application app = RuntimeEnvironment.getApplication();
        Intent page = null;
        for (int i = 0; i < 500 && page == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            page = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        org.robolectric.android.controller.ActivityController<ShowActivity> pinPage =
                Robolectric.buildActivity(ShowActivity.class, page).setup();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        View keypad = shadowOf(app).getLatestPopupWindow().getContentView();
        for (char c : "11112222".toCharArray()) {
            key(keypad, String.valueOf(c)).performClick();
        }
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        pinPage.get().findViewById(R.id.i_know).performClick();
        assertTrue(pinPage.get().isFinishing());
        // The finished page is taken through pause, stop and destroy before the worker's result is
        // collected.
        pinPage.pause().stop().destroy();

        Result<String> opened = pending.get(10, TimeUnit.SECONDS);
        assertEquals(-1, opened.code);
        assertNull(opened.value);
        assertEquals("网证口令设置失败", opened.msg);
        worker.shutdownNow();
    }

    /** 1 byte, 32-char CTID number, 16 bytes, 8-byte validity date. */
    private static byte[] ctidCopy() {
        // The copy is 1 + 32 + 16 + 8 = 57 bytes: the number fills offsets 1 to 32, offsets 33 to
        // 48 stay zero, and the date fills 49 to 56, ending exactly at the array's end. The
        // 10-byte array given to getCtidNum ends long before offset 32, hence code 1.
        byte[] b = new byte[57];
        System.arraycopy("abc00000000000000000000000000xyz".getBytes(StandardCharsets.US_ASCII), 0, b, 1, 32);
        System.arraycopy("20351231".getBytes(StandardCharsets.US_ASCII), 0, b, 49, 8);
        return b;
    }

    private static View key(View root, String digit) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the digit, ignoring case, so the
        // loop keeps only a TextView whose whole text equals it. A missing key fails the test with
        // its digit named.
        root.findViewsWithText(found, digit, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof TextView && digit.contentEquals(((TextView) v).getText())) return v;
        }
        throw new AssertionError("no key " + digit);
    }
}
