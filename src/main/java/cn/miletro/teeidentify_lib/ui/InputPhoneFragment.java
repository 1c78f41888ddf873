/*
 * Lets the user enter a phone number and an SMS code and confirm them, routing every step through
 * messages on SmsHandler. Phone-state permission is requested when the view is created, and its
 * result posts message 0 (allowed) or 2 (refused, which closes the activity). Tapping the code
 * button posts -1, which starts the request through EventDispatcher and a one-second countdown
 * chain of -2 messages. Confirming posts 1, which checks the inputs and submits the code. The
 * SmsSender reports back with -3, -4 or -5, and -5 saves the number, notifies SessionConfig's
 * handler and finishes the activity.
 */
package cn.miletro.teeidentify_lib.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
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
import cn.galtatix.common.lib.util.ViewUtils;
import cn.galtatix.lib_open.ui.base.BaseFragment;
import cn.galtatix.dispatch.EventDispatcher;
import cn.miletro.sms.api.SmsSender;
import cn.miletro.teeidentify_lib.permission.PermissionCallback;
import cn.miletro.teeidentify_lib.permission.PermissionHelper;
import cn.miletro.teeidentify_lib.ui.callback.ActivityCallback;
import cn.miletro.teeidentify_lib.ui.session.SessionConfig;
import cn.miletro.teeidentify_lib.ui.widgets.ToastView;
import cn.miletro.teeidentify_lib.util.ActivityUtils;
import cn.miletro.teeidentify_lib.util.Logger;
import cn.miletro.teeidentify_lib.util.ToastUtils;

import com.miletro.teeidentify_lib.R;

import java.lang.ref.WeakReference;

// 输入手机号界面
public class InputPhoneFragment extends BaseFragment {

    /**
     * Its selected state is only a visual cue: a click always posts message 1, which does its own
     * checks.
     */
    TextView knowButton;
    TextView getSmsCodeButton;
    EditText phoneInput;
    EditText smsCodeInput;
    PermissionHelper permissionHelper = new PermissionHelper(new PhonePermissionHandler(this));
    /**
     * Built in onViewCreated from SessionConfig's SMS settings; requestCode is given smsHandler,
     * so its results come back as handler messages.
     */
    SmsSender smsRequester;
    SmsHandler smsHandler;
    private ContentLoadingProgressBar loadingBar;
    private ToastView toaster;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutHolder i = new LayoutHolder(inflater.getContext(), R.layout.fragment_input_phone_number);
        phoneInput = (EditText) i.findView(R.id.tel);
        knowButton = (TextView) i.findView(R.id.i_know);
        getSmsCodeButton = (TextView) i.findView(R.id.getSmsCode);
        smsCodeInput = (EditText) i.findView(R.id.smsCode);
        loadingBar = (ContentLoadingProgressBar) i.findView(R.id.loadingKit);
        return i.getView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        smsRequester = new SmsSender(this.getContext(), SessionConfig.getInstance().smsConfig);
        // Created with the no-argument Handler constructor, so it is bound to the calling thread's
        // Looper, which is the main thread in fragment callbacks.
        smsHandler = new SmsHandler(this);

        if (getActivity() instanceof ActivityCallback) {
            ActivityCallback callback = (ActivityCallback) ActivityUtils.requireActivity(getActivity());
            callback.showToolbar();
            callback.resetTitle();
        }

        toaster = ToastUtils.createToastView(getContext(), 70);
        knowButton.setSelected(false);
        knowButton.setOnClickListener(new KnowClickListener(this));
        bindEditorAction(smsCodeInput);
        // The watchers are attached before the prefill below, so setting saved text also runs them
        // and updates both buttons.
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
        smsCodeInput.addTextChangedListener(new SmsCodeTextWatcher(this));
        // The result arrives through onRequestPermissionsResult and PhonePermissionHandler;
        // message 0 marks the request as allowed.
        permissionHelper.requestPermissions();
        getSmsCodeButton.setSelected(false);
        getSmsCodeButton.setOnClickListener(new GetSmsCodeClickListener(this));

        if (null != SessionConfig.getInstance().loginInfo) {
            if (!TextUtils.isEmpty(SessionConfig.getInstance().loginInfo.phoneNumber)) {
                phoneInput.setText(SessionConfig.getInstance().loginInfo.phoneNumber);
            }
            if (!TextUtils.isEmpty(SessionConfig.getInstance().loginInfo.smsCode)) {
                smsCodeInput.setText(SessionConfig.getInstance().loginInfo.smsCode);
                getSmsCodeButton.setSelected(phoneInput.getText().length() == 11);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void bindEditorAction(EditText input) {
        input.setOnEditorActionListener(new SmsCodeEditorActionListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void verifyPhone() {
        // Stores the number the code is requested for, so confirm (message 1) can later require
        // the field to still match it.
        smsHandler.phoneNumber = phoneInput.getText().toString();
        EventDispatcher.getInstance().execute(new RequestSmsCodeTask(this));
    }

    private void sendSmsCode(String input) {
        // The visible loading bar doubles as an in-flight flag: a second confirm is dropped until
        // message -4 hides the bar again.
        if (loadingBar.getVisibility() != View.VISIBLE) {
            loadingBar.setVisibility(View.VISIBLE);
            EventDispatcher.getInstance().execute(new SubmitSmsCodeTask(this, input));
        }
    }

    /**
     * Empty defaults let the watchers below override only afterTextChanged.
     */
    abstract static class TextWatcherAdapter implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }
    }

    static class SmsHandler extends Handler {
        String phoneNumber;
        /**
         * Seconds left before another code may be requested; one -2 tick per second counts it down
         * from 180.
         */
        int countdown = 180;
        /**
         * Set by message 0 once phone-state permission is granted; confirm submits the code only
         * while this is true.
         */
        boolean requestSent = false;
        /**
         * Held weakly so that queued or delayed messages don't keep a destroyed fragment alive.
         */
        private WeakReference<InputPhoneFragment> fragmentRef;

        SmsHandler(InputPhoneFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            InputPhoneFragment fragment = fragmentRef.get();
            // If the fragment is gone or its activity is finishing, every pending message,
            // countdown ticks included, is dropped and no view is touched.
            if (null == fragment || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                // Confirm needs a number that a code was requested for, the same number still in
                // the field, and a non-empty code. Each failed check shows its own toast.
                case 1:
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        String numberInput = fragment.phoneInput.getText().toString();
                        if (phoneNumber.equals(numberInput)) {
                            Editable code = fragment.smsCodeInput.getText();
                            if (!TextUtils.isEmpty(code)) {
                                ViewUtils.hideKeyboard(fragment.phoneInput);
                                ViewUtils.hideKeyboard(fragment.smsCodeInput);
                                if (requestSent) {
                                    fragment.sendSmsCode(code + "");
                                } else {
                                    // Without the permission grant, the confirm is refused through
                                    // message 2, which closes the activity.
                                    obtainMessage(2).sendToTarget();
                                }
                            } else {
                                fragment.toaster.show((CharSequence) "请输入正确的短信码");
                            }
                        } else {
                            fragment.toaster.show((CharSequence) "请输入收到短信码的手机号");
                        }
                    } else {
                        fragment.toaster.show((CharSequence) "请获取验证码");
                    }
                    break;
                case 2:
                    fragment.toaster.show((CharSequence) "没有手机的相关权限");
                    fragment.getActivity().finish();
                    break;
                case 0: {
                    requestSent = true;
                    // Focus moves to the first unfinished field: the phone input unless it holds
                    // 11 characters, otherwise the code input if it is empty.
                    boolean needsFocus = fragment.phoneInput.getText().length() != 11;
                    if (needsFocus) {
                        ViewUtils.showKeyboard(fragment.phoneInput);
                    } else {
                        needsFocus = fragment.smsCodeInput.getText().length() == 0;
                        if (needsFocus) {
                            ViewUtils.showKeyboard(fragment.smsCodeInput);
                        }
                    }
                    break;
                }
                // Starts a request. The button is deselected and shows the current count (180 at
                // first) before any tick, the request is sent, and the countdown chain begins one
                // second later.
                case -1:
                    fragment.getSmsCodeButton.setSelected(false);
                    fragment.getSmsCodeButton.setText(String.format(fragment.getString(R.string.module_identify_get_smscode_after), countdown + ""));
                    fragment.verifyPhone();
                    sendEmptyMessageDelayed(-2, 1000);
                    break;
                case -2:
                    // Each tick lowers the count by one. Starting from 180, the 180th tick reaches
                    // 0 and resets, about 180 seconds after the request.
                    countdown--;
                    // Reset ends the chain: no further tick is scheduled, and the button is
                    // re-enabled for an 11-digit number with the count back at 180.
                    if (countdown < 1) {
                        countdown = 180;
                        fragment.getSmsCodeButton.setSelected(fragment.phoneInput.getText().length() == 11);
                        fragment.getSmsCodeButton.setText(R.string.module_identify_get_smscode);
                        break;
                    }
                    // Only a running countdown reschedules itself, and the button stays deselected
                    // for the whole run.
                    String tip = String.format(fragment.getString(R.string.module_identify_get_smscode_after), countdown + "");
                    fragment.getSmsCodeButton.setText(tip);
                    sendEmptyMessageDelayed(-2, 1000);
                    fragment.getSmsCodeButton.setSelected(false);
                    break;
                case -3:
                    // A failed request shows its message and ends the countdown at once. Pending
                    // ticks are removed, and one immediate tick takes the count from 0 to -1,
                    // which triggers the reset.
                    countdown = 0;
                    fragment.toaster.show((CharSequence) (msg.obj + ""));
                    removeMessages(-2);
                    obtainMessage(-2).sendToTarget();
                    break;
                case -4:
                    // A refused code clears the loading bar, which lets sendSmsCode accept a new
                    // attempt.
                    fragment.loadingBar.setVisibility(View.GONE);
                    fragment.toaster.show((CharSequence) (msg.obj + ""));
                    break;
                case -5: {
                    Logger.debug("ctcdev", "phoneNbr: " + phoneNumber);
                    SessionConfig.getInstance().savePhoneNumber(fragment.getContext(), phoneNumber);
                    // SessionConfig's handler is optional; when it is set, it receives message
                    // 10003 before the activity finishes.
                    Handler handler = SessionConfig.getInstance().messageHandler;
                    if (null != handler) {
                        handler.obtainMessage(10003).sendToTarget();
                    }
                    fragment.getActivity().finish();
                    break;
                }
                default:
                    break;
            }
        }
    }

    private static class PhonePermissionHandler extends PermissionCallback<InputPhoneFragment> {
        PhonePermissionHandler(InputPhoneFragment fragment) {
            super(fragment);
        }

        @Override
        public void onPermissionGranted() {
            // Posts the same message 0 as a granted result, delayed by 300 ms.
            owner.smsHandler.sendEmptyMessageDelayed(0, 300);
        }

        @Override
        public String[] getPermissions() {
            return new String[]{Manifest.permission.READ_PHONE_STATE};
        }

        @Override
        public int getRequestCode() {
            return 10;
        }

        @Override
        public void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (getRequestCode() == requestCode) {
                boolean ok = false;
                // The first granted entry is enough. An empty result array counts as refused and
                // leads to message 2, which closes the activity.
                for (int i : grantResults) {
                    if (i == PackageManager.PERMISSION_GRANTED) {
                        owner.smsHandler.obtainMessage(0).sendToTarget();
                        ok = true;
                        break;
                    }
                }
                if (!ok) {
                    owner.smsHandler.obtainMessage(2).sendToTarget();
                }
            }
        }
    }

    /**
     * Confirm goes through message 1, the same path as the keyboard's done action.
     */
    static class KnowClickListener implements View.OnClickListener {

        private final InputPhoneFragment fragment;

        KnowClickListener(InputPhoneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.smsHandler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * The keyboard's done action confirms the code (message 1).
     */
    static class SmsCodeEditorActionListener implements TextView.OnEditorActionListener {

        private final InputPhoneFragment fragment;

        SmsCodeEditorActionListener(InputPhoneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                fragment.smsHandler.obtainMessage(1).sendToTarget();
                return true;
            }
            return false;
        }
    }

    /**
     * The button is selected only with an 11-digit number and no countdown running, so a tap asks for
     * one code (message -1).
     */
    static class GetSmsCodeClickListener implements View.OnClickListener {

        private final InputPhoneFragment fragment;

        GetSmsCodeClickListener(InputPhoneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            if (v.isSelected()) {
                fragment.smsHandler.obtainMessage(-1).sendToTarget();
            }
        }
    }

    /**
     * An 11-digit number selects the code button unless a countdown tick (-2) is queued, and with a
     * typed code also the confirm button.
     */
    static class PhoneTextWatcher extends TextWatcherAdapter {

        private final InputPhoneFragment fragment;

        PhoneTextWatcher(InputPhoneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean complete = s.length() == 11;
            // During a countdown a -2 tick is always pending, because each tick schedules the next
            // before returning. Typing can therefore only change this button after the reset.
            if (!fragment.smsHandler.hasMessages(-2)) {
                fragment.getSmsCodeButton.setSelected(complete);
            }
            fragment.knowButton.setSelected(complete && fragment.smsCodeInput.getText().length() > 0);
        }
    }

    /**
     * A typed code with an 11-digit number selects the confirm button.
     */
    static class SmsCodeTextWatcher extends TextWatcherAdapter {

        private final InputPhoneFragment fragment;

        SmsCodeTextWatcher(InputPhoneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void afterTextChanged(Editable s) {
            fragment.knowButton.setSelected(s.length() > 0 && fragment.phoneInput.getText().length() == 11);
        }
    }

    /**
     * Asks for a code for the number stored on the handler; a failure comes back as message -3.
     */
    static class RequestSmsCodeTask implements Runnable {

        private final InputPhoneFragment fragment;

        RequestSmsCodeTask(InputPhoneFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Uses the number verifyPhone stored on the handler, not the live field.
            fragment.smsRequester.requestCode(fragment.smsHandler.phoneNumber, fragment.smsHandler);
        }
    }

    /**
     * Submits the typed code; the answer comes back as message -5 (checked) or -4 (refused).
     */
    static class SubmitSmsCodeTask implements Runnable {

        private final InputPhoneFragment fragment;
        private final String code;

        SubmitSmsCodeTask(InputPhoneFragment fragment, String code) {
            this.fragment = fragment;
            this.code = code;
        }

        @Override
        public void run() {
            // The code was captured when sendSmsCode created this task, so later edits to the
            // field don't affect it.
            fragment.smsRequester.submitCode(code);
        }
    }
}
