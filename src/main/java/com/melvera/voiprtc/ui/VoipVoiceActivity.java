/*
 * Runs the in-call screen for a voice call: it lays out the call controls, mirrors mute and
 * speaker state in shared CMConstant flags, and sends each keypad press to the call manager as a
 * DTMF tone. Call events from the SDK callback (onCallEvents, onCallFinish) are re-sent as
 * broadcasts on one custom action, and the receiver registered in onCreate acts on them. An answer
 * starts a once-per-second timer thread that increments CMConstant.voipTime and refreshes the
 * labels. A hangup or a lost connection closes the screen with result code 101, carrying
 * talkResult and a formatted talkingDuration. Leaving for the floating window returns result 104
 * instead.
 */
package com.melvera.voiprtc.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvera.cmallmedialib.CMClient;
import com.melvera.cmallmedialib.CMConstant;
import com.melvera.cmallmedialib.VoipFloatView;
import com.melvera.cmallmedialib.utils.CMCommonUtil;
import com.melvera.cmallmedialib.utils.CmosLog;
import com.melvera.cmallmedialib.utils.easypermissions.EasyPermissions;
import com.melvera.cmallmedialib.utils.floatpermission.RomUtilsEx;
import com.melvera.cmallmedialib.utils.ronglian.CallFinishEntry;
import com.melvera.cmallmedialib.utils.ronglian.IVoipCallBack;
import com.melvera.cmallmedialib.utils.ronglian.Voip;
import com.melvera.voiprtc.CMAllMediaVoipRtcHelper;
import com.melvera.voiprtc.R;
import com.melvera.voiprtc.widget.MarqueTextView;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * VOIP语音视图类
 */

public class VoipVoiceActivity extends AppCompatActivity implements View.OnClickListener, IVoipCallBack {
    //VOIP语音界面id标识
    public static TextView tvVoipConnectState;
    /**
     * Top status layout; the receiver only writes the in-call text when this layout has exactly
     * two children.
     */
    private LinearLayout llVoipMark;
    private TextView tvVoipTalkState;
    private TextView tvVoipHideDialter;
    private Button btnVoipDelete;
    private Button btnVoipTalkingState;
    private ImageView ivVoipPortrait, ivVoipFloat;
    /**
     * Keypad rows; each one is wired to onClick, which appends its character and sends it as DTMF.
     */
    private LinearLayout llDialter, llVoipNumOne, llVoipNumTwo, llVoipNumThree,
            llVoipNumFive, llVoipNumFour, llVoipNumSix, llVoipNumSeven,
            llVoipNumEight, llVoipNumNine, llVoipNumStar, llVoipNumWell,
            llVoipNumZero;
    /**
     * Shows enterNumStr; its TextWatcher shrinks the font once the entered text gets long.
     */
    private MarqueTextView tvVoipEnterNum;
    private LinearLayout llButton;
    private TextView tvVoipMark;
    //下方菜单图标
    private Button btnVoipMicro;
    private Button btnVoipDialter;
    private Button btnVoipSpeaker;
    /**
     * Formatted call length, filled in on every path that ends the call and sent back in the
     * result intent.
     */
    public static String talkingDuration = null;
    /**
     * 0 when the remote side hangs up before the timer started, 1 for a local hangup or a network
     * drop before that, 2 whenever the timer was running (CMConstant.refreshThreadFlag true).
     */
    private int talkResult;
    /**
     * Fetched at the end of onCreate together with callId; both are used only for sendDTMF.
     */
    private ECVoIPCallManager ecVoIPCallManager;
    private String callId;
    /**
     * Set by onCallEvents and onCallFinish; the receiver reads the broadcast extra into its own
     * local of the same name instead.
     */
    private String callState;
    /**
     * Becomes true the first time the entered text reaches 17 characters.
     */
    private boolean textSizeFlag = false;
    /**
     * Keys typed during the call; null until the first keypad press, and the literal "null" is
     * treated the same as null.
     */
    private String enterNumStr;
    //通话结束标识
    public static boolean isHangup = false;
    /**
     * Created by startRecvCallStateBroacast and set back to null on unregister, so a second stop
     * call does nothing.
     */
    private BroadcastReceiver callStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Below Jelly Bean the window flag is used directly; newer versions go through the helper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            CMAllMediaVoipRtcHelper.setFullScreen(getWindow());
        }
        setContentView(R.layout.activity_voip_voice);
        // initView must run before setConnectedTime, because setMarkText writes into views that
        // initView looks up.
        initView();
        // The receiver is registered before setVoipCallback, so broadcasts sent from SDK callbacks
        // already have a listener.
        startRecvCallStateBroacast();
        setConnectedTime();
        // Cleared on every new screen, so a hangup from an earlier call does not make the receiver
        // ignore this call's events.
        isHangup = false;
        CMConstant.isTalked = true;
        setVoipCallback();
        ecVoIPCallManager = ECDevice.getECVoIPCallManager();
        callId = Voip.getCallService().getCallId();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies full screen each time the activity comes back after being stopped.
        CMAllMediaVoipRtcHelper.setFullScreen(getWindow());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home screen instead of finishing, so the call and this
        // activity stay alive; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver so no broadcast reaches an activity that is already destroyed.
        stopRecvCallStateBroacast();
    }

    /**
     * 初始化VOIP语音界面视图组件
     */
    public void initView() {
        //VOIP语音视图顶部图标
        llVoipMark = (LinearLayout) findViewById(R.id.ll_voip_mark);
        tvVoipConnectState = (TextView) findViewById(R.id.tv_voip_connect_state);
        tvVoipTalkState = (TextView) findViewById(R.id.tv_voip_talk_state);
        tvVoipHideDialter = (TextView) findViewById(R.id.tv_void_hide_dialter);
        btnVoipDelete = (Button) findViewById(R.id.btn_voip_delete);
        btnVoipTalkingState = (Button) findViewById(R.id.btn_voip_hangup);
        ivVoipPortrait = (ImageView) findViewById(R.id.iv_voip_portrait);
        ivVoipFloat = (ImageView) findViewById(R.id.iv_voip_float);
        ivVoipFloat.setOnClickListener(this);
        //设置点击监听
        tvVoipConnectState.setOnClickListener(this);
        tvVoipHideDialter.setOnClickListener(this);
        btnVoipTalkingState.setOnClickListener(this);
        btnVoipDelete.setOnClickListener(this);
        // The hide and delete controls belong to the keypad view and stay hidden until the keypad
        // is opened.
        tvVoipHideDialter.setVisibility(View.INVISIBLE);
        btnVoipDelete.setVisibility(View.INVISIBLE);

        //VOIP语音视图拨号键盘区域
        llDialter = (LinearLayout) findViewById(R.id.ll_dialter);
        llVoipNumOne = (LinearLayout) findViewById(R.id.ll_voip_num_one);
        llVoipNumOne.setOnClickListener(this);
        llVoipNumTwo = (LinearLayout) findViewById(R.id.ll_voip_num_two);
        llVoipNumTwo.setOnClickListener(this);
        llVoipNumThree = (LinearLayout) findViewById(R.id.ll_voip_num_three);
        llVoipNumThree.setOnClickListener(this);
        llVoipNumFive = (LinearLayout) findViewById(R.id.ll_voip_num_five);
        llVoipNumFive.setOnClickListener(this);
        llVoipNumFour = (LinearLayout) findViewById(R.id.ll_voip_num_four);
        llVoipNumFour.setOnClickListener(this);
        llVoipNumSix = (LinearLayout) findViewById(R.id.ll_voip_num_six);
        llVoipNumSix.setOnClickListener(this);
        llVoipNumSeven = (LinearLayout) findViewById(R.id.ll_voip_num_seven);
        llVoipNumSeven.setOnClickListener(this);
        llVoipNumEight = (LinearLayout) findViewById(R.id.ll_voip_num_eight);
        llVoipNumEight.setOnClickListener(this);
        llVoipNumNine = (LinearLayout) findViewById(R.id.ll_voip_num_nine);
        llVoipNumNine.setOnClickListener(this);
        llVoipNumZero = (LinearLayout) findViewById(R.id.ll_voip_num_zero);
        llVoipNumZero.setOnClickListener(this);
        llVoipNumStar = (LinearLayout) findViewById(R.id.ll_voip_num_star);
        llVoipNumStar.setOnClickListener(this);
        llVoipNumWell = (LinearLayout) findViewById(R.id.ll_voip_num_well);
        llVoipNumWell.setOnClickListener(this);

        //拨号键盘输入区域
        tvVoipEnterNum = (MarqueTextView) findViewById(R.id.tv_voip_enter_number);
        tvVoipEnterNum.setOnClickListener(this);
        tvVoipEnterNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // At 9 characters, e.g. "123456789", the font drops to 36. At 17 or more,
                // performClick also fires, which reaches the empty tv_voip_enter_number branch of
                // onClick.
                if (charSequence.length() >= 9) {
                    tvVoipEnterNum.setTextSize(36f);
                    if (charSequence.length() >= 17) {
                        tvVoipEnterNum.performClick();
                        if (!textSizeFlag) {
                            textSizeFlag = true;
                        }
                    }
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //VOIP语音视图通话时组件
        llButton = (LinearLayout) findViewById(R.id.ll_button);
        tvVoipMark = (TextView) findViewById(R.id.tv_voip_mark);
        btnVoipMicro = (Button) findViewById(R.id.btn_voip_micro);
        btnVoipDialter = (Button) findViewById(R.id.btn_voip_dialter);
        btnVoipSpeaker = (Button) findViewById(R.id.btn_voip_speaker);

        tvVoipMark.setOnClickListener(this);
        btnVoipMicro.setOnClickListener(this);
        btnVoipDialter.setOnClickListener(this);
        btnVoipSpeaker.setOnClickListener(this);
        //初始化按钮状态
        btnVoipMicro.setSelected(CMConstant.microMuteFlag);
        btnVoipSpeaker.setSelected(CMConstant.loudSpeaker);
        //音量暗图标初始化
        if (CMConstant.loudSpeaker) {
            tvVoipMark.setVisibility(View.INVISIBLE);
        } else {
            tvVoipMark.setVisibility(View.VISIBLE);
        }
        //mark 图标隐藏
        Handler markHandler = new Handler();
        markHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvVoipMark.setVisibility(View.INVISIBLE);
            }
        }, 1000 * 5);
        // The call is already running (voipTime counts seconds), so the elapsed time and in-call
        // text are shown at once.
        if (CMConstant.voipTime > 0) {
            setMarkText();
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // One handler serves every clickable view; it branches on the view id.
        int id = view.getId();
        if (id == R.id.iv_voip_float) {
            // With overlay permission granted, the screen closes with 104 so the caller can switch
            // to the floating view. Otherwise permission is requested, and onActivityResult with
            // request 102 returns 104 as well.
            if (RomUtilsEx.checkPermission(getApplicationContext())) {
                setResult(104);
                finish();
            } else {
                RomUtilsEx.applyPermission(this);
            }
        } else if (id == R.id.tv_voip_connect_state) {

        } else if (id == R.id.btn_voip_hangup) {
            // isHangup is set before the call is released, so the HANGUP broadcast that
            // onCallFinish may send afterwards is ignored by the receiver.
            CMConstant.isAudioCall = false;
            isHangup = true;
            Voip.getCallService().releaseCall();
            Voip.getCallService().callEnd();
            Intent intent = new Intent();
            // No running timer means the call was never answered: result 1; otherwise 2.
            if (!CMConstant.refreshThreadFlag) {
                talkResult = 1;
            } else {
                talkResult = 2;
            }
            // The duration is captured from voipTime before setVoipVariable runs.
            talkingDuration = CMCommonUtil.timeFormatTransForm(CMConstant.voipTime);
            intent.putExtra("talkResult", talkResult);
            intent.putExtra("talkingDuration", talkingDuration);
            setResult(101, intent);
            //将一些变量置空
            CMClient.setVoipVariable(getApplicationContext());
            finish();

        } else if (id == R.id.tv_void_hide_dialter) {
            // Reverses the keypad view: the portrait and bottom buttons come back, and the keypad
            // with its hide/delete controls is removed.
            ivVoipPortrait.setVisibility(View.VISIBLE);
            llButton.setVisibility(View.VISIBLE);
            llDialter.setVisibility(View.GONE);
            tvVoipHideDialter.setVisibility(View.GONE);
            btnVoipDelete.setVisibility(View.GONE);

        } else if (id == R.id.btn_voip_delete) {
            // Drops the last character, e.g. "123" becomes "12". A null or empty string is left
            // alone. No DTMF is sent for a deletion.
            if (enterNumStr != null && enterNumStr.length() >= 1) {
                enterNumStr = enterNumStr.substring(0, enterNumStr.length() - 1);
                tvVoipEnterNum.setText(enterNumStr.trim());
            }

        } else if (id == R.id.tv_voip_mark) {

        } else if (id == R.id.btn_voip_micro) {
            // The button's selected state and CMConstant.microMuteFlag always move together, and
            // the mute change is applied through CMClient.
            if (view.isSelected()) {
                view.setSelected(false);
                CMConstant.microMuteFlag = false;
                CMClient.setMicroMute(false, getApplicationContext());
            } else {
                CMConstant.microMuteFlag = true;
                CMClient.setMicroMute(true, getApplicationContext());
                view.setSelected(true);
            }

        } else if (id == R.id.btn_voip_dialter) {
            // The keypad opens only after the timer has counted at least one second of the
            // answered call.
            if (CMConstant.voipTime > 0) {
                ivVoipPortrait.setVisibility(View.GONE);
                llButton.setVisibility(View.GONE);
                llDialter.setVisibility(View.VISIBLE);
                tvVoipHideDialter.setVisibility(View.VISIBLE);
                btnVoipDelete.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.btn_voip_speaker) {
            // switchSpeaker is called in both branches as a toggle; the flag and the selected
            // state record which way it went.
            if (view.isSelected()) {
                Voip.getCallService().switchSpeaker();
                CMConstant.loudSpeaker = false;
                view.setSelected(false);

            } else {
                // Turning the speaker on also hides the volume mark right away.
                tvVoipMark.setVisibility(View.INVISIBLE);
                Voip.getCallService().switchSpeaker();
                CMConstant.loudSpeaker = true;
                view.setSelected(true);
            }

        } else if (id == R.id.ll_voip_num_zero) {
            // Each key branch works the same way: it appends its character (null or "null" starts
            // fresh), sends that character as DTMF on callId, then shows the trimmed text.
            // Example: "12" plus 0 gives "120" and sendDTMF(callId, '0').
            if (enterNumStr != null && !"null".equals(enterNumStr)) {
                enterNumStr = enterNumStr + '0';
            } else {
                enterNumStr ="0";
            }
            ecVoIPCallManager.sendDTMF(callId, '0');
            tvVoipEnterNum.setText(enterNumStr.trim());

        } else if (id == R.id.ll_voip_num_one) {
            if (enterNumStr != null && !"null".equals(enterNumStr)) {
                enterNumStr = enterNumStr + '1';
            } else {
                enterNumStr = "1";
            }
            ecVoIPCallManager.sendDTMF(callId, '1');
            tvVoipEnterNum.setText(enterNumStr.trim());

        } else if (id == R.id.ll_voip_num_two) {
            if (enterNumStr != null && !"null".equals(enterNumStr)) {
                enterNumStr = enterNumStr + '2';
            } else {
                enterNumStr = "2";
            }
            ecVoIPCallManager.sendDTMF(callId, '2');
            tvVoipEnterNum.setText(enterNumStr.trim());

        } else if (id == R.id.ll_voip_num_three) {
            if (enterNumStr != null && !"null".equals(enterNumStr)) {
                enterNumStr = enterNumStr + '3';
            } else {
                enterNumStr = "3";
            }
            ecVoIPCallManager.sendDTMF(callId, '3');
            tvVoipEnterNum.setText(enterNumStr.trim());

        } else if (id == R.id.ll_voip_num_four) {
            if (enterNumStr != null && !"null".equals(enterNumStr)) {
                enterNumStr = enterNumStr + '4';
            } else {
                enterNumStr = "4";
            }
            ecVoIPCallManager.sendDTMF(callId, '4');
            tvVoipEnterNum.setText(enterNumStr.trim());

        } else if (id == R.id.ll_voip_num_five) {
            if (enterNumStr != null && !"null".equals(enterNumStr)) {
                enterNumStr = enterNumStr + '5';
            } else {
                enterNumStr = "5";
            }
            ecVoIPCallManager.sendDTMF(callId, '5');
            tvVoipEnterNum.setText(enterNumStr.trim());

        } else if (id == R.id.ll_voip_num_six) {
            if (enterNumStr != null && !"null".equals(enterNumStr)) {
                enterNumStr = enterNumStr + '6';
            } else {
                enterNumStr = "6";
            }
            ecVoIPCallManager.sendDTMF(callId, '6');
            tvVoipEnterNum.setText(enterNumStr.trim());

        } else if (id == R.id.ll_voip_num_seven) {
            if (enterNumStr != null && !"null".equals(enterNumStr)) {
                enterNumStr = enterNumStr + '7';
            } else {
                enterNumStr = "7";
            }
            ecVoIPCallManager.sendDTMF(callId, '7');
            tvVoipEnterNum.setText(enterNumStr.trim());

        } else if (id == R.id.ll_voip_num_eight) {
            if (enterNumStr != null && !"null".equals(enterNumStr)) {
                enterNumStr = enterNumStr + '8';
            } else {
                enterNumStr = "8";
            }
            ecVoIPCallManager.sendDTMF(callId, '8');
            tvVoipEnterNum.setText(enterNumStr.trim());

        } else if (id == R.id.ll_voip_num_nine) {
            if (enterNumStr != null && !"null".equals(enterNumStr)) {
                enterNumStr = enterNumStr + '9';
            } else {
                enterNumStr = "9";
            }
            ecVoIPCallManager.sendDTMF(callId, '9');
            tvVoipEnterNum.setText(enterNumStr.trim());

        } else if (id == R.id.ll_voip_num_star) {
            if (enterNumStr != null && !"null".equals(enterNumStr)) {
                enterNumStr = enterNumStr + '*';
            } else {
                enterNumStr = "*";
            }
            ecVoIPCallManager.sendDTMF(callId, '*');
            tvVoipEnterNum.setText(enterNumStr.trim());

        } else if (id == R.id.ll_voip_num_well) {
            if (enterNumStr != null && !"null".equals(enterNumStr)) {
                enterNumStr = enterNumStr + '#';
            } else {
                enterNumStr = "#";
            }
            ecVoIPCallManager.sendDTMF(callId, '#');
            tvVoipEnterNum.setText(enterNumStr.trim());

        } else if (id == R.id.tv_voip_enter_number) {

        }
    }

    /**
     * 通话状态广播接收
     */
    private void startRecvCallStateBroacast() {
        // Receives the state broadcasts that this activity sends to itself and handles them on the
        // main thread.
        callStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // The action is checked again even though the filter only admits this action.
                if (action != null && action.equals("action_com_melvera_cloudcontrol_call_state_change")) {
                    String callState = intent.getStringExtra("callState");
                    if (callState != null && (callState == "VOIP_STATE_ANSWER" || callState.equals("VOIP_STATE_ANSWER"))) {
                        // Holding the activity lock while checking and then setting
                        // refreshThreadFlag makes a repeated ANSWER return early instead of
                        // starting a second timer thread.
                        synchronized (VoipVoiceActivity.this) {
                            if (isHangup == true || CMConstant.refreshThreadFlag == true) {
                                return;
                            }
                            //对方已经接听
                            tvVoipConnectState.setText("00:00");
                            // Writes the in-call status text, but only when the top layout has its
                            // two-child form.
                            if (llVoipMark != null && llVoipMark.getChildCount() == 2 && tvVoipTalkState != null) {
                                tvVoipTalkState.setText("正在通话中");
                            }
                            //计时器没有在计时的时候才可以开启计时器并刷新
                            if (CMConstant.timeCount == false) {
                                Log.e("TAG", "计时器开始计时");
                                setTime();
                                CMConstant.refreshThreadFlag = true;
                            }
                        }

                    } else if (callState != null && (callState == "VOIP_STATE_HANGUP" || callState.equals("VOIP_STATE_HANGUP"))) {
                        //对方挂断
                        Log.d("VoipVoiceActivity", "对方挂断");
                        // When isHangup is true, the local hangup button has already set the
                        // result and finished, so this path does nothing.
                        if (isHangup == false) {
                            if (!CMConstant.refreshThreadFlag) {
                                // The remote side hung up before the timer started: result 0;
                                // after answering: 2.
                                talkResult = 0;
                            } else {
                                talkResult = 2;
                            }
                            talkingDuration = CMCommonUtil.timeFormatTransForm(CMConstant.voipTime);
                            CMClient.setVoipVariable(getApplicationContext());
                            Intent intent1 = new Intent();
                            //返回本次通话的信息
                            intent1.putExtra("talkingDuration", talkingDuration);
                            intent1.putExtra("talkResult", talkResult);
                            VoipVoiceActivity.this.setResult(101, intent1);
                            finish();
                        }
                    } else if (callState != null && (callState == "VOIP_STATE_WEBSOCKET_CONNECT" || callState.equals("VOIP_STATE_WEBSOCKET_CONNECT"))) {
                        //断网结束通话
                        Log.d("VoipVoiceActivity", "网络断开,通话结束");
                        // A dropped connection yields 1 before the answer and 2 after it, using
                        // the same result layout as the remote hangup.
                        if (isHangup == false) {
                            if (!CMConstant.refreshThreadFlag) {
                                talkResult = 1;
                            } else {
                                talkResult = 2;
                            }
                            talkingDuration = CMCommonUtil.timeFormatTransForm(CMConstant.voipTime);
                            CMClient.setVoipVariable(getApplicationContext());
                            Intent intent1 = new Intent();
                            //返回本次通话的信息
                            intent1.putExtra("talkingDuration", talkingDuration);
                            intent1.putExtra("talkResult", talkResult);
                            VoipVoiceActivity.this.setResult(101, intent1);
                            finish();
                        }
                    }
                }
            }
        };

        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction("action_com_melvera_cloudcontrol_call_state_change");
        // Registered for the activity's lifetime; sendCallStateBroadCast uses the same action
        // string.
        registerReceiver(callStateReceiver, stateFilter);
    }

    private void stopRecvCallStateBroacast() {
        if (callStateReceiver != null) {
            unregisterReceiver(callStateReceiver);
            callStateReceiver = null;
        }
    }

    /**
     * 通话计时设置
     */
    public void setMarkText() {
        // Example: voipTime 125 gives min 2 and sec 5, shown as "02:05".
        int min = CMConstant.voipTime / 60;
        int sec = CMConstant.voipTime % 60;
        String time = String.format("%02d:", min) + String.format("%02d", sec);
        tvVoipConnectState.setText(time);
        // Any screen that shows a nonzero time also shows the in-call status text.
        tvVoipTalkState.setText("正在通话中");
    }

    /**
     * voip接通计时
     */
    public void setTime() {
        // Counts call seconds on a background thread. Only clearing CMConstant.refreshThreadFlag
        // ends the loop, and at that point voipTime is reset to 0.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                CMConstant.refreshThreadFlag = true;
                while (true) {
                    // The flag is read under the class lock; the receiver sets it under the
                    // activity lock.
                    synchronized (VoipVoiceActivity.class) {
                        if (CMConstant.refreshThreadFlag == false) {
                            CMConstant.voipTime = 0;
                            break;
                        }
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Increments after each one-second sleep, so the first update shows 1 second.
                    CMConstant.voipTime++;
                    // View updates are posted to the main thread; the screen label changes only
                    // while it is visible, but the floating view's time is updated on every tick.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (tvVoipConnectState != null && tvVoipConnectState.getVisibility() == View.VISIBLE) {
                                tvVoipConnectState.setText(CMCommonUtil.timeFormatTransForm(CMConstant.voipTime));
                            }

                            VoipFloatView.setDisplayText(CMCommonUtil.timeFormatTransForm(CMConstant.voipTime), R.id.tv_voip_float_time);
                        }
                    });
                }//while
            }
        });

        t.start();
    }

    /**
     * 设置通话时间
     */
    public void setConnectedTime() {
        // Restores the displayed time when the screen opens during a call that is already
        // counting.
        if (CMConstant.voipTime > 0) {
            setMarkText();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from request 102 closes the screen with 104, the same result the float button
        // gives when permission is already present.
        if (requestCode == 102) {
            setResult(104);
            finish();
        }

    }

    public void setVoipCallback() {
        // Registers this activity as the SDK callback target, so onCallEvents and onCallFinish
        // arrive here.
        Voip.setVoipRtcCallBackRonglian(this);
    }

    @Override
    public void onVoipBindView(Context context, String caller, ImageView ivPhoto) {
    }

    /**
     * Posts a state on the action the receiver listens for; the receiver's code then runs on the
     * main thread.
     */
    void sendCallStateBroadCast(String stm) {
        Intent intent = new Intent("action_com_melvera_cloudcontrol_call_state_change");
        intent.putExtra("callState", stm);
        sendBroadcast(intent);
    }

    @Override
    public void onCallEvents(ECVoIPCallManager.VoIPCall call) {
        System.out.println("VoipVoiceActivity onCallEvents status=" + call.callState + "   mCallId=" + call.callId);
        if (call != null) {
            String msg = String.format("[onCallEvents] callState:%s,reason:%s,callId:%s,caller:%s,called:%s,callType:%s,direct:%s",
                    call.callState, call.reason,
                    call.callId, call.caller, call.called, call.callType, call.direct);
            CmosLog.e("TAG", msg);
            // Only ECCALL_ANSWERED is handled; every other call state is logged and ignored.
            switch (call.callState) {
                case ECCALL_ANSWERED: {
                    CmosLog.d("VoipCallActivity", "对方接听");
                    callState = "VOIP_STATE_ANSWER".toString();
                    // Waits 800 ms on a separate thread before broadcasting the answer, so the
                    // wait does not block the callback thread.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(800);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            //在子线程发送广播，通知开始计时
                            sendCallStateBroadCast("VOIP_STATE_ANSWER");
                        }
                    });
                    t.start();
                    break;
                }

                default:
                    break;

            }
        }
    }

    @Override
    public void onCallFinish(CallFinishEntry msg) {
        // The call is released and ended before the HANGUP broadcast goes out; the receiver then
        // closes the screen only if no local hangup has already done so.
        Voip.getCallService().releaseCall();
        Voip.getCallService().callEnd();
        callState = "VOIP_STATE_HANGUP".toString();
        sendCallStateBroadCast(callState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result on to EasyPermissions, with this activity as the object
        // that receives the outcome.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
