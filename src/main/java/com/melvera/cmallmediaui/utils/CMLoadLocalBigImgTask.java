/*
 * Decodes an image file, scaled by the given width and height, on a background thread. It then
 * stores the bitmap in CMImageCache under its path and shows it in the ImageView. The optional
 * progress bar is shown before decoding and hidden afterwards, whether or not a bitmap came back.
 */
package com.melvera.cmallmediaui.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.hyphenate.util.ImageUtils;
import com.melvera.cmallmedialib.utils.CMImageCache;

/** Decodes a large local picture in the background, caches it and shows it. */
public class CMLoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {
    private final Activity activity;
    private final String path;
    private final ImageView photoView;
    private final ProgressBar progressBar;
    private final int width;
    private final int height;

    public CMLoadLocalBigImgTask(Activity activity, String path, ImageView photoView, ProgressBar progressBar, int width, int height) {
        this.activity = activity;
        this.path = path;
        this.photoView = photoView;
        this.progressBar = progressBar;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onPreExecute() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        // A null result from the decode leaves the ImageView unchanged.
        return ImageUtils.decodeScaleImage(path, width, height);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (bitmap != null) {
            // Caching under the file path lets a later viewer reuse the bitmap without decoding
            // again.
            CMImageCache.getInstance().put(path, bitmap);
            photoView.setImageBitmap(bitmap);
        }
    }
}
