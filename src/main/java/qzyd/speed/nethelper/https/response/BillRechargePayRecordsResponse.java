/*
 * BaseResponse with one list of successful HelpRechargePayRecordData entries; the list starts
 * null.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.https.request.HelpRechargePayRecordData;

public class BillRechargePayRecordsResponse extends BaseResponse {

    public ArrayList<HelpRechargePayRecordData> paySuccessHistoryList;

}
