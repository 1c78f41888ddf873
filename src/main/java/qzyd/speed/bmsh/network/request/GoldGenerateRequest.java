package qzyd.speed.bmsh.network.request;

/**
 * Asks for the gold coins growing in a number's forest.
 */
public class GoldGenerateRequest extends BaseNewRequest {
    private String phoneNo;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
