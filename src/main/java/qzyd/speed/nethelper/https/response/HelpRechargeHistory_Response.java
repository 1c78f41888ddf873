/*
 * Holds three HelpRechargeHistoryData lists: ask history, ask-me history and a general datas list.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.HelpRechargeHistoryData;

public class HelpRechargeHistory_Response extends BaseResponse {
    public ArrayList<HelpRechargeHistoryData> askHistory;
    public ArrayList<HelpRechargeHistoryData> askMeHistory;
    public ArrayList<HelpRechargeHistoryData> datas;
}
