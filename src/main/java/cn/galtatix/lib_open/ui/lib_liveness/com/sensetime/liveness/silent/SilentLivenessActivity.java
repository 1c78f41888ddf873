/*
 * Runs a camera-based silent liveness check and reports its outcome. onResume asks for the camera
 * permission or starts detection, which shows the detection layout, starts the preview,
 * initialises SilentLivenessApi with license and model files from modelDirectory and feeds camera
 * frames through onPreviewFrame. Frames reach the SDK only while isDetecting is set, which the
 * listener turns on in onInitialized and off on error or completion. Each outcome becomes a
 * setResult code, an error text and a notification to GaltatixLiveness.SERVICE before the screen
 * finishes; pausing cancels the SDK and, with permission held, finishes as canceled.
 */
package cn.galtatix.lib_open.ui.lib_liveness.com.sensetime.liveness.silent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewParent;
import android.widget.Toast;

import cn.galtatix.lib.liveness.GaltatixLiveness;
import cn.galtatix.lib_open.R;

import com.sensetime.senseid.sdk.liveness.silent.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.silent.SilentLivenessApi;
import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceOcclusion;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Camera screen for silent liveness detection. The outcome goes out through setResult and
 * GaltatixLiveness.SERVICE.
 */
public class SilentLivenessActivity extends LivenessBaseActivity {
    /**
     * Set once the camera permission is refused, so onResume neither asks again nor starts
     * detection.
     */
    private boolean permissionDenied;
    /**
     * Text sent with each result notification; resolveErrorMessage fills it just before
     * notifyResult reads it, and it is empty on success or for codes without a message.
     */
    private String errorMessage;

    /**
     * Registers this SDK's version and this activity class with GaltatixLiveness.
     */
    public static void configureSdk() {
        GaltatixLiveness.Version = SilentLivenessApi.getVersion();
        GaltatixLiveness.activityClass = SilentLivenessActivity.class;
    }

    private void notifyResult(boolean success) {
        if (livenessFailed) {
        }

        if (!networkAvailable) {
        }
        GaltatixLiveness.SERVICE.notify(success, errorMessage);
    }

    @Override
    public void finish() {
        super.finish();
        GaltatixLiveness.SERVICE.finish(this);
    }

    /**
     * Maps ErrorCodeMapper codes, plus 0 and the permission codes 2 and 3, to string resources; 8,
     * 17 and 18 share the generic license text. Codes without a case, such as 13, 16, 19 or -1,
     * leave resId at -1 and give an empty message.
     */
    private void resolveErrorMessage(int code) {
        int resId = -1;
        switch (code) {
            case 0:
                resId = R.string.txt_error_canceled;
                break;
            case 20:
                resId = R.string.txt_error_network_timeout;
                break;
            case 2:
            case 3:
                resId = R.string.txt_error_permission;
                break;
            case 4:
                resId = R.string.txt_error_license_not_found;
                break;
            case 5:
                resId = R.string.txt_error_state;
                break;
            case 6:
                resId = R.string.txt_error_license_expire;
                break;
            case 7:
                resId = R.string.txt_error_license_package_name;
                break;
            case 8:
            case 18:
            case 17:
                resId = R.string.txt_error_license;
                break;
            case 9:
                resId = R.string.txt_error_timeout;
                break;
            case 10:
                resId = R.string.txt_error_model;
                break;
            case 11:
                resId = R.string.txt_error_model_not_found;
                break;
            case 14:
                resId = R.string.error_server;
                break;
            case 21:
                resId = R.string.invalid_arguments;
                break;
            case 12:
                resId = R.string.error_api_key_secret;
                break;
            case 15:
                resId = R.string.txt_detect_fail;
                break;
        }
        if (resId > -1) {
            errorMessage = getString(resId);
        } else {
            errorMessage = "";
        }
    }

    private void startDetection() {
        // The SDK gets its listener before the preview callback is set, and frames stay ignored
        // until onInitialized sets isDetecting. Any exception here ends the screen with result
        // code 3 and no notifyResult call.
        try {
            detectionLayout.setVisibility(View.VISIBLE);
            cameraPreview.start();
            SilentLivenessApi.init(this, modelDirectory + "SenseID_Liveness_Silent.lic", modelDirectory + "SenseID_Silent_Liveness.model", livenessListener);
            SilentLivenessApi.setFaceDistanceRate(0.4f, 1.0f);
            cameraPreview.attachCamera(cameraHelper);
            cameraHelper.setPreviewCallback(this);
        } catch (Exception e) {
            setResult(3);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a refusal nothing restarts here, so the screen does not loop on the permission
        // prompt.
        if (!permissionDenied) {
            if (!hasPermissions(new String[]{Manifest.permission.CAMERA})) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0x141);
            } else {
                startDetection();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cleared first so frames still arriving during teardown are not fed to a cancelled SDK.
        isDetecting = false;
        try {
            // A failing cancel is swallowed so the preview is still stopped and released.
            SilentLivenessApi.cancel();
        } catch (Exception ignored) {
        }

        overlayView.setVisibility(View.GONE);
        cameraPreview.stop();
        cameraPreview.release();

        // A pause while the permission is still missing, such as while the system permission
        // dialog is up, leaves the screen open for the answer; with it held, pausing ends the
        // session as canceled.
        if (hasPermissions(new String[]{Manifest.permission.CAMERA})) {
            setResult(Activity.RESULT_CANCELED);
            if (!SilentLivenessActivity.this.isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0x141: {
                // Any refused result marks the permission denied, shows a fixed toast and
                // finishes; a full grant does nothing here, and the next onResume starts
                // detection.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        permissionDenied = true;
                        Toast.makeText(getApplicationContext(), "抱歉，由于权限缺失，功能无法使用。", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (isDetecting) {
            final int width = cameraPreview.getWidth();
            final int height = cameraPreview.getHeight();
            final ViewParent vp = cameraPreview.getParent();
            int w = width;
            int h = height;
            if (vp != null) {
                w = ((View) vp).getWidth();
                h = ((View) vp).getHeight();
            }
            // Central region with a sixth trimmed on each side in integer steps: a 720x1280 parent
            // gives Rect(120, 213, 600, 1065), since 1280/6 is 213 and 213*5 is 1065.
            final Rect targetRect = new Rect(w / 6, h / 6, w / 6 * 5, h / 6 * 5);
            // The view rectangle is mapped into image coordinates before it goes to the SDK with
            // the NV21 frame, preview size and camera orientation.
            SilentLivenessApi.inputData(data, PixelFormat.NV21, cameraHelper.getPreviewSize(), cameraPreview.mapToImageRect(targetRect), true, cameraHelper.getOrientation());
        }
    }

    private OnLivenessListener livenessListener = new OnLivenessListener() {
        private long lastUpdateTime;

        @Override
        public void onInitialized() {
            isDetecting = true;
        }

        @Override
        public void onError(ResultCode resultCode) {
            isDetecting = false;

            int errorCode = ErrorCodeMapper.toErrorCode(resultCode);
            // An unmapped code becomes -1, equal to RESULT_OK, so it is reported as
            // RESULT_CANCELED rather than success; a timeout gives 9 and the result 9.
            SilentLivenessActivity.this.setResult(errorCode == Activity.RESULT_OK ? Activity.RESULT_CANCELED : errorCode);
            resolveErrorMessage(errorCode);

            notifyResult(false);
            finish();
        }

        @Override
        public void onDetectOver(ResultCode resultCode, byte[] scene, List<byte[]> faces, Rect face) {
            isDetecting = false;

            boolean success = false;
            int errorCode = ErrorCodeMapper.toErrorCode(resultCode);
            // OK maps to -1, so on success resolveErrorMessage leaves the message empty.
            switch (resultCode) {
                case OK:
                    SilentLivenessActivity.this.setResult(Activity.RESULT_OK);

                    // Without a face image and rectangle the result stays RESULT_OK with no data
                    // and success remains false, so the service receives false with an empty
                    // message.
                    if (faces != null && !faces.isEmpty() && face != null) {
                        byte[] sourceData = faces.get(0);
                        byte[] originalData = Arrays.copyOf(sourceData, sourceData.length);

                        Bitmap originalBitmap = BitmapFactory.decodeByteArray(originalData, 0, originalData.length);
                        // The face rectangle is clamped to the bitmap: left -8 and right 500 on a
                        // 480-wide image crop from x 0 with width 480.
                        int fromX = face.left < 0 ? 0 : face.left;
                        int fromY = face.top < 0 ? 0 : face.top;
                        int toX = face.right > originalBitmap.getWidth() ? originalBitmap.getWidth() : face.right;
                        int toY = face.bottom > originalBitmap.getHeight() ? originalBitmap.getHeight() : face.bottom;
                        Bitmap croppedBitmap = Bitmap.createBitmap(originalBitmap, fromX, fromY, toX - fromX, toY - fromY);

                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 98, outStream);
                        byte[] imageData = outStream.toByteArray();

                        croppedBitmap.recycle();
                        originalBitmap.recycle();

                        // The same JPEG bytes go to DetectedFrame, the liveness service and the
                        // result intent under GaltatixLiveness.DATA_IMAGE; this setResult replaces
                        // the data-less one above.
                        DetectedFrame.store(imageData, face);
                        success = true;
                        GaltatixLiveness.SERVICE.deliver(imageData);
                        Intent data = new Intent();
                        data.putExtra(GaltatixLiveness.DATA_IMAGE, imageData);
                        setResult(Activity.RESULT_OK, data);
                    }
                    break;
                default:
                    SilentLivenessActivity.this.setResult(errorCode == Activity.RESULT_OK ? Activity.RESULT_CANCELED : errorCode);
                    break;
            }

            resolveErrorMessage(errorCode);
            notifyResult(success);
            finish();
        }

        @Override
        public void onStatusUpdate(int state, FaceOcclusion occlusion, int distanceState) {
            final long nowTime = SystemClock.elapsedRealtime();
            // Prompts change at most once per 300 ms of elapsed real time; updates inside that
            // window are dropped, not queued.
            if (nowTime - lastUpdateTime >= 300L) {
                // Checks run in fixed priority: state 1, distance -1, state 2, state 3 with
                // occlusion, distance 1, then the detecting prompt, so a too-close face outranks
                // an out-of-bound state.
                if (state == 1) {
                    noticeText.setText(R.string.common_tracking_missed);
                    noticeImage.setImageResource(R.drawable.ctid_open_common_ic_notice_silent);
                } else if (distanceState == -1) {
                    noticeText.setText(R.string.common_face_too_close);
                    noticeImage.setImageResource(R.drawable.ctid_open_common_ic_closeto_silent);
                } else if (state == 2) {
                    noticeText.setText(R.string.common_tracking_out_of_bound);
                    noticeImage.setImageResource(R.drawable.ctid_open_common_ic_notice_silent);
                } else if (state == 3) {
                    // Joins each part whose occlusion state is 2 with the separator, so covered
                    // eyes and mouth give the eye text, separator and mouth text inside
                    // common_tracking_covered.
                    boolean flag = false;
                    final StringBuilder occlusionBuilder = new StringBuilder();
                    if (occlusion.getBrowOcclusionState() == 2) {
                        flag = true;
                        occlusionBuilder.append(getString(R.string.common_tracking_covered_brow));
                    }
                    if (occlusion.getEyeOcclusionState() == 2) {
                        occlusionBuilder.append(flag ? "、" : "");
                        flag = true;
                        occlusionBuilder.append(getString(R.string.common_tracking_covered_eye));
                    }
                    if (occlusion.getNoseOcclusionState() == 2) {
                        occlusionBuilder.append(flag ? "、" : "");
                        flag = true;
                        occlusionBuilder.append(getString(R.string.common_tracking_covered_nose));
                    }
                    if (occlusion.getMouthOcclusionState() == 2) {
                        occlusionBuilder.append(flag ? "、" : "");
                        flag = true;
                        occlusionBuilder.append(getString(R.string.common_tracking_covered_mouth));
                    }
                    noticeText.setText(getString(R.string.common_tracking_covered, occlusionBuilder.toString()));
                    noticeImage.setImageResource(R.drawable.ctid_open_common_ic_notice_silent);
                } else if (distanceState == 1) {
                    noticeText.setText(R.string.common_face_too_far);
                    noticeImage.setImageResource(R.drawable.ctid_open_common_ic_faraway_silent);
                } else {
                    noticeText.setText(R.string.common_detecting);
                    noticeImage.setImageResource(R.drawable.ctid_open_common_ic_detection_silent);
                }
                // Updated only when a prompt is shown, so the window counts from the last visible
                // change.
                lastUpdateTime = nowTime;
            }
        }
    };
}
