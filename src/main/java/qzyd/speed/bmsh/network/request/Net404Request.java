package qzyd.speed.bmsh.network.request;

/**
 * Recommendations shown on the page-not-found screen for a number.
 */
public class Net404Request extends BaseNewRequest {
    private String phoneNo;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
