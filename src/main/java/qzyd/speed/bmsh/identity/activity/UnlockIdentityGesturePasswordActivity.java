/*
 * Checks a drawn gesture against the stored pattern and counts failures. The count is kept in
 * memory and also stored under "time_out", so it survives reopening the screen. A correct pattern
 * clears the saved lock time and the count, records the verification time and routes by the
 * "identity" extra. When failures reach FAILED_ATTEMPTS_BEFORE_TIMEOUT, the lock start is saved
 * and attemptLockout disables the view and runs a countdown. onCreate resumes a lockout that is
 * still in effect from that saved time. Both forgot-password paths start the reset screen with
 * request 115, and result 116 closes this screen.
 */
package qzyd.speed.bmsh.identity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import qzyd.speed.bmsh.identity.widgets.IndentityLockPatternUtils;
import qzyd.speed.bmsh.identity.widgets.IndentityLockPatternView;
import qzyd.speed.bmsh.views.widget.NewNavBar;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.sharepreferences.SPUserAppIndentity;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * 手势密码验证界面
 *
 */
public class UnlockIdentityGesturePasswordActivity extends BaseActivity {

    private Context context;
    private IndentityLockPatternView mLockPatternView;
    private TextView mHeadTextView;
    private NewNavBar newNavBar;
    /**
     * Seeded in onCreate from the stored "time_out" value, so failures add up across separate
     * openings of the screen.
     */
    private int mFailedPatternAttemptsSinceLastTimeout = 0;
    private DialogNormal dialogNormal;
    private CountDownTimer mCountdownTimer = null;
    private Handler mHandler = new Handler();
    private String identityInfo;
    /**
     * Length of the countdown in milliseconds. It is the full timeout by default and is shortened
     * in onCreate when a saved lockout still has time left.
     */
    private long lockTimeRemain;
    private int wrongColor = App.context.getResources().getColor(R.color.color_333333);

    /**
     * Posted one second after a wrong attempt below the limit, so the wrong state stays visible
     * briefly. It is removed whenever a new pattern starts or the pattern is cleared.
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    protected IndentityLockPatternView.OnPatternListener mChooseNewLockPatternListener = new IndentityLockPatternView.OnPatternListener() {

        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
            patternInProgress();
        }

        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        public void onPatternDetected(List<IndentityLockPatternView.Cell> pattern) {
            if (pattern == null) {
                return;
            }
            if (App.getInstance().getIndentityLockPatternUtils().checkPattern(pattern)) {
                mLockPatternView.setDisplayMode(IndentityLockPatternView.DisplayMode.Correct);
                SPUserAppIndentity.setLockTime(0);
                toDoNext();
                ShareManager.setInt("time_out",0);
                finish();
            } else {
                mLockPatternView.setDisplayMode(IndentityLockPatternView.DisplayMode.Wrong);
                // A pattern with no cells is not counted as a failed attempt; it only shows the
                // too-short toast.
                if (pattern.size() >= 1) {
                    mFailedPatternAttemptsSinceLastTimeout++;
                    // Example with a limit of 3: the second failure gives retry 1, so the "you can
                    // still enter 1 time" text appears. The third failure gives 0 and opens the
                    // lockout dialog.
                    int retry = IndentityLockPatternUtils.FAILED_ATTEMPTS_BEFORE_TIMEOUT - mFailedPatternAttemptsSinceLastTimeout;
                    // A negative retry, meaning the count is already past the limit, changes no
                    // text. The lockout check below still fires in that case.
                    if (retry >= 0) {
                        if (retry == 0)  {
                            // The dialog is built once and reused. Its content and both buttons
                            // are set again each time the limit is reached.
                            if(dialogNormal == null)
                            {
                                dialogNormal = new DialogNormal(UnlockIdentityGesturePasswordActivity.this);
                                dialogNormal.setTitle("温馨提示");
                                dialogNormal.setCancelable(false);
                            }
                            String time  = DateUtils.replaceMillSecond(IndentityLockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS);
                            mHeadTextView.setText(" 您已输错3次请在"+time+"后重试！");
                            // Storing the count at the limit lets a reopened screen see that the
                            // limit was reached and reset it when the lockout has already expired.
                            ShareManager.setInt("time_out",mFailedPatternAttemptsSinceLastTimeout);
                            dialogNormal.setContent("请"+time+"后再试或者点击“忘记手势密码”");
                            dialogNormal.setLeftBtn(cn.galtatix.lib_open.R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogNormal.dismiss();
                                }
                            });
                            dialogNormal.setRightBtn("忘记密码", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogNormal.dismiss();
                                    // This path finishes the screen before launching the reset
                                    // screen. The forget link in onCreate does not, and keeps this
                                    // screen open.
                                    finish();
                                    Intent intent = new Intent(context, IndentityResetPasswordActivity.class);
                                    startActivityForResult(intent, 115);
                                }
                            });
                            dialogNormal.show();

                        }else
                        {
                            mHeadTextView.setText("密码错误,你还可以输入"+retry+"次");
                            ShareManager.setInt("time_out",mFailedPatternAttemptsSinceLastTimeout);
                        }
                        mHeadTextView.setTextColor(wrongColor);
                    }
                } else {
                    ToastUtils.showToastShort(context, "输入长度不够，请重试");
                }
                // At or past the limit the pattern is not cleared by mClearPatternRunnable.
                // attemptLockout clears it a second later, and the saved start time lets onCreate
                // restore the lockout.
                if (mFailedPatternAttemptsSinceLastTimeout >= IndentityLockPatternUtils.FAILED_ATTEMPTS_BEFORE_TIMEOUT) {
                    mHandler.postDelayed(attemptLockout, 1000);
                    SPUserAppIndentity.setLockTime(System.currentTimeMillis());
                } else {
                    mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
                }
            }
        }

        public void onPatternCellAdded(List<IndentityLockPatternView.Cell> pattern) {
        }

        private void patternInProgress() {
        }


    };

    /**
     * Clears and disables the pattern view, then counts down lockTimeRemain plus one millisecond
     * in one-second ticks. Input comes back only in onFinish.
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
                    // Example: at 5000 ms left, secondsCountdown is 4 and the lockout text shows.
                    // Below 2000 ms it drops to 0, so the normal prompt returns just before
                    // onFinish.
                    int secondsCountdown = (int) (millisUntilFinished / 1000) - 1;
                    // The time passed to replaceMillSecond is the remaining milliseconds plus
                    // 59000, so the text shows 59 seconds more than the countdown actually has
                    // left.
                    long secondsRemain = 59000L + millisUntilFinished;
                    String time = DateUtils.replaceMillSecond(secondsRemain);
                    if (secondsCountdown > 0) {
                        mHeadTextView.setText(" 您已输错3次请在"+time+"后重试！");
                    } else {
                        mHeadTextView.setText("请绘制手势密码");
                        mHeadTextView.setTextColor(Color.WHITE);
                    }
                }

                @Override
                public void onFinish() {
                    mLockPatternView.setEnabled(true);
                    // Both the in-memory counter and the stored "time_out" value are reset here,
                    // and the next lockout uses the full timeout.
                    mFailedPatternAttemptsSinceLastTimeout = 0;
                    ShareManager.setInt("time_out",0);
                    lockTimeRemain = IndentityLockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS;
                }
            }.start();
        }
    };

    /**
     * Saves the current time under "indentity_system_time", then branches on the "identity" extra.
     * "add_certicate" opens the add-certificate screen, and the caller then finishes this one.
     * "code_indentity" sets result 201 and finishes. A missing or other value only stores the
     * timestamp.
     */
    private void toDoNext() {
        ShareManager.setLong(this,"indentity_system_time",System.currentTimeMillis());
        if (!TextUtils.isEmpty(identityInfo)) {
            if (identityInfo.equals("add_certicate")) {
                Intent intent = new Intent(this, IdentitiyAddCerticateActivity.class);
                startActivity(intent);

            } else if (identityInfo.equals("code_indentity")) {
                setResult(201);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_identity_password_unlock);

        context = this;
        newNavBar = (NewNavBar) findViewById(R.id.navBar);
        mLockPatternView = (IndentityLockPatternView) findViewById(
                R.id.gesturepwd_unlock_lockview);
        mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
        mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
        identityInfo = getIntent().getStringExtra("identity");
        // Restores the failure count saved by an earlier visit, so closing and reopening does not
        // grant fresh attempts.
        mFailedPatternAttemptsSinceLastTimeout = ShareManager.getInt(this,"time_out",0);
        findViewById(R.id.gesturepwd_unlock_forget).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, IndentityResetPasswordActivity.class);
                        startActivityForResult(intent,115);
                    }
                }
        );

        newNavBar.setOnMenuClickListener(
                new NewNavBar.OnMenuClickListener() {
                    @Override
                    public void onLeftMenuClick(View view) {
                        finish();
                    }
                }
        );


        // Writes the full timeout as the wait time every time the screen opens, before any saved
        // lockout is looked at.
        SPUserAppIndentity.setWaitTime(IndentityLockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS);
        lockTimeRemain = IndentityLockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS;


        String fromPage = getIntent().getStringExtra("fromPage");

        // The "setting" origin only changes the prompt text; verification is the same.
        if ((!TextUtils.isEmpty(fromPage)) && fromPage.equals("setting")) {

            mHeadTextView.setText("请输入原手势密码");
        }

        long lastLockTime = SPUserAppIndentity.getLockTime();
        // A lockout is still active when the saved start is later than now minus the timeout.
        // Example with a 60000 ms timeout, locked at T and reopened at T+20000: remaining is
        // T-(T+20000-60000), which is 40000 ms.
        if (lastLockTime > 0L && System.currentTimeMillis() - IndentityLockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS < lastLockTime) {

            lockTimeRemain = lastLockTime - (System.currentTimeMillis() - IndentityLockPatternUtils.FAILED_ATTEMPT_TIMEOUT_MS);
            mHeadTextView.setTextColor(wrongColor);
            // The resumed countdown starts 100 ms after create, instead of the one-second delay
            // used after a live failure.
            mHandler.postDelayed(attemptLockout, 100);
        } else if (mFailedPatternAttemptsSinceLastTimeout >= IndentityLockPatternUtils.FAILED_ATTEMPTS_BEFORE_TIMEOUT) {
            // The lockout ran out while the screen was closed, so the count starts again.
            mFailedPatternAttemptsSinceLastTimeout = 0;
            ShareManager.setInt("time_out",0);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 116 from the reset screen opened with request 115 closes this screen; any
        // other result leaves it open for another attempt.
        if (requestCode == 115 &&
                resultCode == 116) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 说明: 页面销毁时取消锁定倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending lockout runnable is removed as well, so a countdown cannot be started after
        // destroy if the screen closes within the post delay.
        mHandler.removeCallbacks(attemptLockout);
        if (mCountdownTimer != null)
        {
            mCountdownTimer.cancel();
        }

    }
}
