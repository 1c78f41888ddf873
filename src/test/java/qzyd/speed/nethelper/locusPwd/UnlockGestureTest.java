package qzyd.speed.nethelper.locusPwd;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.widget.LockPatternView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Gesture lock for personal info (JumpClassUtil 8, urlId 152, item params: isNeedGesture 1, 5 tries): once the lock is set up,
 * the personal page opens only after the pattern is drawn; a wrong one says how many tries are left. Its
 * "忘记手势密码" row opens the reset.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockGestureTest {

    private static List<LockPatternView.Cell> pattern(int... points) {
        LockPatternView.Cell[] cells = new LockPatternView.Cell[points.length];
        for (int i = 0; i < points.length; i++) {
            cells[i] = LockPatternView.Cell.of(points[i] / 3, points[i] % 3);
        }
        return Arrays.asList(cells);
    }

    @Test
    public void personalPageOpensAfterThePattern() throws Exception {
        // the gesture lock is set up first (drawn twice on the create screen, which also switches the check on)
        App.getInstance().getLockPatternUtils().clearLock();
        CreateGesturePasswordActivity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        create.mChooseNewLockPatternListener.onPatternDetected(pattern(0, 3, 6, 7, 8));
        create.mChooseNewLockPatternListener.onPatternDetected(pattern(0, 3, 6, 7, 8));
        assertTrue(create.isFinishing());

        Activity screen = ScreensLogin.openEntry(personalInfo());
        assertEquals(UnlockGesturePasswordActivity.class, screen.getClass());
        UnlockGesturePasswordActivity unlock = (UnlockGesturePasswordActivity) screen;
        TextView head = (TextView) unlock.findViewById(R.id.gesturepwd_unlock_text);

        unlock.mChooseNewLockPatternListener.onPatternDetected(pattern(0, 1, 2, 5, 8));
        assertEquals("密码错误，您还可以输入4次", head.getText().toString());

        unlock.mChooseNewLockPatternListener.onPatternDetected(pattern(0, 3, 6, 7, 8));
        Intent page = ScreensLogin.nextStarted(unlock);
        assertEquals(ATWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("/wap/personal/info.html"));
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void forgetRowOpensTheReset() throws Exception {
        App.getInstance().getLockPatternUtils().saveLockPattern(pattern(0, 3, 6, 7, 8));
        Activity unlock = ScreensLogin.openEntry(personalInfo());
        TextView forget = (TextView) unlock.findViewById(R.id.gesturepwd_unlock_forget);
        assertTrue(forget.isShown() && forget.getWidth() > 0);
        assertEquals("忘记手势密码", forget.getText().toString());
        forget.performClick();
        assertEquals(ResetGenstureBeforeActivity.class.getName(), ScreensLogin.nextStarted(unlock).getComponent().getClassName());
    }

    /** The personal-info entry, behind the gesture lock. */
    static ElementConf personalInfo() {
        ElementConf conf = new ElementConf();
        conf.openType = 8;
        conf.iconName = "个人信息";
        conf.openUrl = "/wap/personal/info.html";
        conf.openUrlId = "152";
        conf.dynamicParams = "{\"isNeedGesture\":\"1\",\"wrongCount\":\"5\",\"countDownTime\":\"30\"}";
        return conf;
    }
}
