/*
 * Runs a customer-service chat screen on the Hyphenate chat SDK. It builds the message list and
 * input menu, sends text, voice, image, video and control-event messages, and sorts incoming
 * messages into what is shown, what is hidden and what switches the session between robot and
 * human agent. onActivityCreated resolves toChatUsername from the stored init info before anything
 * else uses it. initView wires the widgets and sends the INIT event; setUpView initialises the
 * list, which sets isMessageListInited and so enables the refreshes done in listener callbacks.
 * onResume registers the fragment with CMMsgListenerMgr and onDestroy removes it. Methods share
 * toChatUsername, conversation, currentContactId and the stored "isHuman" preference, and control
 * events all pass through sendEventMessage into sendMessage.
 */
package com.melvera.cmallmediaui.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.melvera.cardtemplate.views.CustomDialog;
import com.melvera.cardtemplate.views.FeedBackDialog;
import com.melvera.cmallmedialib.CMClient;
import com.melvera.cmallmedialib.CMConstant;
import com.melvera.cmallmedialib.beans.CMCardHotTopic;
import com.melvera.cmallmedialib.beans.CMInitBean;
import com.melvera.cmallmedialib.beans.CMInitInfo;
import com.melvera.cmallmedialib.beans.CMQuestionBean;
import com.melvera.cmallmedialib.beans.CMUserInfo;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.CMCommonUtil;
import com.melvera.cmallmedialib.utils.CMEventUtil;
import com.melvera.cmallmedialib.utils.CMImageUtils;
import com.melvera.cmallmedialib.utils.CmosLog;
import com.melvera.cmallmedialib.utils.GsonUtil;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmedialib.utils.easypermissions.EasyPermissions;
import com.melvera.cmallmedialib.utils.floatpermission.RomUtilsEx;
import com.melvera.cmallmedialib.utils.ronglian.Voip;
import com.melvera.cmallmediaui.CMAllMediaHelper;
import com.melvera.cmallmediaui.R;
import com.melvera.cmallmediaui.bean.CMEmojicon;
import com.melvera.cmallmediaui.utils.NoFastClickUtils;
import com.melvera.cmallmediaui.utils.im.CMMsgListener;
import com.melvera.cmallmediaui.utils.im.CMMsgListenerMgr;
import com.melvera.cmallmediaui.utils.rsa.RSAUtils;
import com.melvera.cmallmediaui.widget.CMAlertDialog;
import com.melvera.cmallmediaui.widget.CMChatInputMenu;
import com.melvera.cmallmediaui.widget.CMChatMessageList;
import com.melvera.cmallmediaui.widget.CMChatMoreMenu;
import com.melvera.cmallmediaui.widget.CustomToast;
import com.melvera.cmallmediaui.widget.chatrow.CMChatRow;
import com.melvera.cmallmediaui.widget.chatrow.CMCustomChatRowProvider;
import com.melvera.cmallmediaui.widget.mediapicker.FolderActivity;
import com.melvera.cmallmediaui.widget.mediapicker.entity.MediaS;
import com.melvera.cmallmediaui.widget.voicerecorder.CMVoiceRecorderView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * chat fragment
 */
public class CMChatFragment extends CMBaseFragment implements CMMsgListener {

    /**
     * Extension key carrying the id that a recall refers to. sendRecallEventMsg writes it on the
     * outgoing recall event, and recallMsg matches displayed or stored messages whose attribute of
     * this name equals the id it is given.
     */
    private static final String RECALL_REALMSGID = "realMsgId";
    protected static final String TAG = "CMChatFragment";
    /**
     * Request codes used with startActivityForResult and switched on in onActivityResult. The
     * video viewer opened from onImageClick uses the literal 5, so new codes must avoid 1 to 5 or
     * they will land in the wrong branch.
     */
    protected static final int REQUEST_CODE_MAP = 1;
    protected static final int REQUEST_CODE_CAMERA = 2;
    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int REQUEST_CODE_SHOW_BIG_IMAGE = 4;

    /**
     * Overlay shown while the input menu reports an association. Clicking it forwards to
     * inputMenu.associationClick and then hides it again.
     */
    protected View viewAssociation;

    protected static final String EXTRA_IMAGE = "extra_image";

    /**
     * Holds the last dialog built by showPopWinIdentify. The dialog's own listeners dismiss this
     * field, so it must be assigned before the dialog is shown and stays set after dismissal.
     */
    CustomDialog dialog;

    /**
     * Optional hooks a host installs through setChatFragmentHelper. Every call site checks the
     * helper for null, so the fragment also works without one. A true result from
     * onExtendMenuItemClick stops the built-in menu handling. onMessageBubbleClick's result is
     * passed back to the list. onSetMessageAttributes runs inside sendMessage before the event
     * tagging.
     */
    public interface CMChatFragmentHelper {
        /**
         * 在消息部分resume以后调用
         */
        void onEnterToChatDetails();

        /**
         * 设置自定义chatrow provider
         */
        CMCustomChatRowProvider onSetCustomChatRowProvider();

        /**
         * 设置message attribute
         */
        void onSetMessageAttributes(EMMessage message);

        /**
         * 消息的bubble item被点击, 如果没有处理点击事件可以返回false
         */
        boolean onMessageBubbleClick(EMMessage message);

        /**
         * 消息的bubble item被长按
         */
        void onMessageBubbleLongClick(EMMessage message, View bubble, int position);

        /**
         * 用户头像被点击
         */
        void onAvatarClick(String username);

        /**
         * 用户头像被长按
         */
        void onAvatarLongClick(String username);

        /**
         * 菜单给item挂上点击事件
         */
        boolean onExtendMenuItemClick(int itemId, View view);
    }

    /**
     * Handles taps in the "more" menu. It repaints the menu adapter, gives the helper first
     * refusal, then reads the stored user info to find the call numbers. Picture, camera, voice
     * (16) and video (17) items all require the six permissions below and otherwise ask
     * EasyPermissions with request code 0. Item 15 only sends the MAGENT_CALL_CMD event.
     */
    protected class MyItemClickListener implements CMChatMoreMenu.CMChatMoreMenuItemClickListener {
        @Override
        public void onClick(int itemId, View view) {
            inputMenu.getMoreMenu().getItemAdapter().notifyDataSetChanged();
            if (chatFragmentHelper != null) {
                if (chatFragmentHelper.onExtendMenuItemClick(itemId, view)) {
                    return;
                }
            }
            String audioCallNo = "";
            String videoCallNo = "";
            // The stored "cmUserInfo" object is dereferenced without a null check, so it must be
            // saved before any menu item can be tapped.
            CMUserInfo cmUserInfo = (CMUserInfo) SPUtil.getObject(getActivity(), "cmUserInfo");

            if (cmUserInfo.getBean().getVoipCallNo() != null && "" != cmUserInfo.getBean().getVoipCallNo()) {
                String callNo = cmUserInfo.getBean().getVoipCallNo();
                try {
                    // The stored value holds "audio,video". For example, "111,222" gives
                    // audioCallNo "111" and videoCallNo "222". "111" on its own sets audioCallNo
                    // and then throws on index 1; the catch leaves videoCallNo as "".
                    String[] callNos = callNo.split(",");
                    audioCallNo = callNos[0];
                    videoCallNo = callNos[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // One shared permission set for every media item, so lacking any one of the six blocks
            // picture picking as well as calls.
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK, Manifest.permission.READ_PHONE_STATE};
            switch (itemId) {
                case ITEM_PICTURE:
                    if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                        selectPicFromLocal(); // 图库选择图片
                        inputMenu.onBackPressed();
                    } else {
                        EasyPermissions.requestPermissions(getActivity(), getString(R.string.cmui_request_permissions_tips), 0, perms);
                    }
                    break;
                case ITEM_TAKE_PICTURE:
                    if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                        // The camera is refused while either call flag is set. The call cases
                        // below set these flags when they start a call from this menu.
                        if (CMConstant.isVideoCall) {
                            Toast.makeText(getActivity(), "视频通话过程中，无法使用此功能", Toast.LENGTH_SHORT).show();
                        } else if (CMConstant.isAudioCall) {
                            Toast.makeText(getActivity(), "语音通话过程中，无法使用此功能", Toast.LENGTH_SHORT).show();
                        } else {
                            selectPicFromCamera(); // 点击照相图标

                        }
                    } else {
                        EasyPermissions.requestPermissions(getActivity(), getString(R.string.cmui_request_permissions_tips), 0, perms);

                    }
                    break;
                case 17: // 视频通话

                    if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                        if (!CMCommonUtil.isNetWorkConnected(getActivity())) {
                            Toast.makeText(getActivity(), "当前网络不可用，无法发起通话", Toast.LENGTH_SHORT).show();
                            break;
                        } else {

                            // Calls also need the permission checked by the floatpermission
                            // utility. Without it, applyPermission is launched and no call starts.
                            if (RomUtilsEx.checkPermission(getContext().getApplicationContext())) {
                                // The flag is set before the adapter repaint so the menu redraws
                                // with the call state already on.
                                CMConstant.isVideoCall = true;
                                inputMenu.getMoreMenu().getItemAdapter().notifyDataSetChanged();
                                // A new call is placed only when the call service is not alerting,
                                // proceeding or answered. The call activity is still opened in
                                // those states, which brings the user back to the running call.
                                if (Voip.getCallService().mCallStatus != Voip.STATUS_ALERTING
                                        && Voip.getCallService().mCallStatus != Voip.STATUS_PROCEEDING
                                        && Voip.getCallService().mCallStatus != Voip.STATUS_ANSWERED) {
                                    Voip.startCallAction(getActivity(), ECVoIPCallManager.CallType.VIDEO, "10086", videoCallNo, videoCallNo, false);
                                }
                                CMClient.jumpToActivityForResult("com.melvera.voiprtc.ui.VideoCallActivity", CMConstant.REQUEST_CODE_VIDEO_ACTIVITY, getActivity());
                            } else {
                                RomUtilsEx.applyPermission(getContext());
                            }
                        }
                    } else {
                        EasyPermissions.requestPermissions(getActivity(), getString(R.string.cmui_request_permissions_tips), 0, perms);
                    }
                    break;
                case 16: // 语音通话

                    if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                        if (!CMCommonUtil.isNetWorkConnected(getActivity())) {
                            Toast.makeText(getActivity(), "当前网络不可用，无法发起通话", Toast.LENGTH_SHORT).show();
                            break;
                        } else {

                            if (RomUtilsEx.checkPermission(getContext().getApplicationContext())) {
                                // Voice counterpart of the video branch. It sets isAudioCall,
                                // which the camera item checks, and passes the audio number to
                                // both callee arguments.
                                CMConstant.isAudioCall = true;
                                inputMenu.getMoreMenu().getItemAdapter().notifyDataSetChanged();
                                if (Voip.getCallService().mCallStatus != Voip.STATUS_ALERTING
                                        && Voip.getCallService().mCallStatus != Voip.STATUS_PROCEEDING
                                        && Voip.getCallService().mCallStatus != Voip.STATUS_ANSWERED) {
                                    Voip.startCallAction(getActivity(), ECVoIPCallManager.CallType.VOICE, "10086", audioCallNo, audioCallNo, false);
                                }
                                CMClient.jumpToActivityForResult("com.melvera.voiprtc.ui.VoipVoiceActivity", CMConstant.REQUEST_CODE_VOIP_ACTIVITY, getActivity());
                            } else {

                                RomUtilsEx.applyPermission(getContext());
                            }
                        }
                    } else {
                        EasyPermissions.requestPermissions(getActivity(), getString(R.string.cmui_request_permissions_tips), 0, perms);
                    }
                    break;
                // Asks for a human agent. The MAGENT_CALL_SUCCESS or REPEAT_MAGENT_CALL_CMD reply
                // in onMessageReceived then switches the screen into human mode.
                case 15:
                    sendEventMessage("MAGENT_CALL_CMD");
                    break;
                default:
                    break;

            }
        }

    }

    /**
     * Copied from getArguments in onActivityCreated.
     */
    protected Bundle fragmentArgs;
    /**
     * Conversation type code, set to 1 in onActivityCreated and mapped to the SDK type through
     * CMCommonUtil.getConversationType everywhere a conversation is opened.
     */
    protected int chatType;
    /**
     * Id of the service account being chatted with. When empty, it is filled from the platform
     * code of the stored "cmInitInfo". It is the recipient of user messages and the filter for
     * incoming ones.
     */
    protected String toChatUsername;

    protected CMVoiceRecorderView voiceRecorderView;
    protected CMChatMessageList messageList;
    protected ListView listView;
    protected CMChatInputMenu inputMenu;
    protected SwipeRefreshLayout swipeRefreshLayout;

    protected ClipboardManager clipboard;
    protected InputMethodManager inputManager;

    protected MyItemClickListener extendMenuItemClickListener;
    /**
     * Chooses server-side roaming history over purely local paging on pull-to-refresh. It also
     * decides whether fetchQueue is created in initView.
     */
    protected boolean isRoaming = false;
    /**
     * Checked by loadMoreRoamingMessages before it fetches from the server.
     */
    protected boolean haveMoreData = true;
    /**
     * Page size passed to fetchHistoryMessages for each roaming fetch.
     */
    protected int pagesize = 3;
    /**
     * Guard read by loadMoreLocalMessage and reset to false after each load.
     */
    protected boolean isloading;
    protected CMChatFragmentHelper chatFragmentHelper;

    /**
     * Last bubble the user long-pressed, stored by onBubbleLongClick. recallMsg's SEND branch
     * treats it as the message being recalled, so a self-recall has to follow a long press.
     */
    protected EMMessage contextMenuMessage;

    /**
     * Ids for the two built-in menu items. MyItemClickListener also switches on 15, 16 and 17, so
     * any added ids must not reuse those values.
     */
    static final int ITEM_TAKE_PICTURE = 1;
    static final int ITEM_PICTURE = 2;

    /**
     * Parallel arrays read index by index by registerExtendMenuItem. They must keep the same
     * length and order, or labels, icons and ids will mismatch or the loop will run past a shorter
     * array.
     */
    protected int[] itemStrings = {R.string.cmui_attach_picture, R.string.cmui_attach_take_pic};
    protected int[] itemdrawables = {R.drawable.cm_chat_image_selector, R.drawable.cm_chat_takepic_selector};
    protected int[] itemIds = {ITEM_PICTURE, ITEM_TAKE_PICTURE};

    /**
     * Set at the end of onMessageListInit. Until then, listener callbacks and sendMessage skip
     * touching messageList.
     */
    private boolean isMessageListInited;
    /**
     * Single-thread executor that exists only in roaming mode. It runs server history fetches one
     * at a time, and onDestroy shuts it down.
     */
    private ExecutorService fetchQueue;
    /**
     * Id of the last message confirmed by sendMessage's success callback, used there to remove
     * control messages from the conversation.
     */
    private String messageId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cm_fragment_chat, container, false);
    }

    /**
     * Overload, not an override, so the framework never calls it. A host that inflates through it
     * turns on roaming, and initView later reads that flag to create fetchQueue.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean roaming) {
        isRoaming = roaming;
        return inflater.inflate(R.layout.cm_fragment_chat, container, false);
    }

    /**
     * Order matters here. The menu items are registered before inputMenu.init, the listeners are
     * wired before anything is sent, and initHeaderVisibility opens the conversation before INIT
     * goes out. The stored robbing-order map is emptied on each entry.
     */
    @Override
    protected void initView() {
        // 初始化view
        voiceRecorderView = (CMVoiceRecorderView) getView().findViewById(R.id.voice_recorder);
        messageList = (CMChatMessageList) getView().findViewById(R.id.message_list);
        listView = messageList.getListView();
        extendMenuItemClickListener = new MyItemClickListener();
        inputMenu = (CMChatInputMenu) getView().findViewById(R.id.input_menu);
        registerExtendMenuItem();
        inputMenu.init(null);

        // The divider under the input menu follows the recorder view's visibility at the moment
        // initView runs.
        if (voiceRecorderView.getVisibility() == View.VISIBLE) {
            getView().findViewById(R.id.input_menu_line).setVisibility(View.VISIBLE);
        } else {
            getView().findViewById(R.id.input_menu_line).setVisibility(View.GONE);
        }
        viewAssociation = getView().findViewById(R.id.association_view);
        viewAssociation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMenu.associationClick();
                viewAssociation.setVisibility(View.GONE);
            }
        });
        inputMenu.setChatInputMenuListener(new CMChatInputMenu.ChatInputMenuListener() {

            @Override
            public void OnShowAssociation(boolean isShow) {
                if (isShow) {
                    viewAssociation.setVisibility(View.VISIBLE);
                } else {
                    viewAssociation.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSendMessage(String content) {
                // 点击发送，发送文本消息
                sendTextMessage(content);
            }

            @Override
            public void onBigExpressionClicked(CMEmojicon emojicon) {
                // 发送表情图片（即表情符号）
                sendBigExpressionMessage(emojicon.getName(), emojicon.getIdentityCode());
            }

            // Press-to-talk. When the "isEnableVoice" preference is false, the method returns true
            // and so consumes the touch without recording. When recording finishes,
            // "isSpeech2Text" (true by default) routes the string to sendVoice2TxtMessage as text;
            // otherwise it is sent as a voice file.
            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                // 按住说话开始录制并发送
                return (SPUtil.getBoolean(getContext(), "isEnableVoice", true)) ? voiceRecorderView.onPressToSpeakBtnTouch(v, event, new CMVoiceRecorderView.CMVoiceRecorderCallback() {

                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        if (SPUtil.getBoolean(getActivity(), "isSpeech2Text", true)) {
                            sendVoice2TxtMessage(voiceFilePath, voiceTimeLength);
                        } else {
                            sendVoiceMessage(voiceFilePath, voiceTimeLength);
                        }
                    }
                }) : (true);
            }

            // Long-press recording works the same way, but a negative length from the recorder
            // sends nothing.
            @Override
            public boolean onLongClickListener(View v, MotionEvent event) {
                // 长按说话录制完毕发送
                return (SPUtil.getBoolean(getContext(), "isEnableVoice", true)) ? voiceRecorderView.onLongClickListener(v, event, new CMVoiceRecorderView.CMVoiceRecorderCallback() {
                    @Override
                    public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                        if (voiceTimeLength >= 0) {
                            if (SPUtil.getBoolean(getActivity(), "isSpeech2Text", true)) {
                                sendVoice2TxtMessage(voiceFilePath, voiceTimeLength);
                            } else {
                                sendVoiceMessage(voiceFilePath, voiceTimeLength);
                            }
                        }
                    }
                })
                        : true;
            }
        });

        swipeRefreshLayout = messageList.getSwipeRefreshLayout();
        swipeRefreshLayout.setColorSchemeResources(R.color.cmui_holo_blue_bright, R.color.cmui_holo_green_light, R.color.cmui_holo_orange_light, R.color.cmui_holo_red_light);

        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Keeps the keyboard hidden on entry. hideKeyboard compares the window's mode against the
        // hidden state before acting.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (isRoaming) {
            // Roaming history is fetched only on this executor, so loadMoreRoamingMessages does
            // nothing when the fragment was not created in roaming mode.
            fetchQueue = Executors.newSingleThreadExecutor();
        }
        // 初始化控制聊天的服务号是否显示
        initHeaderVisibility();
        // 初始化下发事件
        sendEventMessage("INIT");
        // A stored avatar id of -1 means none is configured. The same field later decides which
        // title avatar handlers and the satisfaction submit restore.
        avatarResId = SPUtil.getInt(getContext(), "title_avatar_resId", -1);
        if (avatarResId != -1) {
            titleBar.setAvatarImageResource(avatarResId);
        } else {
            titleBar.setAvatarImageResource(R.drawable.cm_chat_titlebar_avatar);
        }
        // Clears any robbing-order entries left from an earlier session by writing the emptied map
        // back to storage.
        Map map = SPUtil.getMap(getContext(), CMConstant.ROBBING_ORDER);
        if (map != null && map.size() > 0) {
            map.clear();
            SPUtil.putMap(getContext(), CMConstant.ROBBING_ORDER, map);
        }
    }

    /**
     * 初始化控制聊天的服务号是否显示
     */
    private void initHeaderVisibility() {
        // Same fallback as onActivityCreated. The stored "cmInitInfo" is dereferenced without a
        // null check, so it must exist. The conversation is opened, or created because of the true
        // flag, and the list header shows only when it already holds messages.
        if (TextUtils.isEmpty(toChatUsername)) {
            CMInitInfo interfaceServiceUserInfo = (CMInitInfo) SPUtil.getObject(getContext(), "cmInitInfo");
            CMInitBean bean = interfaceServiceUserInfo.getBean();
            if (bean != null) {
                toChatUsername = bean.getPlatformCode();
            }
        }
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, CMCommonUtil.getConversationType(1), true);
        if (conversation != null) {
            if (conversation.getAllMsgCount() > 0) {
                messageList.setHeaderVisibility(View.VISIBLE);
            } else {
                messageList.setHeaderVisibility(View.GONE);
            }
        } else {
            messageList.setHeaderVisibility(View.GONE);
        }
    }

    /**
     * The title bar's back button goes through onBackPressed, so a running call still blocks
     * leaving. The message list is initialised before the item click listener is attached to it.
     */
    @Override
    protected void setUpView() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // 初始化messageList
        setRefreshLayoutListener();
        onMessageListInit();
        setListItemClickListener();
    }

    /**
     * Resource id of a configured title avatar, or -1 when none is stored. It is read once in
     * initView.
     */
    int avatarResId = -1;

    /**
     * 返回键事件
     * 当正在语音通话时，点击返回键，提示用户须结束通话...
     */
    public void onBackPressed() {
        // When "isEnableVoipRTC" is true (the default), leaving is refused while the call service
        // is not idle. In both branches the activity finishes only when inputMenu.onBackPressed
        // returns true. HANGUP is sent only when the stored "isHuman" flag is false. The global
        // backListener runs after finish is requested.
        if (SPUtil.getBoolean(getActivity(), "isEnableVoipRTC", true)) {
            if (Voip.getCallService().mCallStatus != Voip.STATUS_IDLE) { // 表示正在视频通话中、语音通话中...
                Toast.makeText(getActivity(), "请先结束音视频通话", Toast.LENGTH_SHORT).show();

            } else {
                if (inputMenu.onBackPressed()) {

                    getActivity().finish();
                    if (!SPUtil.getBoolean(getContext(), "isHuman", false)) {
                        sendEventMessage("HANGUP");
                        SPUtil.putBoolean(getContext(), "isHuman", false);
                    }
                    if (CMAllMediaHelper.getInstance().backListener != null) {
                        CMAllMediaHelper.getInstance().backListener.doHandle();
                    }
                }
            }
        } else {
            if (inputMenu.onBackPressed()) {

                getActivity().finish();
                if (!SPUtil.getBoolean(getContext(), "isHuman", false)) {
                    sendEventMessage("HANGUP");
                    SPUtil.putBoolean(getContext(), "isHuman", false);
                }
                if (CMAllMediaHelper.getInstance().backListener != null) {
                    CMAllMediaHelper.getInstance().backListener.doHandle();
                }
            }
        }
    }

    /**
     * Adds a local received bubble flagged "isManual" with the given event; it is placed in the
     * list only, not stored. It then hangs up and marks every MAGENT_CALL_QUEUING card as clicked,
     * in memory and storage, so tapping a queue card after the hang-up does nothing. Errors while
     * marking are ignored.
     */
    public void sendManualMessageLocal(String s) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setAttribute("isManual", true);
        message.setAttribute("event", s);
        messageList.addMessage(message);
        messageList.refresh();
        // 挂机
        sendEventMessage("HANGUP");
        SPUtil.putBoolean(getContext(), "isHuman", false);
        // 挂机后点击正在排队消息无效
        try {
            List<EMMessage> list = messageList.getCMMessageList();
            for (EMMessage localMsg : list) {
                if ("MAGENT_CALL_QUEUING".equals(localMsg.ext().get("event"))) {
                    localMsg.setAttribute("isClicked", true);
                    conversation.updateMessage(localMsg);
                    EMClient.getInstance().chatManager().updateMessage(localMsg);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Conversation with toChatUsername shared by all methods. It is opened in initHeaderVisibility
     * and onConversationInit, and lazily in sendRtcMessageLocal and the send callback when still
     * null.
     */
    protected EMConversation conversation;
    /**
     * Anchor id from which loadMoreLocalMessage pages backwards. If no displayed message
     * qualifies, it keeps its previous value.
     */
    String startMsgId = "";

    // 切换首页顶部样式、控制主导权的切换

    /**
     * @param event CURRENT_STATUS 消息中的 status 值
     * @param message
     */
    protected void onConversationInit(String event, EMMessage message) {
        // Called for CURRENT_STATUS messages, with their "status" attribute as event. That value
        // must be non-null because equals is called on it. "agent" switches into human mode. Any
        // other value switches back to robot mode and clears the conversation before repainting.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, CMCommonUtil.getConversationType(chatType), true);
        conversation.markAllMessagesAsRead();
        if (event.equals("agent")) {
            currentContactId = (String) message.ext().get("contactId");
            String replyStaffId = (String) message.ext().get("replyStaffId");
            SPUtil.putString(getContext(), "replyStaffId", replyStaffId);
            SPUtil.putBoolean(getContext(), "isHuman", true);
            inputMenu.getMoreMenu().getItemAdapter().notifyDataSetChanged();
            // 切换图标
            titleBar.setAvatarImageResource(R.drawable.cm_manual_avatar);
            // Stored counters decide the "haveMoreData" preference. With count 10 and total 10 it
            // becomes false; with count 3 and total 10 it is left as it was.
            int count = SPUtil.getInt(getContext(), "count", 0);
            int total = SPUtil.getInt(getContext(), "total", 0);
            // 是否有更多消息
            if (count >= total) {
                SPUtil.putBoolean(getActivity(), "haveMoreData", false);
            }
            if (conversation.getLastMessage() != null) {
                // Loads up to two messages older than the last one and appends the last, giving up
                // to three. ROBOT_NOT_ANSWER cards among them are marked clicked so their buttons
                // are inert once an agent has taken over.
                List<EMMessage> newList = conversation.loadMoreMsgFromDB(conversation.getLastMessage().getMsgId(), 2);
                newList.add(conversation.getLastMessage());
                for (EMMessage localMessage : newList) {
                    if ("ROBOT_NOT_ANSWER".equals(localMessage.ext().get("event"))) {
                        localMessage.setAttribute("isClicked", true);
                        conversation.updateMessage(localMessage);
                    }
                }
                messageList.addMessageList(newList);
            }

        } else {
            SPUtil.putBoolean(getContext(), "isHuman", false);
            inputMenu.getMoreMenu().getItemAdapter().notifyDataSetChanged();
            SPUtil.putBoolean(getActivity(), "haveMoreData", true);
            // Robot mode starts with an empty conversation, and refreshSelectLast repaints the
            // list scrolled to the end.
            conversation.clear();
            messageList.refreshSelectLast();
        }
    }

    /**
     * init view such as swipeRefreshLayout，messageList
     */
    protected void onMessageListInit() {
        // The custom row provider is read from the helper only here, so a helper set after
        // setUpView cannot change row rendering. The touch listener returns false, so the list
        // still scrolls while the keyboard and more-menu are closed. The flag is set last.
        messageList.init(toChatUsername, chatType, chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null);
        // 触摸消息列表时隐藏软键盘和更多菜单
        messageList.getListView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                inputMenu.hideMoreMenuContainer();
                return false;
            }
        });
        isMessageListInited = true;
    }

    /**
     * chatType is fixed to 1. toChatUsername is resolved and registered with CMMsgListenerMgr
     * before super.onActivityCreated, so the manager already knows the open conversation when
     * later setup runs. Like initHeaderVisibility, this requires a stored "cmInitInfo".
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        fragmentArgs = getArguments();
        chatType = 1;
        // 一进来直接和服务号建立会话
        if (TextUtils.isEmpty(toChatUsername)) {
            CMInitInfo interfaceServiceUserInfo = (CMInitInfo) SPUtil.getObject(getContext(), "cmInitInfo");
            CMInitBean bean = interfaceServiceUserInfo.getBean();
            if (bean != null) {
                toChatUsername = bean.getPlatformCode();
            }
        }
        CMMsgListenerMgr.getInstance().setChatInfo(toChatUsername, CMCommonUtil.getConversationType(chatType));
        super.onActivityCreated(savedInstanceState);
    }

    // 结束activity的时候将CMMessageLister释放,以免往下传递
    @Override
    public void onDestroy() {
        // Removing the listener stops incoming messages from reaching a destroyed fragment.
        // Clearing the handler's queue drops pending avatar updates. shutdown lets a running fetch
        // finish; that task checks getActivity for null before posting back.
        CMMsgListenerMgr.getInstance().removeMessageListener(this);
        handlers.removeCallbacksAndMessages(null);
        if (fetchQueue != null) {
            fetchQueue.shutdown();
        }
        super.onDestroy();
    }

    /**
     * The list is refreshed only after it was initialised, because onResume can run before
     * setUpView has built it. The fragment registers as message listener on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isMessageListInited) {
            messageList.refresh();
        }
        CMMsgListenerMgr.getInstance().addMessageListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Contact id of the current agent session. It is set on MAGENT_CALL_SUCCESS,
     * REPEAT_MAGENT_CALL_CMD, MAGENT_NGCS_IMCALLOUT and "agent" status, and overwritten with a
     * fixed value on hang-up events. The satisfaction submit hangs up only when a card's contactId
     * equals it.
     */
    String currentContactId = null;

    /**
     * Does nothing while the window's soft-input mode is the hidden state. It also needs a focused
     * view to supply the window token.
     */
    protected void hideKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * set refresh view listener
     */
    protected void setRefreshLayoutListener() {
        /*
         * onRefresh():下拉时加载更早的历史消息
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Loads older messages by local or roaming paging. Transcript mode is set to NORMAL so
            // inserted history does not yank the list to the bottom. After 500 ms a background
            // thread restores ALWAYS_SCROLL, so new incoming messages scroll into view again.
            @Override
            public void onRefresh() {
                if (!isRoaming) {
                    loadMoreLocalMessage();
                } else {
                    loadMoreRoamingMessages();
                }
                listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
                swipeRefreshLayout.setRefreshing(false);
                new Thread(new Runnable() {
                    public void run() {
                        SystemClock.sleep(500); // 500毫秒
                        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                    }
                }).start();
            }
        });

    }

    /**
     * Registers one menu item per index of the parallel arrays, each using the shared listener.
     * Subclasses can replace the arrays before initView runs.
     */
    protected void registerExtendMenuItem() {
        for (int i = 0; i < itemStrings.length; i++) {
            inputMenu.registerExtendMenuItem(itemStrings[i], itemdrawables[i], itemIds[i], extendMenuItemClickListener);
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled pickers send nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // The camera screen must return a "type" extra. "image" sends the file at "path".
                // "video" measures the file's duration with getVideoTime and sends it with its
                // thumbnail; any other type sends nothing.
                case REQUEST_CODE_CAMERA: // 拍照或录像
                    if (data.getStringExtra("type").equals("image")) {
                        String imagePath = data.getStringExtra("path");
                        sendImageMessage(imagePath);
                    } else if (data.getStringExtra("type").equals("video")) {
                        int duration = getVideoTime(data.getStringExtra("videopath"));
                        sendVideoMessage(data.getStringExtra("videopath"), data.getStringExtra("thumbpath"), duration);
                    }
                    break;
                case REQUEST_CODE_SHOW_BIG_IMAGE:
                    if (data != null) {
                        String uriString = data.getStringExtra("imageUrl");
                        if (!TextUtils.isEmpty(uriString)) {
                            sendImageMessage(uriString);
                        }
                    }
                    break;
                // Each selected item is sent as its own message, in selection order. mediaType 3
                // is sent as video with a generated thumbnail and the picker's duration, and
                // everything else as an image.
                case REQUEST_CODE_LOCAL: // 选择本地图片或视频
                    if (data != null) {
                        ArrayList<MediaS> mediaS = (ArrayList<MediaS>) data.getSerializableExtra("select_result");
                        if (mediaS != null) {
                            for (MediaS m : mediaS) { // 单选、多选的在这边处理
                                if (m.mediaType == 3) { // 选择Video
                                    sendVideoMessage(m.path, CMImageUtils.getLocalVideoThumbnail(m.path), m.duration);
                                } else { // 选择Image相关操作
                                    sendImageMessage(m.path);
                                }
                            }
                        }
                    }
                    break;
                case REQUEST_CODE_MAP: // 地图
                    data.getDoubleExtra("latitude", 0);
                    data.getDoubleExtra("longitude", 0);
                    String locationAddress = data.getStringExtra("address");
                    if (locationAddress == null || locationAddress.equals("")) {
                        Toast.makeText(getActivity(), R.string.cmui_unable_to_get_loaction, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Result of the video viewer opened from onImageClick with code 5. A non-empty
                // path is sent again as a new video message with the returned thumbnail and
                // duration, which defaults to 0.
                case 5: // 查看视频后返回
                    if (data != null) {
                        String path = data.getStringExtra("path");
                        String thumb = data.getStringExtra("thumb");
                        int duration = data.getIntExtra("duration", 0);
                        if (!TextUtils.isEmpty(path)) {
                            sendVideoMessage(path, thumb, duration);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Prepares a MediaPlayer synchronously on the calling thread and returns getDuration, which is
     * in milliseconds. IOExceptions are printed and execution continues. The player is always
     * released before returning.
     */
    private int getVideoTime(String videoPath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int duration = mediaPlayer.getDuration();
        mediaPlayer.release();
        return duration;
    }

    /**
     * A fresh Message is taken from the pool for each mode switch: what 0 for human mode, 1 for
     * back to robot. The handler applies it on its own thread.
     */
    Message runUImessage;

    /**
     * The whole batch runs in one runnable on the UI thread and ends with a single refresh. Per
     * message: the silent flag, sender rename, status switch, recall handling, off-hours dialog
     * and satisfaction sender run first. Messages from other conversations are then dropped. Agent
     * events switch modes, and the direction attribute decides whether the message is shown,
     * marked read or removed from storage.
     */
    @Override
    public void onMessageReceived(final List<EMMessage> messages) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (EMMessage message : messages) {
                    String username = message.getFrom();
                    CmosLog.d("onMessageReceived ", " direction=" + message.ext().get("direction") + " from=" + message.getFrom() + " to=" + message.getTo() + " event=" + message.ext().get("event") + " ext=" + message.ext().toString());
                    // In silent mode, every incoming message gets the em_ignore_notification
                    // attribute before anything else looks at it.
                    if (CMAllMediaHelper.getInstance().isSilentMessage()) {
                        message.setAttribute("em_ignore_notification", true);
                    }
                    // One fixed sender id is rewritten to another and saved through updateMessage.
                    // username is re-read so the conversation filter below compares the rewritten
                    // id.
                    if (username.equals("10086666")) {
                        message.setFrom("10086");
                        EMClient.getInstance().chatManager().updateMessage(message);
                        username = message.getFrom();
                    }
                    // This code is already on the UI thread, so runOnUiThread runs
                    // onConversationInit at once, before the loop goes on with the same message.
                    if ("CURRENT_STATUS".equals(message.ext().get("event"))) {
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                onConversationInit((String) message.ext().get("status"), message);
                            }
                        });
                    }
                    // Recall events are never displayed. Only direction "4" with a realMsgId
                    // attribute triggers recallMsg; all others are just skipped.
                    if ("RECALL_MESSAGE_EVENT".equals(message.ext().get("event"))) {
                        // 客服撤回消息
                        if (message.ext().get("direction").equals("4")) {
                            if (message.ext().get(RECALL_REALMSGID) != null) {
                                recallMsg(EMMessage.Direct.RECEIVE, message.ext().get(RECALL_REALMSGID).toString());
                            }
                        }
                        continue;
                    }
                    // 下班了
                    if ("NOT_WORKING_TIME_EVENT".equals(message.ext().get("event"))) {
                        // Shows a dialog with the message's "content" attribute. The message then
                        // carries on, but the event checks below keep NOT_WORKING_TIME_EVENT out
                        // of the list.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showTips(getContext(), message);
                            }
                        });
                    }
                    // 收到满意度评价
                    if ("SATISFACTION_EVENT".equals(message.ext().get("event"))) {
                        // For satisfaction events whose direction is not "4", the sender is
                        // overwritten in memory only; nothing is saved here. Direction "2"
                        // satisfaction messages are displayed further down.
                        Object direction = message.ext().get("direction");
                        if (!direction.equals("4")) {
                            message.setFrom("10086");
                        }
                    }
                    // 只处理当前会话的消息
                    if (username.equals(toChatUsername) || message.conversationId().equals(toChatUsername)) {
                        // 通道已开启
                        if ("MAGENT_CALL_SUCCESS".equals(message.ext().get("event")) || ("REPEAT_MAGENT_CALL_CMD".equals(message.ext().get("event")))) {
                            // Reached only when the sender or conversation id matches
                            // toChatUsername. For agent-connected events, the ids are stored,
                            // "isHuman" becomes true, and handler message 0 switches the menu and
                            // avatar. Only MAGENT_CALL_SUCCESS also marks queuing cards as clicked
                            // and sends the configured greeting.
                            currentContactId = (String) message.ext().get("contactId");
                            String replyStaffId = (String) message.ext().get("replyStaffId");
                            /*
                             * 把当前客服的ID存入sp
                             */
                            SPUtil.putString(getContext(), "replyStaffId", replyStaffId);
                            SPUtil.putBoolean(getContext(), "isHuman", true);
                            runUImessage = Message.obtain();
                            runUImessage.what = 0;
                            handlers.sendMessage(runUImessage);
                            if ("MAGENT_CALL_SUCCESS".equals(message.ext().get("event"))) {
                                try {
                                    List<EMMessage> list = messageList.getCMMessageList();
                                    for (EMMessage localMsg : list) {
                                        if ("MAGENT_CALL_QUEUING".equals(localMsg.ext().get("event"))) {
                                            localMsg.setAttribute("isClicked", true);
                                            conversation.updateMessage(localMsg);
                                            EMClient.getInstance().chatManager().updateMessage(localMsg);
                                        }
                                    }
                                } catch (Exception e) {
                                    return;
                                }
                                // The stored "interfaceServiceUserInfo" must exist, because it is
                                // dereferenced directly. The greeting is sent as a normal text
                                // flagged "isArtificalMsg", and sendMessage's success callback
                                // removes it from the conversation, so it is not reloaded with
                                // history.
                                String customArtificialMsg = ((InterfaceServiceUserInfo) SPUtil.getObject(getContext(), "interfaceServiceUserInfo")).getCustomArtificialMsg();
                                if (!TextUtils.isEmpty(customArtificialMsg)) {
                                    EMMessage errorMessage = EMMessage.createTxtSendMessage(customArtificialMsg, toChatUsername);
                                    errorMessage.setAttribute("isArtificalMsg", true);
                                    sendMessage(errorMessage, null);
                                }
                            }

                        }
                        // Any of these three events ends the human session. currentContactId is
                        // set to a fixed value so older satisfaction cards no longer match, and
                        // handler message 1 restores the robot look.
                        if ("MAGENT_HANG_UP".equals(message.ext().get("event")) || ("NO_INTERWORKING_EVENT".equals(message.ext().get("event"))) || ("INTERNET_EXCEPTION_EVENT".equals(message.ext().get("event")))) {
                            currentContactId = "8888"; // 挂机，切换当前客服ID
                            SPUtil.putBoolean(getContext(), "isHuman", false);
                            runUImessage = Message.obtain();
                            runUImessage.what = 1;
                            handlers.sendMessage(runUImessage);
                        }

                    } else {
                        // Messages for another conversation stop here. They are not displayed, not
                        // marked read and not removed.
                        continue;
                    }
                    // Directions "4", "6" and "8" come from the service side and are handled
                    // below. "2" only displays satisfaction events. Any other direction is left
                    // alone. A missing direction removes the message from the stored conversation.
                    if (message.ext().get("direction") != null) {
                        if (message.ext().get("direction").equals("4") || message.ext().get("direction").equals("6") || message.ext().get("direction").equals("8")) {
                            // The text body must be JSON with an "aBeans" object holding "q". For
                            // example, {"aBeans":{"q":"hi"}} echoes "hi" as a local sent bubble.
                            // An empty "q" or a parse error skips the rest of this message, while
                            // body text that fails the JSON check just falls through.
                            if ("CLICK_INTERACTIVE_BACK_EVENT".equals(message.ext().get("event"))) {
                                EMTextMessageBody messageBody = (EMTextMessageBody) message.getBody();
                                String jsonString = messageBody.getMessage();
                                if (GsonUtil.isGoodJson(jsonString)) {
                                    try {
                                        JSONObject json = new JSONObject(jsonString);
                                        JSONObject aBeans = (JSONObject) json.get("aBeans");
                                        String question = aBeans.getString("q");
                                        if (TextUtils.isEmpty(question)) {
                                            continue;
                                        }
                                        sendTextMessageLocal(question, "send");
                                    } catch (Exception e) {
                                        continue;
                                    }
                                }
                            }
                            // Agent-initiated session. It switches into human mode, deletes the
                            // event from storage so it is not reloaded, and answers with
                            // MAGENT_NGCS_IMCALLOUT_BACK. The display check below also leaves this
                            // event out of the list.
                            if ("MAGENT_NGCS_IMCALLOUT".equals(message.ext().get("event"))) {
                                currentContactId = (String) message.ext().get("contactId");
                                String replyStaffId = (String) message.ext().get("replyStaffId");
                                // 把当前客服的ID存入sp
                                SPUtil.putString(getContext(), "replyStaffId", replyStaffId);
                                SPUtil.putBoolean(getContext(), "isHuman", true);
                                runUImessage = Message.obtain();
                                runUImessage.what = 0;
                                handlers.sendMessage(runUImessage);
                                conversation.removeMessage(message.getMsgId());
                                EMClient.getInstance().chatManager().updateMessage(message);
                                sendEventMessage("MAGENT_NGCS_IMCALLOUT_BACK");
                            }
                            if ("MEDIA_PWD_VERIFY".equals(message.ext().get("event"))) {

                                // The request string is JSON whose "type" picks the dialog in
                                // showPopWinIdentify. The same object is passed on to commitData
                                // for the encryption key. The request message is removed from
                                // storage so the prompt does not return with history.
                                final String pwdVerifyRequest = (String) message.ext().get("pwdVerifyRequest");
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        showPopWinIdentify(pwdVerifyRequest, message);
                                    }
                                });
                                conversation.removeMessage(message.getMsgId());
                                EMClient.getInstance().chatManager().updateMessage(message);
                            }

                            // Welcome and hot-topic messages are added and announced but not
                            // marked read here. A hot topic also sends CLICK_INTERACTIVE_EVENT,
                            // which sendEventMessage only sends when an enterprise value is
                            // stored.
                            if ("WELCOME_EVENT".equals(message.ext().get("event"))
                                    || "CONTENT_HOTTOPIC".equals(message.ext().get("event"))) {
                                if (!message.ext().get("event").equals("CURRENT_STATUS") && !message.ext().get("event").equals("NOT_WORKING_TIME_EVENT")) { // 非切换会话角色的状态信息
                                    messageList.addMessage(message); // 添加信息到聊天列表页面
                                }
                                CMAllMediaHelper.getInstance().getNotifier().vibrateAndPlayTone(message);
                                if ("CONTENT_HOTTOPIC".equals(message.ext().get("event"))) {
                                    sendEventMessage("CLICK_INTERACTIVE_EVENT");
                                }
                            } else {
                                // Every other event is added, announced and marked read, except
                                // status, off-hours, make-call and call-out events. The "event"
                                // attribute is dereferenced here, so messages with these
                                // directions are expected to carry one.
                                if (!message.ext().get("event").equals("CURRENT_STATUS") && !message.ext().get("event").equals("NOT_WORKING_TIME_EVENT")
                                        && !message.ext().get("event").equals("MAGENT_MAKE_CALL") && !message.ext().get("event").equals("MAGENT_NGCS_IMCALLOUT")) {
                                    messageList.addMessage(message); // 添加信息到聊天列表页面
                                }
                                CMAllMediaHelper.getInstance().getNotifier().vibrateAndPlayTone(message);
                                conversation.markMessageAsRead(message.getMsgId());
                            }
                        } else if (message.ext().get("direction").equals("2")) {
                            if ("SATISFACTION_EVENT".equals(message.ext().get("event"))) {
                                messageList.addMessage(message); // 添加信息到聊天列表页面
                                CMAllMediaHelper.getInstance().getNotifier().vibrateAndPlayTone(message);
                                conversation.markMessageAsRead(message.getMsgId());
                            }
                        }
                    } else {
                        // Messages without a direction are removed from storage and never
                        // displayed.
                        conversation.removeMessage(message.getMsgId());
                        EMClient.getInstance().chatManager().updateMessage(message);
                    }
                }
                // One repaint per batch, after every message has been processed.
                messageList.refresh();
            }
        });
    }

    /**
     * Command messages are ignored by this screen.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {

    }

    /**
     * Read, delivered, recalled and changed notifications only repaint the list, and only after it
     * has been initialised.
     */
    @Override
    public void onMessageRead(List<EMMessage> messages) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        if (isMessageListInited) {
            messageList.refresh();
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread constructing
     * the fragment. what 0 shows the configured avatar, or the manual-agent avatar if none is set.
     * Any other value shows the configured avatar, or the default avatar. When no avatar is
     * configured, that branch also sets every robbing-order entry to false and saves the map.
     */
    public Handler handlers = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                inputMenu.getMoreMenu().getItemAdapter().notifyDataSetChanged();
                if (avatarResId != -1) {
                    titleBar.setAvatarImageResource(avatarResId);
                } else {
                    titleBar.setAvatarImageResource(R.drawable.cm_manual_avatar);
                }
            } else {
                inputMenu.getMoreMenu().getItemAdapter().notifyDataSetChanged();
                if (avatarResId != -1) {
                    titleBar.setAvatarImageResource(avatarResId);
                } else {
                    titleBar.setAvatarImageResource(R.drawable.cm_chat_titlebar_avatar);
                    Map map = SPUtil.getMap(getContext(), CMConstant.ROBBING_ORDER);
                    if (map != null && map.size() > 0) {
                        Set set = map.keySet();
                        for (Object o : set) {
                            map.put(o,false);
                        }
                        SPUtil.putMap(getContext(), CMConstant.ROBBING_ORDER, map);
                    }
                }
            }
        }
    };

    /**
     * handle the message recall
     *
     * @param msgDirection -- recall message is send or receive
     * @param realMsgId    -- override message id
     */
    void recallMsg(EMMessage.Direct msgDirection, String realMsgId) {
        // SEND builds a replacement bubble from contextMenuMessage, with the same timestamps and
        // the message_recall flag. It removes the original from storage and swaps the bubble in
        // the list. RECEIVE replaces the newest displayed message whose realMsgId matches with a
        // recall notice. If none is displayed, it only deletes matching stored messages inside the
        // recall window.
        if (msgDirection == EMMessage.Direct.SEND) {

            EMMessage cmdMsg = EMMessage.createTxtSendMessage(" ", contextMenuMessage.getTo());
            EMTextMessageBody body = new EMTextMessageBody(getResources().getString(R.string.cmui_msg_recall_by_self));
            cmdMsg.addBody(body);
            cmdMsg.setMsgTime(contextMenuMessage.getMsgTime());
            cmdMsg.setLocalTime(contextMenuMessage.getMsgTime());
            cmdMsg.setAttribute("message_recall", true);
            conversation.removeMessage(contextMenuMessage.getMsgId());

            refreshRecallMsg(contextMenuMessage, cmdMsg);
        } else {
            // Notice shown in place of a message recalled by the service side. Its sender is a
            // fixed label, and its timestamps are copied from the recalled message so it sits in
            // the same place.
            EMMessage msgNotification = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            msgNotification.setFrom("坐席");
            EMTextMessageBody txtBody = new EMTextMessageBody(getResources().getString(R.string.cmui_msg_recall_by_service));
            msgNotification.addBody(txtBody);

            boolean findRecallMsg = false;
            // Scans from the end, so the newest match is replaced, and stops after the first one.
            for (int i = messageList.getCMMessageList().size() - 1; i >= 0; i--) {
                EMMessage msg = messageList.getCMMessageList().get(i);
                if (msg.ext().get(RECALL_REALMSGID) != null && TextUtils.equals(msg.ext().get(RECALL_REALMSGID).toString(), realMsgId)) {
                    findRecallMsg = true;
                    conversation.removeMessage(msg.getMsgId());
                    msgNotification.setMsgTime(msg.getMsgTime());
                    msgNotification.setLocalTime(msg.getMsgTime());
                    msgNotification.setAttribute("message_recall", true);
                    refreshRecallMsg(msg, msgNotification);
                    break;
                }
            }
            if (!findRecallMsg) {
                // The search window ends now and starts RECALL_TIME_LIMIT milliseconds earlier.
                // For a limit of 120000, a call at time T searches from T-120000 to T.
                long endTime = System.currentTimeMillis();
                long startTime = endTime - CMConstant.RECALL_TIME_LIMIT;

                // At most 100 stored messages are searched. Matches are deleted from storage
                // without any notice, because they were not on screen.
                List<EMMessage> list = EMClient.getInstance().chatManager().getConversation(toChatUsername).searchMsgFromDB(startTime, endTime, 100);

                if (list == null || list.size() <= 0)
                    return;
                for (EMMessage msg : list) {
                    if (msg.ext().get(RECALL_REALMSGID) != null && TextUtils.equals(msg.ext().get(RECALL_REALMSGID).toString(), realMsgId)) {
                        conversation.removeMessage(msg.getMsgId());
                    }
                }
            }
        }
    }

    /**
     * Swapping by index keeps the notice at the recalled message's position. If the message is not
     * in the list, only a repaint happens. It is posted to the UI thread because
     * sendRecallEventMsg reaches it from an SDK status callback.
     */
    void refreshRecallMsg(final EMMessage reCallMsg, final EMMessage msgNotification) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageList.getCMMessageList().contains(reCallMsg)) {
                    int index = messageList.getCMMessageList().indexOf(reCallMsg);
                    messageList.getCMMessageList().set(index, msgNotification);
                }
                messageList.refresh();
            }
        });
    }

    /**
     * set message list item click event
     */
    protected void setListItemClickListener() {

        // Long-press stores contextMenuMessage before calling the helper, so a recall started from
        // the helper's menu targets the pressed bubble. A bubble click reports unhandled (false)
        // when no helper is set.
        messageList.setItemClickListener(new CMChatMessageList.MessageListItemClickListener() {

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }

            @Override
            public void onBubbleLongClick(EMMessage message, View view, int pos) {
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message, view, pos);
                }
            }

            @Override
            public boolean onBubbleClick(EMMessage message) {
                if (chatFragmentHelper != null) {
                    return chatFragmentHelper.onMessageBubbleClick(message);
                }
                return false;
            }

            // The resend happens only after the user confirms in the dialog; cancelling leaves the
            // failed message as it is.
            @Override
            public void onResendClick(final EMMessage message) {
                new CMAlertDialog(getActivity(), R.string.cmui_resend, R.string.cmui_confirm_resend, null, new CMAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (!confirmed) {
                            return;
                        }
                        resendMessage(message);
                    }
                }, true).show();
            }

            /**
             * 点击留言卡片
             * @param cardCallBack
             */
            @Override
            public void onCardTemplate(String cardCallBack) {
                // Builds a local received bubble carrying the card callback as its body, tagged
                // CARD_TEMPLATE_EVENT and "isBusiness". It is only added to the list, not stored
                // in the conversation.
                EMMessage emh = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                emh.setAttribute("event", "CARD_TEMPLATE_EVENT");
                EMTextMessageBody ecb = new EMTextMessageBody(cardCallBack);
                emh.addBody(ecb);
                emh.setAttribute("isBusiness", true);
                messageList.addMessage(emh);
                messageList.refresh();
            }

            // A topic with an event is handled as a command; one without is handled as a card. The
            // list is always repainted scrolled to the end.
            @Override
            public void onHotEventClick(final CMCardHotTopic hotEvent, EMMessage message) {
                if (hotEvent.event != null) {
                    String eventType = hotEvent.event;
                    // Traffic and fare queries show the question as a local sent bubble and then
                    // send it as the body of an event message, so it is not sent again as plain
                    // text below.
                    if (eventType.equals("CMD_QUERY_TRAFFIC") || eventType.equals("CMD_QUERY_TELEPHONE_FARE")) {
                        sendTextMessageLocal(hotEvent.question, "send");
                        sendTextEventMessage(eventType, hotEvent.question);
                    }
                    // The card is removed from the list after the submit event is sent. When in
                    // human mode and the card's contactId equals currentContactId, the agent is
                    // hung up. For example, current "c1" and card "c1" hang up, while a card "c0"
                    // from an earlier session leaves the agent connected.
                    if ("SATISFACTION_SUBMIT".equals(eventType)) {
                        sendEventMessage("SATISFACTION_SUBMIT");
                        messageList.removeMessage(message); // 删除消息列表里的消息
                        if (SPUtil.getBoolean(getContext(), "isHuman", false)) {
                            String contactId = (String) message.ext().get("contactId");
                            if (currentContactId != null && !"".equals(currentContactId)) {
                                if (currentContactId.equals(contactId)) {
                                    sendEventMessage("HANGUP");
                                    SPUtil.putBoolean(getContext(), "isHuman", false);
                                    if (avatarResId != -1) {
                                        titleBar.setAvatarImageResource(avatarResId);
                                    } else {
                                        titleBar.setAvatarImageResource(R.drawable.cm_chat_titlebar_avatar);
                                        Map map = SPUtil.getMap(getContext(), CMConstant.ROBBING_ORDER);
                                        if (map != null && map.size() > 0) {
                                            Set set = map.keySet();
                                            for (Object o : set) {
                                                map.put(o,false);
                                            }
                                            SPUtil.putMap(getContext(), CMConstant.ROBBING_ORDER, map);
                                        }
                                    }
                                    inputMenu.getMoreMenu().getItemAdapter().notifyDataSetChanged();
                                }
                            }
                        }
                        // Confirmation: a toast for 3000 ms, and a thank-you message stored in the
                        // conversation as well as shown, so it survives history reloads.
                        CustomToast customToast = new CustomToast(getContext());
                        customToast.showToast(3000);
                        CMInitInfo initInfo = (CMInitInfo) SPUtil.getObject(getContext(), "cmInitInfo");
                        EMMessage errorMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                        EMTextMessageBody emTextMessageBody = new EMTextMessageBody("您已提交满意度评价，谢谢您的参与!");
                        errorMessage.addBody(emTextMessageBody);
                        errorMessage.setFrom(toChatUsername);
                        errorMessage.setTo(toChatUsername);
                        conversation.insertMessage(errorMessage);
                        messageList.addMessage(errorMessage);
                        messageList.refresh();
                    }
                    // Only events other than the three handled above are sent on as the topic's
                    // question text.
                    if ("CMD_QUERY_TRAFFIC".equals(eventType) || "CMD_QUERY_TELEPHONE_FARE".equals(eventType) || "SATISFACTION_SUBMIT".equals(eventType)) {

                    } else {
                        sendTextMessage(hotEvent.question);

                    }
                } else {
                    // 点击Card
                    if ("0".equals(hotEvent.type)) {// 富文本
                        // 进入webview
                        String url = null;
                        if (hotEvent.url.indexOf("www.") == 0) {
                            url = "http://" + hotEvent.url;
                        } else {
                            url = hotEvent.url;
                        }
                        if (CMAllMediaHelper.getInstance().interruptUrlJumpCallBack != null) {
                            CMAllMediaHelper.getInstance().interruptUrlJumpCallBack.onInterrupt(url);
                        } else {
                            Intent intent = new Intent(getActivity(), CMHtml5Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            intent.putExtra("bundle", bundle);
                            getActivity().startActivity(intent);
                        }

                    } else {
                        // 发送问题消息
                        final String tempMsg = hotEvent.name;
                        // Non-rich cards add a local "qa" bubble whose "data" attribute is the
                        // quick-question list's toString. Nothing is sent to the server, and an
                        // empty list adds nothing.
                        EMMessage message1 = EMMessage.createTxtSendMessage("   ", toChatUsername);
                        message1.setAttribute("qa", true);
                        List<CMQuestionBean> objList = hotEvent.objList; // 快捷问答
                        if (objList.size() > 0) {
                            message1.setAttribute("data", objList.toString());
                            messageList.addMessage(message1);
                            messageList.refresh();
                        }
                    }
                }
                messageList.refreshSelectLast();
            }

            // A quick question is sent as ordinary text, so it also shows in the list through
            // sendMessage.
            @Override
            public void onHotEventQAClick(final String question) {
                EMMessage message1 = EMMessage.createTxtSendMessage(question, toChatUsername);
                sendMessage(message1, null);
            }

            // A null ImageView means a video bubble. The video opens only when its local file
            // exists, and the viewer's result comes back under code 5. Images pass a file uri when
            // the local copy exists, or the message id otherwise, along with both paths.
            @Override
            public void onImageClick(ImageView v, EMMessage message) {
                Intent intent;
                if (v == null) { // 点击视频
                    EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
                    String localPath = videoBody.getLocalUrl();
                    if (localPath == null || !new File(localPath).exists()) {
                        return;
                    }
                    intent = new Intent(getActivity(), CMShowViewActivity.class);
                    intent.putExtra("type", "video");
                    intent.putExtra("localPath", localPath);
                    intent.putExtra("duration", videoBody.getDuration());
                    intent.putExtra("thumb", videoBody.getLocalThumb());
                    intent.putExtra("username", message.conversationId());
                    intent.putExtra("remotePath", videoBody.getRemoteUrl());
                    intent.putExtra("messageId", message.getMsgId());
                    startActivityForResult(intent, 5);
                } else { // 点击图片
                    EMImageMessageBody imgbody = (EMImageMessageBody) message.getBody();
                    intent = new Intent(getActivity(), CMShowViewActivity.class);
                    intent.putExtra("username", message.conversationId());
                    intent.putExtra("type", "image");
                    File file = new File(imgbody.getLocalUrl());
                    if (file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        intent.putExtra("uri", uri);
                    } else {
                        intent.putExtra("messageId", message.getMsgId());
                    }
                    intent.putExtra("remotePath", imgbody.getRemoteUrl());
                    intent.putExtra("localPath", imgbody.getLocalUrl());
                    // Received single-chat images that are not yet acked send a read ack when
                    // opened. A failed ack is printed and the viewer still opens.
                    if (message != null && message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                        // send the acknowledgement
                        try {
                            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    startActivityForResult(intent, REQUEST_CODE_SHOW_BIG_IMAGE);
                    // Turns off the transition animation for the image viewer.
                    getActivity().overridePendingTransition(0, 0);
                }
            }

            // Sends a SATISFACTION_EVALUATION_EVENT with isSolve "1" and the rated message's
            // "msgId". It goes straight through the chat manager, so it is neither shown in the
            // list nor given helper attributes. A missing msgId attribute is printed and the event
            // is sent without it.
            @Override
            public void onSolveClick(EMMessage message, CMChatRow.OnCommitListener onCommitListener) {
                // 发送“已解决的消息”
                EMMessage errorMessage = EMMessage.createTxtSendMessage(" ", toChatUsername);
                errorMessage.setAttribute("isSolve", "1");
                try {
                    errorMessage.setAttribute("msgId", message.getStringAttribute("msgId"));
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                CMEventUtil.setEvent(errorMessage, "SATISFACTION_EVALUATION_EVENT", (CMUserInfo) SPUtil.getObject(getContext(), "cmUserInfo"), (InterfaceServiceUserInfo) SPUtil.getObject(getContext(), "interfaceServiceUserInfo"), "");
                EMClient.getInstance().chatManager().sendMessage(errorMessage);
            }

            // The feedback dialog gathers a reason, and only its success callback sends the
            // isSolve "0" event. onCommitListener.onUnsolved is called after the send, so the row
            // updates only when feedback was submitted.
            @Override
            public void onUnSolveClick(final EMMessage message, final CMChatRow.OnCommitListener onCommitListener) {
                FeedBackDialog.Builder builder = new FeedBackDialog.Builder(getContext());
                builder.setFeedBackListener(new FeedBackDialog.Builder.FeedBackListener() {
                    @Override
                    public void success(String question) {
                        EMMessage errorMessage = EMMessage.createTxtSendMessage(" ", toChatUsername);
                        errorMessage.setAttribute("isSolve", "0");
                        errorMessage.setAttribute("reason", question);
                        try {
                            errorMessage.setAttribute("msgId", message.getStringAttribute("msgId"));
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        CMEventUtil.setEvent(errorMessage, "SATISFACTION_EVALUATION_EVENT", (CMUserInfo) SPUtil.getObject(getContext(), "cmUserInfo"), (InterfaceServiceUserInfo) SPUtil.getObject(getContext(), "interfaceServiceUserInfo"), "");
                        EMClient.getInstance().chatManager().sendMessage(errorMessage);
                        onCommitListener.onUnsolved();
                    }

                });
                builder.createIDCardDialog().show();

            }

            // The "other" attribute must be JSON with "msg_id". It answers ROBBING_ORDER_BACK with
            // the user's choice in "agreement". A parse failure is printed, but the confirmation
            // is still added.
            @Override
            public void onRobOrderClick(EMMessage message, final String s) {
                try {
                    String other = (String) message.ext().get("other");
                    JSONObject json = new JSONObject(other);
                    String msgId = json.getString("msg_id");
                    // msg_id 从消息的 other 字段中获取
                    if (TextUtils.isEmpty(msgId)) {
                        // An empty msg_id returns early, so neither the reply nor the local
                        // confirmation is produced.
                        return;
                    } else {
                        EMMessage errorMessage = EMMessage.createTxtSendMessage(" ", toChatUsername);
                        errorMessage.setAttribute("agreement", s);
                        errorMessage.setAttribute("msg_id", msgId);
                        CMEventUtil.setEvent(errorMessage, "ROBBING_ORDER_BACK", (CMUserInfo) SPUtil.getObject(getContext(), "cmUserInfo"), (InterfaceServiceUserInfo) SPUtil.getObject(getContext(), "interfaceServiceUserInfo"), "");
                        EMClient.getInstance().chatManager().sendMessage(errorMessage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                EMMessage errorMessage1 = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                EMTextMessageBody emTextMessageBody = null;
                // "1" shows the agreed text; any other value, such as "0", shows the refused text.
                // The confirmation is stored and displayed.
                if ("1".equals(s)) {
                    emTextMessageBody = new EMTextMessageBody("您已同意办理业务，有任何问题可以继续咨询小移。");

                } else {
                    emTextMessageBody = new EMTextMessageBody("您已拒绝办理业务，有任何问题可以继续咨询小移。");

                }
                errorMessage1.addBody(emTextMessageBody);
                errorMessage1.setFrom(toChatUsername);
                errorMessage1.setTo(toChatUsername);
                conversation.insertMessage(errorMessage1);
                messageList.addMessage(errorMessage1);
                messageList.refresh();

            }

            // Only deletes the order message from storage; the list is not repainted here.
            @Override
            public void onRobOrder(EMMessage message) {
                conversation.removeMessage(message.getMsgId());
            }
        });
    }

    /**
     * 照相获取图片
     */
    protected void selectPicFromCamera() {
        // Repeated fast taps are ignored. When the SD card check fails, a toast is shown and the
        // camera screen is not opened.
        if (!NoFastClickUtils.isFastClick()) {
            if (!CMCommonUtil.isSdcardExist()) {
                Toast.makeText(getActivity(), R.string.cmui_file_read_wirte, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getActivity(), CMCameraActivity.class);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }

    }

    /**
     * select local image
     */
    protected void selectPicFromLocal() {
        // Same debounce and storage check as the camera. The picker's result comes back under
        // REQUEST_CODE_LOCAL.
        if (!NoFastClickUtils.isFastClick()) {
            if (!CMCommonUtil.isSdcardExist()) {
                Toast.makeText(getActivity(), R.string.cmui_file_read_wirte, Toast.LENGTH_SHORT).show();
            } else {
                Intent localIntent = new Intent(getActivity(), FolderActivity.class);
                startActivityForResult(localIntent, REQUEST_CODE_LOCAL);
            }
        }
    }

    /**
     * resend message
     *
     * @param message
     */
    public void resendMessage(EMMessage message) {
        // The status is reset to CREATE so the SDK sends the message again. It goes straight to
        // the chat manager, keeping the event attributes it already carries.
        message.setStatus(EMMessage.Status.CREATE);
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refresh();

    }

    /**
     * send image
     *
     * @param imagePath
     *            image to send
     */
    protected void sendImageMessage(String imagePath) {
        // The false flag asks the SDK not to send the original full-size image.
        sendMessage(EMMessage.createImageSendMessage(imagePath, false, toChatUsername), null);
    }

    /**
     * send file
     *
     * @param filePath
     */
    protected void sendFileMessage(String filePath) {
        sendMessage(EMMessage.createFileSendMessage(filePath, toChatUsername), null);
    }

    /**
     * send file uri
     *
     * @param uri
     */
    protected void sendFileByUri(Uri uri) {
        String filePath = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] filePathColumn = {"_data"};
            Cursor cursor = null;

            try {
                cursor = getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(getActivity(), R.string.cmui_File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        sendFileMessage(filePath);
    }

    /**
     * 检查热点话题中是否配置了查话费、查流量事件，然后发送文本消息
     *
     * @param content
     */
    protected void sendTextFilterMessage(String content) {
        // Scans the stored hot-topic list for fare and traffic events, but the results are only
        // logged. The content is always sent as plain text with no event, so it is displayed.
        boolean telephone_fare = false;
        boolean traffic = false;
        List list = SPUtil.getList(getActivity(), "CMCardHotTopic_List");
        if (null != list && list.size() > 0) {
            for (CMCardHotTopic cmCardHotTopic : (List<CMCardHotTopic>) list) {
                if ("CMD_QUERY_TELEPHONE_FARE".equals(cmCardHotTopic.event)) {
                    telephone_fare = true;
                }
                if ("CMD_QUERY_TRAFFIC".equals(cmCardHotTopic.event)) {
                    traffic = true;
                }
            }
        }
        CmosLog.d("sendTextMessage", "telephoneFare  : " + telephone_fare + "  " + "traffic  :" + traffic);
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);

        sendMessage(message, null);
    }

    /**
     * send text message
     *
     * @param content
     */
    protected void sendTextMessage(String content) {
        sendTextFilterMessage(content);
    }

    /**
     * Local-only sent bubble flagged "isVoip". It is marked SUCCESS so no sending indicator shows,
     * and it is neither sent nor stored.
     */
    public void sendVoipMessageLocal(String content) {
        EMMessage message1 = EMMessage.createTxtSendMessage(content, toChatUsername);
        message1.setAttribute("isVoip", true);
        message1.setStatus(EMMessage.Status.SUCCESS);
        messageList.addMessage(message1);
        messageList.refresh();
    }

    /**
     * Type 0 builds a received bubble and anything else a sent one. Both are flagged
     * "isVideoCall", marked SUCCESS and only added to the list. The conversation is opened here
     * when a call result arrives before it exists.
     */
    public void sendRtcMessageLocal(String content, int type) { // type==0 接收，其他为发送
        EMMessage message1;
        if (type == 0) {
            message1 = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            EMTextMessageBody body = new EMTextMessageBody(content);
            message1.addBody(body);
        } else {
            message1 = EMMessage.createTxtSendMessage(content, toChatUsername);
        }
        message1.setAttribute("isVideoCall", true);
        message1.setStatus(EMMessage.Status.SUCCESS);
        if (conversation == null) {
            conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, CMCommonUtil.getConversationType(chatType), true);
        }
        messageList.addMessage(message1);
        messageList.refresh();
    }

    /**
     * send big expression message
     *
     * @param name
     *            name
     * @param identityCode
     *            identity code
     */
    protected void sendBigExpressionMessage(String name, String identityCode) {
        // The expression message is built by CMCommonUtil for the current recipient and goes
        // through sendMessage, so it gets user-message tagging and is displayed.
        EMMessage message = CMCommonUtil.createExpressionMessage(toChatUsername, name, identityCode);
        sendMessage(message, null);
    }

    /**
     * Addressed to the platform code rather than toChatUsername. Only traffic and fare events
     * carry the given text; every other event gets a single-space body. Without stored init info
     * nothing is sent.
     */
    public void sendTextEventMessage(String eventName, String textContent) { // 发送查流量、通话费等会话
        // 从sp中拿出对象
        CMInitInfo interfaceServiceUserInfo = (CMInitInfo) SPUtil.getObject(getActivity(), "cmInitInfo");
        if (interfaceServiceUserInfo != null) {

            CMInitBean bean = interfaceServiceUserInfo.getBean();
            if (bean != null) {
                EMMessage cmdMsg;
                if (eventName.equals("CMD_QUERY_TRAFFIC") || eventName.equals("CMD_QUERY_TELEPHONE_FARE")) {
                    cmdMsg = EMMessage.createTxtSendMessage(textContent, bean.getPlatformCode());
                } else {
                    cmdMsg = EMMessage.createTxtSendMessage(" ", bean.getPlatformCode());
                }
                sendMessage(cmdMsg, eventName);
            }
        }

    }

    /**
     * Turns an event name into a message to the platform code. Only the two query events have a
     * visible body. INIT adds the enterprise value when stored, and CLICK_INTERACTIVE_EVENT is
     * dropped when no enterprise value exists. The name goes through sendMessage as event, so it
     * is tagged and kept out of the list.
     */
    public void sendEventMessage(String event) {
        // 从sp中拿出对象
        CMInitInfo interfaceServiceUserInfo = (CMInitInfo) SPUtil.getObject(getActivity(), "cmInitInfo");
        if (interfaceServiceUserInfo != null) {
            CMInitBean bean = interfaceServiceUserInfo.getBean();
            if (bean != null) {

                EMMessage cmdMsg;
                if (event.equals("CMD_QUERY_TRAFFIC")) {
                    cmdMsg = EMMessage.createTxtSendMessage("查流量", bean.getPlatformCode());
                } else if (event.equals("CMD_QUERY_TELEPHONE_FARE")) {
                    cmdMsg = EMMessage.createTxtSendMessage("查话费", bean.getPlatformCode());
                } else if (event.equals("SATISFACTION_SUBMIT")) {
                    cmdMsg = EMMessage.createTxtSendMessage(" ", bean.getPlatformCode());
                } else if (event.equals("MAGENT_NGCS_IMCALLOUT_BACK")) {
                    cmdMsg = EMMessage.createTxtSendMessage(" ", bean.getPlatformCode());
                } else if (event.equals("INIT")) {
                    InterfaceServiceUserInfo interfaceServiceUserInfo1 = (InterfaceServiceUserInfo) SPUtil.getObject(getContext(), "interfaceServiceUserInfo");
                    cmdMsg = EMMessage.createTxtSendMessage(" ", bean.getPlatformCode());
                    if (interfaceServiceUserInfo1 != null) {
                        cmdMsg.setAttribute("ent", interfaceServiceUserInfo1.getEnt());
                    }
                } else if (event.equals("CLICK_INTERACTIVE_EVENT")) {
                    InterfaceServiceUserInfo interfaceServiceUserInfo1 = (InterfaceServiceUserInfo) SPUtil.getObject(getContext(), "interfaceServiceUserInfo");
                    if (interfaceServiceUserInfo1 != null && !TextUtils.isEmpty(interfaceServiceUserInfo1.getEnt())) {
                        cmdMsg = EMMessage.createTxtSendMessage("交互点击", bean.getPlatformCode());
                        cmdMsg.setAttribute("q", "@@点击交互@@");
                        cmdMsg.setAttribute("ent", interfaceServiceUserInfo1.getEnt());
                    } else {
                        return;
                    }
                } else {
                    cmdMsg = EMMessage.createTxtSendMessage(" ", bean.getPlatformCode());
                }
                sendMessage(cmdMsg, event);
            }
        }

    }

    /**
     * Sends the recall request straight through the chat manager. On success the request is
     * removed from storage and recallMsg replaces contextMenuMessage, so this depends on a prior
     * long press. Failure shows a toast, posted to the UI thread because the callback may arrive
     * elsewhere.
     */
    void sendRecallEventMsg(String realMsgId) {
        CMInitInfo interfaceServiceUserInfo = (CMInitInfo) SPUtil.getObject(getActivity(), "cmInitInfo");
        if (interfaceServiceUserInfo != null) {
            CMInitBean bean = interfaceServiceUserInfo.getBean();
            if (bean != null) {
                final EMMessage cmdMsg = EMMessage.createTxtSendMessage(" ", toChatUsername);
                cmdMsg.setAttribute(RECALL_REALMSGID, realMsgId);
                CMUserInfo userInfo = (CMUserInfo) SPUtil.getObject(getContext(), "cmUserInfo");
                InterfaceServiceUserInfo interfaceServiceUserInfo1 = (InterfaceServiceUserInfo) SPUtil.getObject(getContext(), "interfaceServiceUserInfo");
                CMEventUtil.setEvent(cmdMsg, "RECALL_MESSAGE_EVENT", userInfo, interfaceServiceUserInfo1, SPUtil.getString(getContext(), "content"));
                cmdMsg.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        conversation.removeMessage(cmdMsg.getMsgId());
                        recallMsg(EMMessage.Direct.SEND, "");
                    }

                    @Override
                    public void onError(int code, String error) {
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
                EMClient.getInstance().chatManager().sendMessage(cmdMsg);
            }
        }
    }

    /**
     * send location message
     *
     * @param latitude
     * @param longitude
     * @param locationAddress
     */
    protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        // Sends the location through sendMessage without an event, so it is displayed.
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, locationAddress, toChatUsername);
        sendMessage(message, null);
    }

    /**
     * send voice message
     *
     * @param filePath
     * @param length
     */

    protected void sendVoiceMessage(String filePath, int length) {
        // Sends the recorded file and its length from the recorder as a voice message through
        // sendMessage.
        sendMessage(EMMessage.createVoiceSendMessage(filePath, length, toChatUsername), null);
    }

    /**
     * The string received here is sent as text content. Empty input shows a 2000 ms "no content"
     * toast through the app context and sends nothing.
     */
    protected void sendVoice2TxtMessage(String filePath, int length) {
        // 语音识别结果为空时提示，否则作为文本发送
        if (("").equals(filePath.toString())) {
            CustomToast customToast = new CustomToast(CMAllMediaHelper.getInstance().getAppContext(), "识别无内容");
            customToast.showToast(2000);
        } else {
            sendTextFilterMessage(filePath);
        }

    }

    /**
     * send video message
     */
    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        // The video goes through sendMessage with no event, so it is shown in the list once the
        // list is initialised.
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername);
        sendMessage(message, null);
    }

    /**
     * Local placeholder flagged "isLoading". It is shown only, never sent or stored.
     */
    protected void sendLoadingMessage() {
        EMMessage message = EMMessage.createTxtSendMessage("    ", toChatUsername);
        message.setAttribute("isLoading", true);
        messageList.addMessage(message);
        messageList.refresh();
    }

    /**
     * "send" builds a sent bubble and any other value a received one. Marked SUCCESS, it is shown
     * and inserted into the conversation without being sent, so it reappears in history.
     * conversation must already be open.
     */
    public void sendTextMessageLocal(String content, String sendWay) {
        EMMessage message;
        if (sendWay.equals("send")) {
            message = EMMessage.createTxtSendMessage(content, toChatUsername);
        } else {
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            EMTextMessageBody body = new EMTextMessageBody(content);
            message.addBody(body);
        }
        message.setStatus(EMMessage.Status.SUCCESS);

        messageList.addMessage(message);
        messageList.refreshSelectLast();
        conversation.insertMessage(message);
    }

    /**
     * send message
     */
    protected void sendMessage(EMMessage message, String event) {
        // All outgoing user and event messages pass through here. Helper attributes are applied,
        // the message is tagged from stored user and service info, a delivery callback is
        // attached, and the message is sent. Only messages without an event are added to the list,
        // and only after the list is initialised.
        if (message == null) {
            return;
        }
        if (chatFragmentHelper != null) {
            // set extension
            chatFragmentHelper.onSetMessageAttributes(message);
        }

        CMUserInfo userInfo = (CMUserInfo) SPUtil.getObject(getContext(), "cmUserInfo");
        InterfaceServiceUserInfo interfaceServiceUserInfo = (InterfaceServiceUserInfo) SPUtil.getObject(getContext(), "interfaceServiceUserInfo");
        String content = SPUtil.getString(getContext(), "content");
        String pwdVerifySubmit = SPUtil.getString(getContext(), "pwdVerifySubmit");
        // With an event, setEvent runs with the stored "content" when present. It runs again with
        // "pwdVerifySubmit" as the last argument when that preference is non-empty, which is how
        // commitData's result reaches the MEDIA_PWD_VERIFY event.
        if (!TextUtils.isEmpty(event)) {
            if (content != null) {
                CMEventUtil.setEvent(message, event, userInfo, interfaceServiceUserInfo, content);
            }
            if (!TextUtils.isEmpty(pwdVerifySubmit)) {
                CMEventUtil.setEvent(message, event, userInfo, interfaceServiceUserInfo, pwdVerifySubmit);
            }
        } else {
            // User messages are tagged with no event and no extra content.
            CMEventUtil.setEvent(message, null, userInfo, interfaceServiceUserInfo, null);
        }
        CmosLog.d("sendMessage ", message.toString() + " ------ " + event);
        // refresh ui
        message.setMessageStatusCallback(new EMCallBack() {
            // Control events (HANGUP, INIT, MAGENT_CALL_CMD, SATISFACTION_SUBMIT,
            // MAGENT_NGCS_IMCALLOUT_BACK, CLICK_INTERACTIVE_EVENT) and greeting messages are
            // removed from storage once delivered. For example, a delivered HANGUP leaves no trace
            // in history. A CMD_QUERY_TRAFFIC event is not in the list, so it stays stored.
            @Override
            public void onSuccess() {
                messageId = message.getMsgId();
                if ("HANGUP".equals(message.ext().get("event")) || "INIT".equals(message.ext().get("event"))
                        || "MAGENT_CALL_CMD".equals(message.ext().get("event")) || "SATISFACTION_SUBMIT".equals(message.ext().get("event"))
                        || "MAGENT_NGCS_IMCALLOUT_BACK".equals(message.ext().get("event")) || "CLICK_INTERACTIVE_EVENT".equals(message.ext().get("event"))) {
                    if (conversation == null) {
                        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, CMCommonUtil.getConversationType(chatType), true);
                    }
                    conversation.removeMessage(messageId);
                }
                if (message.getBooleanAttribute("isArtificalMsg",false)) {
                    if (conversation == null) {
                        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, CMCommonUtil.getConversationType(chatType), true);
                    }
                    conversation.removeMessage(messageId);
                }

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        // send message
        EMClient.getInstance().chatManager().sendMessage(message);

        // Event messages are never shown here; callers that want a visible echo, such as the
        // hot-topic queries, add one themselves.
        if (isMessageListInited && TextUtils.isEmpty(event)) {
            messageList.addMessage(message);
            messageList.refreshSelectLast();
        }

    }

    /**
     * Must be set before setUpView for a custom row provider to take effect. The other hooks are
     * read each time they fire.
     */
    public void setChatFragmentHelper(CMChatFragmentHelper helper) {
        chatFragmentHelper = helper;
    }

    /**
     * 加载本地历史消息
     */

    private void loadMoreLocalMessage() {
        // Runs only when the first row is visible. The first displayed message that
        // CMMsgListenerMgr would save becomes the anchor. For example, with [unsaved A, saved B,
        // ...] the anchor is B. HISTORY_SIZE older messages are then loaded from storage.
        if (listView.getFirstVisiblePosition() == 0 && !isloading) {
            List<EMMessage> messages = null;
            try {
                int sizes = messageList.getCMMessageList().size();
                for (int i = 0; i < sizes; i++) {
                    // 跳过不保存的消息，取第一条已保存消息的id作为起点
                    if (CMMsgListenerMgr.getInstance().isNotSaveMsg(messageList.getCMMessageList().get(i))) {

                    } else {
                        startMsgId = messageList.getCMMessageList().get(i).getMsgId();
                        break;
                    }
                }
                // 加载起始msgId之前的5条消息
                messages = conversation.loadMoreMsgFromDB(startMsgId, HISTORY_SIZE);
                for (EMMessage message : messages) {
                    Log.i("history", message.ext().toString());
                    Object event = message.ext().get("event");
                    // Robot no-answer and timeout cards in history are marked clicked, in memory
                    // and storage, so their buttons stay inert.
                    if ("ROBOT_NOT_ANSWER".equals(event) || "ROBOT_TIME_OUT_EVENT".equals(event)) {
                        message.setAttribute("isClicked", true);
                        conversation.updateMessage(message);
                        EMClient.getInstance().chatManager().updateMessage(message);
                    }
                    // Card templates are flagged as history once; the flag is not written again if
                    // it is already set.
                    if ("CARD_TEMPLATE_EVENT".equals(event)) {
                        // 标记为历史卡片
                        if (!message.getBooleanAttribute("card_history_message", false)) {
                            message.setAttribute("card_history_message", true);
                            conversation.updateMessage(message);
                        }
                    }
                }

            } catch (Exception e1) {
                // Any error stops the load and clears the refresh spinner without changing the
                // list.
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            if (messages != null && messages.size() > 0) {
                messageList.addMessageList(messages);
                // Positions the list at the last of the newly loaded messages, so the view stays
                // near where the user was reading.
                messageList.refreshSeekTo(messages.size() - 1);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.cmui_no_more_messages), Toast.LENGTH_SHORT).show();
            }
            // Reset after a load. The header is hidden once paging has run, whether or not
            // anything was found.
            isloading = false;
            messageList.setHeaderVisibility(View.GONE);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * 从服务器拉取漫游历史消息后再加载本地消息
     */

    private void loadMoreRoamingMessages() {
        // The server fetch runs on fetchQueue, using the oldest message in the conversation as the
        // anchor and pagesize as the count. Local paging then always follows on the UI thread,
        // even after a failed fetch. Without an executor, nothing runs.
        if (!haveMoreData) {
            Toast.makeText(getActivity(), getResources().getString(R.string.cmui_no_more_messages), Toast.LENGTH_SHORT).show();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (fetchQueue != null) {
            fetchQueue.execute(new Runnable() {
                @Override
                public void run() {
                    String msgId = "";
                    try {
                        List<EMMessage> messages = conversation.getAllMessages();
                        if (messages != null && messages.size() > 0) {
                            msgId = messages.get(0).getMsgId();
                        }
                        EMClient.getInstance().chatManager().fetchHistoryMessages(toChatUsername, CMCommonUtil.getConversationType(chatType), pagesize, msgId);
                    } catch (HyphenateException e1) {
                        e1.printStackTrace();
                    } finally {
                        // The activity can be gone by the time the fetch finishes; the null check
                        // keeps the follow-up from being posted then.
                        Activity activty = getActivity();
                        if (activty != null) {
                            activty.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadMoreLocalMessage();
                                }

                            });
                        }
                    }
                }

            });
        }
    }

    /**
     * Number of messages loaded from storage per pull in loadMoreLocalMessage.
     */
    static final int HISTORY_SIZE = 5; // 历史消息条数

    /**
     * The request JSON's "type" picks the dialog. "1" is a password keypad that commits as soon as
     * input completes. "2" is a code field whose OK needs at least 6 characters after trimming. A
     * JSON error is printed, and any existing dialog not already showing is shown.
     */
    private void showPopWinIdentify(final String pwdVerifyRequest, final EMMessage emMessage) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
        try {
            final JSONObject object = new JSONObject(pwdVerifyRequest);
            String pwdType = object.getString("type");
            if ("1".equals(pwdType)) {
                dialog = builder.createPasswordDialog();
                // 数字键盘的关闭
                builder.setOnItemClickListener(new CustomDialog.Builder.OnItemClickListener() {

                    @Override
                    public void setOnItemClick(View view) {
                        if (view.getId() == R.id.btn_pwd_close) {
                            dialog.dismiss();
                        }
                    }
                });

                // 用户密码校验
                // 输入完成的回调事件
                builder.setOnInputConpletedListener(new CustomDialog.Builder.OnInputCompletedListener() {
                    @Override
                    public void onInputConpleted(String result) {
                        dialog.dismiss();
                        commitData(emMessage, result, object);
                    }
                });

            } else if ("2".equals(pwdType)) {
                dialog = builder.createIDCardDialog();
                // 确认和关闭
                builder.setOnItemClickListener(new CustomDialog.Builder.OnItemClickListener() {
                    @Override
                    public void setOnItemClick(View view) {
                        int viewId = view.getId();
                        if (viewId == R.id.btn_pwd_close) {

                            dialog.dismiss();
                        } else if (viewId == R.id.btn_ok) {
                            String editId = builder.etId.getText().toString();

                            // A too-short entry keeps the dialog open with a new title. For
                            // example, "12345" is refused and "123456" is cleared, dismissed and
                            // committed.
                            if (editId != null && editId.trim().length() < 6) {
                                builder.updateTitle("请输入正确的验证码哦~");
                            } else {
                                builder.etId.setText("");
                                dialog.dismiss();
                                commitData(emMessage, editId, object);
                            }
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    // 提交用户密码校验结果
    public void commitData(final EMMessage emMessage, String password, JSONObject object) {
        // The request must hold type, num, publicKey and checkedPwdNum; a missing key throws, is
        // caught, and nothing is sent. The password bytes, in the platform default charset, are
        // RSA-encrypted with the public key as "ticket". The result is saved under
        // "pwdVerifySubmit" before MEDIA_PWD_VERIFY is sent, because sendMessage reads it from
        // that preference. The request message is then removed from storage.
        try {
            // 输入的结果同原来的Type转换,并进行加密
            JSONObject obj = new JSONObject();
            String type = object.getString("type");
            String num = object.getString("num");
            String pp = object.getString("publicKey");
            String checkedPwdNum = object.getString("checkedPwdNum");
            obj.put("type", type);
            obj.put("num", num);
            CmosLog.d("CMChatFragment", "publickey  : " + pp);
            String encodeToString = RSAUtils.encryptByPublicKey(password.getBytes(), pp);

            obj.put("ticket", encodeToString); // 加密的ticket
            obj.put("status", "1");
            if (checkedPwdNum != null) {
                obj.put("checkedPwdNum", checkedPwdNum);
            }
            // 将我们的结果存入sp中，方便事件的发送和获取
            SPUtil.putString(getActivity(), "pwdVerifySubmit", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // 提交type,num,加密的ticket,status,checkedPwdNum
        sendEventMessage("MEDIA_PWD_VERIFY");
        // 将这个消息从Conversation中删除
        conversation.removeMessage(emMessage.getMsgId());
        EMClient.getInstance().chatManager().updateMessage(emMessage);
    }

    /**
     * Shows the message's "content" attribute with a single confirm button whose result is
     * ignored.
     */
    public void showTips(Context context, EMMessage msg) {
        new CMAlertDialog(context, null, (String) msg.ext().get("content"), context.getString(R.string.cmui_txt_confirm), new CMAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
            }
        }, false).show();
    }

}
