/*
 * Holds one list of HelpRechargeAskFlowListData under askMeList.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.HelpRechargeAskFlowListData;

public class HelpRechargeAskFlowList_Response extends BaseResponse{

    public ArrayList<HelpRechargeAskFlowListData> askMeList;
}
