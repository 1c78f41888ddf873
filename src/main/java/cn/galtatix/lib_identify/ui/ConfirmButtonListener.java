package cn.galtatix.lib_identify.ui;

import android.view.View;

/**
 * The page's confirm button does what the keypad's confirm does.
 */
class ConfirmButtonListener implements View.OnClickListener {
    private final PincodeFragment fragment;

    ConfirmButtonListener(PincodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmListener.onClick(v);
    }
}
