/*
 * A bottom-anchored dialog that collects either a six-digit numeric password in a grid or an SMS
 * code, both typed on one shared custom keyboard, and reports events to an ICallBackListener.
 * setIpcStatus chooses which input panel is visible and which field getInputPassword reads. When
 * the active field reaches six characters, the listener receives INPUT_ALL. Tapping the SMS button
 * starts a 60-second countdown and sends an upload-status request. If that request succeeds, a
 * password check follows using the returned clientUnid. A failed status or a network error cancels
 * the countdown and makes the button clickable again.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordType;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.CustomKeyboardView;
import qzyd.speed.nethelper.widget.EditTextOfCustomKeyboard;
import qzyd.speed.nethelper.widget.EditTextOfFlow;

public class DialogInputPassword {

    /**
     * Length at which both the grid password and the SMS code count as complete and trigger
     * INPUT_ALL.
     */
    public static final int MAX_PWD_LENGTH = 6;

    private Context mContext;
    private View view;
    private Dialog dialog;
    private View close_iv;
    private TextView dialogTitle;
    private TextView forgetPwd;
    private TextView tvContent;
    private EditTextOfFlow etValue;
    private TextView tvEtTips;
    private TextView tvContentPrice;
    private View llPwdCodeView;
    private View llSmsCodeView;
    private Button btnGetSmsCode;
    private EditTextOfCustomKeyboard smsInputView;

    private LinearLayout llEdittext;

    private View exchangeInfoView;

    private RadioGroup rgGroup;

    private TextView tvPayType;

    private ICallBackListener backListener;

    /**
     * Input mode stored by setIpcStatus: 1 selects the password grid and 2 the SMS field. The
     * initial 0 leaves the panels as inflated and makes getInputPassword return an empty string.
     */
    private int ipsStatus = 0;

    /**
     * Event codes passed as the first argument of backListener.doWork; the second argument is
     * always null here.
     */
    public static final int INPUT_ALL = 0;

    public static final int PAY_SHARE = 1;

    public static final int PAY_MONEY = 2;

    /**
     * Counts down 60 seconds in 1-second ticks and shows the whole seconds left on the SMS button
     * while keeping it unclickable. For example, 42500 ms left shows 42s because of integer
     * division. onFinish restores the label and clickability.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long time = millisUntilFinished / 1000;
            btnGetSmsCode.setText("再次获取(" + time + "s)");
            btnGetSmsCode.setClickable(false);
        }

        @Override
        public void onFinish() {
            btnGetSmsCode.setText("再次获取");
            btnGetSmsCode.setClickable(true);
        }
    };

    public DialogInputPassword(Context context) {
        mContext = context;
        // Inflated with no parent; show() later sets it as the window content and sizes it.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_input_password, null);
        dialog = new Dialog(context, R.style.dialog_layout_buttom);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        llPwdCodeView = view.findViewById(R.id.llPwdCodeView);
        llSmsCodeView = view.findViewById(R.id.llSmsCodeView);
        btnGetSmsCode = (Button) view.findViewById(R.id.btnGetSmsCode);

        close_iv = view.findViewById(R.id.close_iv);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialogTitle = (TextView) view.findViewById(R.id.tv_title);
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContentPrice = (TextView) view.findViewById(R.id.tv_content_price);
        tvPayType = (TextView) view.findViewById(R.id.tv_pay_type);
        llEdittext = (LinearLayout) view.findViewById(R.id.ll_edittext);
        etValue = (EditTextOfFlow) view.findViewById(R.id.et_value);
        tvEtTips = (TextView) view.findViewById(R.id.tv_et_tips);
        exchangeInfoView = view.findViewById(R.id.exchangeInfoView);
        forgetPwd = (TextView) view.findViewById(R.id.tv_countdown);


        keyboardView = (CustomKeyboardView) view.findViewById(R.id.keyboard_view);
        smsInputView = (EditTextOfCustomKeyboard) view.findViewById(R.id.smsInputView);
        // Input type 0 stops the system soft keyboard from opening, so the shared custom keyboard
        // is the only way to type into this field.
        smsInputView.setInputType(0);
        smsInputView.setCustomKeyboardView(keyboardView);
        passwordView = (GridPasswordView) view.findViewById(R.id.pwdInputView);
        passwordView.setCustomKeyboardView(keyboardView);
        passwordView.setPasswordType(PasswordType.NUMBER);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onMaxLength(String psw) {

            }

            @Override
            public void onChanged(String psw) {
                // Fires on every change while the length is at least six. The PAY_MONEY check
                // excludes mode 2, because PAY_MONEY has the same value as the SMS mode, so grid
                // edits are ignored while the SMS panel is active.
                if (ipsStatus != PAY_MONEY && !TextUtils.isEmpty(psw) && psw.length() >= MAX_PWD_LENGTH && backListener != null) {
                    backListener.doWork(INPUT_ALL, null);
                }
            }
        });


        smsInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the grid listener, this has no mode check and fires whenever the SMS text
                // reaches six characters.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().length() >= MAX_PWD_LENGTH && backListener != null) {
                    backListener.doWork(INPUT_ALL, null);
                }
            }
        });

        btnGetSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts as soon as the request is sent, not when it replies;
                // updateBillRechargeStatus or doOnError cancels it if the request fails.
                NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
                    @Override
                    public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                        updateBillRechargeStatus(billRechargeUploadStatusResponse);
                    }

                    @Override
                    public void failure(RestError error) {
                        doOnError(error);
                    }
                });
                timer.start();
            }
        });

        rgGroup = (RadioGroup) view.findViewById(R.id.selectRg);
    }

    public void setSysAlert() {
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for windows drawn over other
        // apps; earlier versions use TYPE_SYSTEM_ALERT. Both need the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    public void setCancelableOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
    }

    public void show() {
        // Re-enables cancelling on outside touch and back press each time, which overrides any
        // earlier setCancelable or setCancelableOnTouchOutside call.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public void setPayinfoViewGone() {
        exchangeInfoView.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        // Titles longer than seven characters shrink to 16sp. The size is not reset, so a shorter
        // title set afterwards keeps the smaller size.
        if (title.length() > 7) {
            dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        dialogTitle.setText(title);
    }

    public void setTitle(int title) {
        // Resolves the string through App.context rather than the dialog's own mContext.
        setTitle(App.context.getString(title));
    }

    public void setCountdown(String countdown) {
        forgetPwd.setText(countdown);
    }

    public void setCountDownOnClickListener(View.OnClickListener listener) {
        forgetPwd.setOnClickListener(listener);
    }

    public void setContent(CharSequence content) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(content);
    }

    public void setContent(CharSequence content, CharSequence contentPrice) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(content);
        setContentPrice(contentPrice);
    }

    public void setContentPrice(CharSequence content) {
        tvContentPrice.setVisibility(View.VISIBLE);
        tvContentPrice.setText(content);
    }

    public void setPayType(int content) {
        tvPayType.setText(content);
        tvPayType.setVisibility(View.VISIBLE);
    }

    public void setPayRgVisiable() {
        rgGroup.setVisibility(View.VISIBLE);
        tvPayType.setVisibility(View.GONE);
        // Each change of the checked button is forwarded to backListener without a null check, so
        // setBackListener must be called before the user can change the selection.
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.cbShareSelect) {
                    backListener.doWork(PAY_SHARE, null);
                } else if (checkedId == R.id.cbMoneySelect) {
                    backListener.doWork(PAY_MONEY, null);
                }
            }
        });
    }

    public int getPaySelectType() {
        // Returns PAY_SHARE only when the group is visible and the share button is checked. A
        // hidden group or no selection gives PAY_MONEY.
        if (rgGroup.getVisibility() == View.VISIBLE && rgGroup.getCheckedRadioButtonId() == R.id.cbShareSelect) {
            return PAY_SHARE;
        } else {
            return PAY_MONEY;
        }
    }

    public void setContentStytle(String content, int length, int length1) {
        tvContent.setVisibility(View.VISIBLE);
        tvContent.setText(setTextStytle(content, length, length1));
    }

    public EditTextOfFlow getEtValue() {
        // Getting the field also makes its row visible as a side effect.
        llEdittext.setVisibility(View.VISIBLE);
        return etValue;
    }

    public TextView getTvEtTips() {
        return tvEtTips;
    }

    private SpannableString setTextStytle(String text, int length, int length1) {
        SpannableString ss = new SpannableString(text);
        // Colours two ranges red at fixed offsets: [6, 6+length) and [10+length,
        // 10+length+length1). For example, length 3 and length1 2 colour characters 6–8 and 13–14.
        // The text must be at least 10+length+length1 long, or setSpan throws
        // IndexOutOfBoundsException.
        ss.setSpan(new ForegroundColorSpan(Color.RED), 6, 6 + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.RED), 6 + 4 + length, 6 + 4 + length + length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public void setBackListener(ICallBackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Values 1 and 2 switch the visible panel and reattach the keyboard to that panel's field; any
     * other value only stores the status.
     */
    public void setIpcStatus(int ipc) {
        this.ipsStatus = ipc;
        switch (ipc) {
            case 1:
                llPwdCodeView.setVisibility(View.VISIBLE);
                llSmsCodeView.setVisibility(View.GONE);
                passwordView.setCustomKeyboardView(keyboardView);
                passwordView.setPasswordType(PasswordType.NUMBER);
                break;
            case 2:
                llPwdCodeView.setVisibility(View.GONE);
                llSmsCodeView.setVisibility(View.VISIBLE);
                smsInputView.setCustomKeyboardView(keyboardView);
                break;
        }
    }

    /**
     * Reads only the field of the current mode, so the result is empty for any mode other than 1
     * or 2.
     */
    public String getInputPassword() {
        String passWord = "";
        switch (ipsStatus) {
            case 1:
                if (passwordView != null) {
                    passWord = passwordView.getPassWord();
                }
                break;
            case 2:
                passWord = smsInputView.getText().toString();
                break;
        }
        return passWord;
    }

    /**
     * Declared here but assigned in the constructor, where both input fields are bound to this
     * keyboard.
     */
    private GridPasswordView passwordView;
    private CustomKeyboardView keyboardView;
    /**
     * Delegates clearing to the shared keyboard and does nothing when the keyboard view was not
     * found.
     */
    public void clearInput() {
        if (keyboardView != null) {
            keyboardView.clearInput();
        }
    }

    private void updateBillRechargeStatus(BillRechargeUploadStatusResponse uploadStatusResponse) {
        if (uploadStatusResponse.isSuccess()) {
            // On success the countdown keeps running. The returned clientUnid is passed on, and
            // a failure reported in the second call's body is shown as a toast.
            NetmonitorManager.getCommonCheckPwd(uploadStatusResponse.clientUnid, new RestCallBackLLms<BaseResponse>() {
                @Override
                public void success(BaseResponse baseResponse) {
                    if (!baseResponse.isSuccess()) {
                        ToastUtils.showToastShort(mContext, baseResponse.returnInfo);
                    }
                }

                @Override
                public void failure(RestError error) {
                    doOnError(error);
                }
            });

        } else {
            // On a failed status the countdown stops, and the button becomes clickable with a
            // label different from the one onFinish uses. The server's returnInfo is shown as a
            // toast.
            timer.cancel();
            btnGetSmsCode.setText("重新获取");
            btnGetSmsCode.setClickable(true);
            ToastUtils.showToastShort(mContext, uploadStatusResponse.returnInfo);
        }
    }

    /**
     * The error itself is not shown; only the countdown and the button state are reset.
     */
    private void doOnError(RestError error) {
        timer.cancel();
        btnGetSmsCode.setText("再次获取");
        btnGetSmsCode.setClickable(true);
    }

}
