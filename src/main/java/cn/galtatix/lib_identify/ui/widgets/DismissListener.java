package cn.galtatix.lib_identify.ui.widgets;

import android.widget.PopupWindow;

/**
 * On dismiss the content scrolled up for the keypad (scrollOffset) is scrolled back, then the caller's
 * dismiss listener runs.
 */
class DismissListener implements PopupWindow.OnDismissListener {
    private final KeyboardPopupWindow<?> keyboard;

    DismissListener(KeyboardPopupWindow<?> keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onDismiss() {
        if (keyboard.scrollOffset > 0) {
            int offset = keyboard.scrollOffset;
            keyboard.scrollOffset = 0;
            keyboard.scrollContent(-offset);
        }
        if (keyboard.dismissListener != null) {
            keyboard.dismissListener.onDismiss();
        }
    }
}
