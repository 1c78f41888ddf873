/*
 * Runs the phone-number and SMS-code entry screen. The user types an 11-character number, taps the
 * SMS button to request a code, enters the code and confirms. Every action is posted as a message
 * to CountdownHandler. The handler validates input, runs a 60-second resend countdown, and
 * forwards the confirmed number to the session handler before finishing the activity. Text
 * watchers keep the selected state of the SMS and confirm buttons in step with the fields, and a
 * button only acts while it is selected.
 */
package cn.galtatix.lib_open.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.galtatix.common.lib.util.LayoutHolder;
import cn.galtatix.common.lib.util.LogUtils2;
import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.common.lib.util.ViewUtils;
import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.ui.base.BaseFragment;
import cn.galtatix.lib_open.ui.callback.CodeHolder;
import cn.galtatix.lib_open.ui.dialog.ToastHelper;
import cn.galtatix.lib_open.ui.session.OpenSession;

import java.lang.ref.WeakReference;

/**
 * 输入手机号
 */
public class InputPhoneFragment extends BaseFragment {

    private EditText phoneEdit;
    private ContentLoadingProgressBar loadingBar;
    private TextView smsButton;
    private EditText smsCodeEdit;
    private TextView confirmView;

    /**
     * Shared holder taken from OpenSession; it may be null, so each use below is guarded.
     */
    private CodeHolder presenter;

    private ToastHelper tipDialog;
    /**
     * Carries all message traffic for this screen and also stores the number a code was requested
     * for and the countdown value.
     */
    private CountdownHandler handler;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final LayoutHolder layoutHolder = new LayoutHolder(inflater.getContext(), R.layout.ctid_open_fragment_input_phone_number);
        phoneEdit = (EditText) layoutHolder.findView(R.id.tel);
        confirmView = (TextView) layoutHolder.findView(R.id.i_know);
        smsButton = (TextView) layoutHolder.findView(R.id.getSmsCode);
        smsCodeEdit = (EditText) layoutHolder.findView(R.id.smsCode);
        loadingBar = (ContentLoadingProgressBar) layoutHolder.findView(R.id.loadingKit);
        return layoutHolder.getView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = OpenSession.getInstance().codeHolder;
        handler = new CountdownHandler(this);
        // Red, centered toast raised 70dp, with duration 0, used for the validation and result
        // messages.
        tipDialog = new ToastHelper.ToastBuilder()
                .setRedBackground()
                .setCenterGravity()
                .setYOffset(-ObjectUtils.dpToPx(getContext(), 70.0F))
                .setDuration(0)
                .build(getContext());

        confirmView.setSelected(false);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm taps go through message 1 rather than acting directly, so validation
                // runs in one place; the keyboard Done action uses the same path.
                handler.obtainMessage(1).sendToTarget();
            }
        });

        bindEditorAction(smsCodeEdit);
        phoneEdit.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // While a countdown tick (message -2) is pending the SMS button stays unselected;
                // otherwise it is selectable only at exactly 11 characters, so 10 or 12 leave it
                // off.
                if (!handler.hasMessages(-2)) {
                    smsButton.setSelected(s.toString().length() == 11);
                }
                // Confirm needs both a non-empty code and an 11-character number; the code field's
                // watcher applies the same rule from the other side.
                confirmView.setSelected(smsCodeEdit.getText().toString().length() > 0 && s.toString().length() == 11);
            }
        });
        smsCodeEdit.addTextChangedListener(new EmptyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                confirmView.setSelected(s.toString().length() > 0 && phoneEdit.getText().toString().length() == 11);
            }
        });

        // After 300ms, message 0 sets codeSent and opens the keyboard on whichever field still
        // needs input.
        handler.sendEmptyMessageDelayed(0, 300);

        smsButton.setSelected(false);
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unselected button means the number is not 11 characters or a countdown is
                // running, so those taps are ignored.
                if (v.isSelected()) {
                    handler.obtainMessage(-1).sendToTarget();
                }
            }
        });

        // Prefills the number field from the holder's stored code when it is non-empty.
        if (presenter != null && !TextUtils.isEmpty(presenter.getCode())) {
            phoneEdit.setText(presenter.getCode());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OpenSession.ignore(this);
    }

    private void bindEditorAction(final EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed and treated like a confirm tap; other actions
                // return false so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    handler.obtainMessage(1).sendToTarget();
                    return true;
                }
                return false;
            }
        });
    }

    private void requestSmsCode() {
        // The number is captured at request time; confirm later compares the field against it, so
        // a code cannot be used with an edited number.
        handler.phoneNumber = phoneEdit.getText().toString();
        if (presenter != null) {
            // 获取验证码
            presenter.setCodeAndNotify(handler.phoneNumber, handler);
        }
    }

    private void showLoading(String code) {
        // The visibility check means repeated confirms while the bar is showing do not pass the
        // code to the holder again; message -4 hides the bar and allows a new submit.
        if (loadingBar.getVisibility() != View.VISIBLE) {
            loadingBar.setVisibility(View.VISIBLE);
            if (presenter != null) {
                presenter.setCode(code);
            }
        }
    }

    private static class CountdownHandler extends Handler {
        /**
         * Weak reference so pending delayed messages do not keep a destroyed fragment alive.
         */
        private WeakReference<InputPhoneFragment> fragmentRef;
        String phoneNumber;
        /**
         * Seconds left before another code may be requested; restored to 60 when the countdown
         * ends.
         */
        int countdown = 60;
        /**
         * Set by the startup message 0; confirm submits only when it is true and otherwise posts
         * message 2.
         */
        boolean codeSent = false;

        CountdownHandler(InputPhoneFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final InputPhoneFragment fragment = fragmentRef.get();
            // Once the fragment is gone or its activity is finishing, all pending messages,
            // countdown ticks included, are dropped so no dead views are touched.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                case 0:
                    codeSent = true;
                    if (fragment.phoneEdit.getText().length() != 11) {
                        ViewUtils.showKeyboard(fragment.phoneEdit);
                    } else if (fragment.smsCodeEdit.getText().length() == 0) {
                        ViewUtils.showKeyboard(fragment.smsCodeEdit);
                    }
                    break;
                case -1: // 请求验证码
                    // Disables the button and shows the current countdown value before the request
                    // goes out; the first tick follows one second later.
                    fragment.smsButton.setSelected(false);
                    fragment.smsButton.setText(String.format(fragment.getString(R.string.module_identify_get_smscode_after), countdown + ""));
                    fragment.requestSmsCode();
                    sendEmptyMessageDelayed(-2, 1000);
                    break;
                case -2: // 验证码倒计时
                    countdown--;
                    // After 60 ticks the counter resets to 60 and the button becomes tappable
                    // again if the number has 11 characters.
                    if (countdown < 1) {
                        countdown = 60;
                        fragment.smsButton.setSelected(fragment.phoneEdit.getText().toString().length() == 11);
                        fragment.smsButton.setText(R.string.module_identify_get_smscode);
                    } else {
                        // Each tick reschedules itself one second later, so from 60 the label
                        // shows 59, 58 … down to 1, and the tick after that resets.
                        String msgBtn = String.format(fragment.getString(R.string.module_identify_get_smscode_after), countdown + "");
                        fragment.smsButton.setText(msgBtn);
                        sendEmptyMessageDelayed(-2, 1000);
                        fragment.smsButton.setSelected(false);
                    }
                    break;
                case -4:
                    // Message -4 shows its obj as text; hiding the bar lets showLoading submit
                    // again on the next confirm.
                    fragment.loadingBar.setVisibility(View.GONE);
                    fragment.tipDialog.showText(msg.obj + "");
                    break;
                case -3:
                    // Message -3 cancels the request. Clearing phoneNumber forces a new request
                    // before confirm. Setting countdown to 0 and sending -2 at once ends the
                    // countdown immediately, since 0 - 1 = -1 is below 1 and the button is reset.
                    phoneNumber = null;
                    countdown = 0;
                    fragment.tipDialog.showText(msg.obj + "");
                    removeMessages(-2);
                    obtainMessage(-2).sendToTarget();
                    break;
                case -5:
                    LogUtils2.debug("ctcdev", "phoneNbr: " + phoneNumber);
                    Handler sessionHandler = OpenSession.getInstance().handler;
                    if (sessionHandler != null) {
                        // Sends the requested number to the session handler under what 10003; the
                        // activity finishes whether or not a session handler exists.
                        sessionHandler.obtainMessage(10003, phoneNumber).sendToTarget();
                    }
                    fragment.getActivity().finish();
                    break;
                case 1:
                    // Checks run in order and the first failure shows its toast: empty number, no
                    // code requested yet, number differs from the one the code was sent to, then
                    // empty code.
                    String num = fragment.phoneEdit.getText().toString();
                    if (TextUtils.isEmpty(num)) {
                        fragment.tipDialog.showText("请输入手机号");
                        break;
                    }
                    if (TextUtils.isEmpty(phoneNumber)) {
                        fragment.tipDialog.showText("请获取短信验证码");
                        break;
                    }
                    if (!phoneNumber.equals(num)) {
                        fragment.tipDialog.showText("请输入收到短信码的手机号");
                        break;
                    }
                    Editable text = fragment.smsCodeEdit.getText();
                    if (TextUtils.isEmpty(text)) {
                        fragment.tipDialog.showText("请输入正确的短信码");
                        break;
                    }
                    // Even after the checks pass, nothing happens unless confirm is selected,
                    // which also requires an 11-character number.
                    if (fragment.confirmView.isSelected()) {
                        ViewUtils.hideKeyboard(fragment.phoneEdit);
                        ViewUtils.hideKeyboard(fragment.smsCodeEdit);
                        if (codeSent) {
                            fragment.showLoading(text + "");
                        } else {
                            obtainMessage(2).sendToTarget();
                        }
                    }
                    break;
                case 2:
                    fragment.tipDialog.showText("没有手机的相关权限");
                    fragment.getActivity().finish();
                    break;
            }
        }
    }

    /**
     * Blank before/on callbacks, so the watchers above only implement afterTextChanged.
     */
    private static abstract class EmptyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
