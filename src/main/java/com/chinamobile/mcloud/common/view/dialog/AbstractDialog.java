/*
 * Builds a dialog from a subclass's layout in its constructor. It drops the title, inflates
 * getLayoutRes into rootView and sets it as the content, then adjusts gravity, width and height on
 * the window. It calls init last. The short constructors center a WRAP_CONTENT-high window at 85%
 * of the screen width.
 */
package com.chinamobile.mcloud.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.chinamobile.mcloud.common.R;

/**
 * Base of the SDK's dialogs: inflates getLayoutRes into rootView, hands it to init, and places the
 * window (gravity, width, height) as given.
 */
public abstract class AbstractDialog extends Dialog {

    protected Context context;
    protected View rootView;

    public AbstractDialog(Context context) {
        // 85% of the screen width: 1080 px gives 918.
        this(context, R.style.mcloud_sdk_common_dialog_style, true, Gravity.CENTER,
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public AbstractDialog(Context context, int resStyle) {
        this(context, resStyle, true, Gravity.CENTER,
                (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A width or height of 0 keeps the window's own size; gravity 0 keeps its own gravity.
     */
    public AbstractDialog(Context context, int resStyle, boolean cancelOutside, int gravity, int width, int height) {
        super(context, resStyle);
        this.context = context;
        // Must run before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Called from the constructor before the subclass's own fields are initialized, so
        // getLayoutRes and init must not depend on them.
        rootView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        setContentView(rootView);
        setCanceledOnTouchOutside(cancelOutside);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (gravity != 0) lp.gravity = gravity;
            if (width != 0) lp.width = width;
            if (height != 0) lp.height = height;
            window.setAttributes(lp);
        }
        // Runs last, after the content and window size are set.
        init(rootView);
    }

    protected abstract int getLayoutRes();

    protected abstract void init(View root);
}
