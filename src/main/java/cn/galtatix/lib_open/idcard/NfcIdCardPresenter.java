/*
 * Drives NFC reading of an ID card for ReadIDCardActivity. attach keeps the activity, a
 * main-thread ResultHandler and an optional "@CMD" command. onCreate then sets up NFC and a
 * TeeRegController, or falls back to the session's idCardPresenter when NFC init fails. Each NFC
 * intent is processed through the session's submit, and every outcome is posted as a message to
 * ResultHandler. That handler updates tips, counts failures, and either hands the result to the
 * session UI callback or finishes. attach must precede onCreate, and only a successful onCreate
 * sets the controller that handleNfcResult reads.
 */
package cn.galtatix.lib_open.idcard;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import cn.galtatix.common.lib.util.LogUtils2;
import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.common.lib.util.ToastUtils2;
import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.constants.StatusCodes;
import cn.galtatix.lib_open.teeregctid.TeeRegController;
import cn.galtatix.lib_open.teeregctid.bean.RegInitPara;
import cn.galtatix.lib_open.teeregctid.bean.ResultModel;
import cn.galtatix.lib_open.teeregctid.bean.RetData;
import cn.galtatix.lib_open.ui.ReadIDCardActivity;
import cn.galtatix.lib_open.ui.lib_idcard.ReadIDCardAbstractActivity;
import cn.galtatix.lib_open.ui.lib_idcard.nfc.NfcCallback;
import cn.galtatix.lib_open.ui.presenter.model.OpenResult2;
import cn.galtatix.lib_open.ui.session.OpenSession;

import com.lz.nfc.handler.ReadNfcHandler;

import java.lang.ref.WeakReference;

public class NfcIdCardPresenter implements NfcCallback<ReadIDCardActivity> {

    private ReadIDCardActivity activity;
    private ReadNfcHandler nfcHandler;
    private TeeRegController controller;
    private ResultHandler resultHandler;
    private String cmd;

    /**
     * 绑定
     *
     * @param activity 宿主activity
     */
    @Override
    public void attach(ReadIDCardActivity activity) {
        this.activity = ObjectUtils.unwrap(activity);
        // 结果处理器
        resultHandler = new ResultHandler(activity);
        // Null when the extra is absent; onCreate passes it on only when it is non-empty.
        cmd = activity.getIntent().getStringExtra("@CMD");
    }

    /**
     * 身份证阅读回退
     *
     * @param activity activity对象
     */
    protected void showIdCardFallback(ReadIDCardActivity activity) {
        // 直接回退身份证阅读流程
        OpenSession.getInstance().idCardPresenter.attachActivity(activity);
    }

    /**
     * 生命周期回调，active创建时
     */
    @Override
    public void onCreate() {
        // nfcHandler is assigned before either check, so after onCreate it is non-null on every
        // path and the resume/pause listener calls run.
        nfcHandler = new ReadNfcHandler(activity);//启动对象
        boolean initSucc = nfcHandler.EnableSystemNFCMessage();//初始化检查
        // The fallback presenter (IdCardReadCallback) opens four-item input and finishes the
        // activity itself; the finish below repeats that.
        if (!initSucc) {//退回经典流程
            // 直接回退身份证阅读流程
            showIdCardFallback(activity);
            // 关闭界面
            activity.finish();
        } else {
            // If NFC cannot be turned on, no controller is created and the screen closes.
            if (!nfcHandler.openNfc()) {//尝试开启手机nfc功能
                ToastUtils2.showToast(activity, activity.getString(R.string.please_turn_on_nfc));
                // 关闭界面
                activity.finish();
            } else {//成功打开
                RegInitPara params = new RegInitPara(activity, nfcHandler);
                if (!TextUtils.isEmpty(cmd))
                    params.cmd = cmd;
                controller = new TeeRegController(params);
                // The controller is published on the session as its registrar.
                OpenSession.getInstance().registrar = controller;
            }
        }
    }

    /**
     * 生命周期回调，active alive 重建时
     */
    @Override
    public void onResume() {
        if (nfcHandler != null) {
            nfcHandler.startNFC_Listener();
        }
    }

    /**
     * 生命周期回调，active alive 停止时
     */
    @Override
    public void onPause() {
        if (nfcHandler != null) {
            nfcHandler.stopNFC_Listener();
        }
    }

    /**
     * 生命周期回调，active dead
     */
    @Override
    public void close() {
        // 清除结果处理器中的指向，避免内存泄露
        resultHandler.activityRef.clear();
    }

    /**
     * 调用方法，证件阅读结果
     *
     * @param intent nfc读取结果
     */
    @Override
    public void onNewIntent(final Intent intent) {
        // Handling goes through the session's submit; all UI work in handleNfcResult is posted
        // back to the main-looper handler.
        OpenSession.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                handleNfcResult(intent);
            }
        });
    }

    protected final void handleNfcResult(Intent intent) {//nfc阅读结果处理
        // 提示处理中
        resultHandler.obtainMessage(1).sendToTarget();

        RetData idCardInfo = null;
        // Any exception from readCard leaves idCardInfo null, which is then reported as a
        // recognition error.
        try {
            idCardInfo = controller.readCard(intent);
        } catch (Exception ignored) {
        }

        // Every read replaces the session result, including failed reads.
        ResultModel result = new ResultModel();
        // 设置结果到全局
        OpenSession.getInstance().result = result;

        if (idCardInfo == null) {
            resultHandler.obtainMessage(-1, "识别异常").sendToTarget();
        } else {
            LogUtils2.debug("ctcdev", "handleNfcInfo: " + idCardInfo.code + "[" + idCardInfo.msg + "]");
            result.setStatus(idCardInfo.code);
            // Codes are checked in order: 101 gets its own message, and any other code above 100
            // (e.g. 102) gets the generic read failure. Codes up to 100 are then split by whether
            // they are known status codes.
            if (idCardInfo.code == 101) {
                resultHandler.obtainMessage(-1, "身份证识别异常").sendToTarget();
            } else if (idCardInfo.code > 100) {
                resultHandler.obtainMessage(-1,
                        activity.getString(R.string.read_idcard_failed)).sendToTarget();
            } else {
                // indexOfKey returns a non-negative index only when the code is a key of
                // statusNames.
                if (StatusCodes.statusNames.indexOfKey(idCardInfo.code) >= 0) {
                    // 检查电子标签应当来自本身份证
                    if (!checkIdMatch(activity.getApplicationContext(),
                            idCardInfo.dnData)) {
                        // A mismatch only shows a tip and posts no failure message, so it does not
                        // count toward the three-failure limit.
                        activity.showTip(
                                activity.getString(R.string.tip_ctid_no_match_idcard));
                    } else {
                        result.setIDData(padData(idCardInfo.dnData));
                        OpenResult2 openResult = new OpenResult2();
                        openResult.msg = idCardInfo.msg;
                        openResult.resultCd = idCardInfo.code + "";
                        openResult.statusCode = idCardInfo.code;
                        // 显示最终结果
                        resultHandler.obtainMessage(
                                ResultHandler.MESSAGE_SHOW_RESULT, openResult).sendToTarget();
                    }
                } else if (!TextUtils.isEmpty(idCardInfo.msg) && TextUtils.isDigitsOnly(idCardInfo.msg)) {
                    // An all-digit message is parsed as a key into resultMessages; for example,
                    // msg "12" looks up key 12.
                    resultHandler.obtainMessage(-1, StatusCodes.resultMessages.get(
                            Integer.parseInt(idCardInfo.msg))).sendToTarget();
                } else {
                    if (TextUtils.isEmpty(idCardInfo.msg)) {
                        idCardInfo.msg = "未知错误";
                    }
                    resultHandler.obtainMessage(-1, idCardInfo.msg).sendToTarget();
                }
            }
        }
    }

    /**
     * Default accepts every card; subclasses can override this protected check.
     */
    protected boolean checkIdMatch(Context ctx, byte[] igData) {
        return true;
    }

    /**
     * Returns a 50-byte buffer with bytes 0–5 zero and the data copied from index 6. For 40 bytes
     * of data, indexes 6–45 are filled and 46–49 stay zero. Data longer than 44 bytes makes
     * arraycopy throw.
     */
    public static byte[] padData(byte[] data) {
        byte[] dstData = new byte[50];
        // 数据从第6字节开始存放
        System.arraycopy(data, 0, dstData, 6, data.length);
        return dstData;
    }

    /**
     * 结果处理器
     */
    private static class ResultHandler extends Handler {

        /**
         * 结果处理器，会弱引用持有activity
         */
        ResultHandler(ReadIDCardAbstractActivity activity) {
            // Bound to the main looper, so handleMessage runs on the UI thread whichever thread
            // posts the messages.
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        // 失败次数
        private int failCount;

        /**
         * 弱引用
         */
        private WeakReference<ReadIDCardAbstractActivity> activityRef;

        /**
         * Message 1 (start reading) is used as a literal and has no constant here.
         */
        private static final int MESSAGE_SHOW_RESULT = 0, REFRESH_RESULT = -1,
                MESSAGE_PICK_CARD_UP = 3,
                SHOW_START = -2;

        @Override
        public void handleMessage(Message msg) {
            ReadIDCardAbstractActivity activity = activityRef.get();
            // Once the activity has been collected, all pending messages are dropped.
            if (activity == null) {
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case 1:// 开始读
                    activity.showTip("请勿拿走身份证\n开始识别信息");
                    // 移除重新放卡提示,防止阅读中间出现
                    removeMessages(SHOW_START);
                    break;
                case REFRESH_RESULT:
                    // 读取失败后刷新提示数据
                    failCount += 1;
                    // On the first and second failures, the reason is shown and "place card again"
                    // is scheduled 2 s later. The third failure resets the count to 0 and reveals
                    // the four-item option with an animation, with no delayed prompt.
                    if (failCount >= 3) {
                        failCount = 0;
                        activity.showTip("您可以试试用四项信息来开通");
                        activity.findViewById(R.id.verify_4x_tip).setVisibility(View.VISIBLE);
                        View view = activity.findViewById(R.id.verify_4x);
                        view.setVisibility(View.VISIBLE);
                        view.startAnimation(
                                AnimationUtils.loadAnimation(activity,
                                        R.anim.ctid_open_tip_4x));
                    } else {
                        // 小幅延迟后刷新结果提示
                        sendEmptyMessageDelayed(SHOW_START, 2000);
                        // 输出失败原因
                        activity.showTip("" + msg.obj);
                    }
                    break;
                case SHOW_START:
                    // 提示重新放卡
                    activity.showTip("请重新放卡");
                    break;
                case MESSAGE_SHOW_RESULT:
                    // 有实现提供业务处理
                    if (OpenSession.getInstance().hasUiCallback()) {
                        activity.releaseHandler();
                        OpenSession.getInstance().uiCallback
                                .onPrepare((OpenResult2) msg.obj, this, activity);
                    } else {
                        obtainMessage(MESSAGE_PICK_CARD_UP).sendToTarget();
                        activity.finish();
                    }
                    break;
                case MESSAGE_PICK_CARD_UP:
                    // 提示移除身份证
                    if (activity.getBottomToast() != null) {
                        activity.getBottomToast().showMessage(
                                (CharSequence) activity.getString(R.string.please_pick_card_up));
                    } else {
                        ToastUtils2.showToast(activity, activity.getString(R.string.please_pick_card_up));
                    }
                    // Clears the reading tip after asking the user to remove the card.
                    activity.showTip(null);
                    break;
            }
        }
    }

}
