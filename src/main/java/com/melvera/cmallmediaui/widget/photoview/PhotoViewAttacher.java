package com.melvera.cmallmediaui.widget.photoview;

import android.view.View;

/** Tap handling of a photo view. */
public class PhotoViewAttacher {
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
