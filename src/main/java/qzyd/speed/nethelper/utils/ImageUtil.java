/*
 * Decodes an image file in two passes: first only its size, then the pixels with a power-of-two
 * sample size, so large files load at reduced resolution.
 */
package qzyd.speed.nethelper.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片按所需尺寸采样读取
 */
public class ImageUtil {

    /** 读取图片文件，缩小到不小于 reqWidth x reqHeight 的最小 2 的幂采样 */
    public static Bitmap decodeSampledBitmapFromResource(String filePath, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // This flag must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // The factor doubles while the halved size still covers the request in both
            // dimensions. For 4000x3000 with a request of 1000x750, it goes to 2, then 4, then
            // stops because 2000/4 < 1000, so the image loads at 1000x750.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
