package qzyd.speed.nethelper.locusPwd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.io.Serializable;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.DynamicParams;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LockPatternUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LockPatternView;

public class UnlockGesturePasswordActivity extends BaseActivity {
    /**
     * Wrong non-empty patterns since the last lockout ended. The count lives only in this instance
     * and is reset in the countdown's onFinish.
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0;

    private CountDownTimer mCountdownTimer = null;

    private LockPatternView mLockPatternView;

    private TextView mHeadTextView;

    private Handler mHandler = new Handler();

    /**
     * Length in ms of the next lockout countdown: either the full timeout or the part still left
     * when onCreate resumes a stored lockout.
     */
    private long lockTimeRemain;

    private Context context;
    private DialogNormal dialogNormal;

    private Animation mShakeAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesturepassword_unlock);
        context = this;
        mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);

        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        mShakeAnim = AnimationUtils
                .loadAnimation(this, R.anim.shake_x);

        // Forwards LLMS_DATA and from (default -1) so the reset flow can hand them on to the
        // create screen. This page then finishes so it is not left behind the reset flow.
        findViewById(R.id.gesturepwd_unlock_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ResetGenstureBeforeActivity.class);
                try {
                    intent.putExtra("LLMS_DATA", getIntent().getSerializableExtra("LLMS_DATA"));
                    intent.putExtra("from", getIntent().getIntExtra("from", -1));
                } catch (Exception e) {
                }
                startActivity(intent);
                //忘记密码，销毁此界面
                finish();
            }
        });

        setRightButtonGone();
        setTitleNameByString("手势密码");
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // A DynamicParams extra overrides the retry limit and the lockout length. countDownTime is
        // multiplied by 1000, so 30 gives 30000 ms. The values go into static fields of
        // LockPatternUtils, not just into this instance.
        Serializable obj = getIntent().getSerializableExtra("DynamicParams");
        if (obj != null && obj instanceof DynamicParams) {
            DynamicParams param = (DynamicParams) obj;
            LockPatternUtils.FAILED_ATTEMPTS_BEFORE_TIMEOUT = Integer.valueOf(param.wrongCount);
            LockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS = Long.valueOf(param.countDownTime) * 1000;
        }

        // The lockout length in effect is stored as the wait time, and lockTimeRemain starts at
        // the full value.
        SPUserApp.setWaitTime(LockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS);
        lockTimeRemain = LockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS;

        String fromPage = getIntent().getStringExtra("fromPage");
        if (!TextUtils.isEmpty(fromPage) && fromPage.equals("setting")) {
            mHeadTextView.setText("请输入原手势密码");
        }

        // lockTime is when the last lockout began, or 0 once cleared. The lockout is still running
        // while now minus the timeout is below lockTime. For example, with a 60000 ms timeout and
        // a lockout started 20000 ms ago, 40000 ms remain and the countdown resumes with that
        // length after 100 ms.
        long lockTime = SPUserApp.getLockTime();
        if (lockTime > 0 && System.currentTimeMillis() - LockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS < lockTime) {
            lockTimeRemain = lockTime - (System.currentTimeMillis() - LockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS);
            mHeadTextView.setTextColor(Color.RED);
            mHandler.postDelayed(attemptLockout, 100);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending lockout start and stops the countdown so that neither runs against a
        // destroyed page.
        mHandler.removeCallbacks(attemptLockout);
        if (mCountdownTimer != null)
            mCountdownTimer.cancel();
    }

    /**
     * 解锁密码
     **/

    protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

        public void onPatternStart() {
            // Cancels the clear queued 2 seconds after a wrong attempt so it can't wipe the
            // pattern now being drawn.
            mLockPatternView.removeCallbacks(mClearPatternRunnable);

            patternInProgress();
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null)
                return;
            // On a match the stored lockout time and the time_out value are both reset to 0, so a
            // later onCreate finds no lockout to resume.
            if (App.getInstance().getLockPatternUtils().checkPattern(pattern)) {
                mLockPatternView
                        .setDisplayMode(LockPatternView.DisplayMode.Correct);
                SPUserApp.setLockTime(0L);
                ShareManager.setInt("time_out", 0);
                toDoNext();
                finish();
            } else {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Only a pattern with at least one cell counts as a failed attempt; an empty one
                // gets a toast and is not counted.
                if (pattern.size() >= 1) {
                    mFailedPatternAttemptsSinceLastTimeout++;
                    // retry is the number of attempts left. With a limit of 5, the third failure
                    // gives 2 and the head text offers 2 more tries. At 0 the dialog appears, and
                    // a negative value changes no text.
                    int retry = LockPatternUtils.FAILED_ATTEMPTS_BEFORE_TIMEOUT
                            - mFailedPatternAttemptsSinceLastTimeout;
                    if (retry >= 0) {
                        if (retry == 0) {
                            // The dialog is built once, is not cancelable and is reused. Its
                            // content shows the full timeout formatted by
                            // DateUtils.replaceMillSecond.
                            if (dialogNormal == null) {
                                dialogNormal = new DialogNormal(UnlockGesturePasswordActivity.this);
                                dialogNormal.setTitle("温馨提示");
                                dialogNormal.setCancelable(false);
                            }
                            String time = DateUtils.replaceMillSecond(LockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS);
                            dialogNormal.setContent("请" + time + "后再试或者点击“忘记手势密码”");
                            dialogNormal.setLeftBtn(R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogNormal.dismiss();
                                }
                            });
                            dialogNormal.setRightBtn("忘记密码", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogNormal.dismiss();
                                    finish();
                                    // This route to the reset screen passes no extras, unlike the
                                    // forget link.
                                    startActivity(new Intent(context, ResetGenstureBeforeActivity.class));
                                }
                            });
                            dialogNormal.show();
                            mHeadTextView.setText("密码错误");
                        } else {
                            mHeadTextView.setText("密码错误，您还可以输入"
                                    + retry + "次");
                        }
                        mHeadTextView.setTextColor(Color.RED);
                        mHeadTextView.startAnimation(mShakeAnim);
                    }
                } else {
                    ToastUtils.showToastShort(context, "输入长度不够，请重试");
                }

                // Reaching the limit stores now as the lockout start and begins the lockout 2
                // seconds later, leaving the wrong pattern on screen that long. Otherwise the
                // pattern is only cleared after 2 seconds.
                if (mFailedPatternAttemptsSinceLastTimeout >= LockPatternUtils.FAILED_ATTEMPTS_BEFORE_TIMEOUT) {
                    mHandler.postDelayed(attemptLockout, 2000);
                    SPUserApp.setLockTime(System.currentTimeMillis());
                } else {
                    mLockPatternView.postDelayed(
                            mClearPatternRunnable, 2000);
                }

            }
        }

        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        private void patternInProgress() {
        }
    };
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    /**
     * Clears and disables the pattern view, then counts down lockTimeRemain plus 1 ms in
     * one-second ticks.
     */
    Runnable attemptLockout = new Runnable() {

        @Override
        public void run() {
            mLockPatternView.clearPattern();
            mLockPatternView.setEnabled(false);
            mCountdownTimer = new CountDownTimer(
                    lockTimeRemain + 1,
                    1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // One less than the whole seconds left, so 60001 ms gives 59. Once it reaches
                    // 0, the draw prompt and white text come back before onFinish.
                    int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
                    String time = DateUtils.replaceMillSecond(millisUntilFinished + (60 - 1) * 1000);
                    if (secondsRemaining > 0)
                        mHeadTextView.setText(time + " 后重试");
                    else {
                        mHeadTextView.setText("请绘制手势密码");
                        mHeadTextView.setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onFinish() {
                    // Drawing is enabled again, the failure count restarts and the next lockout
                    // gets the full timeout.
                    mLockPatternView.setEnabled(true);
                    mFailedPatternAttemptsSinceLastTimeout = 0;
                    lockTimeRemain = LockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS;
                }
            }.start();
        }
    };


    private void toDoNext() {
        // A BusinessItem in LLMS_DATA is opened through JumpClassUtil with the from and params
        // extras via openNoCheck. A "setting" fromPage also opens the create screen with fromPage
        // "beforeLock", and both can happen for a single unlock.
        Serializable obj = getIntent().getSerializableExtra("LLMS_DATA");
        int from = getIntent().getIntExtra("from", -1);
        String params = getIntent().getStringExtra("params");
        if (obj != null && obj instanceof BusinessItem) {
            new JumpClassUtil(UnlockGesturePasswordActivity.this, (BusinessItem) obj, from).openNoCheck(params).gotoJump();
        }

        //手势密码界面跳转
        String fromPage = getIntent().getStringExtra("fromPage");
        if (!TextUtils.isEmpty(fromPage) && fromPage.equals("setting")) {
            //修改手势密码
            Intent intent = new Intent(context, CreateGesturePasswordActivity.class);
            intent.putExtra("fromPage", "beforeLock");
            startActivity(intent);
        }
    }
}
