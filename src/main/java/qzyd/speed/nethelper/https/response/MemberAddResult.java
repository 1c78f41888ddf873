/*
 * Per-number outcome of adding a member: the number, a result text and a success flag, not derived
 * from BaseResponse.
 */
package qzyd.speed.nethelper.https.response;

public class MemberAddResult {
    public String msisdn;
    public String result;
    public boolean success;
}
