/*
 * Builds the liveness camera screen in code during onCreate. It stacks a full-screen
 * CameraPreview, a translucent dark overlay, and a hidden top notice row made of an icon and text.
 * onCreate also records a model directory under the app's files and whether a network is connected
 * at that moment. CameraHelper owns the single Camera object: CameraPreview.attachCamera opens it
 * through the helper and points its preview at the surface, and onDestroy closes it. isDetecting
 * and livenessFailed are not set here; subclasses maintain them.
 */
package cn.galtatix.lib_open.ui.lib_liveness.com.sensetime.liveness.silent;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Size;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

/**
 * Camera screen shared by the liveness activities: a front-camera preview, a notice line with an
 * icon, and the state of the running detection. Subclasses feed preview frames to the SDK.
 */
public abstract class LivenessBaseActivity extends FragmentActivity implements Camera.PreviewCallback {

    protected boolean isDetecting;
    protected boolean livenessFailed;
    /**
     * Sampled once in onCreate and not refreshed if connectivity changes later.
     */
    protected boolean networkAvailable;
    protected String modelDirectory;

    protected View detectionLayout;
    protected View overlayView;
    protected TextView noticeText;
    protected ImageView noticeImage;
    protected CameraPreview cameraPreview;
    protected CameraHelper cameraHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modelDirectory = getFilesDir().getAbsolutePath() + "/liveness/";
        networkAvailable = isNetworkAvailable();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.WHITE);
        cameraPreview = new CameraPreview(this);
        root.addView(cameraPreview, new FrameLayout.LayoutParams(-1, -1));

        overlayView = new View(this);
        // ARGB black at alpha 0x33 (51 of 255, about 20%) lightly dims the preview.
        overlayView.setBackgroundColor(0x33000000);
        root.addView(overlayView, new FrameLayout.LayoutParams(-1, -1));

        LinearLayout notice = new LinearLayout(this);
        notice.setOrientation(LinearLayout.HORIZONTAL);
        notice.setGravity(Gravity.CENTER);
        noticeImage = new ImageView(this);
        noticeText = new TextView(this);
        noticeText.setTextColor(Color.BLACK);
        noticeText.setBackgroundColor(Color.WHITE);
        notice.addView(noticeImage);
        notice.addView(noticeText);
        detectionLayout = notice;
        detectionLayout.setVisibility(View.GONE);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row spans the full width at the top
        // with its own height.
        root.addView(notice, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));

        setContentView(root);
        // No camera is opened here; CameraHelper.open runs only when a preview attaches it.
        cameraHelper = new CameraHelper();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // close does nothing when no camera was ever opened.
        cameraHelper.close();
    }

    protected boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            // Returns false at the first permission that is not granted; an empty array yields
            // true.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Front camera, opened on first use. Preview frames (NV21) go to the callback.
     */
    public static class CameraHelper {
        private Camera camera;
        private int cameraId = -1;

        Camera open() {
            if (camera == null) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                // The loop does not stop at a match, so with several front cameras the last index
                // found is kept.
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        cameraId = i;
                    }
                }
                // With no front camera, camera 0 is used.
                if (cameraId < 0) {
                    cameraId = 0;
                }
                // Once a camera is open, later open calls return the same Camera until close
                // releases it.
                camera = Camera.open(cameraId);
            }
            return camera;
        }

        public void setPreviewCallback(Camera.PreviewCallback callback) {
            if (camera != null) {
                camera.setPreviewCallback(callback);
            }
        }

        public Size getPreviewSize() {
            // Needs an opened camera; mapToImageRect checks for one before calling this.
            Camera.Size size = camera.getParameters().getPreviewSize();
            return new Size(size.width, size.height);
        }

        /**
         * Clockwise rotation of the camera image relative to the screen, in degrees.
         */
        public int getOrientation() {
            // Before the first open no camera has been chosen, so 0 degrees is reported.
            if (cameraId < 0) {
                return 0;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.orientation;
        }

        void close() {
            if (camera != null) {
                // The preview callback is cleared before release so that no frame reaches the
                // callback after release.
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Surface that shows the camera preview.
     */
    public static class CameraPreview extends SurfaceView {
        private CameraHelper helper;
        private boolean started;

        public CameraPreview(Context context) {
            super(context);
        }

        /**
         * Only sets a flag. The preview starts when attachCamera runs while the flag is set;
         * calling start after attachCamera does not start it.
         */
        public void start() {
            started = true;
        }

        public void attachCamera(CameraHelper helper) {
            this.helper = helper;
            Camera camera = helper.open();
            try {
                camera.setPreviewDisplay(getHolder());
            } catch (IOException e) {
                // A failed surface binding is rethrown unchecked and leaves attachCamera.
                throw new IllegalStateException("Unable to set preview display", e);
            }
            if (started) {
                camera.startPreview();
            }
        }

        public void stop() {
            if (helper != null && helper.camera != null) {
                helper.camera.stopPreview();
            }
            // Cleared so that a later attachCamera will not start the preview until start is
            // called again.
            started = false;
        }

        public void release() {
            if (helper != null) {
                helper.close();
            }
        }

        /**
         * Maps a rectangle of this view onto the preview image, scaling by the image size.
         */
        public Rect mapToImageRect(Rect viewRect) {
            // Without a camera, or before layout, an unchanged copy of the rectangle is returned.
            if (helper == null || helper.camera == null || getWidth() == 0 || getHeight() == 0) {
                return new Rect(viewRect);
            }
            Size size = helper.getPreviewSize();
            // Example: a 1080x1920 view over a 720x1280 preview gives sx = sy = 2/3, so
            // (300,600,780,1200) maps to (200,400,520,800).
            float sx = size.getWidth() / (float) getWidth();
            float sy = size.getHeight() / (float) getHeight();
            return new Rect((int) (viewRect.left * sx), (int) (viewRect.top * sy),
                    (int) (viewRect.right * sx), (int) (viewRect.bottom * sy));
        }

    }
}
