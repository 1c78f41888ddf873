/*
 * Serializable monthly usage record: a cycle month and WLAN flow, WLAN time and Gprs totals, all
 * as strings.
 */
package qzyd.speed.nethelper.https.response;

import java.io.Serializable;

public class RecentFlowResponse_item_content implements Serializable {
    private static final long serialVersionUID = -8832507191292712536L;

    public String Cycle_month;
    public String WLANFlow_Tolused;
    public String WLANTime_Tolused;
    public String  Gprs_Tolused;


}
