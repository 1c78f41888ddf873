/*
 * Holds three HelpRechargeFlowInfo lists for ask, help and package items, plus two maximums and a
 * participant count.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.HelpRechargeFlowInfo;

public class HelpRechargeFlowList_Response extends BaseResponse {

    public ArrayList<HelpRechargeFlowInfo> askItems;
    public ArrayList<HelpRechargeFlowInfo> helpItems;
    public ArrayList<HelpRechargeFlowInfo> packageDuctItems;
    public int askMaxNum;
    public int payMaxNum;
    public int participantNumber;
    
}
