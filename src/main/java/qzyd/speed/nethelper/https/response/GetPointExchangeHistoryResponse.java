/*
 * Holds three separately named lists of PointHistoryItemData, each null until assigned.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

public class GetPointExchangeHistoryResponse extends BaseResponse {

    public ArrayList<PointHistoryItemData> pointExchangeFlowHistory;
    public ArrayList<PointHistoryItemData> pointExchangeElectonicCouponHistory;
    public ArrayList<PointHistoryItemData> pointExchangeGiftHistory;

}
