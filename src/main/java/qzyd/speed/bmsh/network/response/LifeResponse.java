/*
 * Holds the values of a page header and banner reply as plain fields on top of what
 * BaseNewResponse carries: a left and a right button, weather and date text, a banner roll time
 * and a list of TabItemBanner entries. Each field is read and written only through its own getter
 * and setter. These store and return values with no checks or conversion, so the object is filled
 * first and read afterwards.
 */
package qzyd.speed.bmsh.network.response;

import java.util.List;

import qzyd.speed.nethelper.https.response.TabItemBanner;

public class LifeResponse extends BaseNewResponse{

    /**
     * Numeric flags here are plain ints, and any flag whose setter is never called reads as 0; the
     * shown code attaches no meaning to any particular value.
     */
    private int leftOpenType;//左按钮类型
    private int rightOpenType;//右按钮类型
    private int rightShow;//右按钮是否展示
    /**
     * Spelled rigth, as is rigthRed below, while rightId, rightShow and rightOpenType use right;
     * the accessors follow these same spellings, so callers must match each one exactly.
     */
    private String rigthUrl;//右按钮地址
    private String week;
    private int bannerRollTime;//广告rollTime
    private String leftUrl;//左按钮地址
    private int leftRed;//左按钮是否有红点
    private int rigthRed;//右按钮是否有红点
    private String leftId;//左按钮id
    private int leftShow;//左按钮是否展示
    private String weatherImg;//天气图标地址

    /**
     * Strings that are never set stay null, including this id and the weather and date texts
     * below.
     */
    private String rightId;
    private String temperature;
    private String weather;//天气情况
    private String thisDay;//公历 日期
    private String pageUrl;
    private String lunar;

    /**
     * Kept as the given reference: the setter stores it and the getter hands back that same list,
     * so changes a caller makes through it are seen by every other reader of this object.
     */
    private List<TabItemBanner> tabItemBannerList;

    public int getLeftOpenType() {
        return leftOpenType;
    }

    public void setLeftOpenType(int leftOpenType) {
        this.leftOpenType = leftOpenType;
    }

    public int getRightOpenType() {
        return rightOpenType;
    }

    public void setRightOpenType(int rightOpenType) {
        this.rightOpenType = rightOpenType;
    }

    public int getRightShow() {
        return rightShow;
    }

    public void setRightShow(int rightShow) {
        this.rightShow = rightShow;
    }

    public String getRigthUrl() {
        return rigthUrl;
    }

    public void setRigthUrl(String rigthUrl) {
        this.rigthUrl = rigthUrl;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getBannerRollTime() {
        return bannerRollTime;
    }

    /**
     * Stored as given with no range enforced, so zero or negative roll times pass through
     * unchanged.
     */
    public void setBannerRollTime(int bannerRollTime) {
        this.bannerRollTime = bannerRollTime;
    }

    public String getLeftUrl() {
        return leftUrl;
    }

    public void setLeftUrl(String leftUrl) {
        this.leftUrl = leftUrl;
    }

    public int getLeftRed() {
        return leftRed;
    }

    public void setLeftRed(int leftRed) {
        this.leftRed = leftRed;
    }

    public int getRigthRed() {
        return rigthRed;
    }

    public void setRigthRed(int rigthRed) {
        this.rigthRed = rigthRed;
    }

    public String getLeftId() {
        return leftId;
    }

    public void setLeftId(String leftId) {
        this.leftId = leftId;
    }

    public int getLeftShow() {
        return leftShow;
    }

    public void setLeftShow(int leftShow) {
        this.leftShow = leftShow;
    }

    public String getWeatherImg() {
        return weatherImg;
    }

    public void setWeatherImg(String weatherImg) {
        this.weatherImg = weatherImg;
    }

    public String getRightId() {
        return rightId;
    }

    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getThisDay() {
        return thisDay;
    }

    public void setThisDay(String thisDay) {
        this.thisDay = thisDay;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }
    /**
     * Returns List<TabItemBanner>, matching the element type that the setter accepts.
     */
    public List<TabItemBanner> getTabItemBannerList() {
        return tabItemBannerList;
    }

    public void setTabItemBannerList(List<TabItemBanner> tabItemBannerList) {
        this.tabItemBannerList = tabItemBannerList;
    }
}
