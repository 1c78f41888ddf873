/*
 * Chat screen that extends CMChatFragment and registers itself as its helper, so the base screen
 * calls back here for bubble taps, extra menu items, custom rows and command messages. Extra menu
 * items are switched on from cached user and preference values. Long-press actions either act
 * directly (copy, mode, share) or open ContextMenuActivity, whose result returns through
 * onActivityResult. A recall sends an event message through EMClient, and on success removes the
 * original from the stored conversation. It then swaps the displayed bubble for a placeholder that
 * CustomChatRowProvider renders as a recall row.
 */
package com.melvera.cmallmediaui.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.melvera.cmallmedialib.CMConstant;
import com.melvera.cmallmedialib.beans.CMInitBean;
import com.melvera.cmallmedialib.beans.CMInitInfo;
import com.melvera.cmallmedialib.beans.CMUserBean;
import com.melvera.cmallmedialib.beans.CMUserInfo;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.CMCommonUtil;
import com.melvera.cmallmedialib.utils.CMEventUtil;
import com.melvera.cmallmedialib.utils.CmosLog;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmediaui.R;
import com.melvera.cmallmediaui.widget.PopupView;
import com.melvera.cmallmediaui.widget.ShareDialog;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRow;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRowRecall;
import com.melvera.cmallmediaui.widget.chatrow.CMCustomChatRowProvider;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面
 */
public class ChatFragment extends CMChatFragment implements CMChatFragment.CMChatFragmentHelper {

    /**
     * Item ids are passed to inputMenu.registerExtendMenuItem and come back as itemId in
     * onExtendMenuItemClick. They are separate from the request codes below, even where the values
     * match (11, 12).
     */
    private static final int ITEM_VIDEO = 11;
    private static final int ITEM_FILE = 12;
    public static final int ITEM_MANUAL = 15;
    public static final int ITEM_VOIP = 16;
    public static final int ITEM_VIDEO_CALL = 17;

    /**
     * Returned by getCustomChatRowType for recall placeholders, and it stays within the count of 3
     * + 8 = 11 that the provider reports.
     */
    private static final int MESSAGE_TYPE_RECALL = 9;

    /**
     * Request codes tell onActivityResult which launched activity a result belongs to.
     */
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;

    /**
     * Rebuilt on every bubble long press and kept in a field so each popup click callback can
     * dismiss it.
     */
    private PopupView popupView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, false);
    }

    @Override
    protected void setUpView() {
        // The helper is set before the base setup runs, so any helper callbacks made during that
        // setup already reach this fragment.
        setChatFragmentHelper(this);
        super.setUpView();
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    protected void registerExtendMenuItem() {
        // Base items are registered first, and the conditional items below are added after them.
        super.registerExtendMenuItem();
        // If no cached user info or bean is stored, no call or manual items are added.
        CMUserInfo cmUserInfo = (CMUserInfo) SPUtil.getObject(getActivity(), "cmUserInfo");
        if (cmUserInfo != null) {
            CMUserBean cmUserBean = cmUserInfo.getBean();
            if (cmUserBean != null) {

                //若允许云话务，或音视频通话，则显示
                if ("1".equals(cmUserBean.getEnablevideo()) && SPUtil.getBoolean(getActivity(), "isEnableVoipRTC", true)) {
                    // Both preferences default to true, so a user with video enabled and no stored
                    // choices gets both the voice and video call items.
                    boolean isShowVideoCall = SPUtil.getBoolean(getActivity(), "isShowVideoCall", true);
                    boolean isShowVoipCall = SPUtil.getBoolean(getActivity(), "isShowVoiceCall", true);
                    if (isShowVoipCall) {
                        inputMenu.registerExtendMenuItem(R.string.cmui_attach_voip, R.drawable.cm_chat_voip_selector, ITEM_VOIP, extendMenuItemClickListener);
                    }
                    if (isShowVideoCall) {
                        inputMenu.registerExtendMenuItem(R.string.cmui_video_call, R.drawable.cm_chat_video_normal, ITEM_VIDEO_CALL, extendMenuItemClickListener);
                    }
                }

                //若允许转人工按钮，则显示
                if ("1".equals(cmUserBean.getIsArtificial())) {
                    // The manual-service item appears only when the cached bean reports "1" for
                    // getIsArtificial.
                    inputMenu.registerExtendMenuItem(R.string.cmui_turn_manual, R.drawable.cm_chat_manual_selector, ITEM_MANUAL, extendMenuItemClickListener);
                }

            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This block runs for any result code, before the RESULT_OK check. ContextMenuActivity
        // answers with 1 (copy), 2 (delete) or 4 (recall), and each acts on contextMenuMessage.
        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            switch (resultCode) {
                case 2: // 删除
                    // The message is removed from both the stored conversation and the displayed
                    // list, so it stays gone after a reload.
                    conversation.removeMessage(contextMenuMessage.getMsgId());
                    messageList.removeMessage(contextMenuMessage);
                    break;
                case 1: // 复制
                    // The copy action casts the body to a text body, so it assumes the menu was
                    // opened on a text message.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
                    break;
                case 4: // 撤回
                    // Both values are milliseconds. A message stored 30 000 ms ago gives
                    // timeInterval 30000, and the recall event is sent only if that is below
                    // RECALL_TIME_LIMIT. Older messages are left unchanged without a notice.
                    long timeInterval = System.currentTimeMillis() - contextMenuMessage.localTime();
                    if (timeInterval < CMConstant.RECALL_TIME_LIMIT) {
                        sendRecallEventMsg(contextMenuMessage.getMsgId());
                    }
                    break;
                default:
                    break;
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_VIDEO: //发送选中的视频
                    if (data != null) {
                        // The picker supplies the "dur" and "path" extras, and a missing duration
                        // is sent as 0.
                        int duration = data.getIntExtra("dur", 0);
                        String videoPath = data.getStringExtra("path");
                        // The timestamp in the file name keeps each thumbnail in the image
                        // directory from overwriting the previous one.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            // createVideoThumbnail returns null when it cannot read the video. The
                            // call to compress then throws, the catch logs it, and no video
                            // message is sent.
                            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            // The stream is closed before sending so the JPEG is fully written
                            // when its path is handed over. The finally block closes it again for
                            // the paths that throw before this line.
                            fos.close();
                            sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }

                    }
                    break;
                case REQUEST_CODE_SELECT_FILE: //发送选中的文件
                    if (data != null) {
                        // The file picker returns a content Uri, and a result without data or Uri
                        // sends nothing.
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendFileByUri(uri);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开文件列表
     */
    protected void selectFileFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * The helper callbacks for chat details and avatar taps are implemented with no action.
     */
    @Override
    public void onEnterToChatDetails() {
    }


    @Override
    public void onAvatarClick(String username) {
    }

    @Override
    public void onAvatarLongClick(String username) {
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        // The behaviour depends on the "event" value in the bubble's ext map. A failed call or
        // queue, or a robot that did not answer or timed out, re-sends MAGENT_CALL_CMD, and a
        // queuing bubble posts a local message. Any other bubble does nothing here.
        if ("MAGENT_CALL_FAILED".equals(message.ext().get("event")) || "MAGENT_QUEUE_FAILED".equals(message.ext().get("event"))) {
            sendEventMessage("MAGENT_CALL_CMD");
        } else if ("MAGENT_CALL_QUEUING".equals(message.ext().get("event"))) {
            //用于本地停止排队
            sendManualMessageLocal("MANUAL_LOCAL");
        } else if ("ROBOT_NOT_ANSWER".equals(message.ext().get("event")) || "ROBOT_TIME_OUT_EVENT".equals(message.ext().get("event"))) {
            sendEventMessage("MAGENT_CALL_CMD");
        }
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(final EMMessage message, View view, int position) {
        // The message is captured as final so the click callbacks below use the bubble that was
        // long-pressed.
        popupView = new PopupView(getContext(), message);
        popupView.setOnPopClickEvent(new PopupView.PopClickEvent() {
            @Override
            public void onCopyClick() {
                // Copy prefers the ext "content" text. Otherwise it parses the body as JSON:
                // {"aBeans":{"q":"x","a":"y"}} copies "y", while a plain "hello", or JSON missing
                // "q" or "a", throws and copies "hello" raw. An empty "a" leaves the clipboard
                // unchanged.
                String question = (String) message.ext().get("content");
                if (question != null && !"".equals(question)) {
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, question));
                } else {
                    String answerOrCopy = ((EMTextMessageBody) message.getBody()).getMessage();
                    try {
                        JSONObject result = new JSONObject(answerOrCopy);
                        // The value is discarded, but getString still throws when "q" is absent,
                        // which sends the copy to the raw-text fallback.
                        result.getJSONObject("aBeans").getString("q");
                        String a = result.getJSONObject("aBeans").getString("a");

                        if (a != null && !"".equals(a)) {
                            clipboard.setPrimaryClip(ClipData.newPlainText(null, a));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, answerOrCopy));
                    }
                }
                popupView.dismiss();
            }

            @Override
            public boolean onPatternClick() {
                // Toggles the stored "mode" flag, which defaults to true. Stored true becomes
                // false and the method returns true, while stored false becomes true and it
                // returns false.
                if (!SPUtil.getBoolean(getActivity(), "mode", true)) {
                    SPUtil.putBoolean(getContext(), "mode", true);
                } else {
                    SPUtil.putBoolean(getContext(), "mode", false);
                    return true;
                }
                return false;
            }

            @Override
            public void onDeleteClick() {
                // Delete and recall are confirmed in ContextMenuActivity, selected by the "type"
                // extra, and the outcome arrives in onActivityResult under
                // REQUEST_CODE_CONTEXT_MENU.
                startActivityForResult((new Intent(getActivity(), ContextMenuActivity.class)).putExtra("type", "del"), REQUEST_CODE_CONTEXT_MENU);
                popupView.dismiss();
            }

            @Override
            public void onRecallClick() {
                startActivityForResult((new Intent(getActivity(), ContextMenuActivity.class))
                        .putExtra("type", "recall"), REQUEST_CODE_CONTEXT_MENU);
                popupView.dismiss();

            }

            @Override
            public void onShareClick() {
                // The share dialog only logs which target was chosen.
                ShareDialog shareDialog = new ShareDialog(getActivity());
                shareDialog.setShareBackListener(new ShareDialog.ShareBackListener() {
                    @Override
                    public void ShareBack(ShareDialog.TypeEnum typeEnum) {
                        switch (typeEnum) {
                            case WEIBO:
                                CmosLog.e("ShareClick", "微博");
                                break;
                            case QQ:
                                CmosLog.e("ShareClick", "QQ");
                                break;
                            case WECHAT:
                                CmosLog.e("ShareClick", "微信");
                                break;
                            case FAVORITE:
                                CmosLog.e("ShareClick", "朋友圈");
                                break;
                            case QZONE:
                                CmosLog.e("ShareClick", "QQ空间");
                                break;
                            default:
                                break;
                        }
                    }
                });
                shareDialog.show();
                popupView.dismiss();
            }
        });
        popupView.show(view);
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
    }

    @Override
    public CMCustomChatRowProvider onSetCustomChatRowProvider() {
        // A new provider is returned on each call. It holds no state, so separate instances behave
        // the same.
        return new CustomChatRowProvider();
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Only ITEM_FILE is handled here, and every other id falls through to default. The method
        // returns false in every case.
        switch (itemId) {
            case ITEM_FILE: //文件
                selectFileFromLocal();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        // Each message is cast to a command body, so the list is expected to contain only command
        // messages. The action values are read but not used before the base class handles the
        // list.
        for (EMMessage cmdMessage : messages) {
            EMCmdMessageBody body = (EMCmdMessageBody) cmdMessage.getBody();
            body.action();
        }
        super.onCmdMessageReceived(messages);
    }

    /**
     * 根据消息撤回客户端消息
     */
    void noticeMessageList(final EMMessage message) {
        //noinspection ConstantConditions
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //消息是否在当前list
                if (messageList.getCMMessageList().contains(contextMenuMessage)) {
                    // Runs through runOnUiThread because it is reached from the send callback in
                    // sendRecallEventMsg. The placeholder replaces contextMenuMessage at the same
                    // index, and nothing changes if that message is no longer in the displayed
                    // list.
                    int indexMsg = messageList.getCMMessageList().indexOf(contextMenuMessage);
                    messageList.getCMMessageList().set(indexMsg, message);
                    messageList.refreshSeekTo(indexMsg);
                }

            }
        });
    }

    /**
     * Both lookups test the same condition, a text message with the "message_recall" attribute
     * true. That keeps the reported type (9) and the built row (CMChatRowRecall) in agreement, and
     * every other message gives type 0 and a null row.
     */
    private final class CustomChatRowProvider implements CMCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            return 3 + 8;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("message_recall", false)) {
                    return MESSAGE_TYPE_RECALL;
                }
            }
            return 0;
        }

        @Override
        public CMChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("message_recall", false)) {
                    return new CMChatRowRecall(getActivity(), message, position, adapter);
                }
            }
            return null;
        }
    }


    /**
     * Builds the placeholder for a recalled message. SEND creates an outgoing message to the
     * original recipient with the recalled-by-self text, and any other direction creates a
     * received message with the recalled-by-service text.
     */
    void recallAfter(EMMessage.Direct directMessage) {

        EMMessage recallMessage;
        EMTextMessageBody txtBody;
        if (directMessage == EMMessage.Direct.SEND) {
            recallMessage = EMMessage.createTxtSendMessage(" ", contextMenuMessage.getTo());
            txtBody = new EMTextMessageBody(getResources().getString(R.string.cmui_msg_recall_by_self));
        } else {
            recallMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            txtBody = new EMTextMessageBody(getResources().getString(R.string.cmui_msg_recall_by_service));
        }
        recallMessage.addBody(txtBody);
        // Both times are copied from the original message so the placeholder keeps its place in
        // time order. The "message_recall" flag makes CustomChatRowProvider draw it as a recall
        // row.
        recallMessage.setMsgTime(contextMenuMessage.getMsgTime());
        recallMessage.setLocalTime(contextMenuMessage.getMsgTime());
        recallMessage.setAttribute("message_recall", true);
        noticeMessageList(recallMessage);
    }


    /**
     * 撤回消息
     */
    @Override
    void sendRecallEventMsg(String realMsgId) {

        // Without a cached init info and bean, nothing is sent and no notice is shown. The event
        // is addressed to the platform code and carries the recalled message id as "realMsgId".
        CMInitInfo cmInitInfo = (CMInitInfo) SPUtil.getObject(getActivity(), "cmInitInfo");
        if (cmInitInfo != null) {
            CMInitBean cmInitBean = cmInitInfo.getBean();
            if (cmInitBean != null) {
                final EMMessage message = EMMessage.createTxtSendMessage(" ", cmInitBean.getPlatformCode());
                message.setAttribute("realMsgId", realMsgId);
                CMUserInfo cmUserInfo = (CMUserInfo) SPUtil.getObject(getContext(), "cmUserInfo");
                InterfaceServiceUserInfo interfaceServiceUserInfo = (InterfaceServiceUserInfo) SPUtil.getObject(getContext(), "interfaceServiceUserInfo");
                String content = SPUtil.getString(getContext(), "content");
                // The event is attached only when "content" is stored. Without it the message
                // still sends, but onSuccess finds no RECALL_MESSAGE_EVENT and removes nothing.
                if (content != null) {
                    CMEventUtil.setEvent(message, "RECALL_MESSAGE_EVENT", cmUserInfo, interfaceServiceUserInfo, content);
                }
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        if ("RECALL_MESSAGE_EVENT".equals(message.ext().get("event"))) {
                            // The conversation is fetched here if the base class has not loaded it
                            // yet, because the removals below need it.
                            if (conversation == null) {
                                conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, CMCommonUtil.getConversationType(chatType), true);
                            }
                            // Both the helper event message and the recalled original are removed
                            // from storage before the visible bubble is replaced.
                            conversation.removeMessage(message.getMsgId());
                            conversation.removeMessage(contextMenuMessage.getMsgId());
                            recallAfter(EMMessage.Direct.SEND);
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        // The failure toast is posted to the UI thread because it is shown from
                        // the send callback.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "消息撤回失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }
                });
                // The status callback is attached before sending so that success or failure is
                // always delivered to it.
                EMClient.getInstance().chatManager().sendMessage(message);
            }
        }
    }

    /**
     * When speakerMode is true, only the speakerphone is turned on and the audio mode is left as
     * it is. When it is false, KitKat and later turn the speaker off in MODE_IN_COMMUNICATION.
     * Older versions route audio to the earpiece and use MODE_IN_CALL.
     */
    public void setSpeakerMode(boolean speakerMode) {
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (speakerMode) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setSpeakerphoneOn(false);
                audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE,
                        AudioManager.ROUTE_ALL);
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }
}
