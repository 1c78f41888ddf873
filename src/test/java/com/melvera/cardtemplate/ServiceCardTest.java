package com.melvera.cardtemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmediaui.ChatScreens;
import com.melvera.cmallmediaui.ui.ChatActivity;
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

/** In the chat the user asks for points; the platform answers with a service card that shows them. */
@RunWith(RobolectricTestRunner.class)
public class ServiceCardTest {

    @Before
    public void setUp() {
        LocalServers.start();
    }

    @After
    public void tearDown() {
        LocalServers.stop();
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
    public void pointsQuestionIsAnsweredWithAPointsCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        InterfaceServiceUserInfo info = new InterfaceServiceUserInfo();
        info.setAppKey("YOUR_APP_KEY");
        info.setCompanyId("YOUR_COMPANY_ID");
        info.setUserName("13800000001");
        info.setPhoneNum("13800000001");
        ChatScreens.signIn(app, info);

        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("ent", "JT110")).setup();
        ChatActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        View root = activity.getChatFragment().getView();
        assertNotNull(root);

        ChatScreens.send(root, "我的积分");
        final CMChatMessageList list = ChatScreens.find(root, CMChatMessageList.class);
        ChatScreens.waitFor(() -> {
            for (EMMessage m : list.getCMMessageList()) {
                if (m.direct() == EMMessage.Direct.RECEIVE && m.ext().get("cardInfo") != null) {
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
        assertTrue(shown.toString(), shown.contains("我的积分"));
        assertTrue(shown.toString(), String.join(" ", shown).contains("1288"));
    }
}
