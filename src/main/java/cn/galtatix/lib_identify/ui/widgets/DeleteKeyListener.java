package cn.galtatix.lib_identify.ui.widgets;

import android.view.View;

/**
 * Delete key of the PIN field: removes the last digit.
 */
class DeleteKeyListener implements View.OnClickListener {
    private final MyEditView editView;

    DeleteKeyListener(MyEditView editView) {
        this.editView = editView;
    }

    @Override
    public void onClick(View v) {
        editView.deleteLast();
    }
}
