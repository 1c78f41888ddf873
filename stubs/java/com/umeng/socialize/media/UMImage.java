// Stand-in for the Umeng social SDK 4.x (com.umeng.socialize, not on Maven Central): an image to share,
// given as URL, resource id or bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {
    private String url;
    private int resId;
    private Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String toUrl() {
        return url;
    }

    public boolean isEmpty() {
        return url == null && resId == 0 && bitmap == null;
    }
}
