/*
 * Second step of a password reset: the user enters a six-digit password twice and it is sent with
 * the phone number, ID card and random code passed on by ResetPasswordActivity. Each input field
 * has its own MyTextWatcher and its own MyHandle. These mask the field and hide the keyboard once
 * six characters are typed. The confirm button sends the request only after checkPassword passes.
 * A "0000" return code shows a success toast, may open the SMS login screen and then closes this
 * screen.
 */
package qzyd.speed.nethelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.request.ResertPasswordBean;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MyTextWatcher;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

/**
 * @功能描写两次输入密码，重置密码
 */
public class ConfirmationPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_first;
    private EditText et_second;
    private LoadingView loadingView;
    private Button btnConfir;
    private String userIdCard;
    private String userPhone;
    //重置模块 加入随机码
    private String random;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password_second);
        setRightButtonGone();
        setLeftBtnListener(this);
        setTitleNameByString("找回密码");
        loadingView = new LoadingView(this);
        intiView();
        userIdCard = getIntent().getStringExtra(ResetPasswordActivity.USER_ID_CODE);
        userPhone = getIntent().getStringExtra(ResetPasswordActivity.USER_PHONE);
        //重置模块 加入随机码
        random = getIntent().getStringExtra(ResetPasswordActivity.RANDOM_CODE);
        // Only whether the code is present is logged, never its value.
        LogUtils.d("ConfirmationPasswordActivity", (random != null ? "***" : "null") + "--------------random");
    }


    private void intiView() {
        btnConfir = (Button) findViewById(R.id.btn_confir);
        btnConfir.setOnClickListener(this);
        et_first = (EditText) findViewById(R.id.et_first);
        // Each field gets its own handler instance, so the message counts of the two fields never
        // mix.
        et_first.addTextChangedListener(new MyTextWatcher(6, this, new MyHandle(et_first), et_first));
        et_second = (EditText) findViewById(R.id.et_second);
        et_second.addTextChangedListener(new MyTextWatcher(6, this, new MyHandle(et_second), et_second));

    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.leftBtnLayout: //左边按钮
            case R.id.btnTitleLeft:
                finish();
                break;
            case R.id.btn_confir: //确定  关于修改密码接口的调用
                // Validation shows its own toast on failure, so a failed check just leaves the
                // screen as it is.
                if (checkPassword()) {
                    loadingView.start();

                    NetmonitorManager.resertPassWord(getParm(), new RestCallBackLLms<BaseResponse>() {
                        @Override
                        public void success(BaseResponse response) {
                            doResetPasswordSuccess(response);
                        }

                        @Override
                        public void failure(RestError error) {
                            doOnError(error);
                        }
                    });
                }
                break;
        }
    }

    /**
     * @return 拼接请求参数
     */
    private ResertPasswordBean getParm() {
        // Only the first field's text is sent; the second field is used for the match check alone.
        ResertPasswordBean parm = new ResertPasswordBean(userPhone, userIdCard, et_first.getText().toString(), random, 2);
        return parm;
    }

    /**
     * @return true 密码符合要求
     * @功能描写检查两次输入的密码是否一致
     */
    private boolean checkPassword() {
        boolean isCheckOK = false;
        // Both values are trimmed before they are compared, so "123456" and "123456 " count as
        // equal.
        String strFirst = et_first.getText().toString().trim();
        String strSecond = et_second.getText().toString().trim();
        try {
            // The first entry must be exactly six characters. It is checked before the second
            // field, so a short first entry hides any other error.
            if (strFirst.length() != 6) {
                ToastUtils.showToastShort(this, R.string.password_error);
            } else {
                if (TextUtils.isEmpty(strSecond)) {
                    ToastUtils.showToastShort(this, R.string.password_null_error);
                } else {
                    if (strFirst.equals(strSecond)) {
                        isCheckOK = true;
                    } else {
                        ToastUtils.showToastShort(this, R.string.password_notequal_error);
                    }
                }
            }
        } catch (Exception e) {
        }
        return isCheckOK;
    }

    @Override
    protected void onDestroy() {
        btnConfir = null;
        et_first = null;
        et_second = null;
        super.onDestroy();
    }

    /**
     * Counts the messages it receives for one field. A message that takes the count to 1 while the
     * field holds six characters masks the text, moves the cursor to the end, hides the keyboard
     * and resets the count.
     */
    class MyHandle extends Handler {
        private EditText editText;

        public MyHandle(EditText editText) {
            this.editText = editText;
        }

        private int count = 0;

        @Override
        public void handleMessage(Message msg) {
            // If the length is not 6, the count stays at 1, so the next message only resets it to
            // 0 without checking the length.
            count++;
            if (count == 1) {
                if (editText.getText().length() == 6) {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editText.setSelection(editText.getText().length());
                    InputMethodManager m = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                    count = 0;
                }
            } else {
                count = 0;
            }
        }

    }

    private void doResetPasswordSuccess(BaseResponse response) {
        // The loading view is stopped in both branches, so after a rejected response the user can
        // try again.
        loadingView.stop();
        if ("0000".equals(response.returnCode)) {
            ToastUtils.showToastShort(ConfirmationPasswordActivity.this, "密码重置成功");
            // The login screen opens only when the caller set this extra; this screen closes
            // either way.
            boolean isGotoLoginPage = getIntent().getBooleanExtra("isGotoLoginPage", false);
            if (isGotoLoginPage) {
                Intent intent = new Intent(this, LoginSmsActivity2.class);
                startActivity(intent);
            }
            finish();
        } else {
            // The server's returnInfo is shown as given, and the screen stays open with the fields
            // unchanged.
            ToastUtils.showToastLong(ConfirmationPasswordActivity.this, response.returnInfo);
        }
    }

    /**
     * @功能描述请求失败
     */
    private void doOnError(RestError error) {
        loadingView.stop();
        ConnectNetErrorShow.showErrorMsg(this, error);
    }
}
