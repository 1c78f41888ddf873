/*
 * Extends BaseResponse with balance and owing values as strings, a canQuery flag, an int
 * isPhoneUnlimited, and phone and SMS sum and used counts as longs.
 */
package qzyd.speed.nethelper.https.response;

/**
 * 话费查询 Response
 */
public class Phonefare_Response extends BaseResponse {


    public boolean canQuery;
    public String common_balance;
    public String commonBalanceShow;
    public int isPhoneUnlimited;
    public String exist_sub_balance;
    public String lagging;
    public String phoneUnlimitedShowStr;
    public String  this_month_owing;
    public String total_balance;
    public String user_owing;
    public String sub_balance;
    /**
     * The long counters start at zero, so absent values read as 0 rather than null.
     */
    public long phoneSum = 0;
    public long phoneUsed = 0;
    public long smsSum = 0;
    public long smsUsed = 0;

}
