package cn.galtatix.lib_identify.ui;

import android.view.View;

/**
 * Confirm on the keypad or the page: submits the PIN once it has 8 digits.
 */
class PincodeConfirmListener implements View.OnClickListener {
    private final PincodeFragment fragment;

    PincodeConfirmListener(PincodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.confirmButton.isSelected()) {
            fragment.pinInput.dismissKeyboard();
            fragment.submitPin(fragment.pinInput.getPinText());
        } else if (fragment.getActivity() != null) {
            android.widget.Toast.makeText(fragment.getActivity(), fragment.defaultDesc, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
