package cn.galtatix.lib_identify.ui.widgets;

import android.view.View;

/**
 * Default confirm of the PIN field: closes the keypad.
 */
class ConfirmKeyListener implements View.OnClickListener {
    private final MyEditView editView;

    ConfirmKeyListener(MyEditView editView) {
        this.editView = editView;
    }

    @Override
    public void onClick(View v) {
        editView.dismissKeyboard();
    }
}
