/*
 * Each test saves a gesture into the App-wide lock utils, opens the home through grid entry 124,
 * and clicks the card's auth area, which starts the unlock screen for a result. Robolectric does
 * not run started activities, so the test builds each next screen itself from the recorded intent.
 * The first test feeds the saved gesture to the unlock's listener and hands its result code back
 * to the home. It then follows the next started activity to the code screen, whose texts, layout
 * and bitmap it checks, and decodes the bitmap with zxing. The second test checks that the
 * unlock's forget row starts the reset for a result.
 */
package qzyd.speed.bmsh.identity.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.widget.LockPatternView;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the home grid's cyber-ID entry (open type 124) a logged-in user taps the bound card, unlocks with the
 * gesture, and the QR-code screen shows the card's cyber-ID number and validity read from the card's copy, and
 * the code with the logo (assets/logo.png, a blue disc) in its centre, which a QR reader still reads. The unlock's
 * "忘记手势密码" row opens the password reset.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentityFromHomeTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void homeEntryShowsCardQrCode() throws Exception {
        // The same four cells are saved and later drawn, so the unlock matches.
        List<LockPatternView.Cell> gesture = Arrays.asList(LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(1, 0),
                LockPatternView.Cell.of(2, 0), LockPatternView.Cell.of(2, 1));
        App.getInstance().getIndentityLockPatternUtils().saveLockPattern(gesture);

        // The cast assumes entry 124 lands on IdentityHomeActivity.
        final IdentityHomeActivity home = (IdentityHomeActivity) ScreensLogin.openEntry(124, "身份证网证");
        final RecyclerView cards = (RecyclerView) home.findViewById(R.id.recycler_view);
        // Both counts are awaited because the adapter can hold the item before its row is laid
        // out, and the click below needs that row.
        ScreensLogin.idleUntil(() -> cards.getAdapter().getItemCount() == 1 && cards.getChildCount() == 1);
        cards.getChildAt(0).findViewById(R.id.auth_layout).performClick();

        ShadowActivity.IntentForResult toUnlock = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(UnlockIdentityGesturePasswordActivity.class.getName(), toUnlock.intent.getComponent().getClassName());
        // This drains the for-result start from the plain list, so the later poll for the next
        // started activity sees the code screen's start and not this one.
        shadowOf(home).getNextStartedActivity(); // the same start, in the plain list
        UnlockIdentityGesturePasswordActivity unlock =
                Robolectric.buildActivity(UnlockIdentityGesturePasswordActivity.class, toUnlock.intent).setup().get();
        unlock.mChooseNewLockPatternListener.onPatternDetected(gesture);
        assertTrue(unlock.isFinishing());
        // This passes the unlock's result code to the home's result handling with no data intent.
        // The home is then expected to start the code screen asynchronously.
        shadowOf(home).receiveResult(toUnlock.intent, shadowOf(unlock).getResultCode(), null);

        final Intent[] next = {null};
        // A one-element array serves as a holder that the lambda can assign. The loop idles until
        // the home has started something.
        ScreensLogin.idleUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(IdentityCodeOutActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(next[0].getStringExtra("errorcode"));

        IdentityCodeOutActivity code = Robolectric.buildActivity(IdentityCodeOutActivity.class, next[0]).setup().get();
        ScreensLogin.waitForText(code, "7F3***D6E"); // card 7f3a9c1e…2b4d6e, shown with first and last three only
        assertEquals("2035.12.31", ((TextView) code.findViewById(R.id.tv_valid)).getText().toString());
        assertEquals("使用时，请出示该二维码", ((TextView) code.findViewById(R.id.tv_code)).getText().toString());
        assertEquals(View.VISIBLE, code.findViewById(R.id.code_layout).getVisibility());
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        assertTrue(qr.getWidth() > 0);
        // The centre pixel must be the opaque logo colour (alpha FF), which shows the logo is
        // drawn over the middle of the code.
        assertEquals(0xFF1E6FD9, qr.getPixel(qr.getWidth() / 2, qr.getHeight() / 2));
        // the code as shown, logo and all, reads back with a QR reader (read as the pure code it is: zxing's finder
        // misses a few perfectly drawn codes)
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // getPixels fills px row by row as ARGB ints with a stride of the width, which is the
        // layout RGBLuminanceSource reads.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns luminance into black and white. If decode fails it throws, and the
        // test method's throws clause lets that fail the test.
        String read = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, Boolean.TRUE))
                .getText();
        // The match requires "CTID:" followed by exactly 32 lowercase hex digits. The decoded text
        // is the failure message, so a mismatch shows what was read.
        assertTrue(read, read.matches("CTID:[0-9a-f]{32}"));
        // the code sits in its container and fills its width, square
        View box = code.findViewById(R.id.code_layout);
        View shown = code.findViewById(R.id.iv_code);
        // The image must be a direct child of code_layout for the width comparison below to mean
        // it fills the container.
        assertEquals(box, shown.getParent());
        assertEquals(box.getWidth(), shown.getWidth());
        assertEquals(shown.getWidth(), shown.getHeight());
        assertTrue(shown.getWidth() > 200);
    }

    /**
     * This test stops at the unlock screen, so no gesture is drawn and no result is handed back.
     */
    @Test
    public void forgetRowOfTheUnlockOpensTheReset() throws Exception {
        App.getInstance().getIndentityLockPatternUtils().saveLockPattern(Arrays.asList(LockPatternView.Cell.of(0, 0),
                LockPatternView.Cell.of(1, 0), LockPatternView.Cell.of(2, 0), LockPatternView.Cell.of(2, 1)));
        final IdentityHomeActivity home = (IdentityHomeActivity) ScreensLogin.openEntry(124, "身份证网证");
        final RecyclerView cards = (RecyclerView) home.findViewById(R.id.recycler_view);
        ScreensLogin.idleUntil(() -> cards.getChildCount() == 1);
        cards.getChildAt(0).findViewById(R.id.auth_layout).performClick();
        Intent toUnlock = shadowOf(home).getNextStartedActivityForResult().intent;
        UnlockIdentityGesturePasswordActivity unlock =
                Robolectric.buildActivity(UnlockIdentityGesturePasswordActivity.class, toUnlock).setup().get();

        TextView forget = (TextView) unlock.findViewById(R.id.gesturepwd_unlock_forget);
        // isShown together with a positive width means the row is laid out and visible, not only
        // present in the view tree.
        assertTrue(forget.isShown() && forget.getWidth() > 0);
        assertEquals("忘记手势密码", forget.getText().toString());
        forget.performClick();
        // The reset screen is expected to be started for a result from the unlock, not from the
        // home.
        ShadowActivity.IntentForResult reset = shadowOf(unlock).getNextStartedActivityForResult();
        assertEquals(IndentityResetPasswordActivity.class.getName(), reset.intent.getComponent().getClassName());
    }
}
