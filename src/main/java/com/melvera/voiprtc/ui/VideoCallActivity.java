/*
 * Runs the full-screen video call screen on top of the Voip call service. onCreate asks the
 * service whether the call is incoming or outgoing and sets the status text and buttons, and the
 * first window focus starts the call once the audio and camera permissions are granted. Events
 * from the service arrive in onCallEvents. On answer it attaches the OpenGL views, shrinks the
 * capture view to 1x1, moves the local preview into a draggable overlay window and starts a
 * one-second timer thread. Call state is shared with the rest of the app through static CMConstant
 * flags (isFirst, isOnphone, isRequesting, isAnswer, videoTime, timerStop). Hang-up and
 * onCallFinish both end through onEndCallClicked, which returns result 402 with a message, stops
 * the timer, removes the views, releases the call and finishes.
 */
package com.melvera.voiprtc.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvera.cmallmedialib.CMConstant;
import com.melvera.cmallmedialib.utils.CMCommonUtil;
import com.melvera.cmallmedialib.utils.CMScreenUtil;
import com.melvera.cmallmedialib.utils.CmosLog;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmedialib.utils.floatpermission.RomUtilsEx;
import com.melvera.cmallmedialib.utils.ronglian.ActivityStatusListenerManager;
import com.melvera.cmallmedialib.utils.ronglian.CallFinishEntry;
import com.melvera.cmallmedialib.utils.ronglian.IVoipCallBack;
import com.melvera.cmallmedialib.utils.ronglian.Voip;
import com.melvera.voiprtc.CMAllMediaVoipRtcHelper;
import com.melvera.voiprtc.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.voip.video.ECCaptureView;
import com.yuntongxun.ecsdk.voip.video.ECOpenGlView;

/**
 * Registered in onCreate as the IVoipCallBack, so onCallFinish and onCallEvents are delivered to
 * this instance; it also handles the button clicks itself.
 */
public class VideoCallActivity extends AppCompatActivity implements View.OnClickListener, IVoipCallBack {
    /**
     * Camera capture view taken from the call service. setCaptureView places it in
     * remoteVideoLayout and hands it to the setup manager; hideRtcFloatView sets it to null so the
     * next setCaptureView fetches it again.
     */
    public ECCaptureView mCaptureView;
    private ECVoIPSetupManager mSetupMgr;
    /**
     * 0：呼出，1：呼入
     */
    private int returnType = 0;

    private RelativeLayout remoteVideoLayout;

    /**
     * Static, so the timer thread started in setTime can write the elapsed time into it through
     * runOnUiThread.
     */
    public static TextView tvStatus;
    private LinearLayout llHangUp, llMute, llCamera, llAnswer;
    private ImageView ivFloat;
    /**
     * remoteSurfaceview comes from the layout and fills the screen; movableVideoView is built in
     * code and later moved into the overlay window. attachGlView decides which one gets the remote
     * picture, based on isMaxSizeRemote.
     */
    private ECOpenGlView remoteSurfaceview, movableVideoView;

    /**
     * Container that suspensionWindow adds to the WindowManager; it stays null until a call is
     * answered, which is what exitVideo checks before tearing down.
     */
    private LinearLayout localVideoLayout;
    /**
     * Raw touch position minus the status bar height, refreshed on every touch event in the
     * overlay.
     */
    private float lastX, lastY;
    /**
     * Finger offset inside the overlay taken on ACTION_DOWN, so dragging keeps the finger on the
     * same point of the window.
     */
    private float mTouchStartX, mTouchStartY;

    /**
     * Overlay layout parameters; the touch listener edits x and y in place and passes this same
     * object to updateViewLayout.
     */
    WindowManager.LayoutParams params;
    WindowManager windowManager;
    private TextView tvMute, tvHandup;

    private String phoneNumber = "12345678";
    private boolean isFirstSwitch = true;
    private boolean isBackFromSetting = false;
    /**
     * Static flag: set true when the call is shrunk to the floating view, and false on hang-up or
     * when focus returns to a call that is still being requested.
     */
    private static boolean isToChatActivity = false;
    /**
     * Read by myRunnale; when it is false that runnable ends the call with type 2, the
     * network-error message.
     */
    private boolean isSocketConnected = true;
    /**
     * Stays -1 unless suspensionWindow finds the system status_bar_height dimension; it is
     * subtracted from raw Y so that params.y counts from below the status bar.
     */
    int statusBarHeight = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CmosLog.e("onCreate",""+System.currentTimeMillis());
        // Window features must be requested before setContentView adds content, so this comes
        // first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)//SDK版本低于16设置全屏
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            CMAllMediaVoipRtcHelper.setFullScreen(getWindow());
        }

        setContentView(R.layout.activity_video_call);
        // From here on, call finish and call events reach this activity.
        Voip.setVoipRtcCallBackRonglian(this);

        ivFloat = (ImageView) findViewById(R.id.iv_video_float);
        llHangUp = (LinearLayout) findViewById(R.id.ll_video_hand_up);
        llMute = (LinearLayout) findViewById(R.id.ll_video_mute);
        tvMute = (TextView) findViewById(R.id.tv_video_mute);
        llCamera = (LinearLayout) findViewById(R.id.ll_video_camera);
        llAnswer = (LinearLayout) findViewById(R.id.ll_video_answer);
        tvStatus = (TextView) findViewById(R.id.tv_video_status);
        tvHandup = (TextView) findViewById(R.id.tv_video_hand_up);

        CmosLog.e("isCallIn", "" + Voip.getCallService().isCallIn());
        // Starting direction comes from the service; onCallEvents later overwrites returnType with
        // the direction carried by each event.
        if (Voip.getCallService().isCallIn()) {
            returnType = 1;
        } else {
            returnType = 0;
        }

        // The stored isHuman flag picks the first status text. An outgoing human-agent call shows
        // the stored staff id, if there is one. A non-human call shows a generic connecting
        // message. In other cases the layout's text stays.
        boolean isHuman = SPUtil.getBoolean(this, "isHuman", false);
        if (isHuman) {
            if (returnType == 0) {
                String replyStaffId = SPUtil.getString(this, "replyStaffId", null);
                if (replyStaffId != null) {
                    tvStatus.setText("正在连接" + replyStaffId + "工号为您服务…");
                }
            }
        } else {
            tvStatus.setText("正在为您连接客服...");
        }

        // An incoming call not yet on the phone shows the answer button and relabels hang-up as
        // reject. When CMConstant.isOnphone is already true, as when reopening a live call, the
        // layout's button state is left as it is.
        if (returnType == 1) {
            if (!CMConstant.isOnphone) {
                tvStatus.setText("人工客服邀请视频通话......");
                tvHandup.setText("拒绝");
                returnType = 1;
                llAnswer.setVisibility(View.VISIBLE);
            }
        } else if (returnType == 0) {
            tvHandup.setText("挂断");
        }

        ivFloat.setOnClickListener(this);
        llHangUp.setOnClickListener(this);
        llMute.setOnClickListener(this);
        llCamera.setOnClickListener(this);
        llAnswer.setOnClickListener(this);

        remoteSurfaceview = (ECOpenGlView) findViewById(R.id.big_video);
        remoteSurfaceview.setGlType(ECOpenGlView.RenderType.RENDER_REMOTE);
        remoteSurfaceview.setAspectMode(ECOpenGlView.AspectMode.CROP);
        // Hidden until the call is answered or a live call is restored on focus.
        remoteSurfaceview.setVisibility(View.GONE);
        // moveable local view
        movableVideoView = new ECOpenGlView(this);
        movableVideoView.setGlType(ECOpenGlView.RenderType.RENDER_PREVIEW);
        movableVideoView.setAspectMode(ECOpenGlView.AspectMode.CROP);
        movableVideoView.setZOrderMediaOverlay(true);//画面电话浮动窗口居于surfaceView上层

        // Holds the capture view while ringing.
        remoteVideoLayout = (RelativeLayout) findViewById(R.id.remote_video_view_container);
        remoteVideoLayout.setVisibility(View.VISIBLE);

        // When the screen is reopened during a call, videoTime still holds the elapsed seconds, so
        // the status shows it at once. For example, 75 shows as 01:15, without waiting a second
        // for the timer thread.
        if (CMConstant.videoTime > 0) {
            tvStatus.setText(formatTime(CMConstant.videoTime));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Float button. With overlay permission, it tears down the video views, returns result 403
        // and finishes without calling quitCall, so the call itself is not released here. Without
        // permission, it opens the permission request instead.
        if (id == R.id.iv_video_float) {
            if (RomUtilsEx.checkPermission(getApplicationContext())) {
                exitVideo();
                setResult(403);
                isToChatActivity = true;

                finish();

                // Only incoming calls notify the listener manager of the zoom out.
                if (returnType == 1) {
                    ActivityStatusListenerManager.getInstance().onVideoZoomOut();
                }

            } else {
                RomUtilsEx.applyPermission(VideoCallActivity.this);
                isBackFromSetting = true;
            }
        } else if (id == R.id.ll_video_mute) {
            onVoiceMuteClicked();
        } else if (id == R.id.ll_video_hand_up) {
            // Hang-up picks the end type. An answered outgoing call gives 0 (duration message), an
            // unanswered outgoing call gives 4 (cancelled), and any incoming call gives 3.
            isToChatActivity = false;
            if (returnType == 0) {
                CmosLog.d("onEventAnswer isAnswer=", "" + CMConstant.isAnswer);
                if (CMConstant.isAnswer) {
                    onEndCallClicked(0, -1);
                } else {
                    onEndCallClicked(4, -1);
                }
            } else {
                onEndCallClicked(3, -1);
            }
            CMConstant.isAnswer = false;
        } else if (id == R.id.ll_video_answer) {
            // Clearing isFirst stops the next focus gain from starting a new call. Setting
            // isOnphone makes that focus gain restore the views instead.
            CMConstant.isFirst = false;
            Voip.getCallService().acceptCall();

            CMConstant.isAnswer = true;
            CMConstant.isOnphone = true;
            CMConstant.isRequesting = false;
            // The views are touched only while the activity is not already finishing.
            if (!isFinishing()) {
                tvStatus.setText("接通中...");
                llAnswer.setVisibility(View.GONE);
                llCamera.setVisibility(View.VISIBLE);
                llMute.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.ll_video_camera) {
            switchCamera();
        }
    }

    /**
     * 拨打或者接听方法
     */
    public void onStartCallClicked() {
        // A missing permission starts a request and aborts. The permission dialog takes window
        // focus, so when it closes onWindowFocusChanged runs again with isFirst still true and
        // this check is repeated.
        if (!checkSelfPermission(Manifest.permission.RECORD_AUDIO, 2)) {
            return;
        }
        if (!checkSelfPermission(Manifest.permission.CAMERA, 3)) {
            return;
        }
        // isRequesting marks a call that is started but not yet answered; onWindowFocusChanged
        // uses it to reattach the GL views.
        CMConstant.isRequesting = true;
        callByVideoRonglian();
    }

    /**
     * 拨打视频
     *
     */
    public void callByVideoRonglian() {
        // -1 is MATCH_PARENT, so while ringing the camera preview fills the remote container; on
        // answer it is shrunk to 1x1.
        setCaptureView(-1, -1);
        attachGlView();
    }

    /**
     * Turns the loudspeaker on and hands both GL views to the call service and the setup manager.
     * The argument order to setGlDisplayWindow flips with isMaxSizeRemote, so switchLocalRemote
     * only has to toggle that flag and call this again.
     */
    private void attachGlView() {
        mSetupMgr = ECDevice.getECVoIPSetupManager();
        // Does nothing when the SDK returns no setup manager.
        if (mSetupMgr != null) {
            mSetupMgr.enableLoudSpeaker(true);
            Voip.getCallService().setGlView(movableVideoView, remoteSurfaceview);

            if (Voip.getCallService().isMaxSizeRemote()) {
                remoteSurfaceview.setAspectMode(ECOpenGlView.AspectMode.CROP);
                mSetupMgr.setGlDisplayWindow(movableVideoView, remoteSurfaceview);
            } else {
                remoteSurfaceview.setAspectMode(ECOpenGlView.AspectMode.CROP);
                mSetupMgr.setGlDisplayWindow(remoteSurfaceview,movableVideoView);
            }
        }
    }

    /**
     * Puts the capture view into remoteVideoLayout at width by height pixels, or the -1
     * (MATCH_PARENT) value, then registers it with the setup manager.
     */
    private void setCaptureView(int width, int height) {
        ECVoIPSetupManager mgr;

        // Fetched only when the field is null, which is at first use and after hideRtcFloatView.
        if (mCaptureView == null) {
            mCaptureView = Voip.getCallService().getmCaptureView();
        }

        if (remoteVideoLayout != null && mCaptureView != null) {

            // A view can have only one parent, and addView throws IllegalStateException if the
            // view is still attached elsewhere, so it is detached first.
            if (mCaptureView.getParent() != null) {
                ((ViewGroup) mCaptureView.getParent()).removeView(mCaptureView);
            }

            remoteVideoLayout.removeView(mCaptureView);
            remoteVideoLayout.addView(mCaptureView, new RelativeLayout.LayoutParams(width, height));
            mCaptureView.setVisibility(View.VISIBLE);
            CmosLog.d("CaptureView added", "CaptureView added");
        }
        mgr = ECDevice.getECVoIPSetupManager();
        if (mgr != null) {
            mgr.setCaptureView(mCaptureView);
        }
    }

    @Override
    public void onVoipBindView(Context context, String s, ImageView imageView) {

    }

    @Override
    public void onCallFinish(CallFinishEntry entry) {
        // Follows the hang-up mapping, except that an unanswered outgoing call ends with type 1
        // instead of 4. Status 175408 is passed along as the code, and onEndCallClicked then shows
        // the busy message rather than the declined one.
        if (returnType == 0) {
            if (CMConstant.isAnswer) {
                onEndCallClicked(0, -1);
            } else {
                if (entry.status == 175408) {
                    onEndCallClicked(1, 175408);
                } else {
                    onEndCallClicked(1, -1);
                }

            }
        } else {
            onEndCallClicked(3, -1);
        }
        CMConstant.isAnswer = false;
    }

    @Override
    public void onCallEvents(ECVoIPCallManager.VoIPCall voipCall) {
        // Null events are ignored.
        if (voipCall == null) {
            return;
        }

        System.out.println("VoipVoiceActivity onCallEvents status=" + voipCall.callState + "   mCallId=" + voipCall.callId);

        String info = String.format("[onCallEvents] callState:%s,reason:%s,callId:%s,caller:%s,called:%s,callType:%s,direct:%s", voipCall.callState, voipCall.reason, voipCall.callId, voipCall.caller, voipCall.called, voipCall.callType, voipCall.direct);
        CmosLog.e("TAG", info);

        // Each event's direction overwrites returnType, so later end handling follows the actual
        // call.
        if (voipCall.direct == ECVoIPCallManager.ECCallDirect.EC_OUTGOING) {
            returnType = 0;
        } else {
            returnType = 1;
        }

        switch (voipCall.callState) {
            // While the call is proceeding, the service's current capture view is fetched again
            // and registered with the setup manager.
            case ECCALL_PROCEEDING:
                ECVoIPSetupManager mgr = ECDevice.getECVoIPSetupManager();
                mCaptureView = Voip.getCallService().getmCaptureView();
                if (mgr != null && mCaptureView != null) {
                    mgr.setCaptureView(mCaptureView);
                }
                break;
            case ECCALL_ANSWERED:
                //接通
                if (voipCall.callType.equals(ECVoIPCallManager.CallType.VOICE)) {
                    CMConstant.isAudioCall = true;
                } else {
                    CMConstant.isVideoCall = true;
                }

                // On answer, the sequence is: attach the GL views, shrink the capture view, open
                // the overlay, then show both GL views.
                attachGlView();

                // The capture view is shrunk to 1x1 rather than removed, so it stays in the layout
                // while the GL views take over the display.
                if (mCaptureView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCaptureView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.width = 1;
                        layoutParams.height = 1;
                    } else {
                        layoutParams = new RelativeLayout.LayoutParams(1, 1);
                    }
                    mCaptureView.setLayoutParams(layoutParams);
                }

                // Creates the overlay window and moves movableVideoView into it.
                suspensionWindow();

                remoteSurfaceview.setVisibility(View.VISIBLE);
                movableVideoView.setVisibility(View.VISIBLE);

                CMConstant.isFirst = false;
                CMConstant.isAnswer = true;
                CmosLog.d("onEventAnswer isAnswer=", "" + CMConstant.isAnswer);
                CMConstant.isOnphone = true;//接通
                CMConstant.isRequesting = false;

                // Posted with runOnUiThread, which runs at once when already on the UI thread and
                // queues the work otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llCamera.setVisibility(View.VISIBLE);
                        llMute.setVisibility(View.VISIBLE);
                    }
                });

                // Each answer event starts a new counting thread after clearing timerStop.
                setTime();
                if (isFinishing()) {
                }
                break;
            default:
                break;
        }

    }

    /**
     * Type selects the message returned with result code 402: 0 is an answered outgoing call, 1 is
     * declined or busy by code, 2 is a network error, 3 is an incoming call and 4 is cancelled.
     * Only type 3 sets isCallIn true, and any other type sets no result.
     */
    public void onEndCallClicked(int type, int code) {
        CMConstant.isVideoCall = false;

        if (type == 0) {
            setResult(402, new Intent().putExtra("content", formatTime(CMConstant.videoTime) + "  " + "已结束视频通话").putExtra("isCallIn", false));
        } else if (type == 1) {
            // Only code 175408 selects the busy message; every other code, including -1, gives the
            // declined message.
            if (code == 175408) {
                setResult(402, new Intent().putExtra("content", "当前客服忙，请稍后再发起请求").putExtra("isCallIn", false));
            } else {
                setResult(402, new Intent().putExtra("content", "已拒绝视频通话").putExtra("isCallIn", false));
            }
        } else if (type == 2) {
            setResult(402, new Intent().putExtra("content", "网络异常，请尝试重新连接").putExtra("isCallIn", false));
        } else if (type == 3) {
            // An incoming call's message depends on whether the timer ran, and the same text goes
            // to the listener manager. For example, videoTime 125 gives "02:05  已结束视频通话".
            if (CMConstant.videoTime > 0) {
                setResult(402, new Intent().putExtra("content", formatTime(CMConstant.videoTime) + "  " + "已结束视频通话").putExtra("isCallIn", true));
                ActivityStatusListenerManager.getInstance().onVideoCallFinish(formatTime(CMConstant.videoTime) + "  " + "已结束视频通话");
            } else {
                setResult(402, new Intent().putExtra("content", "已拒绝视频通话").putExtra("isCallIn", true));
                ActivityStatusListenerManager.getInstance().onVideoCallFinish("已拒绝视频通话");
            }
        } else if (type == 4) {
            setResult(402, new Intent().putExtra("content", "已取消视频通话").putExtra("isCallIn", false));
        }
        // Set under the same lock the timer thread checks; the thread exits at its next check and
        // zeroes videoTime again.
        synchronized (VideoCallActivity.class) {
            CMConstant.timerStop = true;
            CMConstant.videoTime = 0;
        }

        // The views are removed before the call is released. Setting isFirst back to true lets the
        // next opening of this screen start a fresh call.
        exitVideo();
        quitCall();

        CMConstant.isFirst = true;

        finish();
    }

    /**
     * Releases and ends the call in the service, then clears the shared call flags, including the
     * mute flag.
     */
    private void quitCall() {
        Voip.getCallService().releaseCall();
        Voip.getCallService().callEnd();

        CMConstant.isOnphone = false;
        CMConstant.isRequesting = false;
        CMConstant.mAudioMuted = false;
    }

    // Lifecycle
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        CmosLog.e("onWindowFocusChanged",""+System.currentTimeMillis());
        super.onWindowFocusChanged(hasFocus);
        // Focus gain drives the call. The first gain starts it. Later gains, such as after dialogs
        // or returning from another screen, restore a live call (isOnphone) or a ringing one
        // (isRequesting), and both blocks run if both flags are set.
        if (hasFocus) {
            if (CMConstant.isFirst) {
                onStartCallClicked();
            } else {
                if (CMConstant.isOnphone) {
                    // Removes any leftover overlay before suspensionWindow adds a new one, and
                    // clears mCaptureView so that setCaptureView fetches it again.
                    hideRtcFloatView();
                    attachGlView();
                    // 1x1, the same size the answer path gives the capture view.
                    setCaptureView(1, 1);
                    setMuteStatus();
                    llCamera.setVisibility(View.VISIBLE);
                    llMute.setVisibility(View.VISIBLE);
                    suspensionWindow();
                    remoteSurfaceview.setVisibility(View.VISIBLE);
                    movableVideoView.setVisibility(View.VISIBLE);
                }

                if (CMConstant.isRequesting) {
                    isToChatActivity = false;
                    attachGlView();
                    setMuteStatus();
                }
            }
        }
    }

    /**
     * Acts only after an overlay was created. The teardown is posted to the UI thread: it empties
     * both containers, drops the GL view references and removes the overlay, printing any
     * exception such as when hideRtcFloatView already removed it.
     */
    private void exitVideo() {
        if (localVideoLayout != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    localVideoLayout.removeAllViews();
                    localVideoLayout.setVisibility(View.INVISIBLE);
                    remoteVideoLayout.removeAllViews();
                    remoteVideoLayout.setVisibility(View.INVISIBLE);
                    movableVideoView = null;
                    remoteSurfaceview = null;

                    try {
                        windowManager.removeViewImmediate(localVideoLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Flips the shared flag and the service mute together; the icon follows the new flag, with
     * muted showing btn_micro_on.
     */
    public void onVoiceMuteClicked() {
        CMConstant.mAudioMuted = !CMConstant.mAudioMuted;
        Voip.getCallService().switchMute();

        if (CMConstant.mAudioMuted) {
            Drawable drawable = getResources().getDrawable(R.drawable.btn_micro_on);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvMute.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.btn_micro_off);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvMute.setCompoundDrawables(null, drawable, null, null);
        }
    }

    private void switchCamera() {
        if (mCaptureView != null) {
            mCaptureView.switchCamera();
        }
    }

    public final void showLongToast(final String txt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Returns true only if the permission is already granted. Otherwise it requests the permission
     * under requestCode and returns false; codes 2 and 3 are handled in
     * onRequestPermissionsResult.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{permission},
                    requestCode);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 2 (audio) chains the camera request when granted. Any denial shows a toast and
        // finishes. An empty grantResults, as from a cancelled request, counts as a denial.
        switch (requestCode) {
            case 2:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    checkSelfPermission(Manifest.permission.CAMERA, 3);
                } else {
                    showLongToast("No permission for " + Manifest.permission.RECORD_AUDIO);
                    finish();
                }
                break;
            case 3:
                if (!((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))) {
                    showLongToast("No permission for " + Manifest.permission.CAMERA);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app active while this screen is in the foreground.
        if (!CMConstant.isActive) {
            CMConstant.isActive = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The overlay is removed whenever the activity stops; isActive is cleared only when the
        // app is no longer in the foreground.
        hideRtcFloatView();

        if (!CMCommonUtil.isForeground(this)) {
            CMConstant.isActive = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any runnables still queued on mHandler so they cannot run after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Overlay position when the finger went down, compared against to tell a drag from a tap.
     */
    private float startPositionX = 0.0f;//记录起始位置
    private float startPositionY = 0.0f;
    /**
     * Time of ACTION_DOWN in milliseconds, used to measure how long the press lasted.
     */
    private long currentMS = 0l;//记录点击时间

    /**
     * Builds a non-focusable 110x150 dp overlay window, placed 251 dp from the left and 26 dp from
     * the top, holding the local preview. A click swaps the large and small videos, and a drag
     * moves the window.
     */
    private void suspensionWindow() {
        //获取WindowManager
        params = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // The overlay type is set only when permission is held. From Android O,
        // TYPE_APPLICATION_OVERLAY is used because apps may no longer use TYPE_PHONE there.
        if (RomUtilsEx.checkPermission(getApplicationContext())) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so key events such as back still go to the activity underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = CMScreenUtil.dip2px(this, 251);
        params.y = CMScreenUtil.dip2px(this, 26);
        params.width = CMScreenUtil.dip2px(this, 110);
        params.height = CMScreenUtil.dip2px(this, 150);

        localVideoLayout = new LinearLayout(this);
        localVideoLayout.setVisibility(View.INVISIBLE);
        // Added while invisible; setupLocalVideo2Suspension makes it visible once the preview is
        // inside.
        windowManager.addView(localVideoLayout, params);
        localVideoLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        }

        // A tap swaps which video is full screen.
        localVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLocalRemote();
            }
        });

        final ViewConfiguration vc = ViewConfiguration.get(getApplicationContext());
        final int mTouchSlop = vc.getScaledTouchSlop();
        // Holds the tap timeout. A press longer than this that also moved past the slop on both
        // axes counts as a drag.
        final int longPressTime = ViewConfiguration.getTapTimeout();

        localVideoLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    lastX = event.getRawX();
                    // Raw coordinates are screen-based while the window's y is placed below the
                    // status bar, so the bar height is subtracted.
                    lastY = event.getRawY() - statusBarHeight;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        startPositionX = params.x;
                        startPositionY = params.y;
                        currentMS = System.currentTimeMillis();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // New window position is the raw finger position minus the finger's offset
                        // inside the view. For example, raw (400, 600) with a 50 px status bar and
                        // a down offset of (30, 40) gives x 370 and y 510.
                        params.x = (int) (lastX - mTouchStartX);
                        params.y = (int) (lastY - mTouchStartY);
                        // The window moves only once the finger has passed the touch slop on both
                        // axes, so small jitter does not move it.
                        if (Math.abs(params.x - startPositionX) > mTouchSlop && Math.abs(params.y - startPositionY) > mTouchSlop) {
                            windowManager.updateViewLayout(localVideoLayout, params);
                        }
                        break;
                    // Returning true consumes the UP of a real drag, so no click fires. A short or
                    // small touch returns false and the click listener swaps the views.
                    case MotionEvent.ACTION_UP:
                        long moveTime = System.currentTimeMillis() - currentMS;
                        if (Math.abs(params.x - startPositionX) > mTouchSlop
                                && Math.abs(params.y - startPositionY) > mTouchSlop
                                && moveTime > longPressTime) {
                            return true;

                        }
                    default:
                        break;
                }
                return false;
            }
        });

        // Must run after localVideoLayout is created and added above.
        setupLocalVideo2Suspension();
    }

    /**
     * Toggles which view is large in the service, then runs attachGlView again, which reads that
     * flag to order the display windows.
     */
    private void switchLocalRemote() {
        Voip.getCallService().switchMaxSizeRemote();
        attachGlView();
    }

    /**
     * Detaches movableVideoView from any parent, then fills the overlay with it.
     */
    private void setupLocalVideo2Suspension() {
        localVideoLayout.removeAllViews();
        localVideoLayout.setVisibility(View.VISIBLE);
        if (movableVideoView.getParent() != null) {
            ((ViewGroup) movableVideoView.getParent()).removeView(movableVideoView);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        localVideoLayout.addView(movableVideoView, params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so the screen can only be left through its buttons; other keys
            // return false without calling super.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return false;
    }

    /**
     * timerStop is reset before the background counter starts; the counter adds one second per
     * loop and checks the flag under the class lock. The UI text is posted back with runOnUiThread.
     */
    public void setTime() {
        synchronized (VideoCallActivity.class) {
            CMConstant.timerStop = false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stop flag is checked before and after each one-second sleep, so a stop
                // during the sleep is seen without counting another second.
                while (true) {
                    synchronized (VideoCallActivity.class) {
                        if (CMConstant.timerStop == true) {
                            CMConstant.videoTime = 0;
                            break;
                        }
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (VideoCallActivity.class) {
                        if (CMConstant.timerStop == true) {
                            CMConstant.videoTime = 0;
                            break;
                        }
                        CMConstant.videoTime += 1;
                    }

                    // Each tick posts the new time to the status label.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            tvStatus.setText(formatTime(CMConstant.videoTime));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns mm:ss for a positive number of seconds. For example, 75 gives 01:15, and 3725 gives
     * 62:05 because minutes are not folded into hours. Zero or a negative value gives an empty
     * string.
     */
    private String formatTime(int sec) {
        String costTime = "";

        if (sec > 0) {
            int minute = sec / 60;
            int second = sec % 60;
            costTime = String.format("%02d:", minute) + String.format("%02d", second);
        }
        return costTime;
    }

    /**
     * Bound to the thread that constructs the activity; onDestroy clears its queue.
     */
    private Handler mHandler = new Handler();

    /**
     * Ends the call with type 2, the network-error message, when isSocketConnected is false.
     */
    private Runnable myRunnale = new Runnable() {
        @Override
        public void run() {
            if (!isSocketConnected) {
                onEndCallClicked(2, -1);
            }
        }
    };

    /**
     * Sets the icon from the service's mute state rather than the shared flag; used when focus
     * returns to a live or ringing call.
     */
    void setMuteStatus() {
        if (Voip.getCallService().getMuteStatus()) {
            Drawable drawable = getResources().getDrawable(R.drawable.btn_micro_on);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvMute.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.btn_micro_off);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvMute.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * Acts only after suspensionWindow has created the window manager reference. Removal errors
     * are swallowed, so calling it when the overlay is already gone has no effect beyond clearing
     * mCaptureView.
     */
    public void hideRtcFloatView() {
        if (windowManager != null) {
            try {
                windowManager.removeView(localVideoLayout);
            } catch (Exception e) {
            }

            mCaptureView = null;
        }
    }
}
