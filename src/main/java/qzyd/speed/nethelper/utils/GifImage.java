/*
 * Decodes a whole GIF stream with Glide's StandardGifDecoder into an array of frames, each holding
 * its own bitmap and delay. read fills the array and getFrames returns it. After a failed read,
 * the frames from the previous read stay in place.
 */
package qzyd.speed.nethelper.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.InputStream;

/**
 * 把 GIF 解码为逐帧图片（Glide 的 GIF 解码器）
 */
public class GifImage {

    /** 一帧：图片与显示时长（毫秒） */
    public static class GifFrame {
        public Bitmap image;
        public int delay;

        public GifFrame(Bitmap image, int delay) {
            this.image = image;
            this.delay = delay;
        }
    }

    private GifFrame[] frames = new GifFrame[0];

    /**
     * 读取并解码整个 GIF
     *
     * @return 0 成功，其他为 GifDecoder 的错误状态
     */
    public int read(InputStream is) {
        // The provider allocates fresh bitmaps and arrays, and its release methods do nothing,
        // which leaves freeing memory to the garbage collector.
        StandardGifDecoder decoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
            }

            @Override
            public byte[] obtainByteArray(int size) {
                return new byte[size];
            }

            @Override
            public void release(byte[] bytes) {
            }

            @Override
            public int[] obtainIntArray(int size) {
                return new int[size];
            }

            @Override
            public void release(int[] array) {
            }
        });
        int status = decoder.read(is, 0);
        // On any status other than OK, the method returns early and leaves frames unchanged.
        if (status != GifDecoder.STATUS_OK) {
            return status;
        }
        int count = decoder.getFrameCount();
        frames = new GifFrame[count];
        for (int i = 0; i < count; i++) {
            // advance moves the decoder forward before rendering, so pass i renders frame i.
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            // Copying gives each frame its own bitmap, which is still held after decoder.clear().
            // A null render stores a null image.
            frames[i] = new GifFrame(frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false),
                    decoder.getDelay(i));
        }
        // Frees the decoder's state once all frames have been copied.
        decoder.clear();
        return 0;
    }

    public GifFrame[] getFrames() {
        return frames;
    }
}
