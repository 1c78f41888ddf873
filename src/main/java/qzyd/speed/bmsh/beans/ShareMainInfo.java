/*
 * Holds a main number, its member items and three boxed Long sizes, which stay null until set
 * rather than defaulting to zero.
 */
package qzyd.speed.bmsh.beans;

import java.util.ArrayList;

public class ShareMainInfo {
    public String main_msisdn;
    public ArrayList<ShareMemberItem> items;
    public Long total_flow_size;
    public Long remain_size;
    public Long personal_used_size;
}
