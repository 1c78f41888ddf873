package com.melvera.cardtemplate.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinner of the card forms while a request runs. */
public class LoadingView extends ProgressBar {
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
