package qzyd.speed.nethelper.https.request;

import android.content.Context;

/**
 * payToolResult defaults to 0, the awaiting-result state, so an unset field reports that no result
 * has arrived yet.
 */
public class BillRechargePayResultUploadRequest extends BaseRequest
{
    public BillRechargePayResultUploadRequest(Context context) {
        super(context);
    }
    
    /**
     * Pro_TransactionOrderPayLog 表对应的 ID
     */
    public long transateOrderPayLogId;
    
    /**
     * Pro_TransactionOrder 表对应的 ID
     */
    public long transactionOrderId;
    
    /**
     * 支付结果 ,0:待支付结果 。1：支付成功 ，2：支付失败 
     */
    public int payToolResult;
    
    /**
     * 返回支付结果
     */
    public String payToolReturn;
    
    /**
     * 支付单号
     */
    public String trade_no;
}
