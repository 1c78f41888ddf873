package qzyd.speed.bmsh.identity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.identity.widgets.IndentityLockPatternView;
import qzyd.speed.bmsh.views.widget.NewNavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.sharepreferences.SPUserAppIndentity;
import qzyd.speed.nethelper.utils.LockPatternUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * Setting the gesture that protects the cyber-ID: the same pattern (at least 4 dots) drawn twice
 * is saved. With "identity" = "add_certicate" the add-card screen opens next.
 */
public class CreateIdentityGesturePasswordActivity extends BaseActivity {

    private IndentityLockPatternView mLockPatternView;
    private TextView mHeadTextView;
    /** The first drawing; the second one must match it. */
    private List<IndentityLockPatternView.Cell> mChosenPattern = null;
    private String identityInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_identity_password_unlock);
        identityInfo = getIntent().getStringExtra("identity");
        mLockPatternView = (IndentityLockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        mHeadTextView.setText("请绘制手势密码");
        findViewById(R.id.gesturepwd_unlock_forget).setVisibility(View.GONE);
        NewNavBar navBar = (NewNavBar) findViewById(R.id.navBar);
        navBar.setOnMenuClickListener(new NewNavBar.OnMenuClickListener() {
            @Override
            public void onLeftMenuClick(View view) {
                finish();
            }
        });
    }

    private final Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    private void showError(String msg) {
        mHeadTextView.setText(msg);
        mHeadTextView.setTextColor(Color.RED);
        mLockPatternView.setDisplayMode(IndentityLockPatternView.DisplayMode.Wrong);
        mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
    }

    protected IndentityLockPatternView.OnPatternListener mChooseNewLockPatternListener = new IndentityLockPatternView.OnPatternListener() {

        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<IndentityLockPatternView.Cell> pattern) {
            if (pattern == null) {
                return;
            }
            if (mChosenPattern == null) {
                if (pattern.size() < LockPatternUtils.MIN_LOCK_PATTERN_SIZE) {
                    showError("至少连接" + LockPatternUtils.MIN_LOCK_PATTERN_SIZE + "个点，请重新绘制");
                    return;
                }
                mChosenPattern = new ArrayList<IndentityLockPatternView.Cell>(pattern);
                mHeadTextView.setTextColor(Color.BLACK);
                mHeadTextView.setText("请再次绘制手势密码");
                mLockPatternView.clearPattern();
            } else if (LockPatternUtils.patternToString(mChosenPattern).equals(LockPatternUtils.patternToString(pattern))) {
                mLockPatternView.setDisplayMode(IndentityLockPatternView.DisplayMode.Correct);
                App.getInstance().getIndentityLockPatternUtils().saveLockPattern(mChosenPattern);
                SPUserAppIndentity.setLockTime(0);
                ToastUtils.showToastShort("手势密码设置成功");
                if ("add_certicate".equals(identityInfo)) {
                    startActivity(new Intent(CreateIdentityGesturePasswordActivity.this, IdentitiyAddCerticateActivity.class));
                }
                finish();
            } else {
                mChosenPattern = null;
                showError("与上次绘制不一致，请重新绘制");
            }
        }

        public void onPatternCellAdded(List<IndentityLockPatternView.Cell> pattern) {
        }
    };
}
