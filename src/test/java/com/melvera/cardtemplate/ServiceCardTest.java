/*
 * Drives the chat screen under Robolectric against local stub servers to check what service cards
 * show and how their buttons behave. Each test signs in through ChatScreens and opens ChatActivity
 * for the JT110 entry. It then either sends a question and waits for the answer's text, or
 * delivers a card message straight to the IM client. The message list is measured and laid out by
 * hand before its rows are searched, because a ListView only builds views for rows that fit its
 * laid-out height.
 */
package com.melvera.cardtemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.melvera.cardtemplate.bean.CMCardTextType;
import com.melvera.cardtemplate.views.CustomDialog;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.gson.CMGson;
import com.melvera.cmallmediaui.ChatScreens;
import com.melvera.cmallmediaui.ui.ChatActivity;
import com.melvera.cmallmediaui.widget.CMChatMessageList;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowEvaluation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.ChatApi;
import stubs.server.LocalServers;

/**
 * In the chat the user asks for points, data usage, pay records and activities; the platform answers with the
 * service cards that show them; an ended session is evaluated. A card's buttons that ask for a check (SMS code,
 * ID number, service password) open its input.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceCardTest {

    @Before
    public void setUp() {
        // Each test gets freshly started stub servers, and tearDown stops them again, so no server
        // outlives its test.
        LocalServers.start();
    }

    @After
    public void tearDown() {
        // the next test's chat starts without this one's messages
        EMClient.getInstance().logout(true);
        LocalServers.stop();
    }

    /**
     * Collects text depth first: a view's own text comes before its children's, in child order, so
     * the joined result follows the rows from top to bottom. Buttons and EditTexts are TextViews
     * too, so their labels and contents are included.
     */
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

    /**
     * setup() takes the activity through create, start and resume, and idling the main looper runs
     * what those steps posted. After that the chat fragment's view must exist, or the assertion
     * fails. Every test in this class passes JT110 under the "ent" extra.
     */
    private static ChatActivity openChat(Application app) {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("ent", "JT110")).setup();
        ShadowLooper.idleMainLooper();
        assertNotNull(controller.get().getChatFragment().getView());
        return controller.get();
    }

    /**
     * Fills the user info that ChatScreens.signIn takes; the user name and the phone number are
     * the same number.
     */
    private static void signIn(Application app) throws Exception {
        InterfaceServiceUserInfo info = new InterfaceServiceUserInfo();
        info.setAppKey("YOUR_APP_KEY");
        info.setCompanyId("YOUR_COMPANY_ID");
        info.setUserName("13800000001");
        info.setPhoneNum("13800000001");
        ChatScreens.signIn(app, info);
    }

    /** What the chat's rows show once the answer to text has come. */
    private static String ask(View root, String text, String awaited) throws Exception {
        // Sends the text, then polls. Each round lays the list out 1080 wide and up to 20000 tall
        // so every row gets a view, gathers all row texts joined by spaces, and stops once awaited
        // appears. The result holds the whole chat, earlier questions and answers included, so
        // awaited must be text only the newest answer brings, or the wait ends at once on old
        // rows.
        ChatScreens.send(root, text);
        final CMChatMessageList list = ChatScreens.find(root, CMChatMessageList.class);
        // A one-element array, because the lambda may only capture effectively final locals but
        // must hand the last gathered text out.
        final String[] shown = {""};
        ChatScreens.waitFor(() -> {
            List<String> texts = new ArrayList<>();
            list.getListView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            list.getListView().layout(0, 0, 1080, 20000);
            texts(list.getListView(), texts);
            shown[0] = String.join(" ", texts);
            return shown[0].contains(awaited);
        });
        return shown[0];
    }

    @Test
    public void pointsQuestionIsAnsweredWithAPointsCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app);
        View root = openChat(app).getChatFragment().getView();

        // Waits for 1260, the points figure, then checks that the card's own title is among the
        // texts.
        String shown = ask(root, "我的积分", "1260");
        assertTrue(shown, shown.contains("我的积分"));
    }

    /** A link whose path has a dollar sign shows in the chat as typed. */
    @Test
    public void aLinkWithADollarSignShowsAsTyped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app);
        View root = openChat(app).getChatFragment().getView();

        // The wait only ends once a row holds the link character for character, dollar sign
        // included.
        String shown = ask(root, "http://cs.example.cn/pay$ok", "http://cs.example.cn/pay$ok");
        assertTrue(shown, shown.contains("http://cs.example.cn/pay$ok"));
    }

    /** Data usage comes in the unit the data card reads (MB), pay records by month, the activities as cards. */
    @Test
    public void dataPayRecordsAndActivitiesAreShownAsCards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app);
        View root = openChat(app).getChatFragment().getView();

        // 10740MB is the data card's total and 7363.2MB its remaining amount, both already in MB.
        String shown = ask(root, "查流量", "10740MB");
        assertTrue(shown, shown.contains("7363.2MB"));
        // Each later ask waits for text only its own answer brings: 支付宝缴费 for the pay records,
        // 流量翻倍月 for the activities. The pay-record check wants the month, a 50.00元 entry and the
        // summary line of one record totalling 50.00元.
        shown = ask(root, "缴费记录", "支付宝缴费");
        assertTrue(shown, shown.contains("2026-12") && shown.contains("50.00元") && shown.contains("共1笔，合计50.00元"));
        shown = ask(root, "有什么优惠活动", "流量翻倍月");
        assertTrue(shown, shown.contains("话费充值满100元送20元"));
    }

    /** A session the user ends comes back to be evaluated; the evaluation reaches the platform. */
    @Test
    public void theEndedSessionIsEvaluated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app);
        ChatActivity chat = openChat(app);

        // The back press ends the session, and the wait holds until a HANGUP event appears among
        // the messages the stub chat API received. A second ChatActivity is then opened, and the
        // evaluation row should show on it.
        chat.onBackPressed();
        ChatScreens.waitFor(() -> sentEvent("HANGUP") != null);
        View root = openChat(app).getChatFragment().getView();
        final CMChatMessageList list = ChatScreens.find(root, CMChatMessageList.class);
        list.getListView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.getListView().layout(0, 0, 1080, 20000);
        // The row is searched right after one manual layout, without waiting, so it must already
        // be in the list when openChat returns.
        CMChatRowEvaluation evaluation = ChatScreens.find(list.getListView(), CMChatRowEvaluation.class);
        assertNotNull(evaluation);
        evaluation.findViewById(com.melvera.cmallmediaui.R.id.cm_row_txt_eval_submit).performClick();
        ChatScreens.waitFor(() -> sentEvent("SATISFACTION_SUBMIT") != null);
        // The event's ext content is itself a JSON string, so the check looks inside that string
        // for a serialNo key whose value starts with S, rather than parsing it.
        assertTrue(sentEvent("SATISFACTION_SUBMIT").toString(),
                sentEvent("SATISFACTION_SUBMIT").get("ext").getAsJsonObject().get("content").getAsString().contains("\"serialNo\":\"S"));
    }

    /**
     * Scans the messages the stub chat API recorded, in the order it returns them, and returns the
     * first whose ext has an event equal to the name. Messages without ext or without event are
     * skipped. Null when nothing matches, which is what the waitFor conditions poll on.
     */
    private static JsonObject sentEvent(String event) {
        for (JsonObject m : ChatApi.sent()) {
            JsonObject ext = m.getAsJsonObject("ext");
            if (ext != null && ext.has("event") && event.equals(ext.get("event").getAsString())) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void cardButtonsAskForTheirChecks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signIn(app);
        ChatActivity activity = openChat(app);
        final CMChatMessageList list = ChatScreens.find(activity.getChatFragment().getView(), CMChatMessageList.class);

        // the service offers a package whose buttons ask for an SMS code, the ID number, the service password
        EMMessage card = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        // A received text message from kf_10086 with event CARD_TEMPLATE, carrying the card as a
        // JSON string in cardInfo. It is card type 001 with three buttons that differ only in
        // authType 1, 2 and 3.
        card.setFrom("kf_10086");
        card.addBody(new EMTextMessageBody("套餐办理"));
        card.setAttribute("direction", "4");
        card.setAttribute("event", "CARD_TEMPLATE");
        card.setAttribute("cardInfo", "{\"cardType\":\"001\",\"cardContent\":{\"cardTxtTitle\":{\"title\":\"5G畅享套餐\","
                + "\"subTitle\":\"办理前需验证身份\"},\"cardHeader\":{\"itemName\":\"月费\",\"itemValue\":\"128元\"},"
                + "\"cardTxtPanel\":[],\"buttons\":["
                + "{\"buttonText\":\"验证码办理\",\"buttonUrl\":\"http://cs.example/card/handle\",\"serviceSeq\":\"S1001\",\"actionType\":\"1\",\"authType\":\"1\"},"
                + "{\"buttonText\":\"身份证办理\",\"buttonUrl\":\"http://cs.example/card/handle\",\"serviceSeq\":\"S1001\",\"actionType\":\"1\",\"authType\":\"2\"},"
                + "{\"buttonText\":\"密码办理\",\"buttonUrl\":\"http://cs.example/card/handle\",\"serviceSeq\":\"S1001\",\"actionType\":\"1\",\"authType\":\"3\"}]}}");
        // Delivered straight to the chat manager, so no server round trip is involved; the wait
        // ends once the list's messages hold this very object.
        EMClient.getInstance().chatManager().deliver(Collections.singletonList(card));
        ChatScreens.waitFor(() -> list.getCMMessageList().contains(card));
        // Laid out once, 4000 tall, after the card arrived; the buttons are then found among the
        // row views built by this layout.
        list.getListView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.getListView().layout(0, 0, 1080, 4000);

        // Each pair is a button label and the prompt its dialog must show: SMS code, ID number and
        // service password, matching authType 1 to 3 in the card JSON.
        String[][] checks = {{"验证码办理", "请输入短信验证码"}, {"身份证办理", "请输入身份证号"}, {"密码办理", "请输入服务密码"}};
        for (String[] check : checks) {
            find(list.getListView(), check[0]).performClick();
            // The latest dialog is the one the click just opened; it must be a CustomDialog and
            // showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(check[0], dialog instanceof CustomDialog && dialog.isShowing());
            TextView tips = (TextView) dialog.findViewById(R.id.txt_pwd_tips);
            assertEquals(check[1], tips.getText().toString());
            if ("验证码办理".equals(check[0])) {
                // a code shorter than six is refused before anything is sent
                ((EditText) dialog.findViewById(R.id.et_verify)).setText("1234");
                dialog.findViewById(R.id.btn_ok).performClick();
                assertEquals("请输入正确的验证码哦~", ShadowToast.getTextOfLatestToast());
            }
            // The close control must leave the dialog not showing before the next button is tried.
            dialog.findViewById(R.id.btn_pwd_close).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    /** The chat's texts once a card with this cardInfo has come from the service. */
    private static String showCard(String cardInfo) throws Exception {
        // Same steps as the card test: a fresh sign-in and chat, a received CARD_TEMPLATE message
        // from kf_10086 with the given cardInfo, and a wait until the list holds it. It then does
        // one 1080 by 4000 layout and returns all texts joined by spaces.
        Application app = RuntimeEnvironment.getApplication();
        signIn(app);
        final CMChatMessageList list = ChatScreens.find(openChat(app).getChatFragment().getView(), CMChatMessageList.class);
        EMMessage card = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        card.setFrom("kf_10086");
        card.addBody(new EMTextMessageBody("卡片"));
        card.setAttribute("direction", "4");
        card.setAttribute("event", "CARD_TEMPLATE");
        card.setAttribute("cardInfo", cardInfo);
        EMClient.getInstance().chatManager().deliver(Collections.singletonList(card));
        ChatScreens.waitFor(() -> list.getCMMessageList().contains(card));
        list.getListView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.getListView().layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        texts(list.getListView(), texts);
        return String.join(" ", texts);
    }

    /** A data card whose content does not fit its shape shows the failure card, not a crash. */
    @Test
    public void aCardThatCannotBeReadSaysSo() throws Exception {
        // The content holds only cardRemain, as a string, and the row's texts must include
        // 卡片数据加载失败.
        String shown = showCard("{\"cardType\":\"002\",\"cardContent\":{\"cardRemain\":\"107.72\"}}");
        assertTrue(shown, shown.contains("卡片数据加载失败"));
    }

    /** A pay record card without content is shown without its records, not a crash. */
    @Test
    public void aPayRecordCardWithoutContentIsShown() throws Exception {
        // cardContent is JSON null; the row must still be built and show 充值.
        String shown = showCard("{\"cardType\":\"004\",\"cardContent\":null}");
        assertTrue(shown, shown.contains("充值"));
    }

    /** A text card written out whole (as an intent or saved state carries it) reads back with its type and content. */
    @Test
    public void aTextCardReadsBackWhole() throws Exception {
        // Parsed with CMGson, then round-tripped through Java serialization in memory. Every class
        // reached from the card, down to the sub-item lists, must be Serializable, or writeObject
        // throws NotSerializableException.
        CMCardTextType card = new CMGson().fromJson("{\"cardType\":\"001\",\"cardContent\":{\"cardTxtPanel\":"
                + "[{\"lTitle\":\"温馨提示\",\"subItems\":[{\"value11\":\"月费128元\"}]}]}}", CMCardTextType.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(card);
        CMCardTextType back = (CMCardTextType) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Checks the top field and also the deepest value, cardTxtPanel[0].subItems[0].value11, so
        // a nested part lost on the way fails here.
        assertEquals("001", back.cardType);
        assertEquals("月费128元", back.cardContent.cardTxtPanel.get(0).subItems.get(0).value11);
    }

    /**
     * Depth-first search that returns the first Button whose text equals the label exactly, or
     * null if the subtree has none. Children are searched in order and the search stops at the
     * first hit, so when two buttons share a label the upper one wins.
     */
    private static Button find(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
