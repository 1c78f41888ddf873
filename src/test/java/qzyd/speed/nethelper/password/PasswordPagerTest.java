package qzyd.speed.nethelper.password;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Service password (menu 42 reset, 44 change): below the 修改密码/重置密码 tabs the pager shows the page's fields; a tab
 * tap turns the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordPagerTest {

    @Before
    public void startServer() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stopServer() {
        LocalServers.stop();
    }

    @Test
    public void theFieldsShowBelowTheTabs() throws Exception {
        Activity screen = ScreensLogin.openEntry(42, "重置服务密码");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager);
        assertTrue(pager.getHeight() > 0);
        for (int id : new int[]{R.id.et_phone, R.id.et_id_card, R.id.btn_next}) {
            View field = screen.findViewById(id);
            assertTrue(field.isShown() && field.getHeight() > 0 && field.getBottom() <= pager.getHeight());
        }
        ScreensLogin.tapText(screen, "修改密码");
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * Change (44, logged in): the fields, told apart by their hints, take the old password, the new one twice and
     * the SMS code that 获取验证码 sends; 确定 below them changes the password on the server.
     */
    @Test
    public void theFieldsChangeThePassword() throws Exception {
        Activity screen = ScreensLogin.openEntry(44, "服务密码");
        View page = screen.findViewById(R.id.et_old_passwrod).getRootView();
        type(page, "原服务密码", "135790");
        type(page, "新服务密码", "246813");
        type(page, "再次输入新密码", "246813");
        ScreensLogin.tapText(screen, "获取验证码");
        ScreensLogin.idleUntil(() -> LocalServers.requests().contains("client/commonPwdChk/reqSmsVerfyCode 0000"));
        type(page, "短信验证码", LocalServers.lastCode("13800000001"));
        ScreensLogin.tapText(screen, "确定");
        ScreensLogin.idleUntil(() -> LocalServers.requests().contains("client/cis/pwd/modifyUserpwd 0000"));
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** taps the field showing the hint, as a finger does, and fills it */
    private static void type(View root, String hint, String text) {
        EditText field = field(root, hint);
        ScreensLogin.tap(field);
        field.setText(text);
    }

    private static EditText field(View v, String hint) {
        if (v instanceof EditText && v.isShown() && hint.equals(String.valueOf(((EditText) v).getHint()))) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText f = field(((ViewGroup) v).getChildAt(i), hint);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
