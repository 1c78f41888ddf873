package qzyd.speed.nethelper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;
import qzyd.speed.nethelper.sharepreferences.SPApUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Personal hotspot (home entry 20): the screen opens with its native scanner library (the stand-in
 * built from stubs/native) and shows the logged-in user's number.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotTest {

    @Before
    public void setUp() throws Exception {
        stubs.server.LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void tearDown() {
        stubs.server.LocalServers.stop();
    }

    @Test
    public void hotspotEntryOpensTheUsersHotspotPage() throws Exception {
        Activity screen = ScreensLogin.openEntry(20, "我是热点");
        assertEquals(MyApActivity.class, screen.getClass());
        ScreensLogin.waitForText(screen, "我是热点");
        ScreensLogin.waitForText(screen, "138");
        // the server's balance (58.30 yuan, nothing owed)
        ScreensLogin.waitForText(screen, "58.30元");
    }

    /** The fare on the hotspot page is a row a person taps to top up. */
    @Test
    public void fareRowOpensTheTopUp() throws Exception {
        Activity screen = ScreensLogin.openEntry(20, "我是热点");
        ScreensLogin.waitForText(screen, "58.30元");
        View fare = screen.findViewById(R.id.ll_phone_fare_ap);
        assertTrue(fare.isShown() && fare.getHeight() > 0);
        fare.performClick();
        assertEquals(BillRechargeMainActivity.class.getName(),
                ScreensLogin.nextStarted(screen).getComponent().getClassName());
    }

    /** 我是热点 with 热点设置 opened by a finger on its bar */
    private static Activity openSettings() throws Exception {
        Activity screen = ScreensLogin.openEntry(20, "我是热点");
        ScreensLogin.waitForText(screen, "热点设置");
        ScreensLogin.tap(screen.findViewById(R.id.ll_ap_bar));
        return screen;
    }

    /**
     * 热点设置 → 加密方式: the picked row is applied by a finger on the dialog's 确定; opened again with it marked,
     * 确定 without touching a row keeps it, and 保存 keeps it.
     */
    @Test
    public void encryptionPickedInTheDialogIsApplied() throws Exception {
        Activity screen = openSettings();
        ScreensLogin.tap(screen.findViewById(R.id.btn_ap_des));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        final ListView rows = (ListView) sheet.findViewById(R.id.lv_ap_select);
        final Object before = rows.getAdapter();
        ScreensLogin.tapText(sheet, "WPA2 PSK");
        // the list takes the tap once its pressed state has shown; then it redraws with the tapped row marked
        ScreensLogin.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return rows.getAdapter() != before;
        });
        ScreensLogin.tapText(sheet, "确定");
        assertFalse(dialog.isShowing());
        Button des = (Button) screen.findViewById(R.id.btn_ap_des);
        assertEquals("WPA2 PSK", des.getText().toString());
        ScreensLogin.tap(des);
        ScreensLogin.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("WPA2 PSK", des.getText().toString());
        ((EditText) screen.findViewById(R.id.et_ap_password)).setText("12345678");
        ScreensLogin.tapText(screen, "保存");
        assertEquals(4, SPApUser.getInt("des_type"));
    }

    /** 热点设置 → 加密方式: the picked row's mark shows a picture */
    @Test
    public void encryptionSheetMarksThePickedRow() throws Exception {
        Activity screen = openSettings();
        ScreensLogin.tap(screen.findViewById(R.id.btn_ap_des));
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_ap_select);
        ImageView mark = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View icon = rows.getChildAt(i).findViewById(R.id.iv_ap_select_icon);
            if (icon.isShown()) {
                mark = (ImageView) icon;
            }
        }
        assertNotNull(mark.getDrawable());
    }

    /** 热点设置: the password is drawn hidden until 显示密码 is ticked */
    @Test
    public void passwordStartsHiddenAndShowPasswordShowsIt() throws Exception {
        Activity screen = openSettings();
        EditText password = (EditText) screen.findViewById(R.id.et_ap_password);
        password.setText("secret99");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("secret99", password.getLayout().getText().toString());
        ScreensLogin.tapText(screen, "显示密码");
        assertEquals("secret99", password.getLayout().getText().toString());
    }

    /** 热点设置: a name of four characters, the shortest 保存 takes, is the name when the page opens again */
    @Test
    public void aFourCharacterNameIsKept() throws Exception {
        Activity screen = openSettings();
        ((EditText) screen.findViewById(R.id.et_ap_name)).setText("MyAP");
        ((EditText) screen.findViewById(R.id.et_ap_password)).setText("12345678");
        ScreensLogin.tapText(screen, "保存");
        Activity again = ScreensLogin.openEntry(20, "我是热点");
        assertEquals("MyAP", ((EditText) again.findViewById(R.id.et_ap_name)).getText().toString());
    }

    /** after 保存 and after 取消 close the settings, one tap on the bar opens them again */
    @Test
    public void oneTapOnTheBarReopensTheSettingsAfterSaveOrCancel() throws Exception {
        Activity screen = ScreensLogin.openEntry(20, "我是热点");
        ScreensLogin.waitForText(screen, "热点设置");
        View bar = screen.findViewById(R.id.ll_ap_bar);
        View settings = screen.findViewById(R.id.ll_ap_setting);
        ScreensLogin.tap(bar);
        ((EditText) screen.findViewById(R.id.et_ap_password)).setText("12345678");
        ScreensLogin.tapText(screen, "保存");
        assertFalse(settings.isShown());
        ScreensLogin.tap(bar);
        assertTrue(settings.isShown());
        ScreensLogin.tapText(screen, "取消");
        assertFalse(settings.isShown());
        ScreensLogin.tap(bar);
        assertTrue(settings.isShown());
    }
}
