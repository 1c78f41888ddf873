package qzyd.speed.nethelper.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;
import qzyd.speed.nethelper.dialog.DialogClearData;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.widget.AdverAlertView;
import stubs.server.LocalServers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page of a logged-in Xiamen number (13900000002): the server's rows for its city. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabCityTest {

    @Before
    public void startServer() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13900000002");
    }

    @After
    public void stopServer() {
        LocalServers.stop();
        System.clearProperty(LocalServers.DATA_PROPERTY);
    }

    /** The Xiamen special area (rowType 21) is built with the others, its element named in the server's colour, beside its icon. */
    @Test
    public void homeTabShowsTheCitysSpecialArea() throws Exception {
        NewMainActivity_ main = Robolectric.buildActivity(NewMainActivity_.class, new Intent()).setup().get();
        final ViewGroup rows = (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.fl_show).getView()
                .findViewById(R.id.ll_contaier);
        ScreensLogin.idleUntil(() -> ScreensLogin.texts(rows).contains("话费充值"));
        assertTrue(ScreensLogin.texts(rows).toString(), ScreensLogin.texts(rows).contains("鼓浪屿流量包"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = (TextView) rows.findViewById(R.id.tv_content_before);
        assertEquals("鼓浪屿流量包", name.getText().toString());
        assertTrue("the name is drawn", name.getHeight() > 0);
        // the data bar is drawn to the share left: 62MB of 1GB
        final ProgressBar bar = (ProgressBar) rows.findViewById(R.id.pb_flow);
        ScreensLogin.idleUntil(() -> bar.getProgress() > 0);
        assertEquals(6, bar.getProgress());
    }

    /** The special area's element carries dynamicParams without isHot (as other entries' do): the row is still built. */
    @Test
    public void specialAreaIsBuiltWhenItsParamsLackIsHot() throws Exception {
        File data = File.createTempFile("appserver", ".json");
        data.deleteOnExit();
        Files.write(data.toPath(), new String(Files.readAllBytes(new File("stubs/data/appserver.json").toPath()), StandardCharsets.UTF_8)
                .replace("\"iconName\": \"鼓浪屿流量包\",", "\"iconName\": \"鼓浪屿流量包\", \"dynamicParams\": \"{\\\"isNeedGesture\\\":\\\"0\\\"}\",")
                .getBytes(StandardCharsets.UTF_8));
        LocalServers.stop();
        System.setProperty(LocalServers.DATA_PROPERTY, data.getPath());
        LocalServers.start();
        ScreensLogin.loginAgain("13900000002");
        NewMainActivity_ main = Robolectric.buildActivity(NewMainActivity_.class, new Intent()).setup().get();
        final ViewGroup rows = (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.fl_show).getView()
                .findViewById(R.id.ll_contaier);
        ScreensLogin.idleUntil(() -> ScreensLogin.texts(rows).contains("话费充值"));
        assertTrue(ScreensLogin.texts(rows).toString(), ScreensLogin.texts(rows).contains("鼓浪屿流量包"));
    }

    /** After the login the home page pops its ad up: the ad's picture (not a web page), in the middle of the screen. */
    @Test
    public void popupAdShowsItsPictureInTheMiddle() throws Exception {
        Robolectric.buildActivity(NewMainActivity_.class, new Intent()).setup();
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AdverAlertView);
        final View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        final ImageView picture = (ImageView) window.findViewById(R.id.iv_item);
        ScreensLogin.idleUntil(() -> !picture.isShown() || picture.getDrawable() != null && picture.getWidth() > 0);
        assertTrue("the picture shows", picture.isShown());
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        assertEquals(window.getWidth() / 2, at[0] + picture.getWidth() / 2, 1);
        assertEquals(window.getHeight() / 2, at[1] + picture.getHeight() / 2, 1);
    }

    /** Tapping the popup ad's picture opens the ad's page: the recharge ad (open type 15) opens the recharge screen. */
    @Test
    public void tappingThePopupAdOpensItsPage() throws Exception {
        NewMainActivity_ main = Robolectric.buildActivity(NewMainActivity_.class, new Intent()).setup().get();
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AdverAlertView);
        final View picture = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.iv_item);
        ScreensLogin.idleUntil(() -> picture.getWidth() > 0);
        ScreensLogin.tap(picture);
        assertEquals(BillRechargeMainActivity.class.getName(), ScreensLogin.nextScreen(main).getComponent().getClassName());
    }

    /** Once the popup ad was shown and closed, a white dialog (清空流量统计) is still drawn opaque. */
    @Test
    public void whiteDialogStaysOpaqueAfterThePopupAd() throws Exception {
        NewMainActivity_ main = Robolectric.buildActivity(NewMainActivity_.class, new Intent()).setup().get();
        ScreensLogin.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AdverAlertView);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        new JumpClassUtil(main, 54, "清空流量统计", "", "", 0).gotoJump();
        Dialog clear = ShadowDialog.getLatestDialog();
        assertTrue(clear instanceof DialogClearData);
        View page = ((ViewGroup) clear.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0xFFFFFFFF, ((ColorDrawable) page.getBackground()).getColor());
    }
}
