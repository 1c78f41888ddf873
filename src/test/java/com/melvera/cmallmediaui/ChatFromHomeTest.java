package com.melvera.cmallmediaui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmediaui.ui.CMCameraActivity;
import com.melvera.cmallmediaui.ui.ChatActivity;
import com.melvera.cmallmediaui.widget.CMChatMessageList;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowCheckCalls;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowCheckFlow;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowImage;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.ChatApi;
import stubs.server.LocalServers;

/**
 * A logged-in user's main screen signs the user in to the customer-service SDK (IM, platform, RTC);
 * the JT110 entry opens the chat, and a question there is answered with the user's own fee; a picture taken with
 * the camera is sent and shows in the chat. A "有用" on the fee and data-usage cards is sent to the platform.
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
        // the SDKs' state lives on in the JVM: end it as the process would, so the next test signs in anew
        ECDevice.unInitial();
        EMClient.getInstance().logout(true);
        LocalServers.stop();
    }

    /** The main screen signs the user in to the SDK; the JT110 entry opens the chat. */
    private Activity openChat() throws Exception {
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
        return chat;
    }

    @Test
    public void mainScreenSignsInAndJT110OpensTheChat() throws Exception {
        Activity chat = openChat();
        ChatScreens.send(chat.getWindow().getDecorView(), "查话费");
        ScreensLogin.waitForText(chat, "36.50");
        assertTrue(ChatApi.sent().size() > 0);
    }

    @Test
    public void aVoteOnTheFeeAndDataCardsIsHeard() throws Exception {
        Activity chat = openChat();
        ChatScreens.send(chat.getWindow().getDecorView(), "查话费");
        ChatScreens.send(chat.getWindow().getDecorView(), "查流量");
        final CMChatMessageList list = ChatScreens.find(chat.getWindow().getDecorView(), CMChatMessageList.class);
        final View[] cards = {null, null};
        ScreensLogin.idleUntil(() -> {
            list.getListView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.getListView().layout(0, 0, 1080, 4000);
            cards[0] = ChatScreens.find(list.getListView(), CMChatRowCheckCalls.class);
            cards[1] = ChatScreens.find(list.getListView(), CMChatRowCheckFlow.class);
            return cards[0] != null && cards[1] != null;
        });
        for (View card : cards) {
            View useful = card.findViewById(R.id.btn_pro);
            assertTrue(useful.isShown() && useful.getHeight() > 0);
            assertEquals("有用", ((TextView) useful).getText().toString());
            useful.performClick();
            assertTrue(((RadioButton) useful).isChecked());
            assertFalse(card.findViewById(R.id.btn_con).isEnabled());
        }
        ScreensLogin.idleUntil(() -> {
            int solved = 0;
            for (JsonObject m : ChatApi.sent()) {
                if (m.has("ext") && m.getAsJsonObject("ext").has("isSolve")
                        && "1".equals(m.getAsJsonObject("ext").get("isSolve").getAsString())) {
                    solved++;
                }
            }
            return solved == 2;
        });
    }

    @Test
    public void aPictureTakenWithTheCameraShowsInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity chat = openChat();
        ScreensLogin.clickText(chat, "+");
        ShadowLooper.idleMainLooper();
        ScreensLogin.clickText(chat, app.getString(R.string.cmui_attach_take_pic));
        Intent camera = ScreensLogin.nextStarted(chat);
        assertEquals(CMCameraActivity.class.getName(), camera.getComponent().getClassName());

        // the system camera takes the picture into the file the app names
        CMCameraActivity cameraScreen = Robolectric.buildActivity(CMCameraActivity.class, camera).setup().get();
        Intent capture = Shadows.shadowOf(cameraScreen).getNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        Shadows.shadowOf(cameraScreen).receiveResult(capture, Activity.RESULT_OK, null);
        Shadows.shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, Shadows.shadowOf(cameraScreen).getResultIntent());

        // the picture is sent and its row shows it
        final CMChatMessageList list = ChatScreens.find(chat.getWindow().getDecorView(), CMChatMessageList.class);
        final ImageView[] shown = {null};
        ScreensLogin.idleUntil(() -> {
            list.getListView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.getListView().layout(0, 0, 1080, 4000);
            CMChatRowImage row = ChatScreens.find(list.getListView(), CMChatRowImage.class);
            shown[0] = row == null ? null : (ImageView) row.findViewById(R.id.image);
            return shown[0] != null && shown[0].getDrawable() != null;
        });
        EMMessage sent = list.getCMMessageList().get(list.getCMMessageList().size() - 1);
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        assertEquals(out.getPath(), ((EMImageMessageBody) sent.getBody()).getLocalUrl());
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
    }
}
