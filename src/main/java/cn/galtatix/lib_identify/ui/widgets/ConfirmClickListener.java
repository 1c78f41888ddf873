/*
 * Reads confirmListener at click time, so a listener set after construction still gets clicks.
 * With none set, the click is dropped.
 */
package cn.galtatix.lib_identify.ui.widgets;

import android.view.View;

/**
 * Confirm key: hands the click to the confirm listener.
 */
class ConfirmClickListener implements View.OnClickListener {
    private final KeyboardPopupWindow<?> keyboard;

    ConfirmClickListener(KeyboardPopupWindow<?> keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        if (keyboard.confirmListener != null) {
            keyboard.confirmListener.onClick(v);
        }
    }
}
