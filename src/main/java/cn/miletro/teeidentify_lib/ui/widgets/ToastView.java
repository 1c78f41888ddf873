package cn.miletro.teeidentify_lib.ui.widgets;

import cn.galtatix.lib_open.ui.dialog.ToastHelper;

/**
 * A toast view built once and shown again with each new text.
 */
public class ToastView {

    private final ToastHelper toast;

    public ToastView(ToastHelper toast) {
        this.toast = toast;
    }

    public void show(CharSequence text) {
        toast.showText(text);
    }
}
