/*
 * Provides static Android bitmap helpers: file decoding with a sample size chosen from a pixel
 * budget or a target width, retrying at coarser samples; scaling and center-cropping to thumbnails
 * saved through ImageUtil.saveBitmap; JPEG compression into COMPRESSED_IMAGE_PATH; plus cache
 * keys, MD5 hex, EXIF rotation, sp/px conversion, screen size and drawable conversion.
 * compressImage picks a preset, may return early via needsCompress and the file length, then
 * compressAndSave decodes with decodeWithRetry, measures an in-memory JPEG, writes through
 * scaleAndSave or saveJpeg and finally runs copyExif on the result. The mutable statics density,
 * screenWidth and screenHeight are shared by every caller. saveThumbnail, saveScaledThumbnail,
 * compressAndSave and scaleAndSave synchronize on the class, so those saves run one at a time.
 */
package com.chinamobile.mcloud.transfer.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.chinamobile.mcloud.base.api.patch.utils.ImageUtil;
import com.chinamobile.mcloud.base.api.patch.utils.MD5;
import com.chinamobile.mcloud.common.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Utilities for bitmap decoding and image compression
 */
public final class ImageUtils2 {


    /**
     * Sentinel -1: as a thumbnail width it selects DEFAULT_WIDTH/DEFAULT_HEIGHT, and as reqSize in
     * computeSampleRatio it means no side-length bound, which leaves only the pixel budget.
     */
    public static final int AUTO_SIZE = -1;

    public static final int SAMPLE_NONE = 1;
    /**
     * Presets accepted by compressImage; any other mode value makes it return the input path
     * untouched.
     */
    public static final int MODE_SMALL = 2;
    public static final int MODE_MEDIUM = 3;
    public static final int MODE_LARGE = 4;

    /**
     * Used together whenever a thumbnail width of 0 or AUTO_SIZE is passed; 210 × 187 gives a
     * 39,270-pixel budget in saveThumbnail.
     */
    public static final int DEFAULT_WIDTH = 210;
    public static final int DEFAULT_HEIGHT = 187;

    /**
     * Upper bound of decode attempts
     */
    private static final int SAMPLE_LIMIT = 5;

    // target sizes in KB
    private static final int SIZE_SMALL = 300;

    private static final int SIZE_MEDIUM = 500;

    /**
     * 200 KB is both the size target and the skip threshold for MODE_LARGE.
     */
    private static final int SIZE_LARGE = 200;

    /**
     * Skip threshold for MODE_SMALL and MODE_MEDIUM in compressImage, and the size target for
     * MODE_SMALL.
     */
    private static final int MAX_SIZE_KB = 500;

    /**
     * Pixel budgets handed to decodeWithRetry: 1,843,200 for small and medium modes, 3,686,400 for
     * MODE_LARGE.
     */
    private static final int MAX_PIXELS_SMALL = 1280 * 1440;
    private static final int MAX_PIXELS_LARGE = 1920 * 1920;
    /**
     * MODE_SMALL and MODE_MEDIUM encode at 100; MODE_LARGE encodes at 85.
     */
    private static final int JPEG_QUALITY = 100;
    private static final int JPEG_QUALITY_HIGH = 85;

    /**
     * Log tag used by computeScaledSampleSize.
     */
    private static final String TAG = "ImageUtils";
    //原图限制像素
    private static final int PIXEL_LIMIT = 40000;

    //标准样本宽度（按宽高比）
    private static final int[] WIDTHS_16_9 = { 1080, 900, 720, 576, 540 };
    /**
     * Short-side lengths in descending order; an image whose short side equals an entry counts as
     * standard in needsCompress, and calcSampleRatio scales to the first entry that still fits.
     */
    private static final int[] WIDTHS_4_3 = { 1200, 960, 768, 600, 480 };
    private static final int[] WIDTHS_DEFAULT = { 1280, 1024, 960, 720, 640 };

    /**
     * Private so the class is only used through its static members.
     */
    private ImageUtils2() {
    }

    /**
     * 缩略图/头像居中拉伸/裁边
     */
    public static Bitmap centerCrop(Bitmap bm, int w, int h) {
        // Starts as the input so that an OutOfMemoryError during scaling returns the original
        // bitmap.
        Bitmap scaledBitmap = bm;

        // A null input returns null before any allocation.
        if (bm == null) {
            return null;
        }
        try {
            scaledBitmap = scaleAndCrop(bm, w, h);
        } catch (OutOfMemoryError error) {
            // keep the original bitmap
        }

        return scaledBitmap;
    }

    /**
     * Scales uniformly so the image covers w × h, then crops the overflow around the center.
     * Example: a 400 × 200 bitmap with target 100 × 100 has ratio 2 > 1, so scale = 100 / 200 =
     * 0.5 gives 200 × 100, startX = 100 and the crop starts at x = 50.
     */
    private static Bitmap scaleAndCrop(Bitmap origin, int w, int h) {
        int width = origin.getWidth();
        int height = origin.getHeight();

        float scale = (float) w / width;
        // When the source is relatively wider than the target, matching the height leaves the
        // width as the overflowing side; otherwise matching the width leaves the height
        // overflowing.
        if ((float) width / height > (float) w / h)
            scale = (float) h / height;

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);

        Bitmap scaledBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);

        // Halving the overflow below keeps the crop centered; Math.max stops a negative offset
        // when a side ends up no larger than the target.
        int startX = Math.max(0, scaledBitmap.getWidth() - w);
        int startY = Math.max(0, scaledBitmap.getHeight() - h);
        Bitmap cropBitmap = Bitmap.createBitmap(scaledBitmap, startX / 2, startY / 2, w, h);

        // createBitmap can hand back its input, so only a distinct intermediate is recycled; the
        // caller's bitmap is never recycled here.
        if (scaledBitmap != cropBitmap && scaledBitmap != origin) {
            scaledBitmap.recycle();
        }

        return cropBitmap;
    }

    /**
     * 获取对应分辨率缩略图
     */
    public synchronized static void saveThumbnail(File targetFile, String localPath, int width, int height) {
        // Only width is checked; when it is 0 or AUTO_SIZE both dimensions are replaced, otherwise
        // height is used as given.
        if (width == 0 || width == AUTO_SIZE) {
            width = DEFAULT_WIDTH;
            height = DEFAULT_HEIGHT;
        }

        // The product is a pixel budget, not a box: decodeWithRetry picks a sample so the decoded
        // area is about this many pixels, whatever the shape.
        int pixels = width * height;

        try {
            // decode
            Bitmap bitmap = decodeWithRetry(localPath, pixels);

            if (bitmap != null) {
                // save cache
                ImageUtil.saveBitmap(bitmap, targetFile.getParent(), targetFile.getName());

                // The decoded bitmap is only written to disk and never returned, so it is freed
                // right after saving.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

        } catch (OutOfMemoryError | Exception e) {
        }
    }

    /**
     * Scales with the same cover rule as scaleAndCrop but keeps the overflow. Example: 400 × 300
     * into 210 × 187 has 1.33 > 1.12, so scale = 187 / 300 ≈ 0.623, giving about 249 × 187.
     */
    public static Bitmap saveScaledBitmap(Bitmap origin, File targetFile, int w, int h) {
        if (w == 0 || w == AUTO_SIZE) {
            w = DEFAULT_WIDTH;
            h = DEFAULT_HEIGHT;
        }

        // Stays null when createBitmap runs out of memory; if saving runs out of memory instead,
        // the scaled bitmap is still returned. The caller owns it and must recycle it.
        Bitmap scaledBitmap = null;

        if (origin == null) {
            return null;
        }
        try {
            int width = origin.getWidth();
            int height = origin.getHeight();

            float scale = (float) w / width;
            if ((float) width / height > (float) w / h)
                scale = (float) h / height;

            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            scaledBitmap = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);

            ImageUtil.saveBitmap(scaledBitmap, targetFile.getParent(), targetFile.getName());

        } catch (OutOfMemoryError error) {
            // no more luck
        }

        return scaledBitmap;
    }

    /**
     * 获取本地图片缓存Key
     */
    public static String buildCacheKey(String absolutePath, long lastModified) {
        // Appending lastModified as a decimal number makes an edited file at the same path produce
        // a new key.
        return MD5.getMD5String(absolutePath + lastModified);
    }

    /**
     * 本地图片缓存Key，文件不存在时返回原路径
     */
    public static String fileCacheKey(String filePath) {
        // Null or empty input yields an empty key.
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        File file = new File(filePath);
        if (file == null || !file.exists()) {
            // A missing file gets its raw path back as the key instead of an MD5 string, so keys
            // are not uniform in format.
            return filePath;
        }

        return buildCacheKey(file.getAbsolutePath(), file.lastModified());
    }


    /**
     * 图片压缩
     *
     * @param path       原始图片path
     * @param outputName 生成压缩图片name
     * @param mode       MODE_SMALL, MODE_MEDIUM, MODE_LARGE
     * @return 压缩后图片path
     */
    public static String compressImage(String path, String outputName, int mode) {
        // Locals filled by the preset chain below: target size in KB, skip threshold in KB, decode
        // pixel budget and JPEG quality.
        int sizeKb;
        int limitKb = MAX_SIZE_KB;
        int pixels;
        int quality;
        // MODE_MEDIUM targets 300 KB and MODE_SMALL 500 KB, both with a 1280 × 1440 budget at
        // quality 100; limitKb stays 500 KB for both.
        if (mode == MODE_MEDIUM) {
            sizeKb = SIZE_SMALL;
            pixels = MAX_PIXELS_SMALL;
            quality = JPEG_QUALITY;
        } else if (mode == MODE_SMALL) {
            sizeKb = MAX_SIZE_KB;
            pixels = MAX_PIXELS_SMALL;
            quality = JPEG_QUALITY;
        } else if (mode == MODE_LARGE) {
            sizeKb = SIZE_LARGE;
            limitKb = SIZE_LARGE;
            pixels = MAX_PIXELS_LARGE;
            quality = JPEG_QUALITY_HIGH;
        } else {

            // Unknown modes skip every step and report the input path as the result.
            return path;
        }

        // needsCompress is false for every mode except MODE_LARGE, so small and medium files under
        // 500 KB are returned as is. Example: a 450 KB file in MODE_MEDIUM is not compressed even
        // though its target is 300 KB.
        if (!TextUtils.isEmpty(path) && !needsCompress(path, mode)) {
            File inputFile = new File(path);
            //若路径下文件大小小于指定大小则不进行压缩
            if (inputFile.exists() && inputFile.length() < limitKb * 1024) {
                return path;
            }
        }

        String output;
        try {
            // Possible results: the input path, a written file path, null when saveJpeg could not
            // write, or "" when memory ran out outside compressAndSave's own handler.
            output = compressAndSave(path, outputName, sizeKb, pixels, quality, mode);
        } catch (OutOfMemoryError e) {
            output = "";
        }
        return output;
    }

    /**
     * Returns the input path when nothing was written (decode failed or memory ran out). Otherwise
     * it returns saveJpeg's result, which is null when the output file cannot be created or written.
     */
    private static synchronized String compressAndSave(String path, String outputName,
                                                       int sizeKb, int pixels, int quality, int mode) {
        // compressImage calls this even for an empty path, which comes straight back.
        if (TextUtils.isEmpty(path)) {
            return path;
        }

        Bitmap srcBitmap = null;
        ByteArrayOutputStream outputStream = null;
        // Defaults to the input path so a failed decode or an early OutOfMemoryError reports the
        // source file instead of a new one.
        String output = path;
        try {
            // 1.按比例压缩
            srcBitmap = decodeWithRetry(path, pixels);
            if (srcBitmap == null) {

                return output;
            }
            outputStream = new ByteArrayOutputStream();

            // This encode exists only to measure the JPEG size at the chosen quality; the bytes
            // are discarded and the file is encoded again when saved.
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

            // size in kb
            double size = 0;
            if (outputStream != null) {
                // Size in KB as a double, so a fractional excess such as 300.4 KB still counts as
                // too large.
                size = outputStream.toByteArray().length / 1024.0;
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }

            // compress
            if (size > sizeKb || mode == MODE_LARGE) {
                // The code treats encoded size as proportional to pixel count, so the factor is an
                // area ratio. Example: 1,200 KB against 300 KB gives 4.0, and each side is then
                // divided by 2.
                double sizeFactor = size > sizeKb ? size / sizeKb : 1.0;

                int width = srcBitmap.getWidth();
                int height = srcBitmap.getHeight();

                // compress small size by pixels limit
                if (mode == MODE_LARGE) {
                    // Replaces the size factor with one that lands the short side on a standard
                    // width.
                    sizeFactor = calcSampleRatio(sizeFactor, width, height);
                }

                // Dividing each side by the square root of the area factor keeps the aspect ratio;
                // the results are the pixel width and height passed to scaleAndSave.
                double wdivh = width / Math.sqrt(sizeFactor);
                double hdivw = height / Math.sqrt(sizeFactor);
                output = scaleAndSave(srcBitmap, wdivh, hdivw, path, outputName, quality);
            } else {
                // save to output
                output = saveJpeg(srcBitmap, outputName, quality);
            }

            // Passing false leaves the orientation tag out of the copied EXIF data.
            if (output != null) {
                copyExif(path, output, false);
            }
        } catch (OutOfMemoryError e1) {
        } finally {
            // The decoded source is recycled on every path, after any scaled copy has been
            // written.
            if (srcBitmap != null && !srcBitmap.isRecycled())
                srcBitmap.recycle();

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return output;
    }

    /**
     * Only for MODE_LARGE: returns false when Math.min(width, height) equals one of the
     * standard widths for the image's aspect ratio, else true. Other modes return false.
     */
    private static boolean needsCompress(String path, int mode) {
        // Any exception, including a bad path, makes this return true so compression goes ahead.
        try {
            if (mode == MODE_LARGE) {
                // Bounds-only decode reads the dimensions without allocating pixels.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                int height = opts.outHeight;
                int width = opts.outWidth;

                int maximum = Math.max(width, height);
                int minimum = Math.min(width, height);

                int[] sampleWidths = WIDTHS_DEFAULT;
                // Exact double comparison: 1080 × 1920 gives 0.5625 and picks the 16:9 list, 3000
                // × 4000 gives 0.75 and picks the 4:3 list, and any other ratio falls back to the
                // default list.
                double r = (double) minimum / maximum;
                if (r == 9.0D / 16) {
                    sampleWidths = WIDTHS_16_9;
                } else if (r == 3.0D / 4) {
                    sampleWidths = WIDTHS_4_3;
                }

                // Example: 1080 × 1920 has short side 1080 in the 16:9 list and returns false;
                // 1079 × 1920 uses the default list, finds no match and returns true.
                for (int sampleWidth : sampleWidths) {
                    if (minimum == sampleWidth) {
                        return false;
                    }
                }

                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Returns a factor at least as large as the one given: a chosen width2 is no larger than
     * minimum / sqrt(sizeFactor), so (minimum / width2)^2 is at least sizeFactor. If no width
     * fits, the factor is returned unchanged.
     */
    private static double calcSampleRatio(double sizeFactor, int width, int height) {
        double minimum = Math.min(width, height);
        double maximum = Math.max(width, height);

        int[] sampleWidths = WIDTHS_DEFAULT;
        double r = minimum / maximum;
        if (r == 9.0D / 16) {
            sampleWidths = WIDTHS_16_9;
        } else if (r == 3.0D / 4) {
            sampleWidths = WIDTHS_4_3;
        }

        // compress by sample
        for (int width2 : sampleWidths) {
            double sampleSide = minimum / Math.sqrt(sizeFactor);
            if (sampleSide >= width2) {
                sizeFactor = Math.pow(minimum / width2, 2);
                break;
            }
        }

        return sizeFactor;
    }

    /**
     * Scales each axis separately so the result has exactly the requested pixel size; the caller
     * passes the same divisor for both axes, so the aspect ratio is kept.
     */
    private static synchronized String scaleAndSave(Bitmap source, double wdivh, double hdivw,
                                                    String path, String outputName, int quality) {
        // get the width and height of source bitmap.
        float width = source.getWidth();
        float height = source.getHeight();

        Matrix matrix = new Matrix();
        // Example: a 1440-wide source with target 1200 gets 1200 / 1440 ≈ 0.833 on x.
        float scaleWidht = ((float) wdivh / width);
        float scaleHeight = ((float) hdivw / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap dstBitmap = Bitmap.createBitmap(source, 0, 0, (int) width, (int) height, matrix, true);

        // save to output
        String output = saveJpeg(dstBitmap, outputName, quality);

        // dstBitmap is recycled once it has been written; only the path is returned.
        if (dstBitmap != null && !dstBitmap.isRecycled()) {
            dstBitmap.recycle();
        }

        return output;
    }

    /**
     * Writes into COMPRESSED_IMAGE_PATH under outputName, replacing any file of that name. Returns
     * null when the directory cannot be created or the file cannot be opened or written; a failed
     * encode still returns the path.
     */
    private static String saveJpeg(Bitmap bitmap, String outputName, int quality) {
        // The output is directory string plus outputName with no separator added, so the name is
        // appended exactly as given.
        String output = null;
        FileOutputStream fos = null;
        if (FileUtils.createDir(TransferConstants.PathConstants.COMPRESSED_IMAGE_PATH)) {
            output = TransferConstants.PathConstants.COMPRESSED_IMAGE_PATH + outputName;

            File outputFile = new File(output);
            try {
                fos = new FileOutputStream(outputFile);
                if (fos != null) {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                        fos.flush();
                    }
                }
            } catch (FileNotFoundException e) {
                // Either failure discards the path, which makes compressAndSave skip copyExif and
                // report null.
                output = null;
            } catch (IOException e) {
                output = null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return output;
    }

    /**
     * Load bitmap with an inSampleSize calculated from the file size.
     *
     * @param filePath
     * @return
     */
    public static Bitmap loadBitmapBySize(String filePath) {
        // Returns null for a null or empty path, a missing file, or when decoding runs out of
        // memory.
        Bitmap bitmap = null;

        if (filePath != null && !filePath.equals("")) {
            File file = new File(filePath);
            if (file.exists()) {

                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();

                    // 按文件大小计算图片的缩放倍数
                    int sizeRatio = (int) ((file.length() / 1024) / 300);
                    // Integer KB / 300, doubled. Example: a 1,000 KB file gives ratio 3 and sample
                    // 6; files under 300 KB give 0, which BitmapFactory treats as 1, so they
                    // decode at full size.
                    opts.inSampleSize = sizeRatio * 2;

                    bitmap = BitmapFactory.decodeFile(filePath, opts);
                } catch (OutOfMemoryError e) {
                    // Unable to allocate memory, don't care
                }
            }
        }

        return bitmap;
    }

    /**
     * 将图片压缩到不超过100KB
     */
    public static Bitmap compressBelow100K(Bitmap bitmap) {
        // The first encode at quality 80 only decides whether the loop runs; the loop then
        // restarts at 100 and steps down by 10. Integer division lets up to 102,399 bytes pass. If
        // quality 0 is still too large, that output is kept. The input is neither recycled nor
        // null-checked.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);//质量压缩方法
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        // Returns a freshly decoded bitmap, so JPEG loss shows in the pixels; the caller owns both
        // bitmaps.
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return newBitmap;
    }

    /**
     * 将图片压缩到不超过30KB
     */
    public static Bitmap compressBelow30K(Bitmap bitmap) {
        // Same scheme as compressBelow100K with a 30 KB threshold.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);//质量压缩方法
        int options = 100;
        while (baos.toByteArray().length / 1024 > 30 && options >= 0) {
            baos.reset();//重置baos即清空baos
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap newBitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return newBitmap;
    }

    /**
     * Create the cache, temp directories in external storage, if they are not available yet.
     */
    public static void createCacheDirs() {
        // Creates each missing directory, parents included; mkdirs results are ignored, so a
        // failed creation goes unreported.
        File sent = new File(TransferConstants.PathConstants.SENT_PATH);
        File receive = new File(TransferConstants.PathConstants.RECEIVE_PATH);
        if (!sent.exists()) {
            sent.mkdirs();
        }
        if (!receive.exists()) {
            receive.mkdirs();
        }


        File files = new File(TransferConstants.PathConstants.FILES_PATH);
        if (!files.exists()) {
            files.mkdirs();
        }

        File lyrics = new File(TransferConstants.PathConstants.LYRICS_PATH);
        if (!lyrics.exists()) {
            lyrics.mkdirs();
        }
        File music = new File(TransferConstants.PathConstants.MUSIC_PATH);
        if (!music.exists()) {
            music.mkdirs();
        }
    }

    /**
     * Example: a 4000 × 3000 image with budget 1,843,200 needs ceil(sqrt(12,000,000 / 1,843,200))
     * = ceil(2.55) = 3, rounded up to 4, so it decodes at 1000 × 750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqSize, int maxPixels) {


        // computer a sample size closest to width and height
        int sampleSize = computeSampleRatio(options, reqSize, maxPixels);
        // Up to 8 the sample becomes the next power of two (3 → 4, 5 → 8); above 8 it becomes the
        // next multiple of 8 (9 → 16, 17 → 24).
        if (sampleSize <= 8) {
            // round up to a power of 2
            int roundedSize = 1;
            while (roundedSize < sampleSize) {
                roundedSize <<= 1;
            }
            sampleSize = roundedSize;
        } else {
            // round up to a multiple of 8
            sampleSize = (sampleSize + 7) / 8 * 8;
        }

        return sampleSize;
    }

    /**
     * Same defaults and silent failure as saveThumbnail, but decodes through loadScaledBitmap, so
     * the sample is driven by width and the pixels are RGB_565.
     */
    public static synchronized void saveScaledThumbnail(File targetFile, String localPath, int width, int height) {
        if (width == 0 || width == AUTO_SIZE) {
            width = DEFAULT_WIDTH;
            height = DEFAULT_HEIGHT;
        }


        try {
            // decode
            Bitmap bitmap = loadScaledBitmap(localPath, width, height);

            if (bitmap != null) {
                // save cache
                ImageUtil.saveBitmap(bitmap, targetFile.getParent(), targetFile.getName());

                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

        } catch (OutOfMemoryError | Exception e) {
        }
    }


    /**
     * Two passes over the file: dimensions first, then the subsampled decode. The result is only
     * subsampled, not resized to reqWidth × reqHeight.
     */
    public static Bitmap loadScaledBitmap(String localPath, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds = true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        BitmapFactory.decodeFile(localPath, options);
        // Calculate inSampleSize
        options.inSampleSize = computeScaledSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmap = BitmapFactory.decodeFile(localPath, options);

        return bitmap;
    }


    /**
     * Both dimensions are compared against reqWidth; reqHeight is not used.
     */
    private static int computeScaledSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // A reqWidth of 0 returns 1 (full size) before any division.
        int sampleSize = 1;
        if (reqWidth == 0)
            return 1;
        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;

        if (width > reqWidth || height > reqWidth) {
            // Example with reqWidth 210 on 4000 × 3000: round(19.05) = 19 and round(14.29) = 14,
            // so the sample is 14.
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            final int heightRatio = Math.round((float) height / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value
            sampleSize = (widthRatio < heightRatio) ? widthRatio : heightRatio;

            Log.v(TAG, "inSampleSize...." + sampleSize);
            // Odd samples are raised by one. Example: 700 × 500 with reqWidth 600 rounds both
            // ratios to 1, and 1 becomes 2.
            if (sampleSize % 2 != 0) {
                sampleSize += 1;
            }
        }
        return sampleSize;
    }


    /**
     * Decodes image by samplesize with original resource from resource path.
     * And could retry after OOM error occurred.
     *
     * @param path        The filename of the image to be loaded from
     * @param pixelsLimit num of pixels
     * @return
     */
    public static Bitmap decodeWithRetry(String path, int pixelsLimit) {

        // A null, empty or missing path yields null without touching BitmapFactory.
        if (TextUtils.isEmpty(path) || !FileUtils.isFileExist(path)) {

            return null;
        }

        Bitmap bitmap = null;
        try {
            // calculate scaled bitmap need sample size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            options.inJustDecodeBounds = false;
            // AUTO_SIZE disables the side-length bound, so only the pixel budget sets the starting
            // sample.
            options.inSampleSize = calculateInSampleSize(options, AUTO_SIZE, pixelsLimit);


            // At most four decodes run, with sampleTimes 1 to 4; each retry multiplies the current
            // sample, so a start of 4 goes 4, 8, 24, 96.
            int sampleTimes = 1;
            do {
                if (sampleTimes > 1) {
                    // Keeps the multiplication from staying at 0 when the first sample was below
                    // 1.
                    if (options.inSampleSize < 1) {
                        options.inSampleSize = 1;
                    }
                    options.inSampleSize *= sampleTimes;
                }

                // decodeFile returns null on OutOfMemoryError or an unreadable file, which is what
                // triggers the next, coarser attempt.
                bitmap = decodeFile(path, options);

                sampleTimes++;
            } while (bitmap == null && sampleTimes < SAMPLE_LIMIT);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * lowerBound is the smallest integer sample that keeps the decoded area within reqPixels;
     * upperBound is the largest that keeps both sides at least reqSize, or 128 when no size is
     * given.
     */
    private static int computeSampleRatio(BitmapFactory.Options options,
                                          int reqSize, int reqPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (reqPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / reqPixels));
        int upperBound = (reqSize == -1) ? 128 : (int) Math.min(
                Math.floor(w / reqSize), Math.floor(h / reqSize));

        // When the bounds conflict, the pixel budget wins, so memory limits beat requested
        // quality.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        if ((reqSize == -1) && (reqPixels == -1)) {
            return 1;
        } else if (reqSize == -1) {
            return lowerBound;
        } else {
            // With a size given, the coarsest sample that still meets it is used. Example: reqSize
            // 300 on 4000 × 3000 gives min(13, 10) = 10.
            return upperBound;
        }
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap b) {

        Matrix m = new Matrix();
        // Rotation about the origin; createBitmap shifts the result so the whole rotated image is
        // kept, and the input bitmap is not recycled.
        m.postRotate(degrees);
        Bitmap retBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
                b.getHeight(), m, true);

        return retBitmap;
    }

    public static int getExifRotation(String localPath) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(localPath);
            int orientation = exif.getAttributeInt(
                    android.media.ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; a missing tag, mirrored orientations
            // and read errors all give 0.
            switch (orientation) {
                case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static String md5Hex(String string) {
        String result = null;
        try {

            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null string throws inside the try and yields null, as does any digest or encoding
            // failure.
            byte md5[] = md.digest(string.getBytes("UTF-8"));

            if (md5.length > 0) {
                StringBuilder sb = new StringBuilder(md5.length * 2); // max size

                for (byte b : md5) {
                    // Bytes below 0x10 get a leading zero so each byte is two hex digits, giving a
                    // 32-character lowercase string.
                    if ((b & 0xFF) < 0x10) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(b & 0xFF));
                }

                result = sb.toString();
            }
        } catch (Exception e) {
        }

        return result;
    }


    /**
     * Reads EXIF from targetPath and writes the selected tags into scaledPath, copying only tags
     * present in the source. Only IOException is caught here; anything else reaches the caller.
     */
    private static void copyExif(String targetPath, String scaledPath, boolean saveOrientation) {
        try {
            ExifInterface targetExif = new ExifInterface(targetPath);
            ExifInterface newExif = new ExifInterface(scaledPath);

            // Nested API-level checks gate the tag groups; this outer check wraps all the copying,
            // including the final save.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    if (targetExif.getAttribute(ExifInterface.TAG_ISO) != null) {
                        newExif.setAttribute(ExifInterface.TAG_ISO, targetExif.getAttribute(ExifInterface.TAG_ISO));
                    }
                    if (targetExif.getAttribute(ExifInterface.TAG_F_NUMBER) != null) {
                        newExif.setAttribute(ExifInterface.TAG_F_NUMBER, targetExif.getAttribute(ExifInterface.TAG_F_NUMBER));
                    }
                    if (targetExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME) != null) {
                        newExif.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, targetExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    if (targetExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE) != null) {
                        newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, targetExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
                    }
                    if (targetExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF) != null) {
                        newExif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, targetExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    if (targetExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD) != null) {
                        newExif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, targetExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
                    }
                    if (targetExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP) != null) {
                        newExif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, targetExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
                    }
                    if (targetExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP) != null) {
                        newExif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, targetExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
                    }
                    if (targetExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH) != null) {
                        newExif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, targetExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
                    }
                }
                if (targetExif.getAttribute(ExifInterface.TAG_DATETIME) != null) {
                    newExif.setAttribute(ExifInterface.TAG_DATETIME, targetExif.getAttribute(ExifInterface.TAG_DATETIME));
                }
                if (targetExif.getAttribute(ExifInterface.TAG_FLASH) != null) {
                    newExif.setAttribute(ExifInterface.TAG_FLASH, targetExif.getAttribute(ExifInterface.TAG_FLASH));
                }
                if (targetExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE) != null) {
                    newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, targetExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
                }
                if (targetExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) != null) {
                    newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, targetExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
                }
                if (targetExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) != null) {
                    newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, targetExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
                }
                if (targetExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF) != null) {
                    newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, targetExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
                }
                BitmapFactory.Options scaledOpts = new BitmapFactory.Options();
                scaledOpts.inJustDecodeBounds = true;
                // Width and length tags are set to the written file's real dimensions, not copied,
                // because the output may have been scaled.
                BitmapFactory.decodeFile(scaledPath, scaledOpts);
                if (targetExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH) != null) {
                    newExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(scaledOpts.outHeight));
                }
                if (targetExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH) != null) {
                    newExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(scaledOpts.outWidth));
                }
                if (targetExif.getAttribute(ExifInterface.TAG_MAKE) != null) {
                    newExif.setAttribute(ExifInterface.TAG_MAKE, targetExif.getAttribute(ExifInterface.TAG_MAKE));
                }
                if (targetExif.getAttribute(ExifInterface.TAG_MODEL) != null) {
                    newExif.setAttribute(ExifInterface.TAG_MODEL, targetExif.getAttribute(ExifInterface.TAG_MODEL));
                }
                // Orientation is copied only on request, and compressAndSave passes false.
                if (saveOrientation && targetExif.getAttribute(ExifInterface.TAG_ORIENTATION) != null) {
                    newExif.setAttribute(ExifInterface.TAG_ORIENTATION, targetExif.getAttribute(ExifInterface.TAG_ORIENTATION));
                }
                if (targetExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE) != null) {
                    newExif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, targetExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
                }
                // Rewrites the output file with the merged attributes.
                newExif.saveAttributes();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            FileInputStream fs = null;
            try {
                fs = new FileInputStream(path);
                // The caller's options, sample size included, apply to this decode; the stream is
                // closed in finally on every path.
                bitmap = BitmapFactory.decodeStream(fs, null, options);
            } catch (FileNotFoundException e) {
            } catch (OutOfMemoryError e) {
                // no more action, just return
                if (fs != null) {
                    try {
                        long size = fs.available();
                    } catch (IOException e1) {
                    }
                }
            } finally {
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return bitmap;
    }




    public static Bitmap loadRotatedBitmap(String localPath, int pixels, int limit) {
        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(localPath) && FileUtils.isFileExist(localPath)) {
            try {
                // calculate scaled bitmap need sample size
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(localPath, options);

                options.inJustDecodeBounds = false;
                // The width-based sample uses a fixed 600; computeScaledSampleSize does not use
                // the 400. Example: 4000 × 3000 gives min(7, 5) = 5, raised to 6.
                options.inSampleSize = computeScaledSampleSize(options, 600, 400);

                int sampleTimes = 1;
                do {
                    if (sampleTimes > 1) {
                        if (options.inSampleSize < 1) {
                            options.inSampleSize = 1;
                        }
                        options.inSampleSize *= sampleTimes;
                    }

                    // decode
                    bitmap = decodeFile(localPath, options);

                    // rotating bitmap for photo taken in the direction of vertical
                    int degree = getExifRotation(localPath);
                    // EXIF is read again on each attempt, and rotation runs only after a
                    // successful decode with a non-multiple of 360.
                    if (bitmap != null && (degree % 360) != 0) {
                        bitmap = rotateBitmap(degree, bitmap);
                    }

                    sampleTimes++;
                } while (bitmap == null && sampleTimes < SAMPLE_LIMIT);

                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    public static boolean isExternalStorageMounted() {
        boolean externalStorageAvailable;
        // Only MEDIA_MOUNTED counts as available; a read-only mount reports false.
        String state = Environment.getExternalStorageState();

        // mounted
        externalStorageAvailable = Environment.MEDIA_MOUNTED.equals(state);

        return externalStorageAvailable;
    }

    /**
     * 根据路径获得图片信息并按比例缩小后解码图片,避免OOM
     *
     * @param imagePath
     * @return
     */
    public static Bitmap decodeScaled(String imagePath) {
        // The file is opened twice because the bounds-only pass consumes the first stream.
        try {//此处是为了按比例缩放图片,避免oom
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(imagePath)));
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int i = 0;
            // Finds the smallest power-of-two shift that brings both sides to 1000 or less.
            // Example: 4000 × 3000 needs i = 2 (1000 × 750), so inSampleSize = 4.
            while (true) {
                if ((options.outWidth >> i <= 1000 && options.outHeight >> i <= 1000)) {
                    break;
                }
                i++;
            }
            BufferedInputStream input = new BufferedInputStream(new FileInputStream(new File(imagePath)));
            Bitmap bitmap;
            try {
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(input, null, options);
            } finally {
                input.close();
            }
            return bitmap;
        } catch (IOException e) {
            // IOException, including a missing file, is rethrown unchecked, so callers see it
            // without declaring it.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception is thrown as is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    /**
     * Shared mutable state, 160 until setDensity or spToPx stores a new value; pxToSp divides by
     * whatever was stored last.
     */
    private static float density = 160;

    public static void setDensity(float de) {
        density = de;
    }

    public static float getDensity() {
        return density;
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param spValue
     * @return
     */
    public static int spToPx(Context context, float spValue) {
        // Overwrites the shared density with scaledDensity, which changes the result of later
        // pxToSp calls.
        density = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds half up for positive values. Example: 14 sp at
        // scaledDensity 3.0 gives 42.5, stored as 42.
        return (int) (spValue * density + 0.5f);
    }


    /**
     * 将px值转换为sp值，保证文字大小不变
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int pxToSp(Context context, float pxValue) {
        // Uses the stored density, not the context. Example: before any spToPx call, 320 px gives
        // 320 / 160 + 0.5, truncated to 2.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 根据context将px值转换成SP值
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int pxToSpFromContext(Context context, float pxValue) {
        // Reads scaledDensity fresh on each call and leaves the shared density unchanged.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Zero until updateScreenSize runs; only that method writes them.
     */
    public static float screenWidth;
    public static float screenHeight;

    /**
     * 更新屏幕大小
     *
     * @param activity
     */
    public static void updateScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stores the pixel size the default display reports at call time.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        // Reads the width without updating screenWidth.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;

        // A null drawable gives null.
        if (drawable == null) {
            bitmap = null;
        } else {
            // These sizes are used as is; drawables with no intrinsic size report values such as
            // -1, and createBitmap rejects non-positive sizes.
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Translucent or transparent drawables get ARGB_8888 to keep alpha; opaque ones use
            // RGB_565 at half the memory.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                    : Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            // setBounds changes the drawable's own bounds, and they stay changed after this call.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }

        return bitmap;
    }

    public static Bitmap bitmapDrawableToBitmap(Drawable drawable) {
        // Any drawable that is not a BitmapDrawable throws ClassCastException; otherwise the
        // bitmap it holds is returned.
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    /**
     * 读取本地资源的图片
     */
    public static Bitmap decodeResource(Context context, int resId) {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 halves memory and drops alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // The raw resource stream is decoded at its stored pixel size, with no density scaling set
        // in the options.
        InputStream is = context.getResources().openRawResource(resId);
        try {
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return bitmap;
    }
}
