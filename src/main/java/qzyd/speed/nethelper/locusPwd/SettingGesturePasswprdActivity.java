/*
 * Settings page for the gesture password. A switch stores whether gesture verification is on
 * through SPUserApp. A row opens UnlockGesturePasswordActivity with fromPage "setting", so the old
 * gesture is asked for first and a correct one leads on to CreateGesturePasswordActivity.
 */
package qzyd.speed.nethelper.locusPwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;

/**
 * 设置界面中----手势密码
 */


public class SettingGesturePasswprdActivity extends BaseActivity {
    private TextView tvTime_start, tvTime_stop;
    private ToggleButton tbNightBreak;
    private RelativeLayout rlSetTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_guesture_pwd_activity);

        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleNameByString("手势密码");
        setRightButtonGone();
        tbNightBreak = (ToggleButton) findViewById(R.id.tb_night_break);
        // When checkVerifyGesture returns false, the switch is flipped from its layout state. This
        // happens before the listener is attached, so the flip writes nothing back.
        if (!SPUserApp.checkVerifyGesture()) {
            tbNightBreak.toggle();
        }
        tbNightBreak.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change the user makes is stored at once as the new switch value.
                SPUserApp.setVerifyGestureSwitch(isChecked);

            }
        });

        findViewById(R.id.toResetPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fromPage "setting", the unlock screen asks for the original gesture and,
                // after a match, opens the create screen.
                startActivity(new Intent(SettingGesturePasswprdActivity.this, UnlockGesturePasswordActivity.class).putExtra("fromPage", "setting"));
            }
        });

    }
}
