/*
 * Summary of a shared flow plan: total, personally used and remaining sizes as boxed Longs, the
 * main number, and a list of ShareMemberItem entries.
 */
package qzyd.speed.nethelper.https.request.beans;

import java.util.ArrayList;

public class ShareMainInfo {
    public Long total_flow_size;//流量
    public Long personal_used_size;
    public Long remain_size;
    public String main_msisdn;
    public ArrayList<ShareMemberItem> items;
}
