/*
 * Receives WeChat Pay results for a bill recharge and turns them into navigation, toasts, recharge
 * stats and a report to the server. Callers must set the phone number, the product and the order
 * response through the static setters before paying. The WeChat SDK starts this activity by
 * intent, so onResp can read only those static fields. onCreate and onNewIntent hand the intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp. onResp finishes the activity whatever the
 * response.
 */
package qzyd.speed.nethelper.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BillRechargeListSelectData;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillRechargeCreaePayOrderResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "qzyd.speed.nethelper.wxapi.WXPayEntryActivity";
    private IWXAPI api;
    /**
     * Static, so these values outlive each activity instance and keep the previous order's data
     * until a setter replaces them.
     */
    private static String inputNum;
    private static BillRechargeListSelectData moneyData;
    private static BillRechargeCreaePayOrderResponse payResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        // Creates the API handle for the app ID and dispatches the launching intent, with this
        // activity as the event handler.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when an existing instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are not handled here.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Logged for every response type, before the pay-type filter.
        LogUtils.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // 5: pay by WeChat response
        if (resp.getType() == 5) {
            // Result codes: 1 means success, 2 means user cancel, and ERR_COMM reports its own
            // errCode. Any other error code stays 0.
            int clientResult = 0;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // On success with a completeUrl, the page opens in ATWebActivity titled by
                    // completePageTitle, after PushUtil.replaceUrl rewrites the URL. This branch
                    // skips the result screen, the recharge stat and the pay_success event.
                    if (payResponse != null
                            && !TextUtils.isEmpty(payResponse.completeUrl)) {
                        Intent intent = new Intent(this, ATWebActivity.class);
                        intent.putExtra("from", payResponse.completePageTitle);
                        intent.putExtra("url", PushUtil.replaceUrl(App.context, payResponse.completeUrl));
                        startActivity(intent);
                        clientResult = 1;
                    } else {
                        // Without a completeUrl a result screen is built. The _with_qb text, which
                        // adds finishPayTip, is used when isShowCzsqbButton is 1.
                        ResultShowBean data = new ResultShowBean();
                        if (payResponse != null
                                && payResponse.isShowCzsqbButton == 1) {
                            // moneyData must be non-null here and in the ERR_COMM branch, or
                            // getGoodShowName and getGoodsNameNoUnit throw.
                            data.resultShowInfo = this.getString(
                                    R.string.bill_result_content_with_qb,
                                    "微信支付",
                                    inputNum,
                                    moneyData.getGoodShowName(),
                                    payResponse.finishPayTip);
                        } else {
                            data.resultShowInfo = this.getString(
                                    R.string.bill_result_content,
                                    "微信支付",
                                    inputNum,
                                    moneyData.getGoodShowName());
                        }
                        // Passes the order response to the result view and highlights the product
                        // name within the result text.
                        data.payResponse = payResponse;
                        data.resultShowTitle = this.getString(
                                R.string.bill_result_title);
                        data.highLightTexts.add(moneyData.getGoodShowName());
                        data.showShareType = 30;
                        IntentUtil.gotoPayResultShowView(this,
                                data);
                        clientResult = 1;
                        // Records the recharge as done, with status 99 under channel weixinpay,
                        // and then posts pay_success on the event bus.
                        GroupAction.updateRechargeProcess(
                                moneyData.getGoodsNameNoUnit(),
                                "weixinpay",
                                "99", "");
                        EventBusUtils.post("pay_success");
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    clientResult = 2;
                    ToastUtils.showToastLong(this,
                            "支付失败");
                    // Cancel shows the same failure toast as ERR_COMM, and the -99 stat is skipped
                    // when no product was set.
                    if (moneyData != null) {
                        GroupAction.updateRechargeProcess(
                                moneyData.getGoodsNameNoUnit(),
                                "weixinpay", "-99", "");
                    }
                    break;
                // 其他错误
                case BaseResp.ErrCode.ERR_COMM:
                    clientResult = resp.errCode;
                    ToastUtils.showToastLong(this,
                            "支付失败");
                    GroupAction.updateRechargeProcess(
                            moneyData.getGoodsNameNoUnit(),
                            "weixinpay", "-99", "");
                    break;
                // Other error codes show nothing and leave clientResult at 0, yet the result is
                // still uploaded below.
                default:
                    break;
            }
            // The upload needs the order IDs from payResponse, so nothing is reported without it,
            // and both callbacks ignore the outcome.
            if (payResponse != null) {
                NetmonitorManager.billRechargePayResultUpload(
                        clientResult,
                        resp.toString(),
                        payResponse.trade_no,
                        payResponse.transactionOrderId,
                        payResponse.transateOrderPayLogId,
                        new RestCallBackLLms<BaseResponse>() {
                            @Override
                            public void success(BaseResponse baseResponse) {

                            }

                            @Override
                            public void failure(RestError error) {

                            }
                        }
                        );
            }
        }
        // Runs for every response type, so the activity never stays on screen after a callback.
        finish();
    }

    /**
     * Set before starting the payment; the number appears in the success text.
     */
    public static void setInputNum(String inputNum) {
        WXPayEntryActivity.inputNum = inputNum;
    }

    /**
     * Set before starting the payment; it supplies the product names for the result text and the
     * recharge stats.
     */
    public static void setMoneyData(BillRechargeListSelectData moneyData) {
        WXPayEntryActivity.moneyData = moneyData;
    }

    /**
     * Set before starting the payment; it supplies completeUrl, the result-tip fields and the
     * order IDs sent with the upload.
     */
    public static void setPayResponse(BillRechargeCreaePayOrderResponse payResponse) {
        WXPayEntryActivity.payResponse = payResponse;
    }
}
