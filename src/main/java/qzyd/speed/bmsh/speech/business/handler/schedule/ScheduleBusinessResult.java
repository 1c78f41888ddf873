/*
 * Holds the fields parsed for a reminder request: the four common ones plus content, date time and
 * repeat. NewSchedule reads content and date time, and ScheduleResultHandler rewrites content
 * before scheduling.
 */
package qzyd.speed.bmsh.speech.business.handler.schedule;

import qzyd.speed.bmsh.speech.business.handler.BaseBusinessResult;

public class ScheduleBusinessResult extends BaseBusinessResult {

    private String mFocus;
    private String mName;
    private String mRawtext;
    private String mTip;
    private String mContent;
    private String mDateTime;
    private String mRepeat;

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

    /**
     * getRawtext, with a lower-case t, is a separate method from the getRawText that handlers call
     * on the base type.
     */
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

    @Override
    public String getContent() {
        return mContent;
    }

    @Override
    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    @Override
    public String getDateTime() {
        return mDateTime;
    }

    @Override
    public void setDateTime(String mDateTime) {
        this.mDateTime = mDateTime;
    }

    public String getRepeat() {
        return mRepeat;
    }

    public void setRepeat(String mRepeat) {
        this.mRepeat = mRepeat;
    }

    public boolean checkResult() {

        // True only when focus, name, raw text, tip and content are all non-null and non-empty.
        // Date time and repeat are not checked, so a result that passes can still lack an alarm
        // time.
        return !"".equals(mFocus) && !"".equals(mName) && !"".equals(mRawtext) && !"".equals(mTip) && !"".equals(mContent) && mFocus != null && mName != null && mRawtext != null && mTip != null
                && mContent != null;
    }
}
