package com.melvera.cmallmediaui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmediaui.ui.ChatActivity;
import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.LocalServers;

/**
 * A logged-in user's main screen signs the user in to the customer-service SDK (IM, platform, RTC);
 * the JT110 entry opens the chat, and a question there is answered with the user's own fee.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFromHomeTest {

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
        ScreensLogin.login("13800000001");
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    @Test
    public void mainScreenSignsInAndJT110OpensTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // the system binds the RTC SDK's service (Robolectric hands the bound service's binder back)
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ECClientService.class),
                Robolectric.setupService(ECClientService.class).onBind(new Intent()));

        Robolectric.buildActivity(NewMainActivity_.class).setup();
        ScreensLogin.idleUntil(() -> SPUtil.getObject(app, "cmInitInfo") != null
                && ECDevice.getECDeviceOnlineState() == ECDevice.ECDeviceState.ONLINE);

        Activity chat = ScreensLogin.openEntry(110, "智能客服");
        assertEquals(ChatActivity.class, chat.getClass());
        ChatScreens.send(chat.getWindow().getDecorView(), "查话费");
        ScreensLogin.waitForText(chat, "36.50");
        assertTrue(stubs.server.ChatApi.sent().size() > 0);
    }
}
