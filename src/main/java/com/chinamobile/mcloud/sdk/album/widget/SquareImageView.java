/*
 * An ImageView that always measures itself square, with its height following its width.
 */
package com.chinamobile.mcloud.sdk.album.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 保持宽度和高度相同的ImageView
 */

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the height resolve exactly like the
        // width; for example, an exact 100 px width gives 100x100.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
