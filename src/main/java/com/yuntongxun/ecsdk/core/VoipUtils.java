package com.yuntongxun.ecsdk.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.yuntongxun.ecsdk.pcloud.VideoDataCB;
import com.yuntongxun.ecsdk.pcloud.VoiceDataCB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/** Media helpers of calls: screen-share frames (scale, YUV420sp, gzip) and the media data holders of a call. */
public class VoipUtils {

    public static VoiceDataCB getVoiceData(String callId) {
        VoiceDataCB data = new VoiceDataCB();
        data.callId = callId;
        return data;
    }

    public static VideoDataCB getVideoData(String callId) {
        VideoDataCB data = new VideoDataCB();
        data.callId = callId;
        return data;
    }

    /** Scales the bitmap down to fit into maxWidth x maxHeight (never up). */
    public static Bitmap getZoomImage(Bitmap bitmap, double maxWidth, double maxHeight) {
        if (bitmap == null) {
            return null;
        }
        double scale = Math.min(1.0, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale((float) scale, (float) scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** NV21 (YUV420 semi-planar) bytes of the bitmap's pixels. */
    public static byte[] getYUV420sp(int width, int height, Bitmap bitmap) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[width * height * 3 / 2];
        int yIndex = 0;
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                yuv[yIndex++] = (byte) Math.max(0, Math.min(255, y));
                if (j % 2 == 0 && i % 2 == 0 && uvIndex + 1 < yuv.length) {
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return yuv;
    }

    public static byte[] gZip(byte[] data) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(bos)) {
            gzip.write(data);
        } catch (IOException e) {
            return null;
        }
        return bos.toByteArray();
    }
}
