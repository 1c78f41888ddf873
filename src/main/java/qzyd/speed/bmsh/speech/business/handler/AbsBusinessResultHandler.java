/*
 * Turns a result document for a given focus into displayed and spoken answer views. handleResult
 * gets a BaseResultFilter from BusinessManager, lets the subclass react through onFinishFilter,
 * and then checks the parsed status: success goes to onSuccess, and anything else goes to onFail
 * and a fallback message. Views are never added directly; they are posted to a Handler, which
 * appends them to the context's container. The context given to handleResult is stored in
 * mHandlerContext and read by every view-building method, so those methods need handleResult to
 * have run first.
 */
package qzyd.speed.bmsh.speech.business.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import qzyd.speed.bmsh.speech.business.ResultHandlerContext;
import qzyd.speed.bmsh.speech.business.view.AnswerView;
import qzyd.speed.bmsh.speech.business.view.BaseResultView;
import qzyd.speed.bmsh.speech.business.view.QuestionView;
import qzyd.speed.bmsh.speech.business.view.UIUtil;

public abstract class AbsBusinessResultHandler {

    protected final String TAG = "MSCV5_AbsBusinessResultHandler";
    protected final String STATUS_SUCCESS = "success";
    protected BaseBusinessResult mFilterResult;
    private MainHandler mHandler;
    private final int MSG_ADD_DISPLAY = 1;
    protected ResultHandlerContext mHandlerContext;

    public AbsBusinessResultHandler() {
    }

    public final void handleResult(ResultHandlerContext context, String focus, String xmlDoc) {
        // A null or empty focus or document returns before any state changes, so mFilterResult and
        // mHandlerContext keep the values from the previous call.
        if (focus == null || "".equals(focus) || xmlDoc == null || "".equals(xmlDoc)) {
            return;
        }
        // Created once and then reused. new Handler() binds to the calling thread's Looper, so the
        // first call must come from a thread that has one, normally the UI thread.
        if (mHandler == null) {
            mHandler = new MainHandler();
        }
        mHandlerContext = context;
        // init only logs; the fixed version "1.1" is not stored anywhere.
        init("1.1", focus, xmlDoc);
        filterResult(focus, xmlDoc);
        // When no filter exists for the focus, filterResult has already queued the unsupported
        // message, and the null result skips the status check, so that message is not added twice.
        if (mFilterResult != null) judgeFilterResultLegal(mFilterResult);


    }

    private void init(String ver, String focus, String xmlDoc) {
        Log.d(TAG, "init|ver = " + ver + " ; focus = " + focus + " ; result = " + xmlDoc);
    }

    private void filterResult(String focus, String xmlDoc) {
        Log.d(TAG, "filterResult|result = " + xmlDoc);
        BaseResultFilter resultFilter = BusinessManager.getResultFilter(focus);
        if (resultFilter != null) {
            // onFinishFilter runs before the status check, even when the filter returns null, and
            // its boolean result is not used here.
            mFilterResult = resultFilter.filterResult(xmlDoc);
            onFinishFilter(mFilterResult);
        } else {
            mFilterResult = null;
            addAnswerView("暂不支持该业务");
        }
    }

    /**
     * 获取提示文本，提示为空时取描述
     */
    protected final String getTip(BaseBusinessResult filterResult) {
        // With tip "" and description "No balance" the result is "No balance"; a null result gives
        // "", but a null tip with a null description returns null.
        String tip = "";
        if (filterResult != null) {
            tip = filterResult.getTip();
            if (TextUtils.isEmpty(tip)) {
                tip = filterResult.getDescription();
            }

        }
        return tip;
    }

    protected void showStatusError(String errorText) {
        addAnswerView(errorText);
    }

    protected void showNoResult() {
        addAnswerView("暂不支持该业务");
    }

    /**
     * 判断接收的语音请求 status 是否是 success
     */
    private void judgeFilterResultLegal(BaseBusinessResult filterResult) {
        if (filterResult != null) {
            String status = filterResult.getStatus();
            // The comparison is case-sensitive, so "Success" or a null status counts as a failure.
            if (STATUS_SUCCESS.equals(status)) {
                onSuccess(mHandlerContext.getContext(), filterResult);
            } else {
                // When onFail returns false, the base class shows and speaks the tip or
                // description; for example, status "fail" with tip "Try later" shows "Try later".
                // Returning true still shows the generic unsupported message rather than nothing.
                if (!onFail(filterResult)) {
                    String tip = getTip(filterResult);
                    if (!TextUtils.isEmpty(tip)) {
                        showStatusError(tip);
                    } else {
                        showNoResult();
                    }
                } else {
                    showNoResult();
                }
            }
        } else {
            showNoResult();
        }
    }

    /**
     * Question view
     */
    @SuppressLint("ResourceAsColor")
    public final void addQuestionView(String rawText) {
        Log.d(TAG, "addQuestionView | rawText = " + rawText);
        try {
            LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 16 dp bottom margin is converted to pixels through the application context. A
            // null context throws, the catch only logs it, and no view is added.
            answerParams.setMargins(0, 0, 0, UIUtil.dip2px(mHandlerContext.getContext().getApplicationContext(), 16));

            QuestionView answer = new QuestionView(mHandlerContext.getContext(), answerParams, rawText);
            if (!TextUtils.isEmpty(rawText)) {
                answer.setText(rawText);
            }
            addDisplayView(answer, 0);

        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Answer view
     */
    protected final void addAnswerView(String rawText) {
        try {
            LinearLayout.LayoutParams answerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            answerParams.setMargins(0, 0, 0, UIUtil.dip2px(mHandlerContext.getContext().getApplicationContext(), 16));

            AnswerView answer = new AnswerView(mHandlerContext.getContext(), answerParams, rawText);
            if (!TextUtils.isEmpty(rawText)) {
                // Non-empty text is also spoken through BusinessManager.mSpeechHandler when one is
                // set; empty text still adds a view but speaks nothing.
                if (BusinessManager.mSpeechHandler != null) {
                    BusinessManager.mSpeechHandler.startSpeak(rawText);
                }
                answer.setText(rawText);
            }
            addDisplayView(answer, 0);

        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * 添加显示的view
     */
    protected final void addDisplayView(BaseResultView view, long delayedTime) {
        if (view != null) {
            // mHandler is created in handleResult, so an earlier call throws NullPointerException.
            // The view travels as msg.obj and is added after delayedTime milliseconds on the
            // Handler's thread; a delay of 0 still waits for the next loop turn.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_ADD_DISPLAY;
            msg.obj = view;
            mHandler.sendMessageDelayed(msg, delayedTime);
        }
    }

    /**
     * 处理失败请求
     */
    protected abstract boolean onFail(BaseBusinessResult filterResult);

    /**
     * 已经完成过滤
     */
    protected abstract boolean onFinishFilter(BaseBusinessResult filterResult);

    /**
     * 成功跳转到UI
     */
    protected abstract void onSuccess(Context context, BaseBusinessResult filterResult);

    @SuppressLint("HandlerLeak")
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 添加显示的布局
                case MSG_ADD_DISPLAY:
                    Log.d(TAG, "MSG_ADD_DISPLAY");
                    // The container is read from mHandlerContext when the message is handled, so
                    // if a later handleResult has replaced the context, the view goes to the new
                    // context's container.
                    if (msg.obj instanceof View) {
                        View addView = (View) msg.obj;
                        mHandlerContext.getContainer().addDisplayView(addView);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
