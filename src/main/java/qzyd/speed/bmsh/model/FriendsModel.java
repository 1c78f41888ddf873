/*
 * Holds one friend's profile and relationship data: contact and display names, grade and
 * experience, gold balances, avatar pieces, dates and several friendship settings. Every field is
 * a primitive or a String, so default Serializable handling covers the whole object. Setters store
 * values as given with no checks or derived fields. With no equals or hashCode, two instances with
 * the same id are still distinct in collections.
 */
package qzyd.speed.bmsh.model;

import java.io.Serializable;

public class FriendsModel implements Serializable{
    /**
     * A double, 0.0 until set; no unit conversion happens in this class.
     */
    private double lastMonthTotalGprsData;

    private String phone_no;
    /**
     * nick_name and displayNickName are separate: setting one never updates the other, and nothing
     * here picks a fallback between them.
     */
    private String nick_name;
    private int grade;
    /**
     * head_portrait and headPortraitBaseUrl are stored apart and never joined in this class.
     */
    private String head_portrait;
    /**
     * availableGold and totalGold are independent doubles; the setters do not keep one within the
     * other.
     */
    private double availableGold;
    private double totalGold;
    private String sex;
    /**
     * A long, so it reads 0 until set.
     */
    private long id;
    /**
     * Flag-like values such as isNew, isSeeMyFriendCircle and isSeeHeFriendCircle are Strings, not
     * booleans, so readers compare their text.
     */
    private String isNew;
    private String region;
    /**
     * A long, 0 until set; grade is a separate int that is not derived from it here.
     */
    private long empiric_value;
    /**
     * Dates stay as text, with no parsing here.
     */
    private String create_date;
    private String update_date;
    private String personSign;
    private String friendStatus;
    private String friendvalidationInfo;
    private String friendRemarks;
    private String isSeeMyFriendCircle;
    private String isSeeHeFriendCircle;
    private String friendAddType;
    /**
     * A rank held as a String, so sorting on it as text puts "10" before "9".
     */
    private String flowRank;
    private String displayNickName;
    private String friendType;
    private String headPortraitBaseUrl;

    public String getFriendType() {
        return friendType;
    }

    public void setFriendType(String friendType) {
        this.friendType = friendType;
    }

    public String getDisplayNickName() {
        return displayNickName;
    }

    public void setDisplayNickName(String displayNickName) {
        this.displayNickName = displayNickName;
    }

    public double getLastMonthTotalGprsData() {
        return lastMonthTotalGprsData;
    }

    public void setLastMonthTotalGprsData(double lastMonthTotalGprsData) {
        this.lastMonthTotalGprsData = lastMonthTotalGprsData;
    }

    public String getFlowRank() {
        return flowRank;
    }

    public void setFlowRank(String flowRank) {
        this.flowRank = flowRank;
    }

    public String getFriendAddType() {
        return friendAddType;
    }

    public void setFriendAddType(String friendAddType) {
        this.friendAddType = friendAddType;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public long getEmpiric_value() {
        return empiric_value;
    }

    public void setEmpiric_value(long empiric_value) {
        this.empiric_value = empiric_value;
    }

    public double getAvailableGold() {
        return availableGold;
    }

    public void setAvailableGold(double availableGold) {
        this.availableGold = availableGold;
    }

    public double getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(double totalGold) {
        this.totalGold = totalGold;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Because the field is a String, the accessor is getIsNew rather than the isNew form used for
     * boolean properties.
     */
    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(String update_date) {
        this.update_date = update_date;
    }

    public String getPersonSign() {
        return personSign;
    }

    public void setPersonSign(String personSign) {
        this.personSign = personSign;
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    public String getFriendvalidationInfo() {
        return friendvalidationInfo;
    }

    public void setFriendvalidationInfo(String friendvalidationInfo) {
        this.friendvalidationInfo = friendvalidationInfo;
    }

    public String getFriendRemarks() {
        return friendRemarks;
    }

    public void setFriendRemarks(String friendRemarks) {
        this.friendRemarks = friendRemarks;
    }

    public String getIsSeeMyFriendCircle() {
        return isSeeMyFriendCircle;
    }

    public void setIsSeeMyFriendCircle(String isSeeMyFriendCircle) {
        this.isSeeMyFriendCircle = isSeeMyFriendCircle;
    }

    public String getIsSeeHeFriendCircle() {
        return isSeeHeFriendCircle;
    }

    public void setIsSeeHeFriendCircle(String isSeeHeFriendCircle) {
        this.isSeeHeFriendCircle = isSeeHeFriendCircle;
    }

    public String getHeadPortraitBaseUrl() {
        return headPortraitBaseUrl;
    }

    public void setHeadPortraitBaseUrl(String headPortraitBaseUrl) {
        this.headPortraitBaseUrl = headPortraitBaseUrl;
    }
}
