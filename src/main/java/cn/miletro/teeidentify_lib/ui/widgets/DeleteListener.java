package cn.miletro.teeidentify_lib.ui.widgets;

/**
 * Delete key of the PIN field: removes the last digit.
 */
class DeleteListener implements KeyboardBase.KeyListener {
    private final MyEditView editView;

    DeleteListener(MyEditView editView) {
        this.editView = editView;
    }

    @Override
    public boolean onKey(String key) {
        if ("del".equals(key)) {
            editView.removeLast();
            return true;
        }
        return false;
    }
}
