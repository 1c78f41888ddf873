/*
 * An AppCompat image view for attachment pictures that records whether its current image was set
 * from a non-null bitmap.
 */
package com.cmic.aisms.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 附件图片View
 */

public class AttachmentImageView extends AppCompatImageView
{
	private boolean hasBitmap = false;

	public AttachmentImageView(Context context)
	{
		super(context);
	}

	public AttachmentImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AttachmentImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A null bitmap clears the flag; images set through other setters leave it unchanged.
        hasBitmap = bm != null;
    }
}
