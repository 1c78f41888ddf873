/*
 * Holds a list of HelpRechargePayRecordData, a type taken from the request package.
 */
package qzyd.speed.nethelper.https.response;

import java.util.ArrayList;

import qzyd.speed.nethelper.https.request.HelpRechargePayRecordData;

/**
 * 代付记录次数
 */

public class HelpRechargePayRecordNums_Response extends BaseResponse{
    public ArrayList<HelpRechargePayRecordData> datas;
}
