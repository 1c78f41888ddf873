/*
 * Creates a small first-frame thumbnail of a local video file and writes it to disk as a JPEG,
 * returning where it was saved.
 */
package com.melvera.cmallmedialib.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class CMImageUtils {
    /** A first-frame thumbnail of a local video saved beside it as JPEG; its path, or null. */
    public static String getLocalVideoThumbnail(String path) {
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap == null) {
                return null;
            }
            // The file sits beside the video with a fixed suffix, e.g. "/d/a.mp4" becomes
            // "/d/a.mp4.thumb.jpg", so each call writes over the previous thumbnail.
            java.io.File thumb = new java.io.File(path + ".thumb.jpg");
            java.io.FileOutputStream out = new java.io.FileOutputStream(thumb);
            // JPEG at quality 80 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return thumb.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
