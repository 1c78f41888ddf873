package cn.miletro.teeidentify_lib.ui.widgets;

/**
 * Digit keys of the PIN field: each digit is added to the field.
 */
class InputListener implements KeyboardBase.KeyListener {
    private final MyEditView editView;

    InputListener(MyEditView editView) {
        this.editView = editView;
    }

    @Override
    public boolean onKey(String key) {
        if ("del".equals(key)) {
            return false;
        }
        editView.addText(key);
        return true;
    }
}
