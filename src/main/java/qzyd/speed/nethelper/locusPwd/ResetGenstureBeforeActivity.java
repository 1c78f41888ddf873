/*
 * Verifies the user's identity before a forgotten gesture password is reset. onCreate first asks
 * NetmonitorManager for an upload status, and its ipc value decides whether the page asks for a
 * service password or an SMS code. Tapping the get-code text requests the status again and then
 * asks for a code. Entering six digits requests the status once more and then verifies the digits.
 * The int field doWhat is the shared state that tells updateBillRechargeStatus which of these
 * three steps a status response belongs to. A successful verification opens
 * CreateGesturePasswordActivity and closes this page.
 */
package qzyd.speed.nethelper.locusPwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jungly.gridpasswordview.GridPasswordView;
import com.jungly.gridpasswordview.PasswordType;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.CustomKeyboardView;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

public class ResetGenstureBeforeActivity extends BaseActivity {

    private CustomKeyboardView keyboardView;
    private GridPasswordView passwordView;
    private TextView inputHint;
    /**
     * Digits last entered, kept so the verify call made after the next status response can send
     * them.
     */
    private String inputPassword;

    private LoadingProgressDialog loadingDialog;
    private DialogNormal dialogNormal;
    private TextView getCheckNum;
    private RelativeLayout rlSetTime;
    private ToggleButton tbNightBreak;
    private TextView tvTime_start;
    private TextView tvTime_stop;

    //0.初始化，1获取验证码，2输入密码
    private int doWhat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_check_user_pwd);
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleNameByString("手势密码");
        setRightButtonGone();
        keyboardView = (CustomKeyboardView) findViewById(R.id.keyboard_view);
        passwordView = (GridPasswordView) findViewById(R.id.pwdInputView);
        // Input comes from the page's own CustomKeyboardView and is limited to numbers.
        passwordView.setCustomKeyboardView(keyboardView);
        passwordView.setPasswordType(PasswordType.NUMBER);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
                // Fires on each change, and only a value of at least six characters starts
                // verification, so shorter or empty input does nothing. Setting doWhat to 2 before
                // the request makes the status response continue to verifyPassword.
                if (!TextUtils.isEmpty(psw) && psw.length() >= 6) {
                    loadingDialog.show();
                    doWhat = 2;
                    inputPassword = psw;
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

                }
            }

            @Override
            public void onMaxLength(String psw) {
            }
        });
        inputHint = (TextView) findViewById(R.id.inputHint);
        inputHint.setText("");
        getCheckNum = (TextView) findViewById(R.id.getCheckNum);
        //重新获取验证码
        getCheckNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With doWhat 1 the status response goes on to request a check code. The timer
                // locks this text for 60 seconds right away, before the request returns.
                loadingDialog.show();
                doWhat = 1;
                timer.start();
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
            }
        });
        // The listeners above call loadingDialog, so it has to exist before any of them can run;
        // it is created here and shown for the first status request.
        loadingDialog = new LoadingProgressDialog(this);
        loadingDialog.show();
        doWhat = 0;
        // The first request passes 16L, unlike the later ones. With doWhat 0 its response only
        // sets up the prompt through dealWithIpc.
        NetmonitorManager.billRechargeGetUploadStatus(16L, new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
            @Override
            public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                updateBillRechargeStatus(billRechargeUploadStatusResponse);
            }

            @Override
            public void failure(RestError error) {
                doOnError(error);
            }
        });

    }

    /**
     * 更新界面显示
     *
     * @param uploadStatusResponse
     */
    private void updateBillRechargeStatus(BillRechargeUploadStatusResponse uploadStatusResponse) {
        // Handles every status response. doWhat is read when the response arrives, so the branch
        // follows the last action started. A failed status only shows its returnInfo as a toast.
        loadingDialog.dismiss();
        if (uploadStatusResponse.isSuccess()) {
            if (doWhat == 0) {
                dealWithIpc(uploadStatusResponse);
            } else if (doWhat == 1) {
                // The check-code request uses the clientUnid from the status response. Nothing is
                // shown on success; only a failing returnInfo appears as a toast.
                NetmonitorManager.getCommonCheckPwd(uploadStatusResponse.clientUnid, new RestCallBackLLms<BaseResponse>() {
                    @Override
                    public void success(BaseResponse baseResponse) {
                        if (!baseResponse.isSuccess()) {
                            ToastUtils.showToastShort(ResetGenstureBeforeActivity.this, baseResponse.returnInfo);
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        doOnError(error);
                    }
                });
            } else if (doWhat == 2) {
                // Sends the stored digits with an empty second argument and the clientUnid from
                // the status response.
                NetmonitorManager.verifyPassword(inputPassword, "", uploadStatusResponse.clientUnid, new RestCallBackLLms<BaseResponse>() {
                    @Override
                    public void success(BaseResponse baseResponse) {
                        loadingDialog.dismiss();
                        if (baseResponse.isSuccess()) {
                            Intent intent = new Intent(ResetGenstureBeforeActivity.this, CreateGesturePasswordActivity.class);
                            //忘记密码
                            intent.putExtra("fromPage", "forgot");
                            // Passes on the LLMS_DATA and from extras this page received, with
                            // from defaulting to -1. Any exception while copying them is ignored
                            // and the next page still opens.
                            try {
                                intent.putExtra("LLMS_DATA", getIntent().getSerializableExtra("LLMS_DATA"));
                                intent.putExtra("from", getIntent().getIntExtra("from", -1));
                            } catch (Exception e) {
                            }
                            startActivity(intent);
                            finish();
                        } else {
                            // The dialog is built once and reused; its content and button are set
                            // again on each failed verification.
                            if (dialogNormal == null) {
                                dialogNormal = new DialogNormal(ResetGenstureBeforeActivity.this);
                                dialogNormal.setTitle("温馨提示");
                            }
                            dialogNormal.setContent(baseResponse.returnInfo);
                            dialogNormal.setLeftBtnResource(R.drawable.xml_dialog_item_bottom_right_blue);
                            dialogNormal.setLeftBtn(R.string.sure, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogNormal.dismiss();
                                }
                            });
                            dialogNormal.show();
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        doOnError(error);
                    }
                });
            }
        } else {
            ToastUtils.showToastShort(this, uploadStatusResponse.returnInfo);
        }

    }

    /**
     * 处理ipc值
     *
     * @param uploadStatusResponse
     */
    private void dealWithIpc(BillRechargeUploadStatusResponse uploadStatusResponse) {
        // ipc 1 hides the get-code text and asks for the service password; ipc 2 shows it and asks
        // for an SMS code. Any other value leaves both views as they are, with the hint still
        // empty from onCreate.
        switch (uploadStatusResponse.ipc) {
            case 1:
                getCheckNum.setVisibility(View.GONE);
                inputHint.setText("请输入手机服务密码，以验证身份");
            break;
            case 2:
                getCheckNum.setVisibility(View.VISIBLE);
                inputHint.setText("请输入短信验证码，以验证身份");
            break;

            default:
        }
    }

    /**
     * Sixty-second countdown with one-second ticks that keeps the get-code text unclickable; it is
     * started on each tap of that text.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onFinish() {
            getCheckNum.setText("再次获取");
            getCheckNum.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms left shows as 59s.
            long time = (millisUntilFinished) / 1000;
            getCheckNum.setText("再次获取(" + time + "s)");
            getCheckNum.setClickable(false);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelled so that no tick or finish touches the views after the page is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Shared failure path for every request here: hides the loading dialog and shows the network
     * error.
     */
    private void doOnError(RestError error) {
        loadingDialog.dismiss();
        ConnectNetErrorShow.showErrorMsg(error);
    }
}
