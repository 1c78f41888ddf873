/*
 * Collects a service password, an SMS check code or both for the logged-in phone number, and uses
 * them to fetch the user's bill detail index. The intent extra "ipc" picks the login mode and so
 * which inputs are shown. Both buttons first query the bill recharge upload status, and the shared
 * doWhat field then tells updateBillRechargeStatus whether to request a check code or to run the
 * bill query with the stored credentials. A 60-second CountDownTimer locks the get-code button,
 * and every failure callback goes through doOnError, which drops the loading dialog and the
 * cooldown. A successful query hands its response to the bill history classes and finishes with
 * result 1.
 */
package qzyd.speed.nethelper.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import qzyd.speed.bmsh.fragment.historyAllBill.HistoryAllBillFragment;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.billlAllList.HistoryAllBillActivity;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.https.response.UserBillDetailIndexResponse;
import qzyd.speed.nethelper.password.PasswordActivity;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;
import qzyd.speed.nethelper.widget.MyKeyboard;

public class DialogLoginView extends BaseActivity implements View.OnClickListener {

    private Button btnLogin;
    private MyKeyboard editCheckPwd;
    private MyKeyboard editCheckNum;
    private Button btnGetCheckNum;
    private Context mContext;
    private TextView editPhoneNum;
    private LoadingProgressDialog loadingDialog;
    private Button btn_forget_pwd;
    private View v_phone_num;
    private View v_check_pwd;
    private View v_check_num;
    private ImageView iv_login_clear;

    /**
     * Counter for handlerEdit; it alternates between 0 and 1, so only every other message acts on
     * the fields.
     */
    private int count = 0;
    /**
     * Delay in milliseconds before handlerEdit runs when six password characters arrive while
     * isAotu is still true; otherwise the message is sent with no delay.
     */
    private static int EDIT_SHOW_TIME = 2000;
    private int loginMode = 0; // 1--仅服务密码；2--仅短信验证码；3--服务密码和短信验证码
    /**
     * Sent as the first credential to queryUserBillDetailIndex: the password in mode 1, the SMS
     * code in modes 2 and 3.
     */
    private String credential;
    /**
     * Only set in mode 3, where it holds the service password; in modes 1 and 2 it is still null
     * when the bill query is sent.
     */
    private String secondCredential;
    private int doWhat = 0; // 0--点击获取短信验证码；1--点击登录

    /**
     * Starts true and becomes false the first time the password field holds exactly one character.
     * It is never set back, so the two-second delay applies only if six characters appear without
     * the field ever holding one.
     */
    private boolean isAotu = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_view);
        mContext = this;

        editPhoneNum = (TextView) findViewById(R.id.et_phone_num);
        editCheckPwd = (MyKeyboard) findViewById(R.id.et_check_pwd);
        editCheckNum = (MyKeyboard) findViewById(R.id.et_check_num);
        btnGetCheckNum = (Button) findViewById(R.id.btn_get_check_num);
        btnLogin = (Button) findViewById(R.id.btn_login);
        btn_forget_pwd = (Button) findViewById(R.id.btn_forget_pwd);
        loadingDialog = new LoadingProgressDialog(this);

        // The phone number comes from PhoneInfoUtils and is display-only; the user cannot focus or
        // edit it.
        editPhoneNum.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(mContext));
        editPhoneNum.setClickable(false);
        editPhoneNum.setFocusable(false);
        // Only the password field gets the watcher. The SMS field is masked here, while the
        // password field is masked by the watcher once it holds one character.
        editCheckPwd.addTextChangedListener(new MyTextWatcher(6));
        editCheckNum.setTransformationMethod(PasswordTransformationMethod.getInstance());

        btnGetCheckNum.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btn_forget_pwd.setOnClickListener(this);
        initTitle();

        v_phone_num = findViewById(R.id.v_phone_num);
        v_check_pwd = findViewById(R.id.v_check_pwd);
        v_check_num = findViewById(R.id.v_check_num);
        iv_login_clear = (ImageView) findViewById(R.id.iv_login_clear);


        editCheckPwd.setOnClickListener(this);
        editCheckNum.setOnClickListener(this);

        // Modes 1 and 2 hide the SMS row or the password row together with its underline; mode 3
        // and any other value keep both rows visible.
        loginMode = getIntent().getIntExtra("ipc", 0);
        switch (loginMode) {
            case 1:
                findViewById(R.id.inputSmsCodeView).setVisibility(View.GONE);
                v_check_num.setVisibility(View.GONE);
                break;
            case 2:
                editCheckPwd.setVisibility(View.GONE);
                v_check_pwd.setVisibility(View.GONE);
                break;
        }

        // 设置 activity 结果码
        setResult(RESULT_OK);
    }

    private void initTitle() {
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        setTitleNameByString("身份认证");
        setRightButtonVisible(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick from touching the button after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_check_pwd:
                // Tapping a field highlights its underline in blue and greys the other two.
                v_phone_num.setBackgroundResource(R.color.common_list_split);
                v_check_pwd.setBackgroundResource(R.color.common_line_blue);
                v_check_num.setBackgroundResource(R.color.common_list_split);
                break;
            case R.id.btn_forget_pwd:
                Intent intent = new Intent();
                intent.setClass(DialogLoginView.this, PasswordActivity.class);
                intent.putExtra("position", 1);
                startActivity(intent);
                break;
            case R.id.et_check_num:
                v_phone_num.setBackgroundResource(R.color.common_list_split);
                v_check_pwd.setBackgroundResource(R.color.common_list_split);
                v_check_num.setBackgroundResource(R.color.common_line_blue);
                break;
            case R.id.btn_get_check_num:
                // doWhat is shared with the login branch. It is set again inside the callback so
                // that the reply goes to the check-code branch even if the login button was
                // pressed while this request was pending.
                doWhat = 0;
                NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
                    @Override
                    public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                        doWhat = 0;
                        updateBillRechargeStatus(billRechargeUploadStatusResponse);
                    }

                    @Override
                    public void failure(RestError error) {
                        doOnError(error);
                    }
                });
                // The cooldown starts as soon as the request is sent, without waiting for the
                // reply. Every failure path cancels it and restores the button.
                timer.start();
                break;
            case R.id.btn_login:
                doWhat = 1;
                String checkNum = editCheckNum.getText().toString();
                String checkPwd = editCheckPwd.getText().toString();
                // In mode 3 the SMS code becomes the first credential and the password the second.
                // Any mode outside 1 to 3 skips these checks and keeps whatever credential was
                // stored before.
                switch (loginMode) {
                    case 1:
                        credential = checkPwd;
                        if (TextUtils.isEmpty(credential)) {
                            ToastUtils.showToastShort(mContext, "请输入服务密码");
                            return;
                        }
                        break;
                    case 2:
                        credential = checkNum;
                        if (TextUtils.isEmpty(credential)) {
                            ToastUtils.showToastShort(mContext, "请输入短信验证码");
                            return;
                        }
                        break;
                    case 3:
                        credential = checkNum;
                        secondCredential = checkPwd;
                        if (TextUtils.isEmpty(credential) || TextUtils
                                .isEmpty(secondCredential)) {
                            ToastUtils.showToastShort(mContext, "请输入服务密码和短信验证码");
                            return;
                        }
                        break;
                }
                // Dismissed in doOnError, on a refused upload status, or when the bill query
                // returns.
                loadingDialog.show();
                // The upload status is queried again on every login, and its clientUnid is sent to
                // queryUserBillDetailIndex along with the credentials.
                NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
                    @Override
                    public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                        // Set again here for the same reason as in the check-code callback.
                        doWhat = 1;
                        updateBillRechargeStatus(billRechargeUploadStatusResponse);
                    }

                    @Override
                    public void failure(RestError error) {
                        doOnError(error);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks. onTick shows the whole seconds left by integer
     * division, so 59400 ms gives "59s不能获取", and keeps the button unclickable; onFinish restores
     * it.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            long time = millisUntilFinished / 1000;
            btnGetCheckNum.setClickable(false);
            btnGetCheckNum.setText(time + "s不能获取");
            btnGetCheckNum.setTextColor(getResources().getColor(R.color.c_gray));
        }

        @Override
        public void onFinish() {
            resetBtnGetCheck();
        }
    };

    /**
     * Makes the get-code button clickable again with its default label and blue text. It runs when
     * the cooldown ends or when a refusal or failure cuts it short.
     */
    private void resetBtnGetCheck() {
        btnGetCheckNum.setClickable(true);
        btnGetCheckNum.setText(R.string.get_check_num);
        btnGetCheckNum.setTextColor(getResources().getColor(R.color.t_blue_light));
    }

    /**
     * Attached only to the password field, with length 6.
     */
    class MyTextWatcher implements TextWatcher {
        private CharSequence temp;
        private int length = 0;

        public MyTextWatcher(int length) {
            this.length = length;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        public void afterTextChanged(Editable s) {

            // Six or more characters end entry: both custom keyboards close and handlerEdit is
            // scheduled to recheck the field and mask the SMS input.
            if (temp.length() >= 6 && length == 6) {

                if (isAotu) {
                    handlerEdit.sendEmptyMessageDelayed(0, EDIT_SHOW_TIME);
                } else {
                    handlerEdit.sendEmptyMessageDelayed(0, 0);
                }
                if (editCheckPwd != null) {
                    editCheckPwd.hideKeyboard();
                }
                if (editCheckNum != null) {
                    editCheckNum.hideKeyboard();
                }
            }

            // The first character switches the field to masked input with the cursor after it. It
            // also clears isAotu, so later six-character entries trigger handlerEdit at once.
            if (temp.length() == 1 && length == 6) {
                isAotu = false;
                editCheckPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                editCheckPwd.setSelection(1);
            }

        }
    }


    /**
     * Callback target for both upload-status requests. Branch 0 calls getCommonCheckPwd with the
     * returned clientUnid; only a refusal at either step cancels the cooldown and shows
     * returnInfo, so on success the timer keeps running. Branch 1 runs the bill query with the
     * stored credentials.
     */
    private void updateBillRechargeStatus(BillRechargeUploadStatusResponse uploadStatusResponse) {
        if (doWhat == 0) {
            if (uploadStatusResponse.isSuccess()) {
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
                timer.cancel();
                resetBtnGetCheck();
                ToastUtils.showToastShort(mContext, uploadStatusResponse.returnInfo);
            }
        } else if (doWhat == 1) {
            if (uploadStatusResponse.isSuccess()) {
                // On success the response goes to both bill history classes through their static
                // setters, and the activity finishes with result 1. A refused query only shows
                // returnInfo and leaves the activity open for another try.
                NetmonitorManager.queryUserBillDetailIndex(uploadStatusResponse.clientUnid, credential, secondCredential, new RestCallBackLLms<UserBillDetailIndexResponse>() {
                    @Override
                    public void success(UserBillDetailIndexResponse userBillDetailIndexResponse) {
                        loadingDialog.dismiss();
                        if (userBillDetailIndexResponse.isSuccess()) {
                            HistoryAllBillActivity.setResponse(userBillDetailIndexResponse);
                            HistoryAllBillFragment.setResponse(userBillDetailIndexResponse);
                            setResult(1); // 页面返回标志
                            finish();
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
                loadingDialog.dismiss();
                ToastUtils.showToastShort(mContext, uploadStatusResponse.returnInfo);
            }
        }
    }

    /**
     * Shared by all four failure callbacks, so a failed login also ends any running cooldown, and
     * a failed check-code request also dismisses the loading dialog.
     */
    private void doOnError(RestError error) {
        // 验证、登录失败
        loadingDialog.dismiss();
        timer.cancel();
        resetBtnGetCheck();
    }

    /**
     * count alternates between runs. Only a run that sees count 1 checks the password field. It
     * masks the SMS field and hides the keyboard only when the password holds exactly six
     * characters; otherwise count stays 1 and the next run resets it to 0.
     */
    Handler handlerEdit = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            count++;
            if (count == 1) {

                if (editCheckPwd.getText().length() == 6) {
                    editCheckNum.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Keeps the cursor at the end of the now-masked SMS text.
                    editCheckNum.setSelection(editCheckNum.getText().length());
                    // Closes the system soft input through InputMethodManager as well as the
                    // field's own keyboard below.
                    InputMethodManager m = (InputMethodManager) editCheckNum.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(editCheckNum.getWindowToken(), 0);
                    count = 0;
                    if (editCheckNum != null) {
                        editCheckNum.hideKeyboard();
                    }
                }
            } else {
                count = 0;
            }
        }

    };

}
