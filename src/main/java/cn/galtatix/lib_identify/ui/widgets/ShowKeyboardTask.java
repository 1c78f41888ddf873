package cn.galtatix.lib_identify.ui.widgets;

/**
 * Runs once the keypad is laid out: scrolls the content up so the anchor stays above it.
 */
class ShowKeyboardTask implements Runnable {
    private final KeyboardPopupWindow<?> keyboard;

    ShowKeyboardTask(KeyboardPopupWindow<?> keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void run() {
        if (keyboard.isShowing()) {
            keyboard.scrollOffset = keyboard.computeOffset();
            keyboard.scrollContent(keyboard.scrollOffset);
        }
    }
}
