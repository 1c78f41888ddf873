/*
 * Creates a new ScheduleBusinessResult on each filterResult call, fills the common fields through
 * the base class's filterCommonResult, and returns it; the mResult field holds only the most
 * recent result.
 */
package qzyd.speed.bmsh.speech.business.handler.schedule;

import qzyd.speed.bmsh.speech.business.handler.BaseBusinessResult;
import qzyd.speed.bmsh.speech.business.handler.BaseResultFilter;

public class ScheduleResultFilter extends BaseResultFilter {

    private static String TAG = "MSCV5_" + ScheduleResultFilter.class.getSimpleName();

    private ScheduleBusinessResult mResult;

    @Override
    public BaseBusinessResult filterResult(String xmlDoc) {

        mResult = new ScheduleBusinessResult();

        filterCommonResult(mResult, xmlDoc);

        return mResult;
    }
}
