/*
 * Shows the PIN entry screen and passes the entered PIN on through the shared AuthSession.
 * onCreateView inflates the layout and finds the PIN field and buttons. onViewCreated gives the
 * PIN field a main-thread handler, fills the description from the session's pending auth and
 * schedules the keyboard to open. The PIN field posts message -1 with its current text after each
 * change, and the handler selects the confirm button only when that text is exactly eight
 * characters long. submitPin forwards the PIN to the session handler, either as typed or after
 * converting it with Service2AuthCode, and then finishes the activity.
 */
package cn.galtatix.lib_identify.ui;

import app.auth.common.util.AppInfoUtil;
import app.auth.common.util.ViewBuilder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galtatix.lib_identify.authcode.Service2AuthCode;
import cn.galtatix.lib_identify.third.Result;
import cn.galtatix.lib_identify.ui.base.BaseFragment;
import cn.galtatix.lib_identify.ui.capture.DescProvider;
import cn.galtatix.lib_identify.ui.host.PincodeHost;
import cn.galtatix.lib_identify.ui.session.AuthSession;
import cn.galtatix.lib_identify.ui.widgets.MyEditView;

import com.miletro.teeidentify_lib.R;

import java.lang.ref.WeakReference;

public class PincodeFragment extends BaseFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        // The keyboard's show throws IllegalStateException until its window is attached, so this
        // step has to happen before delayed message 0, posted in onViewCreated, opens the
        // keyboard.
        pinInput.attachActivity(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewBuilder builder = new ViewBuilder(inflater.getContext(), R.layout.ctid_identify_fragment_pin_code);
        pinInput = (MyEditView) builder.findView(R.id.pincode);
        confirmButton = builder.findView(R.id.i_know);
        titleView = (TextView) builder.findView(R.id.title2);
        descView = (TextView) builder.findView(R.id.desc);
        cancelButton = builder.findView(R.id.cancel);
        // The button starts unselected and is selected only by the handler, once the PIN reaches
        // eight characters.
        confirmButton.setSelected(false);
        return builder.build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pinInput.dismissKeyboard();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a PincodeHost activity gets the show and bind callbacks; any other activity still
        // gets a working PIN screen.
        if (getActivity() instanceof PincodeHost) {
            PincodeHost host = (PincodeHost) AppInfoUtil.requireNonNull(getActivity());
            host.showPincode();
            host.bindPincode();
        }
        handler = new PincodeHandler(this);
        pinInput.resultHandler = handler;
        // The description is replaced only while a session is active and its pending auth is a
        // DescProvider; an empty description falls back to defaultDesc.
        if (AuthSession.instance().isActive()
                && AuthSession.instance().pendingAuth instanceof DescProvider) {
            DescProvider provider = (DescProvider) AppInfoUtil.requireNonNull(AuthSession.instance().pendingAuth);
            descView.setText(TextUtils.isEmpty(provider.description) ? defaultDesc : provider.description);
        }
        // Message 0 opens the custom keyboard after a 100 ms delay instead of during view
        // creation.
        handler.sendEmptyMessageDelayed(0, 100);
        confirmListener = new PincodeConfirmListener(this);
        pinInput.setOnConfirmListener(confirmListener);
        confirmButton.setOnClickListener(new ConfirmButtonListener(this));
        cancelButton.setOnClickListener(new CancelButtonListener(this));
    }


    private TextView titleView;
    private TextView descView;
    View confirmButton;
    MyEditView pinInput;
    private View cancelButton;
    /**
     * Shown when the pending DescProvider's description is empty.
     */
    String defaultDesc = "请输入8位网证口令";
    View.OnClickListener confirmListener;
    private PincodeHandler handler;

    /**
     * For a DescProvider pending auth, the raw PIN string is posted as message 0x2714 to the
     * session handler, if one is set. Otherwise Service2AuthCode.onAuth converts the PIN using the
     * session config, and only a result code of 0 forwards result.value. The host activity is
     * finished in every case, so a failed conversion closes the screen without sending anything.
     */
    final void submitPin(String pin) {
        if (AuthSession.instance().pendingAuth instanceof DescProvider) {
            if (AuthSession.instance().handler != null) {
                AuthSession.instance().handler.obtainMessage(0x2714, pin).sendToTarget();
            }
        } else {
            Result result = Service2AuthCode.onAuth(getActivity(), pin,
                    AuthSession.instance().getConfig());
            if (result.code == 0) {
                AuthSession.instance().handler.obtainMessage(0x2714,
                        result.value).sendToTarget();
            }
        }
        getActivity().finish();
    }


    /**
     * Holds the fragment weakly so that delayed messages do not keep it alive; once the fragment
     * or its activity is gone or finishing, all queued messages are dropped.
     */
    private static class PincodeHandler extends Handler {

        private WeakReference<PincodeFragment> fragmentRef;

        PincodeHandler(PincodeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PincodeFragment fragment = this.fragmentRef.get();
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                switch (msg.what) {
                    case 0:
                        fragment.pinInput.showKeyboard();
                        break;
                    case -1:
                        String value = (String) AppInfoUtil.requireNonNull(msg.obj);
                        // For example, "1234567" (seven characters) clears the selection and
                        // "12345678" sets it.
                        if (TextUtils.isEmpty(value) || value.length() != 8) {
                            if (fragment.confirmButton.isSelected()) {
                                fragment.confirmButton.setSelected(false);
                            }
                        } else {
                            fragment.confirmButton.setSelected(true);
                        }
                        break;
                }
            } else {
                removeCallbacksAndMessages(null);
            }
        }
    }
}
