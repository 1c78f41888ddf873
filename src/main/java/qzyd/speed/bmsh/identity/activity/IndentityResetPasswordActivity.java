/*
 * Checks the phone's service password with two server calls in sequence. The first fetches an
 * upload status whose clientUnid is sent with the password in the second. On a passed check the
 * stored gesture is cleared, result 116 is set, the gesture creation screen opens and this screen
 * finishes. Every failure closes the progress and shows the server's returnInfo or the error
 * message, leaving the screen open for another try.
 */
package qzyd.speed.bmsh.identity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.views.widget.NewNavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * Forgot the cyber-ID gesture: the phone's service password proves the user; then the old gesture
 * is cleared, result 116 closes the unlock screen, and a new gesture is set.
 */
public class IndentityResetPasswordActivity extends BaseActivity {

    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identity_reset_password_activity);
        NewNavBar navBar = (NewNavBar) findViewById(R.id.navBar);
        navBar.setOnMenuClickListener(new NewNavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
        etPassword = (EditText) findViewById(R.id.et_identity_service_pwd);
        findViewById(R.id.commit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
    }

    /**
     * Accepts any trimmed text of six or more characters. For example, 12345 is refused with a
     * toast before any network call, while 1234567 passes the local check.
     */
    private void verify() {
        final String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            ToastUtils.showToastShort("请输入6位服务密码");
            return;
        }
        showProgress();
        // The status reply carries the client id that the password check is sent with.
        NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
            @Override
            public void success(BillRechargeUploadStatusResponse status) {
                // A failed status reply stops here, so verifyPassword is never sent without a
                // clientUnid.
                if (!status.isSuccess()) {
                    closeProgress();
                    ToastUtils.showToastShort(status.returnInfo);
                    return;
                }
                // Nested inside the first callback because it needs status.clientUnid.
                NetmonitorManager.verifyPassword(password, "", status.clientUnid, new RestCallBackLLms<BaseResponse>() {
                    @Override
                    public void success(BaseResponse response) {
                        closeProgress();
                        if (response.isSuccess()) {
                            // The old pattern is cleared before the creation screen opens, so none
                            // remains stored while it is shown.
                            App.getInstance().getIndentityLockPatternUtils().clearLock();
                            // setResult is called before finish so the code is delivered to the
                            // caller when this screen closes.
                            setResult(116);
                            startActivity(new Intent(IndentityResetPasswordActivity.this, CreateIdentityGesturePasswordActivity.class));
                            finish();
                        } else {
                            ToastUtils.showToastShort(response.returnInfo);
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                        closeProgress();
                        ToastUtils.showToastShort(error.msg);
                    }
                });
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }
        });
    }
}
