package qzyd.speed.nethelper.locusPwd;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import qzyd.speed.bmsh.activities.NewMainActivity;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.widget.LockPatternView;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gesture lock for 服务 → 账户与设置 → 个人信息 (the stand-in's entry: JumpClassUtil 8, urlId 152, its params: isNeedGesture 1,
 * 5 tries): once the lock is set up, the personal page opens only after the pattern is drawn; a wrong one says how many
 * tries are left. Its "忘记手势密码" row opens the reset. Without a lock, the prompt's 取消 opens the page.
 */
@RunWith(RobolectricTestRunner.class)
public class UnlockGestureTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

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

        Activity screen = openPersonalInfo();
        assertEquals(UnlockGesturePasswordActivity.class, screen.getClass());
        UnlockGesturePasswordActivity unlock = (UnlockGesturePasswordActivity) screen;
        TextView head = (TextView) unlock.findViewById(R.id.gesturepwd_unlock_text);

        unlock.mChooseNewLockPatternListener.onPatternDetected(pattern(0, 1, 2, 5, 8));
        assertEquals("密码错误，您还可以输入4次", head.getText().toString());

        unlock.mChooseNewLockPatternListener.onPatternDetected(pattern(0, 3, 6, 7, 8));
        Intent page = ScreensLogin.nextStarted(unlock);
        assertEquals(ATWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith("http://app.example:6001/FNllms/wap/personal/info.html?msisdn=13800000001&"));
        assertTrue(unlock.isFinishing());
    }

    @Test
    public void forgetRowOpensTheReset() throws Exception {
        App.getInstance().getLockPatternUtils().saveLockPattern(pattern(0, 3, 6, 7, 8));
        Activity unlock = openPersonalInfo();
        TextView forget = (TextView) unlock.findViewById(R.id.gesturepwd_unlock_forget);
        assertTrue(forget.isShown() && forget.getWidth() > 0);
        assertEquals("忘记手势密码", forget.getText().toString());
        forget.performClick();
        assertEquals(ResetGenstureBeforeActivity.class.getName(), ScreensLogin.nextStarted(unlock).getComponent().getClassName());
    }

    @Test
    public void cancelOfTheLockPromptOpensThePage() throws Exception {
        App.getInstance().getLockPatternUtils().clearLock();
        NewMainActivity main = tapPersonalInfo();
        ScreensLogin.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        String url = ScreensLogin.nextScreen(main).getStringExtra("url");
        String html = ScreensLogin.served(url);
        assertTrue(html, html.contains("号码：13800000001"));
    }

    /** The main screen after a tap on 个人信息 in its 服务 tab. */
    private static NewMainActivity tapPersonalInfo() throws Exception {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        main.findViewById(R.id.bus_layout).performClick();
        ScreensLogin.waitForText(main, "账户与设置");
        ScreensLogin.tapText(main.findViewById(R.id.rv_title), "账户与设置");
        ScreensLogin.waitForText(main, "个人信息");
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen opened before the tap
        }
        ScreensLogin.tapText(main, "个人信息");
        return main;
    }

    /** The screen the 服务 tab's 个人信息 opens (the gesture check, once a lock is set). */
    static Activity openPersonalInfo() throws Exception {
        return ScreensLogin.open(ScreensLogin.nextScreen(tapPersonalInfo()));
    }
}
