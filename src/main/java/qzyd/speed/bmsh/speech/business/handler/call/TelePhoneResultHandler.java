/*
 * Turns a parsed phone-call result into an action. It echoes the user's words, picks a number,
 * adds an answer, and opens the dialer with that number through CallManager.
 */
package qzyd.speed.bmsh.speech.business.handler.call;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import qzyd.speed.bmsh.speech.business.handler.AbsBusinessResultHandler;
import qzyd.speed.bmsh.speech.business.handler.BaseBusinessResult;

public class TelePhoneResultHandler extends AbsBusinessResultHandler {

    protected final String TAG = "MSCV5_TelePhoneResultHandler";

    private CallManager mCallManager;

    public TelePhoneResultHandler() {
        mCallManager = new CallManager();
    }

    @Override
    protected boolean onFinishFilter(BaseBusinessResult result) {
        addQuestionView(result.getRawText());
        return true;
    }

    @Override
    protected void onSuccess(Context context, BaseBusinessResult result) {
        if (result == null) {
            addAnswerView("数据错误");
        } else {
            String number = null;
            // A direct number in code takes precedence. The contact name is looked up only when
            // code is empty, and with neither one the user is asked whom to call and nothing is
            // opened.
            if (result.getCode() != null && !"".equals(result.getCode())) {
                // 电话号码
                number = result.getCode();
                addAnswerView("正在帮你拨打" + number);
            } else if (result.getName() != null && !"".equals(result.getName())) {
                // 查询电话号码
                number = mCallManager.queryNumber(context, result.getName());
                // If no contact with a number matches the name, the handler answers that the
                // contact was not found and returns before opening the dialer.
                if (number == null || "".equals(number)) {
                    addAnswerView("没有找到联系人" + result.getName());
                    return;
                }
                addAnswerView("正在为您呼叫" + result.getName());
            } else {
                addAnswerView("你想打电话给谁？");
                return;
            }
            Log.d(TAG, "getDialIntent");
            // 打开拨号界面并填入号码
            Intent intent = mCallManager.getDialIntent(number);
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean onFail(BaseBusinessResult result) {
        return false;
    }
}
