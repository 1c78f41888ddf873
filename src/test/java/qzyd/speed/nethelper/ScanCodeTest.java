/*
 * Checks the QR scanner activity by feeding its decode method synthetic camera frames built with
 * ZXing's QRCodeWriter. The decoded text is passed to handleDecode, and the intent the activity
 * then starts is read back. A blank frame checks that decode returns null when no code is present.
 */
package qzyd.speed.nethelper;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.bmsh.TVScanLoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scan a QR code: the scanner reads a camera frame holding a code and opens the screen the code is for
 * (PC login → ScanLoginActivity with its enc_uuid, TV/web login → TVScanLoginActivity, a web address → ATWebActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    /** a camera preview frame (luminance plane) showing text as a QR code */
    private static byte[] frame(String text, int size) throws Exception {
        // Encodes the text into a size-by-size module matrix, scaled to the frame's pixel size.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // Sized as an NV21 frame: size*size luminance bytes followed by half as many chroma bytes,
        // so 300 gives 90000 + 45000 = 135000; the chroma part stays zero.
        byte[] y = new byte[size * size * 3 / 2];
        for (int r = 0; r < size; r++) {
            for (int c = 0; c < size; c++) {
                // Dark modules become 0 and light ones 255 in the luminance plane; BitMatrix.get
                // takes the column first, hence (c, r).
                y[r * size + c] = (byte) (m.get(c, r) ? 0 : 255);
            }
        }
        return y;
    }

    private Intent scan(String text) throws Exception {
        MipcaActivityCaptureActivity activity = Robolectric.buildActivity(MipcaActivityCaptureActivity.class).create().get();
        // The width and height passed must match the size the frame was built with, or the
        // luminance rows would be misread.
        String read = activity.decode(frame(text, 300), 300, 300);
        assertEquals(text, read);
        activity.handleDecode(read);
        // handleDecode finishes the scanner once it has started the target screen.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensTheScreenTheCodeIsFor() throws Exception {
        Intent pc = scan("https://login.example/scan?enc_uuid=ab12cd&from=pc");
        assertEquals(ScanLoginActivity.class.getName(), pc.getComponent().getClassName());
        // The enc_uuid query parameter of the scanned address is passed on as an extra.
        assertEquals("ab12cd", pc.getStringExtra("enc_uuid"));

        Intent tv = scan("bmsh://tv?openType=0&bmshdiedocre=XYZ789");
        assertEquals(TVScanLoginActivity.class.getName(), tv.getComponent().getClassName());
        assertEquals("XYZ789", tv.getStringExtra("bmshdiedocre"));

        Intent web = scan("http://www.example.com/act/1");
        assertEquals(ATWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.example.com/act/1", web.getStringExtra("url"));
        // A plain web address opens ATWebActivity with the url extra alone and no content extra.
        assertNull(web.getStringExtra("content"));
    }

    @Test
    public void aFrameWithoutACodeReadsNothing() {
        MipcaActivityCaptureActivity activity = Robolectric.buildActivity(MipcaActivityCaptureActivity.class).create().get();
        // A frame of all zero bytes is one flat dark image, so decode finds no code.
        assertNull(activity.decode(new byte[300 * 300 * 3 / 2], 300, 300));
    }
}
