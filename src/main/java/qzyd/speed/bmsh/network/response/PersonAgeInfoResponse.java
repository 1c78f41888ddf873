/*
 * Carries a user's account details on top of BaseResponse, not the BaseNewResponse used by its
 * neighbours. These include the creation time in two forms, the network join time split into year,
 * month and day, and group member and star level entries each with flag, show and URL values. It
 * also holds text fields such as phone number and home city. Each value sits in a private field
 * and moves through a matching getter and setter with no checks, so what a setter receives is
 * exactly what the getter later returns.
 */
package qzyd.speed.bmsh.network.response;

import qzyd.speed.nethelper.https.response.BaseResponse;

public class PersonAgeInfoResponse extends BaseResponse {
    /**
     * Creation time is kept twice, as a long and as a string, and nothing here keeps the two in
     * step; setting one leaves the other as it was.
     */
    private long createTimeLong;
    private String createTimeStr;
    /**
     * Field and accessor names mix snake_case, such as group_member_flag, with camelCase, such as
     * joinNetworkDay; each accessor copies its field name as it stands, so getGroup_member_flag
     * keeps its underscores.
     */
    private int group_member_flag;
    /**
     * group_member_flag_opentype is a String while group_member_flag and group_member_show are
     * ints, so each must be compared with its own type.
     */
    private String group_member_flag_opentype;
    private String group_member_flag_url;
    private int group_member_show;
    private String group_member_url;
    private String home_city_name;
    /**
     * Int flags like this one read 0 until a setter runs, so an unset value and an explicit zero
     * look the same.
     */
    private int is_real_name;
    /**
     * Year, month and day of network time are three separate ints; nothing here combines them or
     * checks that month and day stay in any range.
     */
    private int joinNetworkDay;
    private int joinNetworkMonth;
    private int joinNetworkYear;
    private String phoneNo;
    /**
     * star_level is a String while star_level_show is an int, and the level has both a URL and a
     * separate view URL.
     */
    private String star_level;
    private String star_level_name;
    private int star_level_show;
    private String star_level_url;
    private String view_star_level_url;
    private String wanlin;

    public long getCreateTimeLong() {
        return this.createTimeLong;
    }

    public void setCreateTimeLong(long createTimeLong) {
        this.createTimeLong = createTimeLong;
    }

    public String getCreateTimeStr() {
        return this.createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public int getGroup_member_flag() {
        return this.group_member_flag;
    }

    public void setGroup_member_flag(int group_member_flag) {
        this.group_member_flag = group_member_flag;
    }

    public String getGroup_member_flag_opentype() {
        return this.group_member_flag_opentype;
    }

    public void setGroup_member_flag_opentype(String group_member_flag_opentype) {
        this.group_member_flag_opentype = group_member_flag_opentype;
    }

    public String getGroup_member_flag_url() {
        return this.group_member_flag_url;
    }

    public void setGroup_member_flag_url(String group_member_flag_url) {
        this.group_member_flag_url = group_member_flag_url;
    }

    public int getGroup_member_show() {
        return this.group_member_show;
    }

    public void setGroup_member_show(int group_member_show) {
        this.group_member_show = group_member_show;
    }

    public String getGroup_member_url() {
        return this.group_member_url;
    }

    public void setGroup_member_url(String group_member_url) {
        this.group_member_url = group_member_url;
    }

    public String getHome_city_name() {
        return this.home_city_name;
    }

    public void setHome_city_name(String home_city_name) {
        this.home_city_name = home_city_name;
    }

    public int getIs_real_name() {
        return this.is_real_name;
    }

    public void setIs_real_name(int is_real_name) {
        this.is_real_name = is_real_name;
    }

    public int getJoinNetworkDay() {
        return this.joinNetworkDay;
    }

    public void setJoinNetworkDay(int joinNetworkDay) {
        this.joinNetworkDay = joinNetworkDay;
    }

    public int getJoinNetworkMonth() {
        return this.joinNetworkMonth;
    }

    public void setJoinNetworkMonth(int joinNetworkMonth) {
        this.joinNetworkMonth = joinNetworkMonth;
    }

    public int getJoinNetworkYear() {
        return this.joinNetworkYear;
    }

    public void setJoinNetworkYear(int joinNetworkYear) {
        this.joinNetworkYear = joinNetworkYear;
    }

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getStar_level() {
        return this.star_level;
    }

    public void setStar_level(String star_level) {
        this.star_level = star_level;
    }

    public String getStar_level_name() {
        return this.star_level_name;
    }

    public void setStar_level_name(String star_level_name) {
        this.star_level_name = star_level_name;
    }

    public int getStar_level_show() {
        return this.star_level_show;
    }

    public void setStar_level_show(int star_level_show) {
        this.star_level_show = star_level_show;
    }

    public String getStar_level_url() {
        return this.star_level_url;
    }

    public void setStar_level_url(String star_level_url) {
        this.star_level_url = star_level_url;
    }

    public String getView_star_level_url() {
        return this.view_star_level_url;
    }

    public void setView_star_level_url(String view_star_level_url) {
        this.view_star_level_url = view_star_level_url;
    }

    public String getWanlin() {
        return this.wanlin;
    }

    public void setWanlin(String wanlin) {
        this.wanlin = wanlin;
    }
}
