/*
 * Builds a Glide request for one ImageView from a url, a file or a resource, with optional
 * placeholder, error image or target width. Every request goes through into, which attaches a
 * listener that reports success or failure to the optional GlideProcessListener and then starts
 * the load into the view. The static methods pause or resume all Glide requests for a context.
 */
package com.chinamobile.mcloud.common.util.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chinamobile.mcloud.common.util.imageloader.listener.GlideProcessListener;

import java.io.File;

/**
 * Loads an image into one ImageView through Glide, reporting the outcome to an optional
 * GlideProcessListener.
 */
public class GlideImageLoader {

    private final ImageView imageView;
    /**
     * May be null; it is read when Glide calls back, so a listener set after the load started is
     * still told the result.
     */
    private GlideProcessListener listener;

    private GlideImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    public static GlideImageLoader create(ImageView imageView) {
        return new GlideImageLoader(imageView);
    }

    public static void pauseRequest(Context context) {
        // A null context is ignored; otherwise the Glide request manager for that context stops
        // starting requests until resumeRequest.
        if (context != null) Glide.with(context).pauseRequests();
    }

    public static void resumeRequest(Context context) {
        if (context != null) Glide.with(context).resumeRequests();
    }

    public GlideImageLoader setGlideProcessListener(GlideProcessListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A url (or local path) with a placeholder/error image.
     */
    public void loadImage(String url, int placeholderResId) {
        // The same image serves as both placeholder and error image.
        loadImage(url, placeholderResId, placeholderResId);
    }

    public void loadImage(String url, int placeholderResId, int errorResId) {
        RequestOptions options = new RequestOptions();
        // A resource id of 0 means none, so that option is left unset.
        if (placeholderResId != 0) options = options.placeholder(placeholderResId);
        if (errorResId != 0) options = options.error(errorResId);
        // The request manager comes from the view's own context, so the load follows that
        // context's lifecycle.
        into(Glide.with(imageView.getContext()).load(url).apply(options));
    }

    /**
     * A local file, scaled down to at most width pixels wide when width > 0.
     */
    public void loadLocalImage(String path, int width) {
        RequestOptions options = new RequestOptions();
        // The height is left at SIZE_ORIGINAL, so only the width limits the requested size; width
        // 0 or less loads at original size.
        if (width > 0) options = options.override(width, Target.SIZE_ORIGINAL);
        into(Glide.with(imageView.getContext()).load(new File(path)).apply(options));
    }

    public void loadLocalImage(int resId, int placeholderResId) {
        RequestOptions options = new RequestOptions();
        if (placeholderResId != 0) options = options.placeholder(placeholderResId);
        into(Glide.with(imageView.getContext()).load(resId).apply(options));
    }

    private void into(RequestBuilder<Drawable> builder) {
        // Both callbacks return false, so Glide still shows the error image or the loaded drawable
        // itself; the listener is only notified.
        builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) listener.onFailure();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) listener.onSuccess();
                return false;
            }
        }).into(imageView);
    }
}
