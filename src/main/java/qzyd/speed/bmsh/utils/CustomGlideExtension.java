/*
 * Registers a Glide extension that gives generated request managers an extra Bitmap request type.
 * Each such request gets a bitmap transition and one shared decode-as-Bitmap option.
 */
package qzyd.speed.bmsh.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideType;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

@GlideExtension
public class CustomGlideExtension {

    /**
     * Locked once and shared by every request, so applying it can never change the stored options.
     */
    private static final RequestOptions DECODE_TYPE_BITMAP = GlideOptions.decodeTypeOf(Bitmap.class).lock();

    private CustomGlideExtension() {}

    @GlideType(Bitmap.class)
    public static void asBitmapNew(RequestBuilder<Bitmap> requestBuilder) {
        requestBuilder
                .transition(new BitmapTransitionOptions())
                .apply(DECODE_TYPE_BITMAP);
    }

}
