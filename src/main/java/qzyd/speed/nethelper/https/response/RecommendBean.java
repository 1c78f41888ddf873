/*
 * Holds one recommendation item's display data: icons, text, ct and lmt strings, an id, how and
 * where it opens, and a roll time. Private fields sit behind getters and setters that store and
 * return values unchanged, with no range or null checks.
 */
package qzyd.speed.nethelper.https.response;

/**
 * Description : 产品推荐bean
 */
public class RecommendBean {
    private String character;
    private String backgroundicon;
    /**
     * ct and lmt are kept as plain strings; this class never parses them.
     */
    private String ct;
    private String endicon;
    private String headicon;
    private String iconName;
    /**
     * id defaults to 0 when never set, which reads the same as a real id of 0.
     */
    private int id;
    private String lmt;
    private String note;
    private String openTitle;
    /**
     * openType and openUrl are stored independently; nothing here checks that a URL is present for
     * a given type.
     */
    private int openType;
    private String openUrl;
    /**
     * rollTime is an int here while bannerRollTime elsewhere in this package is a long, so values
     * beyond int range do not fit.
     */
    private int rollTime;

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getBackgroundicon() {
        return backgroundicon;
    }

    public void setBackgroundicon(String backgroundicon) {
        this.backgroundicon = backgroundicon;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getEndicon() {
        return endicon;
    }

    public void setEndicon(String endicon) {
        this.endicon = endicon;
    }

    public String getHeadicon() {
        return headicon;
    }

    public void setHeadicon(String headicon) {
        this.headicon = headicon;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLmt() {
        return lmt;
    }

    public void setLmt(String lmt) {
        this.lmt = lmt;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOpenTitle() {
        return openTitle;
    }

    public void setOpenTitle(String openTitle) {
        this.openTitle = openTitle;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public int getRollTime() {
        return rollTime;
    }

    public void setRollTime(int rollTime) {
        this.rollTime = rollTime;
    }
}
