/*
 * Glide transformation that center-crops a bitmap to its largest square and draws it as an
 * antialiased circle onto an ARGB_8888 bitmap taken from the pool.
 */
package com.cmic.aisms.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class CircleCrop implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;

    public CircleCrop(Context context) {

        this(Glide.get(context).getBitmapPool());
    }

    public CircleCrop(BitmapPool pool) {
        this.bitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // The square's side is the shorter edge, and the offsets center it: a 300x200 source gives
        // size 200, srcX 50 and srcY 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int srcX = (source.getWidth() - size) / 2;
        int srcY = (source.getHeight() - size) / 2;

        // Reuses a pooled bitmap of matching size and config when one is available, and otherwise
        // allocates a new one.
        Bitmap squared = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);

        if (squared == null) {
            squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(squared);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // Shifts the shader so the centered square lands at the canvas origin; the shift is
        // skipped when both offsets are zero.
        if (!(srcX == 0 && srcY == 0)) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-srcX, -srcY);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);
        // The circle's radius is half the side and its center is the middle of the square, so it
        // touches all four edges.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        // Wrapping the bitmap with the pool lets Glide return it to that pool when the resource is
        // released.
        return BitmapResource.obtain(squared, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key depends only on the class name, so every instance shares cached results.
        messageDigest.update(CircleCrop.class.getName().getBytes(CHARSET));
    }
}
