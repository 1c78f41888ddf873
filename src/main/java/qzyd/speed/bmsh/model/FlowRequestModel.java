package qzyd.speed.bmsh.model;

/**
 * Gold exchanged for data: who and how much.
 */
public class FlowRequestModel {

    private String phoneNo;
    private long flowCurrencyValue;

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setFlowCurrencyValue(long flowCurrencyValue) {
        this.flowCurrencyValue = flowCurrencyValue;
    }
}
