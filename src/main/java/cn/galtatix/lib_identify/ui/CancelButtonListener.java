package cn.galtatix.lib_identify.ui;

import android.view.View;

import cn.galtatix.lib_identify.ui.session.AuthSession;

/**
 * Cancel ends the waiting provider without a result (message 20001) and closes the page.
 */
class CancelButtonListener implements View.OnClickListener {
    private final PincodeFragment fragment;

    CancelButtonListener(PincodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AuthSession.instance().handler != null) {
            AuthSession.instance().handler.obtainMessage(20001).sendToTarget();
        }
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
