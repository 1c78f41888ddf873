package com.melvera.cmallmediaui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmediaui.ui.ChatActivity;
import com.melvera.cmallmediaui.widget.CMChatInputMenu;
import com.melvera.cmallmediaui.widget.CMChatMessageList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalServers;

/** The user signs in to the service platform, opens the chat, asks for the fee and gets the fee answer. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() {
        LocalServers.start();
    }

    @After
    public void tearDown() {
        LocalServers.stop();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void feeQuestionIsAnsweredWithTheUsersFee() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InterfaceServiceUserInfo info = new InterfaceServiceUserInfo();
        info.setAppKey("YOUR_APP_KEY");
        info.setCompanyId("YOUR_COMPANY_ID");
        info.setUserName("13800000001");
        info.setPhoneNum("13800000001");
        final boolean[] loggedIn = {false};
        final String[] error = {null};
        CMAllMediaHelper.getInstance().initSDK(app, info, new CMAllMediaHelper.LoginCallBack() {
            @Override
            public void success() {
                loggedIn[0] = true;
            }

            @Override
            public void failed(String errorCode, String errorMessage) {
                error[0] = errorCode + " " + errorMessage;
            }
        });
        waitFor(() -> loggedIn[0] || error[0] != null);
        assertTrue("signed in to the platform: " + error[0], loggedIn[0]);

        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("ent", "JT110")).setup();
        ChatActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        View root = activity.getChatFragment().getView();
        assertNotNull(root);

        CMChatInputMenu input = find(root, CMChatInputMenu.class);
        input.getEditText().setText("查话费");
        ViewGroup bar = (ViewGroup) input.getEditText().getParent();
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof Button && "发送".equals(((Button) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
        final CMChatMessageList list = find(root, CMChatMessageList.class);
        waitFor(() -> {
            for (EMMessage m : list.getCMMessageList()) {
                if (m.direct() == EMMessage.Direct.RECEIVE && "CMD_QUERY_TELEPHONE_FARE".equals(m.ext().get("event"))) {
                    return true;
                }
            }
            return false;
        });
        List<String> shown = new ArrayList<>();
        list.getListView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.getListView().layout(0, 0, 1080, 4000);
        texts(list.getListView(), shown);
        assertTrue(shown.toString(), shown.contains("查话费"));
        assertTrue(shown.toString(), String.join(" ", shown).contains("36.50"));
        assertEquals("JT110", stubs.server.ChatApi.sent().get(stubs.server.ChatApi.sent().size() - 1).getAsJsonObject("ext").get("ent").getAsString());
    }
}
