/*
 * Scans QR codes from the camera preview and reports to a handler that a static field holds only
 * weakly. onCreate builds a full-screen preview with a hint and starts the camera. Preview frames
 * are decoded until one succeeds, which sends -2 with the text and closes the screen. The
 * delivered flag ties the steps together: it stops further decoding and tells onDestroy whether to
 * send 20001.
 */
package cn.galtatix.bga_qrcode_zxing;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * QR-code scanner screen: decodes the back camera's preview frames (NV21) and hands the first
 * code's text to the waiting provider through {@link #cHandler} (message -2); leaving without a
 * code sends 20001.
 */
public class CaptureActivity extends Activity implements Camera.PreviewCallback {

    /** Set by the provider before it starts this screen. */
    static WeakReference<Handler> cHandler;

    private Camera camera;
    private boolean delivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview, new FrameLayout.LayoutParams(-1, -1));
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        hint.setBackgroundColor(0x99000000);
        root.addView(hint, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        try {
            camera = Camera.open();
            if (camera != null) {
                camera.setPreviewDisplay(preview.getHolder());
                camera.setPreviewCallback(this);
                camera.startPreview();
            }
        } catch (IOException | RuntimeException e) {
            // The screen stays open after this, and since delivered is still false, leaving it
            // later also sends 20001.
            send(-1, "无法打开相机");
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames keep arriving until finish takes effect, so the flag keeps a second code from
        // being sent; a null camera means onDestroy has already released it.
        if (delivered || data == null || camera == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Only the luminance plane of the NV21 frame is read, over the whole preview size, without
        // mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decode throws when the frame holds no readable code; the catch drops that frame and
            // waits for the next.
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            delivered = true;
            send(-2, result.getText());
            finish();
        } catch (Exception notFound) {
            // no code in this frame
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (camera != null) {
            // The callback is cleared before release so that no frame reaches a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (!delivered) {
            send(20001, null);
        }
    }

    private static void send(int what, Object obj) {
        // If the provider's handler was collected or never set, the message is dropped.
        Handler h = cHandler == null ? null : cHandler.get();
        if (h != null) {
            h.obtainMessage(what, obj).sendToTarget();
        }
    }
}
