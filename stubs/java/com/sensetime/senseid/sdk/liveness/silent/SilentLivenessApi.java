// Stand-in for the SenseID silent-liveness SDK (native face-liveness engine, not served).
// It judges the NV21 frames it is given by their brightness inside the target rectangle: a dark
// area is "face lost" (status 1), a lit area counts as a face; after FRAMES_NEEDED lit frames in a
// row detection ends OK with the target area as a grey JPEG "face". A license or model path that
// does not name the SDK files fails with the matching error code.
package com.sensetime.senseid.sdk.liveness.silent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import com.sensetime.senseid.sdk.liveness.silent.common.type.PixelFormat;
import com.sensetime.senseid.sdk.liveness.silent.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.silent.type.FaceOcclusion;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SilentLivenessApi {

    static final int FRAMES_NEEDED = 3;
    static final int MIN_LUMA = 40;

    private static OnLivenessListener listener;
    private static int litFrames;
    private static float minRate = 0f, maxRate = 1f;
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static String getVersion() {
        return "stand-in-1.0";
    }

    public static void init(Context context, String license, String model, final OnLivenessListener l) {
        listener = l;
        litFrames = 0;
        final ResultCode error = license == null || !license.endsWith(".lic") ? ResultCode.STID_E_LICENSE_FILE_NOT_FOUND
                : model == null || !model.endsWith(".model") ? ResultCode.STID_E_MODEL_FILE_NOT_FOUND : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != l) return;
                if (error != null) l.onError(error);
                else l.onInitialized();
            }
        });
    }

    public static void setFaceDistanceRate(float min, float max) {
        minRate = min;
        maxRate = max;
    }

    public static void cancel() {
        listener = null;
        litFrames = 0;
    }

    public static void inputData(byte[] data, PixelFormat format, Size size, Rect rect, boolean front, int orientation) {
        final OnLivenessListener l = listener;
        if (l == null || data == null || size == null) return;
        int w = size.getWidth(), h = size.getHeight();
        Rect r = new Rect(Math.max(0, rect.left), Math.max(0, rect.top), Math.min(w, rect.right), Math.min(h, rect.bottom));
        if (r.width() <= 0 || r.height() <= 0 || data.length < w * h) {
            l.onError(ResultCode.STID_E_INVALID_ARGUMENTS);
            return;
        }
        long sum = 0;
        int[] pixels = new int[r.width() * r.height()];
        int i = 0;
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                int luma = data[y * w + x] & 0xff;
                sum += luma;
                pixels[i++] = 0xff000000 | (luma << 16) | (luma << 8) | luma;
            }
        }
        int mean = (int) (sum / pixels.length);
        if (mean < MIN_LUMA) {
            litFrames = 0;
            l.onStatusUpdate(1, new FaceOcclusion(0, 0, 0, 0), 0);
            return;
        }
        float rate = r.width() / (float) w;
        int distance = rate < minRate ? 1 : rate > maxRate ? -1 : 0;
        l.onStatusUpdate(0, new FaceOcclusion(1, 1, 1, 1), distance);
        if (distance != 0 || ++litFrames < FRAMES_NEEDED) return;
        listener = null;
        Bitmap face = Bitmap.createBitmap(pixels, r.width(), r.height(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 90, out);
        List<byte[]> faces = new ArrayList<>();
        faces.add(out.toByteArray());
        l.onDetectOver(ResultCode.OK, out.toByteArray(), faces, new Rect(0, 0, r.width(), r.height()));
    }
}
