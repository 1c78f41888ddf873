package cn.galtatix.lib_identify.ui.widgets;

import android.view.View;

/**
 * Arrow-down key: the cancel listener if one is set, else closes the keypad.
 */
class ArrowDownListener implements View.OnClickListener {
    private final KeyboardPopupWindow<?> keyboard;

    ArrowDownListener(KeyboardPopupWindow<?> keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        if (keyboard.cancelListener != null) {
            keyboard.cancelListener.onClick(v);
        } else {
            keyboard.dismiss();
        }
    }
}
