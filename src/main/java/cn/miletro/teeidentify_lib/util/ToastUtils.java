package cn.miletro.teeidentify_lib.util;

import android.content.Context;

import cn.galtatix.lib_open.ui.dialog.ToastHelper;
import cn.miletro.teeidentify_lib.ui.widgets.ToastView;

public class ToastUtils {

    /**
     * The red full-width toast of the input pages, centred and raised by offsetDp.
     */
    public static ToastView createToastView(Context context, int offsetDp) {
        return new ToastView(new ToastHelper.ToastBuilder()
                .setRedBackground()
                .setCenterGravity()
                .setYOffset(-ActivityUtils.dpToPx(context, offsetDp))
                .setDuration(0)
                .build(context));
    }
}
