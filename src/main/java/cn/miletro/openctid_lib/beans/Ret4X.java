package cn.miletro.openctid_lib.beans;

/**
 * Reply to the four-element (name, ID number, validity) request.
 */
public class Ret4X {
    public String resultCode;
    public String errorDesc;
    public String businessNo;
    /**
     * CTID state of the card holder, "00".."04" (see StatusCodes.statusCodeMap).
     */
    public String netCardState;
    public String randomNumber;

    public boolean isSuccessful() {
        return "0".equals(resultCode);
    }
}
