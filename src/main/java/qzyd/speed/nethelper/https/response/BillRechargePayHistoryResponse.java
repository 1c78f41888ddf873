/*
 * Splits payment history into successful records and all other records.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.beans.BillRechargeHistoryData;

public class BillRechargePayHistoryResponse extends BaseResponse {
    /**
     * Both lists start empty rather than null, so a fresh instance can be iterated without a null
     * check.
     */
    public ArrayList<BillRechargeHistoryData> paySuccessHistoryList = new ArrayList<>();//成功的纪录列表
    public ArrayList<BillRechargeHistoryData> payOtherHistoryList = new ArrayList<>();//成功以外的记录列表
}
