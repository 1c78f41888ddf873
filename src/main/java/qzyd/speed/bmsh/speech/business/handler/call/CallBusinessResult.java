/*
 * Holds the fields parsed for a phone-call request (focus, name, raw text and tip), and
 * checkResult tells whether all four were filled.
 */
package qzyd.speed.bmsh.speech.business.handler.call;

import qzyd.speed.bmsh.speech.business.handler.BaseBusinessResult;

public class CallBusinessResult extends BaseBusinessResult {

    private String mFocus;
    private String mName;
    private String mRawtext;
    private String mTip;

    public String getFocus() {
        return mFocus;
    }

    @Override
    public void setFocus(String mFocus) {
        this.mFocus = mFocus;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String mName) {
        this.mName = mName;
    }

    public String getRawtext() {
        return mRawtext;
    }

    public void setRawtext(String mRawtext) {
        this.mRawtext = mRawtext;
    }

    @Override
    public String getTip() {
        return mTip;
    }

    @Override
    public void setTip(String mTip) {
        this.mTip = mTip;
    }

    public boolean checkResult() {

        // True only when all four fields are non-null and non-empty. Because "".equals(null) is
        // false, the empty-string tests let nulls fall through to the null tests; for example, a
        // null tip makes the result false.
        return !"".equals(mFocus) && !"".equals(mName) && !"".equals(mRawtext) && !"".equals(mTip) && mFocus != null && mName != null && mRawtext != null && mTip != null;
    }
}
