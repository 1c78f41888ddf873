/*
 * Drives CTID opening, with a main-looper MessageHandler that is shared through the OpenSession
 * singleton. The constructor must run first: it registers the handler and sets the static
 * SmCipherEncoder flag and key config. start() then builds the encoder from that config and queues
 * message 0, which shows the input screen or opens the provider. Message 99 carries the password,
 * and the 10004 it queues starts the ID-card launcher and runOpenFlow. That flow submits the open
 * request through OpenSession, writes statusText and resultHolder, sends "CTID$open" broadcasts
 * and picks the status page. onPrepare acts on a pre-check result code and always finishes the
 * activity.
 */
package cn.galtatix.lib_open.opencontrol;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.galtatix.common.lib.net.request.Request;
import cn.galtatix.common.lib.util.LogUtils2;
import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.lib.liveness.GaltatixLiveness;
import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.constants.StatusCodes;
import cn.galtatix.lib_open.sms.SmsCodeSender;
import cn.galtatix.lib_open.cert.key.KeyConfig;
import cn.galtatix.lib_open.ctid.CtidLivenessService;
import cn.galtatix.lib_open.ctid.IdCardLauncher;
import cn.galtatix.lib_open.idcard.IdCardReadCallback;
import cn.galtatix.lib_open.idcard.NfcIdCardPresenter;
import cn.galtatix.lib_open.teeregctid.Sm3Hasher;
import cn.galtatix.lib_open.teeregctid.bean.InPara;
import cn.galtatix.lib_open.ui.Input4XInfoFragment;
import cn.galtatix.lib_open.ui.ShowActivity;
import cn.galtatix.lib_open.ui.StatusFragment;
import cn.galtatix.lib_open.ui.presenter.BasePresenter;
import cn.galtatix.lib_open.ui.presenter.SmCipherEncoder;
import cn.galtatix.lib_open.ui.presenter.model.OpenResult2;
import cn.galtatix.lib_open.ui.session.OpenSession;
import cn.galtatix.lib_open.ui.status.FailedStatus;
import cn.galtatix.lib_open.ui.status.OpenStatusBack;
import cn.galtatix.lib_open.ui.status.StatusPage;
import cn.galtatix.lib_open.ui.status.presets.OpenedPreset;
import cn.galtatix.lib_open.ui.status.presets.SuccessPreset;
import cn.miletro.ApiRequest;
import cn.miletro.openctid_lib.beans.OpenData2;
import cn.miletro.openctid_lib.beans.OpenResult;
import cn.miletro.openctid_lib.service.OpenService;

import java.lang.ref.WeakReference;

public class OpenCtidService extends BasePresenter {
    private final String openErrorText = "CTID开通异常";
    /**
     * When true, message 0 opens Input4XInfoFragment instead of calling provider.open.
     */
    private boolean needsInput;
    /**
     * Current progress or result text; getTag returns it, and the submitted open task writes it.
     */
    private String statusText;
    private OpenStatusBack statusCallback;
    private MessageHandler handler;

    @Override
    public void onPrepare(OpenResult2 result, Handler handler, Activity activity) {
        if (result == null) return;
        // With sorted SparseArray keys, keyAt(0) is 80 and keyAt(3) is 83, and "" + int gives e.g.
        // "80", so a successful result or a resultCd of "80" or "83" takes the branch that lets
        // opening go ahead.
        if (result.isSuccessful() || ("" + StatusCodes.statusNames.keyAt(0)).equals(result.resultCd) || ("" + StatusCodes.statusNames.keyAt(3)).equals(result.resultCd)) {
            // The handler passed in may be null and is then skipped, but this.handler always gets
            // 10001, which closes the provider.
            if (handler != null) handler.obtainMessage(3).sendToTarget();
            this.handler.obtainMessage(10001).sendToTarget();
        } else {
            // keyAt(1) is 81 and keyAt(2) is 82, so these branches show a page for those two
            // codes, and any other code gets a generic page that shows the raw resultCd.
            if (("" + StatusCodes.statusNames.keyAt(1)).equals(result.resultCd)) {
                OpenSession.getInstance().setDialogHost(new FailedStatus(new OpenedPreset(2, statusCallback)));
                // Each branch that shows a status page turns off the static cipher flag that the
                // constructor turned on.
                SmCipherEncoder.cipher = false;
            } else if (("" + StatusCodes.statusNames.keyAt(2)).equals(result.resultCd)) {
                OpenSession.getInstance().setDialogHost(new StatusPage.Builder()
                        .setOpenedPreset(3, statusCallback)
                        .setTitle("CTID已冻结")
                        .setDescription("如需使用CTID，请先解冻")
                        .build());
                SmCipherEncoder.cipher = false;
            } else {
                OpenSession.getInstance().setDialogHost(new StatusPage.Builder()
                        .setOpenedPreset(1, statusCallback)
                        .setTitle("CTID状态异常")
                        .setDescription("CTID状态码：" + result.resultCd)
                        .build());
                SmCipherEncoder.cipher = false;
            }
            ShowActivity.start(activity, StatusFragment.class);
        }
        // Runs on both branches, after StatusFragment is started if one was.
        activity.finish();
    }

    /**
     * Holds the service only weakly, so queued messages do not keep it alive, and runs on the main
     * looper so Toasts and activity starts are on the UI thread.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<OpenCtidService> activityRef;
        private String password;

        MessageHandler(OpenCtidService presenter) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message message) {
            OpenCtidService presenter = activityRef.get();
            if (presenter == null) {
                // Once the service has been collected, every pending message and callback is
                // dropped instead of being handled.
                removeCallbacksAndMessages(null);
                return;
            }
            switch (message.what) {
                case 10001:
                    OpenSession.getInstance().provider.close(presenter.activity);
                    break;
                case 99:
                    // entered password arrives as the message object
                    if (message.obj instanceof String) {
                        password = "" + message.obj;
                        // String.getBytes() with no argument encodes with the platform default
                        // charset, and runOpenFlow later hashes these bytes.
                        OpenSession.getInstance().getConfig().inPara.password = password.getBytes();
                        // Queues 10004 instead of calling it directly, so the launch happens in a
                        // later pass of the main looper.
                        obtainMessage(10004).sendToTarget();
                    }
                    break;
                case 10003:
                    OpenSession.getInstance().getConfig().inPara.tel = "" + message.obj;
                    OpenSession.getInstance().provider.start(presenter.activity, "CTID$open", "CTID开通异常");
                    break;
                case 10004:
                    if (OpenSession.getInstance().uiCallback != null)
                        OpenSession.getInstance().uiCallback.getState().finished = false;
                    presenter.statusText = "CTID开通中";

                    // The session provider is used here as an IdCardLauncher, so it must be one
                    // for this message to work.
                    IdCardLauncher launcher = ObjectUtils.cast(OpenSession.getInstance().provider);
                    launcher.start(presenter.activity, "CTID$open");
                    presenter.runOpenFlow();
                    break;
                case 98:
                case 108:
                case 20001:
                    LogUtils2.log("l-acme", "OpenCtidServiceImpl: " + "CTIDHelper.free()");
                    break;
                case -12:
                    // Shows resultHolder.second, which runOpenFlow sets to the final statusText.
                    Toast.makeText(presenter.activity, presenter.resultHolder.second, Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    if (presenter.needsInput) {
                        ShowActivity.start(presenter.activity, Input4XInfoFragment.class);
                    } else OpenSession.getInstance().provider.open(presenter.activity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the handler in OpenSession before start() runs, so other session parts can post to
     * it; the key config is read from the open_ctid string resource.
     */
    public OpenCtidService(Activity activity, OpenStatusBack statusCallback) {
        super(activity);
        this.statusCallback = statusCallback;
        handler = new MessageHandler(this);
        statusText = "CTID开通中";
        OpenSession.getInstance().handler = handler;
        SmCipherEncoder.cipher = true;
        SmCipherEncoder.keyConfig = this.activity.getString(R.string.open_ctid);
    }

    public void start() {
        // Uses the key config set in the constructor, so start() must follow construction.
        OpenSession.getInstance().encoder = new SmCipherEncoder(activity, new KeyConfig(SmCipherEncoder.keyConfig));
        OpenSession.getInstance().setUiCallback(this);
        OpenSession.getInstance().idCardCallback = new NfcIdCardPresenter();
        new SmsCodeSender();
        new CtidLivenessService(activity);
        new IdCardReadCallback();

        // Posted rather than called, so the choice between the input screen and provider.open runs
        // after start() returns.
        handler.obtainMessage(0).sendToTarget();

        LogUtils2.isLoggable = true;
        ApiRequest.isLoggable = true;
        Request.isLoggable = true;
    }

    @Override
    public String getTag() {
        return statusText;
    }

    @Override
    public IntentFilter getIntentFilter() {
        return new IntentFilter("CTID$open");
    }

    private void runOpenFlow() {
        // The cover broadcast is delayed 50 ms, and removeCallbacks below cancels it if the
        // request finishes first, so a cover is never sent after the uncover.
        final Runnable cover = new Runnable() {
            @Override
            public void run() {
                sendCoverBroadcast("CTID$open");
            }
        };
        handler.postDelayed(cover, 50);
        OpenSession.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Cleared so a stale code from an earlier attempt is not read while this one runs.
                resultHolder.first = null;
                Intent close = new Intent("CTID$open");
                // The same Intent is sent twice on success, first with open=false while review is
                // shown and again at the end after open is set to true.
                close.putExtra("open", false);
                InPara inPara = OpenSession.getInstance().getConfig().inPara;
                try {
                    String password = new Sm3Hasher(activity).hash(inPara.password);
                    // An empty hash is raised as an exception so it takes the same failure path as
                    // a failed request.
                    if (TextUtils.isEmpty(password)) {
                        throw new IllegalArgumentException("认证码获取失败");
                    }

                    OpenData2 data = OpenSession.getInstance()
                            .openDataBuilder
                            .password(password)
                            .photoctrlVer(GaltatixLiveness.Version)
                            .readcardctrlVer("0400.0000.0101.0004")
                            .build(OpenSession.getInstance().organizeId, OpenSession.getInstance().appId, activity.getPackageName());
                    if (OpenSession.getInstance().encoder != null) {
                        data.encode(OpenSession.getInstance().encoder);
                    }

                    OpenResult result = new OpenService().open(data);
                    statusText = result.msg;
                    resultHolder.first = result.code;
                    if (result.isSuccessful()) {
                        // On success the flow waits 3 s, shows review text and broadcasts, waits 5
                        // s more, then restores the server message and sets the code to "0000".
                        Thread.sleep(3000);
                        statusText = "正在审核信息";
                        LocalBroadcastManager.getInstance(activity)
                                .sendBroadcast(close);
                        Thread.sleep(5000);
                        statusText = result.msg;
                        resultHolder.first = "0000";
                        close.putExtra("open", true);
                        OpenSession.getInstance().setDialogHost(new StatusPage.Builder()
                                .setPreset(new SuccessPreset(0, statusCallback))
                                .build());
                    } else {
                        OpenSession.getInstance().setDialogHost(new StatusPage.Builder()
                                .setFailedPreset(1, statusCallback)
                                .setTitle(openErrorText)
                                .build());
                    }
                } catch (Exception e) {
                    statusText = e.toString();
                    // Any exception text containing "exception", case-insensitive, is replaced by
                    // a generic retry message.
                    if (statusText.toLowerCase().contains("exception"))
                        statusText = "请稍后重试。";
                    // Tests e.toString() because statusText may already be replaced; e.g.
                    // "java.net.SocketTimeoutException" matches both tests, and this later one
                    // wins, giving the network-busy text.
                    if (e.toString().toLowerCase().contains("timeout"))
                        statusText = "网络忙。";
                    OpenSession.getInstance().setDialogHost(new StatusPage.Builder()
                            .setFailedPreset(1, statusCallback)
                            .setTitle(openErrorText)
                            .build());
                }
                // Set on every path, success, failure or exception, just before the final close
                // broadcast.
                resultHolder.second = statusText;
                LocalBroadcastManager.getInstance(activity)
                        .sendBroadcast(close);
                handler.removeCallbacks(cover);
                // The uncover broadcast is posted to the main-looper handler, not sent from the
                // submitted task.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendUncoverBroadcast("CTID$open");
                    }
                });
            }
        });
    }
}
