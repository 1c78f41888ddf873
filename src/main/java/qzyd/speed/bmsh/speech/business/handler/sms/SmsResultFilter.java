/*
 * Turns a result document into a fresh MessageBusinessResult whose common fields are filled by the
 * base filter.
 */
package qzyd.speed.bmsh.speech.business.handler.sms;

import qzyd.speed.bmsh.speech.business.handler.BaseBusinessResult;
import qzyd.speed.bmsh.speech.business.handler.BaseResultFilter;

/**
 * 通信结果xml过滤类
 */
public class SmsResultFilter extends BaseResultFilter {

    /**
     * This field is replaced on every filterResult call, so it only holds the most recent result.
     */
    private MessageBusinessResult mResult;

    @Override
    public BaseBusinessResult filterResult(String doc) {
        mResult = new MessageBusinessResult();
        filterCommonResult(mResult, doc);
        return mResult;
    }

}
