/*
 * Handles a recognised SMS request. onFinishFilter echoes the user's words as a question.
 * onSuccess looks up the named contact's number, then either opens the composer or adds a reply
 * explaining what is missing.
 */
package qzyd.speed.bmsh.speech.business.handler.sms;

import android.content.Context;
import android.util.Log;

import qzyd.speed.bmsh.speech.business.handler.AbsBusinessResultHandler;
import qzyd.speed.bmsh.speech.business.handler.BaseBusinessResult;
import qzyd.speed.bmsh.speech.business.handler.call.CallManager;

/**
 * 短信结果处理类
 */
public class SmsResultHandler extends AbsBusinessResultHandler {

    private CallManager mCallManager = new CallManager();
    private SmsManager mSmsManager = new SmsManager();

    @Override
    protected boolean onFinishFilter(BaseBusinessResult result)
    {

        // The recognised text is shown before onSuccess runs. The method returns true for every
        // result.
        addQuestionView(result.getRawText());

        return true;
    }

    @Override
    protected void onSuccess(Context context, BaseBusinessResult result)
    {
        String smsName = result.getName();
        String smsContent = result.getContent();
        // There are three outcomes. An empty or null name asks who to text. A name with no number
        // found reports the missing contact. A found number announces editing and opens the
        // composer.
        if (smsName != null && !"".equals(smsName)) {
            //查询号码
            String smsNumberString = mCallManager.queryNumber(context, smsName);
            if (smsNumberString != null && !"".equals(smsNumberString)) {
                addAnswerView("正在为您编辑短信");
                Log.d("MSCV5_AbsBusinessResultHandler", "号码：" + smsNumberString);
                // smsContent may be null, and it is passed on as is.
                mCallManager.sendSMS(context, smsNumberString, smsContent);
            } else {
                addAnswerView("没有找到联系人" + smsName);
            }
        } else {
            addAnswerView("你想发短信给谁？");
        }
    }

    /**
     * Returns false for every failure and adds no view.
     */
    @Override
    protected boolean onFail(BaseBusinessResult result) {
        return false;
    }
}
