/*
 * Builds a TabResetPasswordFirst step view in code and places it in the fl_content frame. When the
 * step reports user id, phone and random code through its next listener, they are forwarded as
 * extras to ConfirmationPasswordActivity and this page closes.
 */
package qzyd.speed.nethelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.password.TabResetPasswordFirst;

/**
 * 找回服务密码第一步（单独页面）：手机号码、证件号码和短信随机码填好后，带着它们打开设新密码页
 * ConfirmationPasswordActivity。
 */
public class ResetPasswordActivity extends BaseActivity {

    /**
     * The extra keys are the step view's own constants, so both classes name the same extras.
     */
    public static final String USER_ID_CODE = TabResetPasswordFirst.USER_ID_CODE;
    public static final String USER_PHONE = TabResetPasswordFirst.USER_PHONE;
    public static final String RANDOM_CODE = TabResetPasswordFirst.RANDOM_CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setTitleNameByString("找回密码");
        setRightButtonGone();
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built in code rather than declared in the layout, then added to the frame once its
        // listener is set.
        TabResetPasswordFirst first = new TabResetPasswordFirst(this);
        first.setOnNextListener(new TabResetPasswordFirst.OnNextListener() {
            @Override
            public void onNext(String user_id, String phone, String random_code) {
                Intent intent = new Intent(ResetPasswordActivity.this, ConfirmationPasswordActivity.class);
                intent.putExtra(USER_ID_CODE, user_id);
                intent.putExtra(USER_PHONE, phone);
                intent.putExtra(RANDOM_CODE, random_code);
                startActivity(intent);
                // Finishes after starting the next page, so going back from there skips this step.
                finish();
            }
        });
        ((FrameLayout) findViewById(R.id.fl_content)).addView(first);
    }
}
