/*
 * Handles a long press on the keyboard's delete key. A long-click listener set on the keyboard
 * takes precedence, and its return value is passed back. Otherwise an EditText anchor is cleared
 * and false is returned, so the press is not reported as consumed.
 */
package cn.galtatix.lib_identify.ui.widgets;

import app.auth.common.util.AppInfoUtil;

import android.view.View;
import android.widget.EditText;

class ClearOnLongClickListener implements View.OnLongClickListener {

    final KeyboardPopupWindow keyboard;

    ClearOnLongClickListener(KeyboardPopupWindow keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public boolean onLongClick(View v) {
        boolean result = false;
        if (this.keyboard.longClickListener != null) {
            result = this.keyboard.longClickListener.onLongClick(v);
        } else if (this.keyboard.anchorView instanceof EditText) {
            ((EditText) AppInfoUtil.requireNonNull(this.keyboard.anchorView)).setText("");
        }
        return result;
    }
}
