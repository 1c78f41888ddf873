/*
 * Delegates the resize to Glide's fitCenter, which takes its output bitmap from the pool, and
 * supplies a fixed string as its disk-cache key.
 */
package com.cmic.aisms.common.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/** Glide transformation of the inbox's images: scaled to fit the target, aspect kept. */
public class ImageTransformation extends BitmapTransformation {

    public ImageTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // This constant identifies the transformation in Glide's cache key; changing it makes
        // earlier cached results miss.
        messageDigest.update("com.cmic.aisms.ImageTransformation".getBytes());
    }
}
