/*
 * Shows the details of one bill-recharge order passed in the intent and lets the user pay again
 * for orders that are still payable. onCreate binds the views, then loadData fills them from the
 * BillRechargeHistoryData extra, fetches a coupon and, for a payable order, starts a release
 * countdown and wires the pay button. Paying runs from the dialog to an upload-status request,
 * then a pay-again request answered by callBackCreateOrder, which stores payResponse and hands
 * payInfo to Alipay on a worker thread or to WeChat through WXPayEntryActivity's static setters.
 * The Alipay result comes back through aliHandler on the main thread, which shows a result screen
 * or web page, records the step with GroupAction and uploads the client result using payResponse.
 */
package qzyd.speed.nethelper.billrecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.Serializable;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BillRechargeHistoryData;
import qzyd.speed.nethelper.beans.BillRechargeListSelectData;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillRechargeCreaePayOrderResponse;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.https.response.VoucherListResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.wxapi.WXPayEntryActivity;

public class BillRechargePayDetailActivity extends BaseActivity {

    private Context mContext;

    private TextView rechargeNumber;
    private TextView orderStatus;
    private TextView rechargeMoney;
    private TextView payMoney;
    private TextView orderNumber;
    private TextView orderTime;
    private TextView couponName;
    private TextView payWay;
    private TextView releaseTime;

    private View payMoneyIcon;

    private View errorLayout;
    private View btnPay;
    private View couponView;

    private TextView errorText;
    /**
     * Order shown on this screen, set once in loadData; the pay callbacks and aliHandler read its
     * phone number, goods name, price and channel, so they rely on loadData having run first.
     */
    private BillRechargeHistoryData selectItem;

    /**
     * Built lazily on the first showDialogPay call and reused afterwards; its button listeners
     * keep the item from that first call, while the content text is refreshed on every call.
     */
    private DialogNormal dialogBuy;
    /**
     * Set only when a pay-again order is created successfully; aliHandler, payWithWechat and
     * uploadRechargeStatus all read it, and uploadRechargeStatus does nothing while it is null.
     */
    private BillRechargeCreaePayOrderResponse payResponse;
    private PayReq req;
    /**
     * sendWXPayReq replaces this instance with a fresh one before each WeChat request.
     */
    IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
    /**
     * Created only for a payable order with a positive release time, so it may stay null;
     * onDestroy checks for that.
     */
    CountDownTimer timer;

    private TextView cardPwdTxt;
    private TextView payWayTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.layout_bill_recharge_history_detail);
        // Views must be bound before loadData, which writes into them straight away.
        obView();
        loadData();
    }


    private void obView() {
        setRightButtonGone();
        setTitleNameByString("订单详情");
        setLeftBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        rechargeNumber = (TextView) findViewById(R.id.rechargeNumber);
        orderStatus = (TextView) findViewById(R.id.orderStatus);
        rechargeMoney = (TextView) findViewById(R.id.rechargeMoney);
        payMoney = (TextView) findViewById(R.id.payMoney);
        orderNumber = (TextView) findViewById(R.id.orderNumber);
        orderTime = (TextView) findViewById(R.id.orderTime);
        couponName = (TextView) findViewById(R.id.couponName);
        payWay = (TextView) findViewById(R.id.payWay);
        releaseTime = (TextView) findViewById(R.id.releaseTime);

        payMoneyIcon = findViewById(R.id.payMoneyIcon);

        errorLayout = findViewById(R.id.errorLayout);
        btnPay = findViewById(R.id.btnPay);
        couponView = findViewById(R.id.couponView);

        errorText = (TextView) findViewById(R.id.errorText);

        cardPwdTxt = (TextView) findViewById(R.id.cardPwdTxt);
        payWayTitle = (TextView) findViewById(R.id.payWayTitle);
    }


    /**
     * Shows the first discount entry as "name：discount" when the list has a non-null first
     * element; an empty list, a null first entry or a failed request hides the coupon row.
     */
    private void loadCoupon() {
        if (selectItem != null) {
            NetmonitorManager.queryTradeNoDiscountInfo(selectItem.TRADE_NO_PAY_TOOL, selectItem.ID, new RestCallBackLLms<VoucherListResponse>() {

                @Override
                public void success(VoucherListResponse response) {
                    if (response.discountInfoList != null && response.discountInfoList.size() > 0 && response.discountInfoList.get(0) != null) {
                        couponView.setVisibility(View.VISIBLE);
                        couponName.setText(response.discountInfoList.get(0).name + "：" + response.discountInfoList.get(0).discount);
                    } else {
                        couponView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void failure(RestError error) {
                    couponView.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Without the "RESULT_SHOW_DATA" extra the activity finishes at once, so every later step may
     * assume selectItem is set.
     */
    private void loadData() {
        Serializable object = getIntent().getSerializableExtra("RESULT_SHOW_DATA");
        if (object != null) {
            final BillRechargeHistoryData historyData = (BillRechargeHistoryData) object;
            selectItem = historyData;

            loadCoupon();

            if (historyData.isContinuePay()) {
                btnPay.setVisibility(View.VISIBLE);
                btnPay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDialogPay(historyData);
                        // Records the pay-button tap with stat step "01"; the dialog buttons later
                        // record "21" on confirm and "-21" on cancel.
                        GroupAction.updateRechargeProcess(selectItem.getShowTotalPrice(), selectItem.PAY_CHANNEL, "01", "");
                    }
                });


                // getReleaseTime is treated as milliseconds, since it is passed straight to
                // CountDownTimer; the timer ticks each second and clears the label when it runs
                // out.
                if (historyData.getReleaseTime() > 0) {

                    timer = new CountDownTimer(historyData.getReleaseTime(), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            releaseTime.setText("剩余: " + formatTime(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            releaseTime.setText("");
                        }
                    };

                    timer.start();
                }

            } else {
                btnPay.setVisibility(View.GONE);
            }

            rechargeNumber.setText(historyData.TARGET_PHONE_NUM);
            rechargeMoney.setText(historyData.getShowTotalPriceWith2());
            payMoney.setText(historyData.getShowTotalFeeWith2());
            orderNumber.setText(historyData.TRADE_NO_PAY_TOOL);
            orderTime.setText(historyData.GMT_CREATE_TIME);

            if (historyData.isDsicount()) {
                payMoneyIcon.setVisibility(View.VISIBLE);
            }

            // Only these four channel strings set a pay-way label; any other channel leaves payWay
            // as the layout left it.
            if (historyData.PAY_CHANNEL.equals("alipay")) {
                payWay.setText("支付宝");
            } else if (historyData.PAY_CHANNEL.equals("weixinpay")) {
                payWay.setText("微信支付");
            } else if (historyData.PAY_CHANNEL.equals("cmpay")) {
                payWay.setText("和包支付");
            } else if (historyData.PAY_CHANNEL.equals("recharge")) {
                // A card-password order hides the paid-amount row and shows the card row instead,
                // filled from TARGET_PHONE_USER_NAME, and retitles the pay-way row.
                payWay.setText("卡密充值");

                findViewById(R.id.cardPwdLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.cardPwdLine).setVisibility(View.VISIBLE);
                findViewById(R.id.payMoneyLayout).setVisibility(View.GONE);
                findViewById(R.id.payMoneyLine).setVisibility(View.GONE);
                cardPwdTxt.setText(historyData.TARGET_PHONE_USER_NAME);
                payWayTitle.setText("充值方式");
            }


            // BOSS_RESULT picks the fallback status text: 0 unpaid, 2 in progress, 1 success, and
            // -1, -2 or any other value failure. A non-empty PAY_STATUS_NOTE from the server
            // overrides that text. Every case except 1 turns the text orange, and only -1 and -2
            // show the error panel.
            switch (historyData.BOSS_RESULT) {
                case 0:
                    setOrderStatusText(orderStatus, historyData.PAY_STATUS_NOTE, R.string.bill_result_unpay);
                    orderStatus.setTextColor(getResources().getColor(R.color.c_orange));
                    break;
                case 2:
                    setOrderStatusText(orderStatus, historyData.PAY_STATUS_NOTE, R.string.bill_result_doing);
                    orderStatus.setTextColor(getResources().getColor(R.color.c_orange));
                    break;
                case -2:
                case -1:
                    setOrderStatusText(orderStatus, historyData.PAY_STATUS_NOTE, R.string.bill_result_fail);
                    orderStatus.setTextColor(getResources().getColor(R.color.c_orange));
                    showErrorReson(historyData.ERROR_INFO);
                    break;
                case 1:
                    setOrderStatusText(orderStatus, historyData.PAY_STATUS_NOTE, R.string.bill_result_success);
                    break;

                default:
                    setOrderStatusText(orderStatus, historyData.PAY_STATUS_NOTE, R.string.bill_result_fail);
                    orderStatus.setTextColor(getResources().getColor(R.color.c_orange));
                    break;
            }

        } else {
            finish();
        }

    }


    /**
     * Splits whole seconds into hours, minutes and seconds, keeping the two largest units. For
     * example 3,725,000 ms gives 3725 s, so 1 hour, 2 minutes and 5 seconds, printed as "1小时2分钟"
     * with the seconds dropped; 125,000 ms gives "2分钟5秒"; anything under a minute prints seconds
     * alone.
     */
    public String formatTime(long millisecond) {
        int hour = (int) (millisecond / 1000 / 3600);
        int minute = (int) ((millisecond / 1000 % 3600) / 60);
        int second = (int) (millisecond / 1000 % 60);
        String timeStr = "";
        if (hour > 0) {
            timeStr = hour + "小时" + minute + "分钟";
        } else if (minute > 0) {
            timeStr = minute + "分钟" + second + "秒";
        } else {
            timeStr = second + "秒";
        }
        return timeStr;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from writing into releaseTime after the activity
        // is destroyed.
        if (timer != null) {
            timer.cancel();
        }

    }


    /**
     * The error panel is shown even when the reason is null or empty; in that case its text is
     * just blank.
     */
    private void showErrorReson(String errorReson) {
        String errorTx = TextUtils.isEmpty(errorReson) ? "" : errorReson;
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(errorTx);
    }


    /**
     * Prefers the server text; when it is null or empty, the setText(int) overload loads the local
     * string resource instead.
     */
    private void setOrderStatusText(TextView textView, String textServer, int testLocal) {
        if (!TextUtils.isEmpty(textServer)) {
            textView.setText(textServer);
        } else {
            textView.setText(testLocal);
        }
    }


    /**
     * Closes the "正在创建订单" progress dialog opened by the confirm button before showing the network
     * error.
     */
    private void doOnError(RestError error) {
        dismisProgressDialog();
        ConnectNetErrorShow.showErrorMsg(error);
    }


    private void showDialogPay(final BillRechargeHistoryData item) {
        if (dialogBuy == null) {
            dialogBuy = new DialogNormal(mContext);
            dialogBuy.setTitle("温馨提示");
            dialogBuy.setRightBtn("确定", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogBuy.dismiss();
                    showProgressDialog("正在创建订单");
                    // Step one of the pay-again chain: the upload-status response supplies the
                    // verify_code and clientUnid that updateBillRechargeSttus passes to
                    // billRechargePayAgain.
                    NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {

                        @Override
                        public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                            updateBillRechargeSttus(item, billRechargeUploadStatusResponse);
                        }

                        @Override
                        public void failure(RestError error) {
                            doOnError(error);
                        }
                    });

                    GroupAction.updateRechargeProcess(selectItem.getShowTotalPrice(), selectItem.PAY_CHANNEL, "21", "");
                }
            });

            dialogBuy.setLeftBtn(R.string.cenal, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogBuy.dismiss();
                    GroupAction.updateRechargeProcess(selectItem.getShowTotalPrice(), selectItem.PAY_CHANNEL, "-21", "");
                }
            });
        }

        String name = item.TARGET_PHONE_NUM;
        String content = mContext.getString(R.string.bill_check_content, name, item.GOODS_NAME);
        String showPrice = item.getShowTotalFeeWith2();
        String contentPrice = mContext.getString(R.string.bill_check_price, showPrice);
        // The price substring inside contentPrice is highlighted in red by TextStytleUtil.
        dialogBuy.setContent(content, TextStytleUtil.setTextStytle(contentPrice, showPrice, R.color.litter_red));
        dialogBuy.show();
    }


    /**
     * Callback of request for create order.
     */
    RestCallBackLLms<BillRechargeCreaePayOrderResponse> callBackCreateOrder = new RestCallBackLLms<BillRechargeCreaePayOrderResponse>() {

        @Override
        public void success(BillRechargeCreaePayOrderResponse response) {
            if (response.isSuccess()) { //创建订单成功
                // Stored before dispatching, because the Alipay handler and the WeChat entry
                // activity read payResponse once the payment app returns.
                payResponse = response;
                dismisProgressDialog();
                // A successful response without payInfo, or with a channel other than alipay or
                // weixinpay, starts no payment; only the empty-payInfo case shows a toast.
                if (TextUtils.isEmpty(response.payInfo)) {
                    ToastUtils.showToastLong(mContext, "订单创建失败,请稍后重试");
                } else if (response.payChannel.equals("alipay")) {
                    payWithZhiFuBao(response.payInfo);
                } else if (response.payChannel.equals("weixinpay")) {
                    payWithWechat(response.payInfo);
                }
            } else {
                dismisProgressDialog();
                if (response.returnCode.equals("0004")) {
                    ToastUtils.showToastLong(mContext, "微信订单创建失败");
                } else {
                    ToastUtils.showToastLong(mContext, response.returnInfo);
                }
            }


        }

        @Override
        public void failure(RestError error) {
            dismisProgressDialog();
            ConnectNetErrorShow.showErrorMsg(error);
            // A network failure is logged as stat step "-99" together with the error message.
            GroupAction.updateRechargeProcess(selectItem.getShowTotalPrice(), selectItem.PAY_CHANNEL, "-99", error.msg);
        }

    };


    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * Created with the no-argument Handler constructor while the activity is being built, so it is
     * bound to the main looper and handleMessage can touch views, even though the payment result
     * is posted from the worker thread.
     */
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the raw result string returned by PayTask.pay in
                    // payWithZhiFuBao.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    int clientResult = 0;

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToastShort(mContext, "支付成功");

                        // The in-app result screen is shown only when there is no completeUrl.
                        if (payResponse == null || TextUtils.isEmpty(payResponse.completeUrl)) {
                            ResultShowBean data = new ResultShowBean();

                            if (payResponse != null && payResponse.isShowCzsqbButton == 1) {
                                data.resultShowInfo = mContext.getString(R.string.bill_result_content_with_qb, "支付宝", selectItem.TARGET_PHONE_NUM,
                                        selectItem.GOODS_NAME, payResponse.finishPayTip);
                            } else {
                                data.resultShowInfo = mContext.getString(R.string.bill_result_content, "支付宝", selectItem.TARGET_PHONE_NUM,
                                        selectItem.GOODS_NAME);
                            }

                            data.payResponse = payResponse;
                            data.resultShowTitle = mContext.getString(R.string.bill_result_title);

                            data.highLightTexts.add(selectItem.GOODS_NAME);
                            data.showShareType = 30;
                            IntentUtil.gotoPayResultShowView(mContext, data);
                            clientResult = 1;

                        } else {
                            // With a completeUrl, the web page opens and the success is uploaded.
                            // The break skips the "99" stat and the "pay_success" event.
                            Intent intent = new Intent(mContext, ATWebActivity.class);
                            intent.putExtra("from", payResponse.completePageTitle);
                            intent.putExtra("url", PushUtil.replaceUrl(App.context, payResponse.completeUrl));
                            mContext.startActivity(intent);
                            clientResult = 1;
                            uploadRechargeStatus(clientResult, resultInfo);
                            break;
                        }

                        GroupAction.updateRechargeProcess(selectItem.getShowTotalPrice(), selectItem.PAY_CHANNEL, "99", "");

                        EventBusUtils.post("pay_success");
                    } else { // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            clientResult = 8000;
                            ToastUtils.showToastShort(mContext, "支付结果确认中");
                        } else { // 其他值判断为支付失败
                            clientResult = 2;
                            ToastUtils.showToastShort(mContext, "支付失败");
                        }
                        // Both the pending case (8000) and the failure case log "-99"; only the
                        // upload's clientResult tells them apart: 8000 or 2.
                        GroupAction.updateRechargeProcess(selectItem.getShowTotalPrice(), selectItem.PAY_CHANNEL, "-99", "");
                    }
                    // Reached by every outcome except the completeUrl branch, which uploads on its
                    // own and leaves with break; clientResult is 1, 8000 or 2 here.
                    uploadRechargeStatus(clientResult, resultInfo);
                    break;
                }
                case SDK_CHECK_FLAG: {
                    ToastUtils.showToastShort(mContext, "检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
     * result to aliHandler with SDK_PAY_FLAG.
     */
    private void payWithZhiFuBao(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) mContext);
                String result = alipay.pay(payInfo, false);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                aliHandler.sendMessage(msg);

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Expects PayInfo to be a JSON object with a nested "payInfo" object carrying appid,
     * partnerid, prepayid, package_, noncestr, timestamp and sign, which are copied into the
     * PayReq. The app id is registered before the request is sent.
     */
    private void sendWXPayReq(String PayInfo) {
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
        req = new PayReq();
        JSONObject wxJson = JSON.parseObject(PayInfo).getJSONObject("payInfo");
        req.appId = wxJson.getString("appid");
        req.partnerId = wxJson.getString("partnerid");
        req.prepayId = wxJson.getString("prepayid");
        req.packageValue = wxJson.getString("package_");
        req.nonceStr = wxJson.getString("noncestr");
        req.timeStamp = wxJson.getString("timestamp");
        req.sign = wxJson.getString("sign");
        msgApi.registerApp(req.appId);
        msgApi.sendReq(req);

    }


    /**
     * The WeChat result screen is handled by WXPayEntryActivity, so the phone number, goods data
     * and payResponse are passed to it through static setters before the request is sent. PRICE
     * must parse as a long, or Long.parseLong throws before any request goes out.
     */
    private void payWithWechat(final String payInfo) {
        WXPayEntryActivity.setInputNum(selectItem.TARGET_PHONE_NUM);
        BillRechargeListSelectData moneyData = new BillRechargeListSelectData();
        moneyData.goodsName = selectItem.GOODS_NAME;
        moneyData.price = Long.parseLong(selectItem.PRICE);
        moneyData.getGoodShowName();
        WXPayEntryActivity.setMoneyData(moneyData);

        WXPayEntryActivity.setPayResponse(payResponse);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                sendWXPayReq(payInfo);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Only returnCode "0000" moves on to create the pay-again order; every other code closes the
     * progress dialog and shows a toast, a fixed one for "0004" and the server's returnInfo
     * otherwise.
     */
    private void updateBillRechargeSttus(final BillRechargeHistoryData item, BillRechargeUploadStatusResponse response) {
        if (response.returnCode.equals("0000")) {
            NetmonitorManager.billRechargePayAgain(item.ID, item.TARGET_PHONE_NUM, item.PAY_CHANNEL, response.verify_code, response.clientUnid, callBackCreateOrder);
        } else if (response.returnCode.equals("0004")) {
            dismisProgressDialog();
            ToastUtils.showToastLong(mContext, "微信订单创建失败");
        } else {
            dismisProgressDialog();
            ToastUtils.showToastLong(mContext, response.returnInfo);
        }


    }


    /**
     * Reports the client-side result together with the order identifiers from payResponse; both
     * callbacks are empty, so the outcome of the upload does not change the screen.
     */
    private void uploadRechargeStatus(int clientResult, String resultInfo) {
        if (payResponse != null) {
            NetmonitorManager.billRechargePayResultUpload(clientResult, resultInfo, payResponse.trade_no, payResponse.transactionOrderId, payResponse.transateOrderPayLogId,
                 new RestCallBackLLms<BaseResponse>() {
                     @Override
                     public void success(BaseResponse baseResponse) {

                     }

                     @Override
                     public void failure(RestError error) {
                     }
                 });
        }
    }


}
