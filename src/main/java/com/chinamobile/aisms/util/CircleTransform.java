/*
 * Crops a Glide bitmap to the largest centred square and draws it as a filled circle on a pooled
 * bitmap, optionally drawing a white ring inside the edge. The output size comes from the source's
 * shorter side, not from the requested width and height.
 */
package com.chinamobile.aisms.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/** Glide transformation: a round crop (with a thin white ring when bordered). */
public class CircleTransform extends BitmapTransformation {
    private final boolean border;

    public CircleTransform(Context context, boolean border) {
        super(context);
        this.border = border;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The shorter side sets the square: a 200x100 source gives size 100.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix offset = new Matrix();
        // Shifts the shader so the square is taken from the middle: for 200x100 the offset is
        // (-50, 0), which keeps columns 50 to 149.
        offset.setTranslate(-(toTransform.getWidth() - size) / 2f, -(toTransform.getHeight() - size) / 2f);
        shader.setLocalMatrix(offset);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (border) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setColor(0xFFFFFFFF);
            // The ring width grows with size but never drops below one pixel: size 100 gives 2.5.
            ring.setStrokeWidth(Math.max(1f, size / 40f));
            // The radius is reduced by half the stroke so the whole ring falls inside the bitmap
            // and is not clipped.
            canvas.drawCircle(r, r, r - ring.getStrokeWidth() / 2, ring);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The border flag is part of the key, so ringed and plain results are cached apart.
        messageDigest.update(("aisms.CircleTransform" + border).getBytes());
    }
}
