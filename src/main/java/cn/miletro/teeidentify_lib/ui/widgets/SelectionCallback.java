/*
 * Action-mode callback that refuses to start the copy/paste menu on a field. Each hook returns
 * false, and ending the mode takes focus away from the field.
 */
package cn.miletro.teeidentify_lib.ui.widgets;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * Blocks the copy/paste action mode on a secure field.
 */
class SelectionCallback implements ActionMode.Callback {
    private final EditText editText;

    SelectionCallback(EditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning false stops the action mode from starting at all.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Dropping focus leaves no selection behind on the field.
        editText.clearFocus();
    }
}
