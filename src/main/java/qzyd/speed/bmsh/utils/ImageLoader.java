package qzyd.speed.bmsh.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;

import qzyd.speed.nethelper.app.App;

/**
 * Loads the pictures the screens show from their URLs (through GlideApp).
 */
public class ImageLoader {

    private ImageLoader() {
    }

    public static void loadImage(String url, ImageView imageView) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .into(imageView);
    }

    /**
     * Shows defaultRes while loading and when the URL is empty or fails.
     */
    public static void loadImage(String url, ImageView imageView, int defaultRes) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .placeholder(defaultRes)
                .error(defaultRes)
                .fallback(defaultRes)
                .into(imageView);
    }

    public static void loadImage(String url, SimpleTarget<Drawable> target) {
        GlideApp.with(App.context)
                .load(url)
                .into(target);
    }

    /**
     * Advertising pictures change rarely: they are kept in the disk cache in full.
     */
    public static void loadAdImage(String url, ImageView imageView) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void loadHomeImage(String url, ImageView imageView) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Shows defaultRes at once (and keeps it when the URL is empty or fails), then the picture
     * without a fade.
     */
    public static void loadImageImmediately(String url, ImageView imageView, int defaultRes) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .placeholder(defaultRes)
                .error(defaultRes)
                .fallback(defaultRes)
                .dontAnimate()
                .into(imageView);
    }

    /** The picture without a fade, nothing shown until it is there. */
    public static void loadImageImmediately(String url, ImageView imageView) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImageCircle(Context context, String url, ImageView imageView) {
        GlideApp.with(context)
                .load(url)
                .circleCrop()
                .into(imageView);
    }

    /**
     * Fetches the picture and waits for it: call off the main thread. Null when it can't be had.
     */
    public static Bitmap getImage(Context context, String url) {
        try {
            return GlideApp.with(context)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get();
        } catch (Exception e) {
            return null;
        }
    }
}
