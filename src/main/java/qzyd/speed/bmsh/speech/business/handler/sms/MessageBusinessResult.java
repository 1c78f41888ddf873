/*
 * Holds the fields read from an SMS speech result: contact name, raw text, tip and focus. Each is
 * a plain string that its setter stores and its getter returns unchanged. Name, tip and focus
 * override the base class accessors.
 */
package qzyd.speed.bmsh.speech.business.handler.sms;

import qzyd.speed.bmsh.speech.business.handler.BaseBusinessResult;

/**
 * 短信业务结果对象
 */
public class MessageBusinessResult extends BaseBusinessResult {


    /**
     * 短信对象
     */
    private String mName;


    /**
     * 短信语义
     */
    private String mRawtext;


    /**
     * 返回文字说明
     */
    private String mTip;

    /**
     * 语义
     */
    private String mFocus;


    /**
     * Returns whatever setFocus last stored, or null if it was never set.
     */
    public String getFocus() {
        return mFocus;
    }

    @Override
    public void setFocus(String focus) {
        this.mFocus = focus;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * The raw-text pair is declared here, not overridden from the base class, so it only reads and
     * writes this class's mRawtext field.
     */
    public String getRawtext() {
        return mRawtext;
    }

    public void setRawtext(String rawtext) {
        this.mRawtext = rawtext;
    }

    @Override
    public String getTip() {
        return mTip;
    }

    @Override
    public void setTip(String tip) {
        this.mTip = tip;
    }
}
