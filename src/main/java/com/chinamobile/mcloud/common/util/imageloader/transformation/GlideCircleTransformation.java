/*
 * Crops a bitmap to a centred square and paints that square as an anti-aliased circle onto a
 * bitmap taken from the pool. outWidth and outHeight play no part, so the result's side always
 * equals the source's shorter edge.
 */
package com.chinamobile.mcloud.common.util.imageloader.transformation;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleTransformation extends BitmapTransformation
{

    @Override

    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
    {
        return circleCrop(pool, toTransform);
    }

    private static Bitmap circleCrop(BitmapPool pool, Bitmap source)
    {
        if (source == null)
        {
            return null;
        }
        // The square's side is the shorter edge, and the offsets centre it. For example, 200x120
        // gives size 120, x = 40 and y = 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // ARGB_8888 keeps an alpha channel for the area outside the circle.
        Bitmap result = pool.get(size, size, android.graphics.Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader bitmap is exactly canvas-sized, so it maps pixel for pixel and CLAMP never
        // stretches edges into view.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest)
    {
        // Only the class name feeds the cache key, so all instances produce the same key.
        messageDigest.update(GlideCircleTransformation.class.getName().getBytes(CHARSET));
    }


}
