/*
 * Builds a fresh CallBusinessResult on each filterResult call, fills it through the base class's
 * filterCommonResult, and returns it; mResult keeps only the latest one.
 */
package qzyd.speed.bmsh.speech.business.handler.call;

import qzyd.speed.bmsh.speech.business.handler.BaseBusinessResult;
import qzyd.speed.bmsh.speech.business.handler.BaseResultFilter;

public class TelePhoneResultFilter extends BaseResultFilter {
    private CallBusinessResult mResult;

    @Override
    public BaseBusinessResult filterResult(String xmlDoc) {

        mResult = new CallBusinessResult();

        filterCommonResult(mResult, xmlDoc);

        return mResult;
    }
}
