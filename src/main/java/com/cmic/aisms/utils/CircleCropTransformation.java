/*
 * A Glide bitmap transformation that crops the centre square of an image and paints it as a circle
 * on a square bitmap. transform ignores the requested output size, so the result's side is always
 * the shorter side of the source.
 */
package com.cmic.aisms.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {

    public CircleCropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);
    }

    private static Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Centred square crop: a 300x200 source gives size 200, x = 50, y = 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // Reuses a pooled ARGB_8888 bitmap of that size when one is available, and falls back to
        // creating a new one.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The circle has radius size/2, is centred in the square, and is filled by the clamped
        // shader of the cropped pixels.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        squared.recycle();
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(CircleCropTransformation.class.getName().getBytes(Charset.forName("UTF-8")));
    }
}
