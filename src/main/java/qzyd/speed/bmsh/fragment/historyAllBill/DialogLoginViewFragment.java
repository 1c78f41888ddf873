/*
 * Shows a login form for the history-bill screen in which the user enters a service password, an
 * SMS code or both, as chosen by the "ipc" argument. Both the SMS button and the login button
 * first request an upload status. The shared doWhat field then routes that response in
 * updateBillRechargeStatus, either to ask for an SMS code or to query the bill index with the
 * entered codes. A successful bill result is handed to HistoryAllBillActivity and
 * HistoryAllBillFragment through static setters. A 60-second CountDownTimer locks the SMS button,
 * and every failure path cancels it and restores the button.
 */
package qzyd.speed.bmsh.fragment.historyAllBill;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.billlAllList.HistoryAllBillActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.https.response.UserBillDetailIndexResponse;
import qzyd.speed.nethelper.password.PasswordActivity;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;
import qzyd.speed.nethelper.widget.MyKeyboard;

public class DialogLoginViewFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext;

    private TextView editPhoneNum;
    private MyKeyboard editCheckPwd, editCheckNum;
    private Button btnGetCheckNum;
    private Button btnLogin, btn_forget_pwd;
    private View v_phone_num, v_check_pwd, v_check_num;
    /**
     * Read and reset only by handlerEdit, where it decides whether a message acts.
     */
    private int count = 0;

    // 1checkpwd 2checknum 3checkpwdandchecknum
    private int loginMode = 0;

    private ImageView iv_login_clear;
    private LoadingProgressDialog loadingDialog;
    /**
     * Filled from the input fields by the login click according to loginMode and sent to
     * queryUserBillDetailIndex; secondaryCode is assigned only in mode 3, so in modes 1 and 2 it
     * stays null on a fresh fragment.
     */
    private String primaryCode, secondaryCode;
    // 0 获取短信验证码 1登录
    private int doWhat = 0;

    /**
     * Delay in milliseconds before handlerEdit runs when the password reaches six characters while
     * isAotu is still true.
     */
    private static int EDIT_SHOW_TIME = 2000;
    /**
     * Starts true and is cleared once the password field holds exactly one character, so only text
     * that jumps to six characters without passing length one, such as a paste into an empty
     * field, gets the 2000 ms delay.
     */
    private boolean isAotu = true;

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_login_view_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // setData and setListener are empty, so all setup happens in init.
        init(rootView);
        setData();
        setListener();
    }

    private void init(View root) {
        mContext = getActivity();
        editPhoneNum = (TextView) root.findViewById(R.id.et_phone_num);
        editCheckPwd = (MyKeyboard) root.findViewById(R.id.et_check_pwd);
        editCheckNum = (MyKeyboard) root.findViewById(R.id.et_check_num);

        btnGetCheckNum = (Button) root.findViewById(R.id.btn_get_check_num);
        btnLogin = (Button) root.findViewById(R.id.btn_login);
        btn_forget_pwd = (Button) root.findViewById(R.id.btn_forget_pwd);

        loadingDialog = new LoadingProgressDialog(mContext);

        // The number is display only; the field is made neither clickable nor focusable so the
        // user cannot change it.
        editPhoneNum.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(mContext));
        editPhoneNum.setClickable(false);
        editPhoneNum.setFocusable(false);

        // The only text watcher; built with 6, the sole length that its checks act on.
        editCheckPwd.addTextChangedListener(new MyTextWatcher(6));
        editCheckNum.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置输入框中的内容为密码样式进行隐藏。

        btnGetCheckNum.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btn_forget_pwd.setOnClickListener(this);

        v_phone_num = root.findViewById(R.id.v_phone_num);
        v_check_pwd = root.findViewById(R.id.v_check_pwd);
        v_check_num = root.findViewById(R.id.v_check_num);

        iv_login_clear = (ImageView) root.findViewById(R.id.iv_login_clear);

        // Clicks on the two input fields only recolour the underline views in onClick.
        editCheckPwd.setOnClickListener(this);
        editCheckNum.setOnClickListener(this);

        // 1checkpwd 2checknum 3checkpwdandchecknum
        loginMode = getArguments().getInt("ipc", 0);
        // Mode 1 hides the SMS row and its underline, mode 2 hides the password field and its
        // underline; modes 3 and 0 (0 when the argument is absent) keep both visible.
        switch (loginMode) {
            case 1:
                root.findViewById(R.id.inputSmsCodeView).setVisibility(View.GONE);
                v_check_num.setVisibility(View.GONE);
                break;
            case 2:
                editCheckPwd.setVisibility(View.GONE);
                v_check_pwd.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_check_pwd:
                // Highlights the password underline and greys the other two.
                v_phone_num.setBackgroundResource(R.color.common_list_split);
                v_check_pwd.setBackgroundResource(R.color.common_line_blue);
                v_check_num.setBackgroundResource(R.color.common_list_split);
                break;
            case R.id.btn_forget_pwd:
                // Opens PasswordActivity with extra "position" set to 1.
                Intent intent = new Intent();
                intent.setClass(getActivity(), PasswordActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case R.id.et_check_num:
                v_phone_num.setBackgroundResource(R.color.common_list_split);
                v_check_pwd.setBackgroundResource(R.color.common_list_split);
                v_check_num.setBackgroundResource(R.color.common_line_blue);

                break;
            case R.id.btn_get_check_num:
                doWhat = 0;
                NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
                    @Override
                    public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                        // doWhat is shared with the login request, so a login click while this
                        // request is pending would leave it at 1; resetting it here keeps the
                        // response routed to the SMS branch.
                        doWhat = 0;
                        updateBillRechargeStatus(billRechargeUploadStatusResponse);
                    }

                    @Override
                    public void failure(RestError error) {
                        doOnError(error);
                    }
                });
                // The countdown starts as soon as the request is sent, not on its response;
                // failure paths cancel it later.
                timer.start();
                break;
            case R.id.btn_login:
                doWhat = 1;
                String checkNum = editCheckNum.getText().toString();
                String checkPwd = editCheckPwd.getText().toString();
                // Mode 0 does no check and leaves primaryCode as it was.
                switch (loginMode) {
                    case 0:
                        break;
                    case 1:
                        primaryCode = checkPwd;
                        if(TextUtils.isEmpty(primaryCode)){
                            ToastUtils.showToastShort(mContext, "请输入服务密码");
                            return;
                        }
                        break;
                    case 2:
                        primaryCode = checkNum;
                        if(TextUtils.isEmpty(primaryCode)){
                            ToastUtils.showToastShort(mContext, "请输入短信验证码");
                            return;
                        }
                        break;
                    case 3:
                        // In mode 3 the SMS code is the primary code and the password the
                        // secondary, unlike mode 1 where the password is primary.
                        primaryCode = checkNum;
                        secondaryCode = checkPwd;
                        if(TextUtils.isEmpty(primaryCode) || TextUtils.isEmpty(secondaryCode)){
                            ToastUtils.showToastShort(mContext, "请输入服务密码和短信验证码");
                            return;
                        }
                        break;
                }

                // The loading dialog is shown only for login; it is dismissed when the bill query
                // answers, when the status is rejected, or in doOnError.
                loadingDialog.show();
                NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
                    @Override
                    public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                        // Resets the shared doWhat for the same reason as the SMS callback, so a
                        // later SMS click cannot reroute this login response.
                        doWhat = 1;
                        updateBillRechargeStatus(billRechargeUploadStatusResponse);
                    }

                    @Override
                    public void failure(RestError error) {
                        doOnError(error);
                    }
                });
                break;
        }
    }

    /**
     * 获取验证短信倒计时
     */
    private CountDownTimer timer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, for example 42500 ms left shows as "42s不能获取".
            long time = millisUntilFinished / 1000;
            // Repeated on every tick so the button stays locked for the whole minute.
            btnGetCheckNum.setClickable(false);
            btnGetCheckNum.setText(time + "s不能获取");

            btnGetCheckNum.setTextColor(getResources()
                    .getColor(R.color.c_gray));
        }

        @Override
        public void onFinish() {
            resetBtnGetCheck();
        }
    };


    /**
     * 获取短信验证码按钮恢复原始状态
     */
    private void resetBtnGetCheck() {
        // Called when the countdown ends or any request fails, restoring the clickable state,
        // label and blue colour.
        btnGetCheckNum.setClickable(true);
        btnGetCheckNum.setText(R.string.get_check_num);
        btnGetCheckNum.setTextColor(getResources().getColor(R.color.t_blue_light));
    }

    @Override
    public void onDestroyView() {
        // onTick touches btnGetCheckNum and getResources(), so the timer is stopped before the
        // view goes away.
        timer.cancel();
        super.onDestroyView();
    }

    private void setData() {}

    private void setListener() {}

    /**
     * Branches on doWhat: 0 asks for an SMS code with the clientUnid from the status, 1 queries
     * the bill index with that clientUnid and the stored codes.
     */
    private void updateBillRechargeStatus(BillRechargeUploadStatusResponse uploadStatusResponse) {
        if (doWhat == 0) {
            if (uploadStatusResponse.isSuccess()) {
                // Only a non-success reply has a visible effect; on success the countdown keeps
                // running until it finishes.
                NetmonitorManager.getCommonCheckPwd(uploadStatusResponse.clientUnid, new RestCallBackLLms<BaseResponse>() {
                    @Override
                    public void success(BaseResponse baseResponse) {
                        if (!baseResponse.isSuccess()) {
                            timer.cancel();
                            resetBtnGetCheck();
                            ToastUtils.showToastShort(mContext, baseResponse.returnInfo);
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        doOnError(error);
                    }
                });
            } else {
                // A rejected status ends the countdown at once and shows the server's returnInfo.
                timer.cancel();
                resetBtnGetCheck();
                ToastUtils.showToastShort(mContext, uploadStatusResponse.returnInfo);
            }
        } else if (doWhat == 1) {
            if (uploadStatusResponse.isSuccess()) {
                NetmonitorManager.queryUserBillDetailIndex(uploadStatusResponse.clientUnid, primaryCode, secondaryCode, new RestCallBackLLms<UserBillDetailIndexResponse>() {
                    @Override
                    public void success(UserBillDetailIndexResponse userBillDetailIndexResponse) {
                        // The dialog is dismissed whether or not the bill result reports success.
                        loadingDialog.dismiss();
                        if (userBillDetailIndexResponse.isSuccess()) {
                            // Hands the result to both receivers through static setters rather
                            // than through an intent or arguments.
                            HistoryAllBillActivity.setResponse(userBillDetailIndexResponse);
                            HistoryAllBillFragment.setResponse(userBillDetailIndexResponse);
                        } else {
                            ToastUtils.showToastShort(userBillDetailIndexResponse.returnInfo);
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        doOnError(error);
                    }
                });
            } else {
                // A rejected status during login only closes the dialog and shows returnInfo; the
                // countdown is not touched.
                loadingDialog.dismiss();
                ToastUtils.showToastShort(mContext, uploadStatusResponse.returnInfo);

            }
        }
    }

    /**
     * Shared by every failure callback, so any failed request, including a login, also stops the
     * SMS countdown and resets its button.
     */
    private void doOnError(RestError error) {
        loadingDialog.dismiss();
        timer.cancel();
        resetBtnGetCheck();
    }

    /**
     * Attached only to the password field; when six characters are reached it schedules
     * handlerEdit, and on the first character it masks the field.
     */
    class MyTextWatcher implements TextWatcher {
        private CharSequence temp;
        private int length = 0;
        public MyTextWatcher(int length) {
            this.length = length;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Keeps the latest text for afterTextChanged, which reads its length.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Acts on any length of six or more, so typing a seventh character schedules another
            // handler message.
            if (temp.length() >= 6 && length == 6) {
                if (isAotu) {
                    handlerEdit.sendEmptyMessageDelayed(0, EDIT_SHOW_TIME);
                } else {
                    handlerEdit.sendEmptyMessageDelayed(0, 0);
                }
                // Hides the custom keyboards of both fields as soon as six characters are in.
                if (editCheckPwd != null) {
                    editCheckPwd.hideKeyboard();
                }
                if (editCheckNum != null) {
                    editCheckNum.hideKeyboard();
                }
            }

            // On the first character the password field is switched to masked display and isAotu
            // is cleared for the rest of the fragment's life.
            if (temp.length() == 1 && length == 6) {
                isAotu = false;
                editCheckPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置输入框中的内容为密码样式进行隐藏。
                // Places the cursor after the single character once the display has changed.
                editCheckPwd.setSelection(1);
            }
        }
    }

    /**
     * Receives the messages posted by MyTextWatcher, either after EDIT_SHOW_TIME or at once.
     */
    Handler handlerEdit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // count toggles between 0 and 1. If the password field does not hold 6 characters, count
            // stays 1, and the next message only resets it to 0 without acting.
            count++;
            if (count == 1) {
                // The length is checked again when the message is handled, so if a character is
                // deleted during the 2000 ms delay nothing is done.
                if (editCheckPwd.getText().length() == 6) {
                    // Masks the SMS code field and moves its cursor to the end.
                    editCheckNum.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置输入框中的内容为密码样式进行隐藏。
                    editCheckNum.setSelection(editCheckNum.getText().length());
                    InputMethodManager inputManager =
                            (InputMethodManager) editCheckNum.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the system input method as well as the custom keyboard below.
                    inputManager.hideSoftInputFromWindow(editCheckNum.getWindowToken(), 0);
                    count = 0;

                    if (editCheckNum != null) {
                        editCheckNum.hideKeyboard();
                    }
                }
            } else {
                // Reached on the message after one that did not find six characters.
                count = 0;
            }
        }
    };
}
