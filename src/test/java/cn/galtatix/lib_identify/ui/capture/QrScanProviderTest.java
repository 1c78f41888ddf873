/*
 * Tests QrScanProvider by running its blocking showAndWait on a worker thread and reading
 * getResult once that returns. The test thread registers a back camera and waits for the provider
 * to start CaptureActivity. It builds that activity from the recorded intent and feeds its preview
 * callback two NV21 frames: a blank one, then one painted with a QR code by qrFrame. The decoded
 * text must come back with code "0000".
 */
package cn.galtatix.lib_identify.ui.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;

import cn.galtatix.bga_qrcode_zxing.CaptureActivity;
import cn.galtatix.beans.Result;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Scanning an identity QR code: the provider opens the scanner and waits; the code the camera
 * sees comes back as the result.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanProviderTest {

    @Test
    public void scannedCodeBecomesTheResult() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registering camera 0 as back-facing gives Camera.open and the scanner a camera to open
        // under Robolectric.
        ShadowCamera.addCameraInfo(0, back);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QrScanProvider provider = new QrScanProvider(activity);
        ExecutorService worker = Executors.newSingleThreadExecutor();
        Future<Result<String>> pending = worker.submit(() -> {
            provider.showAndWait();
            return provider.getResult();
        });

        Application app = RuntimeEnvironment.getApplication();
        Intent scan = null;
        // Up to 300 rounds of 20 ms of main-looper time and 10 ms of real sleep while the worker
        // gets the scanner started.
        for (int i = 0; i < 300 && scan == null; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            scan = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertNotNull("scanner not opened", scan);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup();

        // The shadow camera is opened only to learn its preview size, so the frames match the
        // scanner's, and is released again at once.
        Camera probe = Camera.open();
        Camera.Size size = probe.getParameters().getPreviewSize();
        probe.release();
        // An NV21 frame is width × height bytes of luminance plus half as many bytes of
        // interleaved chroma. This all-zero frame holds no code, so the result has to come from
        // the next frame.
        scanner.get().onPreviewFrame(new byte[size.width * size.height * 3 / 2], null);
        scanner.get().onPreviewFrame(qrFrame("CTID:4f2a9c", size.width, size.height), null);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);

        Result<String> result = pending.get(5, TimeUnit.SECONDS);
        assertEquals("0000", result.code);
        assertEquals("CTID:4f2a9c", result.value);
        worker.shutdownNow();
    }

    /** NV21 frame whose luminance plane shows the QR code of text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // Taking 40 off the shorter side leaves at least 20 px of white on each side of the code;
        // for example, 640×480 gives side 440, left 100 and top 20.
        int side = Math.min(width, height) - 40;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        // Only the luminance plane is painted white; the chroma bytes stay zero, which the decoder
        // does not read for the code.
        java.util.Arrays.fill(frame, 0, width * height, (byte) 0xff);
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Dark modules get luminance 0 at row-major index (top + y) × width + left + x.
                if (m.get(x, y)) frame[(top + y) * width + left + x] = 0;
            }
        }
        return frame;
    }
}
