/*
 * A user's profile in which every field is a string, read from the server or from the cached JSON.
 * Each field has a getter and setter, which fastjson uses to write and read the cached copy. A key
 * missing from the JSON leaves its field null.
 */
package qzyd.speed.bmsh.model;

import java.io.Serializable;

/**
 * A user's profile as the server returns it (bmshUserInfo); also cached as JSON (fastjson) under Constants.USER_PROFILE.
 */
public class PersonalModel implements Serializable {

    private String phoneNo;
    private String nickName;
    private String headPortrait;
    private String sex;
    private String region;
    /**
     * grade and empiricValue are text as received; arithmetic or ordering on them needs parsing
     * first.
     */
    private String grade;
    private String empiricValue;
    private String personSign;
    private String personInfoUrl;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getEmpiricValue() {
        return empiricValue;
    }

    public void setEmpiricValue(String empiricValue) {
        this.empiricValue = empiricValue;
    }

    public String getPersonSign() {
        return personSign;
    }

    public void setPersonSign(String personSign) {
        this.personSign = personSign;
    }

    public String getPersonInfoUrl() {
        return personInfoUrl;
    }

    public void setPersonInfoUrl(String personInfoUrl) {
        this.personInfoUrl = personInfoUrl;
    }
}
