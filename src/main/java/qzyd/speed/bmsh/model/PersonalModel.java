package qzyd.speed.bmsh.model;

import java.io.Serializable;

/**
 * A user's profile as the server returns it (bmshUserInfo).
 */
public class PersonalModel implements Serializable {

    private String phoneNo;
    private String nickName;
    private String headPortrait;
    private String sex;
    private String region;
    private String grade;
    private String empiricValue;
    private String personSign;
    private String personInfoUrl;

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getSex() {
        return sex;
    }

    public String getRegion() {
        return region;
    }

    public String getGrade() {
        return grade;
    }

    public String getEmpiricValue() {
        return empiricValue;
    }

    public String getPersonSign() {
        return personSign;
    }

    public String getPersonInfoUrl() {
        return personInfoUrl;
    }
}
