/*
 * A lazily created singleton that loads images with Glide into an ImageView and applies the app's
 * ImageTransformation. Both overloads build the same request, one from a URL string and one from
 * raw bytes.
 */
package com.cmic.aisms.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cmic.aisms.common.transform.ImageTransformation;

public class GlideImageLoader2 {

    private static GlideImageLoader2 instance;

    private GlideImageLoader2() {
    }

    /**
     * Double-checked locking creates one instance on the first call, and later calls skip the
     * lock.
     */
    public static GlideImageLoader2 getInstance() {

        if (instance == null) {
            synchronized (GlideImageLoader2.class) {
                if (instance == null) {
                    instance = new GlideImageLoader2();
                }
            }
        }
        return instance;
    }


    public void loadImage(final Context context, final ImageView imageView, final String url,
                          int errorId) {
        RequestBuilder<Drawable> with = Glide.with(context)
                .load(url);
        // errorId is shown when loading fails, and DiskCacheStrategy.ALL keeps both the source
        // data and the transformed result on disk.
        RequestOptions requestOptions = new RequestOptions().error(errorId)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The second apply merges the transformation and dontAnimate, which turns off the default
        // fade, into the options set above.
        with.apply(requestOptions)
                .apply(RequestOptions.bitmapTransform(new ImageTransformation(context)).dontAnimate())
                .into(imageView);
    }

    public void loadImage(final Context context, final ImageView imageView, final byte[] url,
                          int errorId) {
        RequestBuilder<Drawable> with = Glide.with(context)
                .load(url);
        RequestOptions requestOptions = new RequestOptions().error(errorId)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Same option chain as the string overload.
        with.apply(requestOptions)
                .apply(RequestOptions.bitmapTransform(new ImageTransformation(context)).dontAnimate())
                .into(imageView);
    }
}
