package qzyd.speed.bmsh.model;

import java.util.List;

/**
 * The user's number and the contact numbers to compare with the registered users.
 */
public class BMSHUserInfo {

    private String phoneNo;
    private List<String> comparisonNos;

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setComparisonNos(List<String> comparisonNos) {
        this.comparisonNos = comparisonNos;
    }
}
