/*
 * Handles results that no other business handler supports: it echoes the user's raw text as a
 * question, answers with a fixed not-supported message, and returns false from onFail.
 */
package qzyd.speed.bmsh.speech.business.handler;

import android.content.Context;

public class UnSupportHandler extends AbsBusinessResultHandler {

    @Override
    protected void onSuccess(Context context, BaseBusinessResult result) {
        addAnswerView("暂不支持该业务");
    }

    @Override
    protected boolean onFinishFilter(BaseBusinessResult result) {
        addQuestionView(result.getRawText());
        return true;
    }

    @Override
    protected boolean onFail(BaseBusinessResult result) {
        return false;
    }
}
