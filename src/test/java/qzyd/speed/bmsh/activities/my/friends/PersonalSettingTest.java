package qzyd.speed.bmsh.activities.my.friends;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import qzyd.speed.bmsh.activities.my.MQRCodeActivity;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.PersonalResponse;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing the profile: the settings page shows the server's nickname, the nickname row opens the
 * edit screen with it, and the new nickname is saved on the server (result 10); a nickname over
 * 16 characters is refused. The QR code row opens the user's QR code under its title bar, big enough to scan. The
 * page shows the join date, 网龄 and 性别 the server gives, and its 账号 row opens the account page.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingTest {

    @Before
    public void start() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void stop() {
        LocalServers.stop();
    }

    @Test
    public void nicknameEditedFromSettingsIsSaved() throws Exception {
        final Activity settings = Robolectric.buildActivity(PersonalSettingActivity_.class).setup().get();
        final TextView nick = (TextView) settings.findViewById(R.id.nick);
        ScreensLogin.idleUntil(() -> "晓晓".equals(nick.getText().toString()));

        ScreensLogin.tapText(settings, "昵称");
        Intent edit = shadowOf(settings).getNextStartedActivity();
        assertEquals(PersonalNickSettingActivity_.class.getName(), edit.getComponent().getClassName());
        assertEquals("晓晓", edit.getStringExtra("nick_name"));

        final Activity editor = Robolectric.buildActivity(PersonalNickSettingActivity_.class, edit).setup().get();
        TextView field = (TextView) editor.findViewById(R.id.nick_name);
        field.setText("abcdefghijklmnopq");
        editor.findViewById(R.id.commit_btn).performClick();
        assertFalse(editor.isFinishing());

        field.setText("小林");
        editor.findViewById(R.id.commit_btn).performClick();
        ScreensLogin.idleUntil(editor::isFinishing);
        assertEquals(10, shadowOf(editor).getResultCode());
        assertEquals("小林", shadowOf(editor).getResultIntent().getStringExtra("nick"));
        assertEquals("小林", serverNickname());
    }

    @Test
    public void myQrCodeOpensFromSettings() throws Exception {
        final Activity settings = Robolectric.buildActivity(PersonalSettingActivity_.class).setup().get();
        ScreensLogin.tapText(settings, "我的二维码");
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(MQRCodeActivity.class.getName(), open.getComponent().getClassName());

        final Activity code = Robolectric.buildActivity(MQRCodeActivity.class, open).setup().get();
        ScreensLogin.waitForText(code, "我的二维码");
        final ImageView qr = (ImageView) code.findViewById(R.id.ivCode);
        ScreensLogin.idleUntil(() -> qr.getDrawable() != null);
        ScreensLogin.waitForText(code, "晓晓");
        // drawn big enough to scan
        assertTrue(qr.getWidth() >= 150 * code.getResources().getDisplayMetrics().density);
    }

    /**
     * The settings page (entry 125) shows the join date, the whole years on the network and the sex the app stores
     * (男/女); its 账号 row opens the account page, which the server serves for the logged-in number.
     */
    @Test
    public void settingsShowTheJoinDateYearsSexAndOpenTheAccountPage() throws Exception {
        final Activity settings = ScreensLogin.openEntry(125, "个人设置");
        assertEquals(PersonalSettingActivity_.class, settings.getClass());
        int years = java.time.Period.between(java.time.LocalDate.of(2012, 5, 18), java.time.LocalDate.now()).getYears();
        ScreensLogin.waitForText(settings, "2012-05-18");
        ScreensLogin.waitForText(settings, years + "年");
        final TextView sex = (TextView) settings.findViewById(R.id.sex);
        ScreensLogin.idleUntil(() -> "女".equals(sex.getText().toString()));

        ScreensLogin.tapText(settings, "账号");
        Intent open = ScreensLogin.nextStarted(settings);
        assertEquals(ATWebActivity.class.getName(), open.getComponent().getClassName());
        String url = open.getStringExtra("url");
        final Activity page = Robolectric.buildActivity(ATWebActivity.class, open).setup().get();
        final android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.wvWebView);
        ScreensLogin.idleUntil(() -> web.getUrl() != null && web.getUrl().startsWith(url));
        // what the server serves there (the address goes to the stand-in server, as the WebView's would)
        String html = ScreensLogin.served(url);
        assertTrue(html, html.contains("号码：13800000001") && html.contains("入网时间：2012-05-18"));
    }

    private static String serverNickname() throws Exception {
        final String[] out = new String[1];
        final boolean[] done = {false};
        FriendManager.getBmshUserInfo(new RestNewCallBack<PersonalResponse>() {
            @Override
            public void success(PersonalResponse response) {
                out[0] = response.getBmshUserInfo().getNickName();
                done[0] = true;
            }

            @Override
            public void failure(RestError error) {
                done[0] = true;
            }
        });
        ScreensLogin.idleUntil(() -> done[0]);
        return out[0];
    }
}
