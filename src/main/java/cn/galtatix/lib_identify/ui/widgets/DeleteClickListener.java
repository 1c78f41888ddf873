package cn.galtatix.lib_identify.ui.widgets;

import android.view.View;
import android.widget.EditText;

/**
 * Delete key: the delete listener if one is set, else removes the character before the cursor of
 * an EditText anchor.
 */
class DeleteClickListener implements View.OnClickListener {
    private final KeyboardPopupWindow<?> keyboard;

    DeleteClickListener(KeyboardPopupWindow<?> keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        if (keyboard.deleteListener != null) {
            keyboard.deleteListener.onClick(v);
        } else if (keyboard.anchorView instanceof EditText) {
            EditText editText = (EditText) keyboard.anchorView;
            int index = editText.getSelectionStart();
            if (index > 0) {
                editText.getText().delete(index - 1, index);
            }
        }
    }
}
