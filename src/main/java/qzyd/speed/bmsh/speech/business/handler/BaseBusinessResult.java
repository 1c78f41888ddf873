/*
 * Mutable result that a BaseResultFilter returns and AbsBusinessResultHandler reads. The handler
 * uses only status, tip and description: status "success" selects onSuccess; otherwise the tip, or
 * the description when the tip is empty, becomes the message. Other fields, such as version,
 * focus, date, time, operation and speech text, are carried as they are; several have setters but
 * no getters, and the public fields can be written directly.
 */
package qzyd.speed.bmsh.speech.business.handler;

public class BaseBusinessResult {
    /**
     * 业务版本号
     */
    public String mVersion;

    /**
     * 关注点 （业务类型）
     */
    public String mFocus;

    /**
     * 结果xml文档
     */
    public String mXmlDoc;

    /**
     * 日期时间
     */
    public String mDateTime;

    /**
     * 日期
     */
    public String mDate;

    /**
     * 时间
     */
    public String mTime;

    /**
     * 语音（文字） tts
     */
    protected String mSpeechText;

    /**
     * 描述
     */
    protected String mDescription;

    /**
     * 操作
     */
    protected String mOperation;


    protected String mRawText;

    /**
     * 提示
     */
    protected String mTipText;

    /**
     * 请求状态
     */
    protected String mStatus;

    /**
     * error code
     */
    public String mErrorCode;

    /**
     * These three fields can be reached only through their getters and setters, unlike the public
     * fields above.
     */
    private String mCode;
    private String mName;
    private String mContent;

    /**
     * Leaves every field null, including status, which the handler treats as a failure.
     */
    public BaseBusinessResult() {
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setDateTime(String dateTime) {
        mDateTime = dateTime;
    }

    public String getDateTime() {
        return mDateTime;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    /**
     * Sets only version, focus and document; status stays null until setStatus is called, so the
     * result counts as failed until then.
     */
    public BaseBusinessResult(String ver, String focus, String xmlDoc) {
        this.mVersion = ver;
        this.mFocus = focus;
        this.mXmlDoc = xmlDoc;
    }

    public void setSpeechText(String speechText) {
        this.mSpeechText = speechText;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public void setDescription(String des) {
        this.mDescription = des;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setOperation(String operation) {
        this.mOperation = operation;
    }

    public void setTip(String tip) {
        mTipText = tip;
    }

    public String getTip() {
        return mTipText;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
    }

    public void setRawText(String rawText) {
        this.mRawText = rawText;
    }

    public String getRawText() {
        return mRawText;
    }

    public void setFocus(String focus) {
        mFocus = focus;
    }


}
