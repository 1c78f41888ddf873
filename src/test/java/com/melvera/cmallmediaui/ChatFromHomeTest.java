/*
 * Runs the host app's main screen and the chat it opens under Robolectric, with local stub servers
 * and a user logged in through ScreensLogin before every test. openChat is the shared path. It
 * grants permissions, hands the RTC SDK its bound service and starts the main screen. It waits
 * until the platform info is saved and the RTC device is online, then opens entry 110 and expects
 * ChatActivity. Each test then sends questions, taps card rows, or feeds camera and picker results
 * back to the chat, reading rows only after laying the message list out by hand.
 */
package com.melvera.cmallmediaui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;

import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmediaui.ui.CMCameraActivity;
import com.melvera.cmallmediaui.ui.CMShowViewActivity;
import com.melvera.cmallmediaui.ui.ChatActivity;
import com.melvera.cmallmediaui.widget.CMChatMessageList;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowCheckCalls;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowCheckFlow;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowEvaluation;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowImage;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowVideo;
import com.melvera.cmallmediaui.widget.mediapicker.FolderActivity;
import com.yuntongxun.ecsdk.ECClientService;
import com.yuntongxun.ecsdk.ECDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import qzyd.speed.bmsh.activities.NewMainActivity_;
import qzyd.speed.nethelper.ScreensLogin;
import stubs.server.ChatApi;
import stubs.server.LocalServers;

/**
 * A logged-in user's main screen signs the user in to the customer-service SDK (IM, platform, RTC);
 * the JT110 entry opens the chat (its input right under the messages), and a question there is answered with the
 * user's own fee; a picture taken with the camera is sent and shows in the chat, and so does a video picked from the
 * phone's videos. A "有用" on the fee and data-usage cards is sent to the platform with the card's message id.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatFromHomeTest {

    @Before
    public void setUp() throws Exception {
        LocalServers.start();
        // Every test starts logged in as 13800000001, the same number the card tests sign in with.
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
        // Both conditions must hold before the entry is opened: platform info stored under
        // cmInitInfo, and the RTC device online. idleUntil polls until they do.
        ScreensLogin.idleUntil(() -> SPUtil.getObject(app, "cmInitInfo") != null
                && ECDevice.getECDeviceOnlineState() == ECDevice.ECDeviceState.ONLINE);

        // Opens the main screen's entry 110 labelled 智能客服; the screen it starts must be
        // ChatActivity.
        Activity chat = ScreensLogin.openEntry(110, "智能客服");
        assertEquals(ChatActivity.class, chat.getClass());
        return chat;
    }

    @Test
    public void mainScreenSignsInAndJT110OpensTheChat() throws Exception {
        Activity chat = openChat();
        // the input sits right under the messages
        View list = chat.findViewById(R.id.message_list);
        // In window coordinates, the list's top plus its height must equal the input menu's top.
        // For example, a list at y 200 that is 1500 tall needs the input at y 1700, with no gap or
        // overlap.
        int[] listAt = new int[2];
        int[] inputAt = new int[2];
        list.getLocationInWindow(listAt);
        chat.findViewById(R.id.input_menu).getLocationInWindow(inputAt);
        assertEquals(listAt[1] + list.getHeight(), inputAt[1]);
        ChatScreens.send(chat.getWindow().getDecorView(), "查话费");
        // the balance the app server keeps for the number (the home tab's 话费余额)
        ScreensLogin.waitForText(chat, "58.30");
        // At least one message reached the stub chat API.
        assertTrue(ChatApi.sent().size() > 0);
        // the chat's INIT event, once sent, is taken out of the conversation, and the chat shows no empty bubble for it
        List<EMMessage> shown = ChatScreens.find(chat.getWindow().getDecorView(), CMChatMessageList.class).getCMMessageList();
        // Two places are checked: every message in every SDK conversation, and every message the
        // list shows. m.ext().get("event") is null when there is no event, and "INIT".equals(null)
        // is false, so such messages pass.
        for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
            for (EMMessage m : c.getAllMessages()) {
                assertFalse(m.ext().toString(), "INIT".equals(m.ext().get("event")));
            }
        }
        for (EMMessage m : shown) {
            assertFalse(m.ext().toString(), "INIT".equals(m.ext().get("event")));
        }
    }

    @Test
    public void aVoteOnTheFeeAndDataCardsIsHeard() throws Exception {
        Activity chat = openChat();
        // Both questions are sent before any waiting; the loop below waits until a fee row and a
        // data row both exist.
        ChatScreens.send(chat.getWindow().getDecorView(), "查话费");
        ChatScreens.send(chat.getWindow().getDecorView(), "查流量");
        final CMChatMessageList list = ChatScreens.find(chat.getWindow().getDecorView(), CMChatMessageList.class);
        final View[] cards = {null, null};
        ScreensLogin.idleUntil(() -> {
            // Layout and search are repeated each round, since rows arrive over time and their
            // views exist only after layout.
            list.getListView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.getListView().layout(0, 0, 1080, 4000);
            cards[0] = ChatScreens.find(list.getListView(), CMChatRowCheckCalls.class);
            cards[1] = ChatScreens.find(list.getListView(), CMChatRowCheckFlow.class);
            return cards[0] != null && cards[1] != null;
        });
        for (View card : cards) {
            // For each card, btn_pro must be visible with nonzero height and labelled 有用. Clicking
            // it checks it and must disable btn_con in the same card.
            View useful = card.findViewById(R.id.btn_pro);
            assertTrue(useful.isShown() && useful.getHeight() > 0);
            assertEquals("有用", ((TextView) useful).getText().toString());
            useful.performClick();
            assertTrue(((RadioButton) useful).isChecked());
            assertFalse(card.findViewById(R.id.btn_con).isEnabled());
        }
        // Fully qualified, since Set and HashSet are not imported.
        final java.util.Set<String> voted = new java.util.HashSet<>();
        // Collects the msgId of every sent message whose ext has isSolve "1", or an empty string
        // when msgId is absent. It waits until two distinct ids are seen; being a set, two votes
        // naming the same id count once.
        ScreensLogin.idleUntil(() -> {
            voted.clear();
            for (JsonObject m : ChatApi.sent()) {
                if (m.has("ext") && m.getAsJsonObject("ext").has("isSolve")
                        && "1".equals(m.getAsJsonObject("ext").get("isSolve").getAsString())) {
                    voted.add(m.getAsJsonObject("ext").has("msgId") ? m.getAsJsonObject("ext").get("msgId").getAsString() : "");
                }
            }
            return voted.size() == 2;
        });
        // each vote names the platform's id of the card it was given on
        java.util.Set<String> cardIds = new java.util.HashSet<>();
        // Expected ids come from the shown messages with commentFlag "1", read as strings. The two
        // sets must match exactly: cards with ids A and B need votes naming A and B.
        for (EMMessage m : list.getCMMessageList()) {
            if ("1".equals(m.ext().get("commentFlag"))) {
                cardIds.add(String.valueOf(m.ext().get("msgId")));
            }
        }
        assertEquals(cardIds, voted);
    }

    /** The fee, points and data cards show the account's figures, each after its word. */
    @Test
    public void eachFigureOnTheCardsFollowsItsWord() throws Exception {
        View root = openChat().getWindow().getDecorView();
        // Three questions in a row, then one wait until all three card titles are shown.
        ChatScreens.send(root, "我的话费还剩多少");
        ChatScreens.send(root, "查一下积分");
        ChatScreens.send(root, "我的流量还剩多少");
        final ListView rows = ChatScreens.find(root, CMChatMessageList.class).getListView();
        final String[] shown = {""};
        ScreensLogin.idleUntil(() -> {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST));
            rows.layout(0, 0, 1080, 8000);
            // Joining with "|" keeps each text separate, so a pair such as "可用积分:|1260" matches
            // only when 1260 is the very next text after its label in depth-first order.
            shown[0] = String.join("|", ScreensLogin.texts(rows));
            return shown[0].contains("话费明细") && shown[0].contains("积分查询") && shown[0].contains("流量明细");
        });
        // Fee balance 58.30 and this month's fee 41.70, points 1260, and for data 7363.2MB
        // remaining, 10740MB total and the 80% ratio.
        for (String pair : new String[]{"话费余额(元): |58.30", "本月话费(元): |41.70", "可用积分:|1260",
                "剩余流量: |7363.2MB", "总流量: |10740MB", "剩余比例: |80%"}) {
            assertTrue(shown[0], shown[0].contains(pair));
        }
    }

    /** Leaving the chat asks for an evaluation; once submitted it does not come back when the chat is opened again. */
    @Test
    public void aSubmittedEvaluationDoesNotComeBack() throws Exception {
        Activity chat = openChat();
        // After leaving the chat, the wait looks through every conversation for a message whose
        // event is SATISFACTION_EVENT.
        chat.onBackPressed();
        ScreensLogin.idleUntil(() -> {
            for (EMConversation c : EMClient.getInstance().chatManager().getAllConversations().values()) {
                for (EMMessage m : c.getAllMessages()) {
                    if ("SATISFACTION_EVENT".equals(m.ext().get("event"))) {
                        return true;
                    }
                }
            }
            return false;
        });
        // The entry is opened again, and the evaluation row must be on this chat to be submitted.
        Activity again = ScreensLogin.openEntry(110, "智能客服");
        evaluationRow(again).findViewById(R.id.cm_row_txt_eval_submit).performClick();
        ScreensLogin.waitForText(again, "您已提交满意度评价");

        Activity reopened = ScreensLogin.openEntry(110, "智能客服");
        // A third opening must show no evaluation row. The full thank-you sentence must be one
        // TextView's exact text, because contains is checked on the list of texts, not on a joined
        // string.
        assertEquals(null, evaluationRow(reopened));
        assertTrue(ScreensLogin.texts(reopened.getWindow().getDecorView()).contains("您已提交满意度评价，谢谢您的参与!"));
    }

    /**
     * Lays the list out once, 1080 wide and up to 4000 tall, without waiting, and returns the
     * first evaluation row or null.
     */
    private static CMChatRowEvaluation evaluationRow(Activity chat) {
        ListView rows = ChatScreens.find(chat.getWindow().getDecorView(), CMChatMessageList.class).getListView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 4000);
        return ChatScreens.find(rows, CMChatRowEvaluation.class);
    }

    /** Decoded as on the phone (native graphics, as the start command draws). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureTakenWithTheCameraShowsInTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage and phone-state permissions, plus a mounted external storage state, are in place
        // before the chat opens.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity chat = openChat();
        // "+" opens the attach menu, and idling lets it show before its take-picture item is
        // clicked by label.
        ScreensLogin.clickText(chat, "+");
        ShadowLooper.idleMainLooper();
        ScreensLogin.clickText(chat, app.getString(R.string.cmui_attach_take_pic));
        // The started intent must target CMCameraActivity, which is then run as an activity of its
        // own.
        Intent camera = ScreensLogin.nextStarted(chat);
        assertEquals(CMCameraActivity.class.getName(), camera.getComponent().getClassName());

        // the system camera takes the picture into the file the app names
        CMCameraActivity cameraScreen = Robolectric.buildActivity(CMCameraActivity.class, camera).setup().get();
        // The camera screen starts the capture for a result, and EXTRA_OUTPUT names the file the
        // picture must be written to.
        Intent capture = Shadows.shadowOf(cameraScreen).getNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture written to that path is a 64 by 48 bitmap compressed as JPEG at quality 90;
        // native graphics mode makes it a real, decodable file.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // Results go back in two hops: first the capture result to the camera screen, then the
        // camera screen's own result intent to the chat, under the original camera intent.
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
        // The last shown message is the one sent. It must be an image whose local file is the
        // camera's output path, with status SUCCESS.
        EMMessage sent = list.getCMMessageList().get(list.getCMMessageList().size() - 1);
        assertEquals(EMMessage.Type.IMAGE, sent.getType());
        assertEquals(out.getPath(), ((EMImageMessageBody) sent.getBody()).getLocalUrl());
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
    }

    /** The phone's media store: no pictures, the one video the test puts there. */
    public static class PhoneVideos extends ContentProvider {
        /**
         * Set by the test before the provider is registered; query reads it on every call.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Columns use MediaStore names. A URI containing "video" gets one row: id 7, the
            // file's path, name and length, a fixed date_added, and a duration of 8000 ms that
            // matches the retriever metadata. Any other URI, images included, gets an empty
            // cursor.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "date_added", "_size", "duration"});
            if (uri.toString().contains("video")) {
                c.addRow(new Object[]{7, path, new File(path).getName(), 1700000000L, new File(path).length(), 8000});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Everything but query is inert: null type and insert result, and zero rows deleted or
            // updated.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aVideoPickedFromThePhoneShowsInTheChatAndPlays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WAKE_LOCK, Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the phone holds an 8 s video (the retriever shadow stands for its decoder: size, length, the middle frame)
        File video = new File(app.getExternalFilesDir(null), "clip.mp4");
        // A few bytes are enough. The retriever shadow supplies size, length and frame for this
        // path, and the provider's size column reads the file's length, here 8 bytes.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "96");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "64");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        // The frame at 4,000,000 µs is at 4 s, half of the 8000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 4000000L, Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888));
        PhoneVideos.path = video.getPath();
        // Registered under the media authority, so MediaStore queries made during the test reach
        // PhoneVideos.
        Robolectric.setupContentProvider(PhoneVideos.class, "media");

        Activity chat = openChat();
        ScreensLogin.clickText(chat, "+");
        ShadowLooper.idleMainLooper();
        ScreensLogin.clickText(chat, app.getString(R.string.cmui_attach_picture));
        Intent pick = ScreensLogin.nextStarted(chat);
        assertEquals(FolderActivity.class.getName(), pick.getComponent().getClassName());
        // The picture item must start FolderActivity. Its first list item is clicked, and the
        // picker's result intent is handed to the chat under the pick intent.
        FolderActivity picker = Robolectric.buildActivity(FolderActivity.class, pick).setup().get();
        ListView list = ChatScreens.find(picker.getWindow().getDecorView(), ListView.class);
        // getView builds the row for position 0 directly, so the click needs no layout of the
        // picker's list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());

        // the video is sent and its row shows the thumbnail
        final CMChatMessageList messages = ChatScreens.find(chat.getWindow().getDecorView(), CMChatMessageList.class);
        final CMChatRowVideo[] row = {null};
        ScreensLogin.idleUntil(() -> {
            messages.getListView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            messages.getListView().layout(0, 0, 1080, 4000);
            row[0] = ChatScreens.find(messages.getListView(), CMChatRowVideo.class);
            return row[0] != null && ((ImageView) row[0].findViewById(R.id.image)).getDrawable() != null;
        });
        // As with the picture, the last message must be a video whose local file is the same path.
        EMMessage sent = messages.getCMMessageList().get(messages.getCMMessageList().size() - 1);
        assertEquals(EMMessage.Type.VIDEO, sent.getType());
        assertEquals(video.getPath(), ((EMVideoMessageBody) sent.getBody()).getLocalUrl());

        // a tap plays it
        row[0].findViewById(R.id.bubble).performClick();
        // Tapping the bubble must start CMShowViewActivity with type "video" and the file's local
        // path.
        Intent play = ScreensLogin.nextStarted(chat);
        assertEquals(CMShowViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("video", play.getStringExtra("type"));
        assertEquals(video.getPath(), play.getStringExtra("localPath"));
    }
}
