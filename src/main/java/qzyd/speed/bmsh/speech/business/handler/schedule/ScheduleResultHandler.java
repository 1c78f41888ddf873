/*
 * Sets up a reminder from a parsed result. It echoes the user's words, puts a fixed lead-in before
 * the content, schedules it with NewSchedule, and answers with the start of the tip.
 */
package qzyd.speed.bmsh.speech.business.handler.schedule;

import android.content.Context;

import qzyd.speed.bmsh.speech.business.handler.AbsBusinessResultHandler;
import qzyd.speed.bmsh.speech.business.handler.BaseBusinessResult;

public class ScheduleResultHandler extends AbsBusinessResultHandler {

    private NewSchedule mNewSchedule;

    @Override
    protected boolean onFinishFilter(BaseBusinessResult result) {

        addQuestionView(result.getRawText());

        return true;
    }

    @Override
    protected void onSuccess(Context context, BaseBusinessResult result) {
        if (result.getContent() == null || "".equals(result.getContent())) {
            // With no content, the spoken text is built from the part of the tip before the first
            // 提醒; a tip that contains no 提醒 is used whole.
            result.setContent("您有一条新提醒！现在是" + result.getTip().split("提醒")[0]);
        } else {
            result.setContent("您有一条新提醒！" + result.getContent());
        }

        mNewSchedule = new NewSchedule();
        mNewSchedule.createSchedule(context, result);
        // Splitting on the full-width comma keeps only the tip's first clause. createSchedule
        // returns nothing, so this answer is shown whether or not an alarm was set.
        addAnswerView("提醒新建成功," + result.getTip().split("，")[0]);
    }

    @Override
    protected boolean onFail(BaseBusinessResult result) {
        return false;
    }
}
