package qzyd.speed.bmsh;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import qzyd.speed.bmsh.activities.NewMainActivity;
import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.bmsh.activities.my.MyFragment;
import qzyd.speed.nethelper.MipcaActivityCaptureActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import qzyd.speed.nethelper.common.PermissionCameraActivity;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log a TV in by scanning: the TV shows a login code (asked from the server); on the Me tab the user taps scan,
 * the scanner reads the code and opens the TV-login page; "登录" logs the TV in. The same code again, a code
 * the server never issued, or any code once the phone's login has ended, is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class TVScanLoginTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    /** what the TV does: asks the server for a login code to show as a QR code */
    private static String tvCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://tv.example:6001/FNllms/client/oute/tvReqOuteScanLoginErcode").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write("{}".getBytes("utf-8"));
        }
        JsonObject o = new JsonParser().parse(new InputStreamReader(c.getInputStream(), "utf-8")).getAsJsonObject();
        return o.get("erCode").getAsString();
    }

    /** Me tab → scan → camera permission page → scanner reads text → the page the text is for, then "登录" */
    private String scanAndLogin(NewMainActivity main, String text) throws Exception {
        final MyFragment me = (MyFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get();
        me.getView().findViewById(R.id.scan_layout).performClick();
        Intent permission = shadowOf(main).getNextStartedActivity();
        assertEquals(PermissionCameraActivity.class.getName(), permission.getComponent().getClassName());
        Activity ask = Robolectric.buildActivity(PermissionCameraActivity.class, permission).setup().get();
        Intent scanner = shadowOf(ask).getNextStartedActivity();
        MipcaActivityCaptureActivity capture = Robolectric.buildActivity(MipcaActivityCaptureActivity.class, scanner)
                .create().get();
        capture.handleDecode(text);
        Intent page = shadowOf(capture).getNextStartedActivity();
        assertEquals(TVScanLoginActivity.class.getName(), page.getComponent().getClassName());
        final Activity tv = Robolectric.buildActivity(TVScanLoginActivity.class, page).setup().get();
        ShadowToast.reset();
        tv.findViewById(R.id.btn_scan_login).performClick();
        ScreensLogin.idleUntil(tv::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void scannedTvCodeLogsTheTvInOnce() throws Exception {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity_.class).setup().get();
        main.findViewById(R.id.my_layout).performClick();
        ScreensLogin.idleUntil(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MyFragment && f.isVisible()));
        String code = tvCode();

        assertEquals("登录成功", scanAndLogin(main, "http://tv.example/login?openType=0&bmshdiedocre=" + code));
        assertTrue(LocalServers.requests().stream().anyMatch(r -> r.equals("client/oute/tvOuteScanLoginForBmsh 0000")));
        // the code has logged a TV in already
        assertEquals("二维码已被使用", scanAndLogin(main, "http://tv.example/login?openType=0&bmshdiedocre=" + code));
        // a code the server never issued
        assertEquals("二维码无效或已过期", scanAndLogin(main, "http://tv.example/login?openType=0&bmshdiedocre=TV0000"));
        // the phone's login has ended on the server (it restarted): a fresh TV code is refused
        LocalServers.stop();
        LocalServers.start();
        String fresh = tvCode();
        assertEquals("登录已失效，请重新登录", scanAndLogin(main, "http://tv.example/login?openType=0&bmshdiedocre=" + fresh));
        assertTrue(LocalServers.requests().contains("client/oute/tvOuteScanLoginForBmsh 2005"));
    }
}
