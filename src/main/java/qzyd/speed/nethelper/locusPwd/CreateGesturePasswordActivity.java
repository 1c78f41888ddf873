package qzyd.speed.nethelper.locusPwd;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LockPatternUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LockPatternView;

/**
 * 设置手势密码：画两次相同的图案（至少连 4 个点）后保存，并打开手势验证。
 * 带 LLMS_DATA 进来时（从需要手势的业务入口、或忘记手势后重设），保存后继续原来的跳转。
 */
public class CreateGesturePasswordActivity extends BaseActivity {

    private LockPatternView mLockPatternView;
    private TextView mHeadTextView;
    private Animation mShakeAnim;
    /** 第一次画的图案，第二次画时与它比对 */
    private List<LockPatternView.Cell> mChosenPattern = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_unlock);
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        mHeadTextView.setText("请绘制手势密码");
        mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
        // The shared layout's forget link is hidden on this page.
        findViewById(R.id.gesturepwd_unlock_forget).setVisibility(View.GONE);

        setRightButtonGone();
        setTitleNameByString("设置手势密码");
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Posted with a delay by showError and removed when a stroke starts or the pattern is cleared,
     * so an earlier error's pending clear cannot wipe a new drawing.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    private void showError(String msg) {
        mHeadTextView.setText(msg);
        mHeadTextView.setTextColor(Color.RED);
        mHeadTextView.startAnimation(mShakeAnim);
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        // The wrong drawing stays visible for 1000 ms before it is cleared.
        mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
    }

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            // Cancels a pending clear so it cannot erase the stroke now being drawn.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null) {
                return;
            }
            // A null mChosenPattern marks this as the first draw.
            if (mChosenPattern == null) {
                // A short first draw is rejected and not stored, for example three cells if the
                // minimum were 4; the second draw is not length-checked because it must equal the
                // first.
                if (pattern.size() < LockPatternUtils.MIN_LOCK_PATTERN_SIZE) {
                    showError("至少连接" + LockPatternUtils.MIN_LOCK_PATTERN_SIZE + "个点，请重新绘制");
                    return;
                }
                // A copy is kept, so later changes to the list the view passed in cannot alter it.
                mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
                // White replaces the red left by an earlier error.
                mHeadTextView.setTextColor(Color.WHITE);
                mHeadTextView.setText("请再次绘制手势密码");
                mLockPatternView.clearPattern();
            } else if (LockPatternUtils.patternToString(mChosenPattern).equals(LockPatternUtils.patternToString(pattern))) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                // It is the stored first draw that gets saved; the second draw only confirms it.
                App.getInstance().getLockPatternUtils().saveLockPattern(mChosenPattern);
                SPUserApp.setVerifyGestureSwitch(true);
                SPUserApp.setLockTime(0L);
                ToastUtils.showToastShort(CreateGesturePasswordActivity.this, "手势密码设置成功");
                toDoNext();
                finish();
            } else {
                // Back to null, so the next draw counts as a new first draw and the pattern must
                // be entered twice again.
                mChosenPattern = null;
                showError("与上次绘制不一致，请重新绘制");
            }
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }
    };

    /** 带着业务入口进来的，继续原来的跳转 */
    private void toDoNext() {
        Serializable obj = getIntent().getSerializableExtra("LLMS_DATA");
        int from = getIntent().getIntExtra("from", -1);
        String params = getIntent().getStringExtra("params");
        // Only a BusinessItem in LLMS_DATA continues a jump; otherwise saving just closes the
        // page, and from is -1 when absent.
        if (obj != null && obj instanceof BusinessItem) {
            new JumpClassUtil(CreateGesturePasswordActivity.this, (BusinessItem) obj, from).openNoCheck(params).gotoJump();
        }
    }
}
