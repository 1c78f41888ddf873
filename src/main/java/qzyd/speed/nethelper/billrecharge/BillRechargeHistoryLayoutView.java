/*
 * Shows a list of past bill recharge orders and lets the user pay one of them again through Alipay
 * or WeChat. The flow starts when updateListData binds the adapter. A row's pay callback opens a
 * confirmation dialog, and confirming it requests an upload status. A successful status leads to a
 * pay-again order request, and that order's channel picks the payment SDK. Two fields carry state
 * between these asynchronous steps: selectItem is set when the row is chosen and payResponse when
 * the order succeeds, so later callbacks depend on that order of calls. Each step is also recorded
 * through GroupAction.updateRechargeProcess with a step code, and the Alipay outcome is uploaded
 * to the server.
 */
package qzyd.speed.nethelper.billrecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.BillRechargeHistoryListAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BillRechargeHistoryData;
import qzyd.speed.nethelper.beans.BillRechargeListSelectData;
import qzyd.speed.nethelper.beans.ResultShowBean;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.BillRechargeCreaePayOrderResponse;
import qzyd.speed.nethelper.https.response.BillRechargeUploadStatusResponse;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.layout.BaseLinearLayout;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.wxapi.WXPayEntryActivity;

public class BillRechargeHistoryLayoutView extends BaseLinearLayout
{
    private ListView historyListView;
    private BillRechargeHistoryListAdapter adapter;
    private DialogNormal dialogBuy;
    /**
     * Row most recently picked through the adapter callback; the dialog buttons, the order-failure
     * callback, the Alipay handler and the WeChat path all read this field instead of taking the
     * row as an argument.
     */
    private BillRechargeHistoryData selectItem;
    /**
     * Kept apart from getContext() and used for dialogs, toasts, string lookups and starting
     * activities; payWithZhiFuBao casts it to Activity, so the view must be built with an Activity
     * context for Alipay payments to work.
     */
    private Context mContext;

    public BillRechargeHistoryLayoutView(Context context)
    {
        super(context);
        this.mContext = context;
    }

    public BillRechargeHistoryLayoutView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public BillRechargeHistoryLayoutView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected int getMainContentViewId()
    {
        return R.layout.layout_bill_recharge_history_view;
    }

    @Override
    protected void initView(final Context context)
    {
        historyListView = (ListView) findViewById(R.id.historyListView);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The adapter is created only in updateListData, so rows and clicks exist only
                // after that call.
                BillRechargeHistoryData data = adapter.getItem(position);
                if(data != null)
                {
                    Intent intent = new Intent(getContext(), BillRechargePayDetailActivity.class);
                    // The whole history record is passed to the detail screen under the key
                    // "RESULT_SHOW_DATA".
                    intent.putExtra("RESULT_SHOW_DATA", data);
                    mContext.startActivity(intent);


                }
            }
        });

    }


    @Override
    protected void initDate(final Context context)
    {
    }

    @Override
    protected void addListener(final Context context)
    {
    }

    public void updateListData(ArrayList<BillRechargeHistoryData> data)
    {
        // A new adapter is built on each call, which replaces the list contents. Its callback is
        // the only place selectItem is set before the pay dialog opens.
        adapter = new BillRechargeHistoryListAdapter(getContext(), data, new ICallBackListener()
        {
            @Override
            public void doWork(int flag, Object object)
            {
                selectItem = (BillRechargeHistoryData)object;
                showDialogPay(selectItem);
            }
        });
        historyListView.setAdapter(adapter);
    }

    private void doOnError(RestError error)
    {
        // Closes the progress dialog opened when the order step began, then shows the network
        // error.
        dismisProgressDialog();
        ConnectNetErrorShow.showErrorMsg(error);
    }


    private void showDialogPay(final BillRechargeHistoryData item)
    {
        // The dialog is built once and reused. Its button listeners read the selectItem field
        // rather than the item parameter, because the captured parameter would stay fixed to the
        // first row ever shown.
        if (dialogBuy == null) {
            dialogBuy = new DialogNormal(mContext);
            dialogBuy.setTitle("温馨提示");
            dialogBuy.setRightBtn("确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuy.dismiss();
                    // The progress dialog stays open through the status request and the order
                    // request, and is closed by whichever callback ends the chain.
                    showProgressDialog("正在创建订单");
                    NetmonitorManager.billRechargeGetUploadStatus(new RestCallBackLLms<BillRechargeUploadStatusResponse>() {
                        @Override
                        public void success(BillRechargeUploadStatusResponse billRechargeUploadStatusResponse) {
                            // Only a successful status response moves on to creating the order; a
                            // failure closes the progress dialog through doOnError.
                            updateBillRechargeSttus(selectItem, billRechargeUploadStatusResponse);
                        }

                        @Override
                        public void failure(RestError error) {
                            doOnError(error);
                        }
                    });
                    // Records step "21" for a confirmed payment, while cancel records "-21" and
                    // showing the dialog records "01".
                    GroupAction.updateRechargeProcess(selectItem.getShowTotalPrice(), selectItem.PAY_CHANNEL, "21", "");

                }
            });
            dialogBuy.setLeftBtn(R.string.cenal, new OnClickListener() {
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
        // The formatted price is highlighted inside the price line using the litter_red color.
        dialogBuy.setContent(content, TextStytleUtil.setTextStytle(contentPrice, showPrice, R.color.litter_red));
        dialogBuy.show();
        GroupAction.updateRechargeProcess(selectItem.getShowTotalPrice(), selectItem.PAY_CHANNEL, "01", "");

    }

    private void updateBillRechargeSttus(final BillRechargeHistoryData item, BillRechargeUploadStatusResponse response)
    {
        // Return code "0000" passes the response's verify_code and clientUnid to the pay-again
        // request, whose result arrives in callBackCreateOrder with the progress dialog still
        // showing. Code "0004" shows a fixed WeChat failure message, and any other code shows the
        // server's returnInfo.
        if (response.returnCode.equals("0000"))
        {
            NetmonitorManager.billRechargePayAgain(item.ID, item.TARGET_PHONE_NUM, item.PAY_CHANNEL, response.verify_code, response.clientUnid, callBackCreateOrder);
        }
        else if (response.returnCode.equals("0004")) {
            dismisProgressDialog();
            ToastUtils.showToastLong(mContext, "微信订单创建失败");
        } else {
            dismisProgressDialog();
            ToastUtils.showToastLong(mContext, response.returnInfo);
        }

    }


    private PayReq req;
    /**
     * sendWXPayReq replaces this instance with a freshly created one before each WeChat request.
     */
    IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);

    RestCallBackLLms<BillRechargeCreaePayOrderResponse> callBackCreateOrder = new RestCallBackLLms<BillRechargeCreaePayOrderResponse>() {
        @Override
        public void success(BillRechargeCreaePayOrderResponse response) {
            if (response.isSuccess()) {
                // Stored before dispatching so the Alipay handler, uploadRechargeStatus and the
                // WeChat entry activity can read the order's ids and completion settings later.
                payResponse = response;
                dismisProgressDialog();
                // An empty payInfo stops the flow with a toast. A non-empty one is sent to Alipay
                // or WeChat by payChannel, and any other channel value does nothing further.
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
            // A transport failure records step "-99" with the error message as the last argument.
            GroupAction.updateRechargeProcess(selectItem.getShowTotalPrice(), selectItem.PAY_CHANNEL, "-99", error.msg);
        }
    };


    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private BillRechargeCreaePayOrderResponse payResponse;


    /**
     * Created with no Looper, so it is bound to the thread that constructs the view. The Alipay
     * worker thread posts its result here, and the toasts and activity launches then run on that
     * thread.
     */
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw SDK result string into its status code and result
                    // text.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    int clientResult = 0;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToastShort(mContext, "支付成功");

                        // When the order carries a completion URL, the success page is a web page,
                        // with the URL passed through PushUtil.replaceUrl and the page title under
                        // "from".
                        if (payResponse != null && !TextUtils.isEmpty(payResponse.completeUrl)) {

                            Intent intent = new Intent(mContext,
                                    ATWebActivity.class);
                            intent.putExtra("from", payResponse.completePageTitle);
                            intent.putExtra("url", PushUtil.replaceUrl(App.context, payResponse.completeUrl));
                            mContext.startActivity(intent);
                            // On this path the success is uploaded, and the break skips the result
                            // page, the "99" record and the "pay_success" event.
                            clientResult = 1;
                            uploadRechargeStatus(clientResult, resultInfo);

                            break;
                        }
                        ResultShowBean data = new ResultShowBean();
                        // isShowCzsqbButton equal to 1 picks the template that also includes
                        // finishPayTip; otherwise the plain template with channel name, phone
                        // number and goods name is used.
                        if (payResponse != null && payResponse.isShowCzsqbButton == 1) {
                            data.resultShowInfo = mContext.getString(R.string.bill_result_content_with_qb, "支付宝", selectItem.TARGET_PHONE_NUM, selectItem.GOODS_NAME, payResponse.finishPayTip);
                        } else {
                            data.resultShowInfo = mContext.getString(R.string.bill_result_content, "支付宝", selectItem.TARGET_PHONE_NUM, selectItem.GOODS_NAME);
                        }
                        data.payResponse = payResponse;//传这个对象过去
                        data.resultShowTitle = mContext.getString(R.string.bill_result_title);
                        data.highLightTexts.add(selectItem.GOODS_NAME);
                        // The result screen gets the order response, a title, the goods name as
                        // highlighted text and share type 30.
                        data.showShareType = 30;

                        IntentUtil.gotoPayResultShowView(mContext, data);
                        clientResult = 1;
                        GroupAction.updateRechargeProcess(selectItem.getShowTotalPrice(), selectItem.PAY_CHANNEL, "99", "");
                        EventBusUtils.post("pay_success");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToastShort(mContext, "支付结果确认中");
                            clientResult = 8000;
                        } else {
                            ToastUtils.showToastShort(mContext, "支付失败");
                            clientResult = 2;
                        }
                        GroupAction.updateRechargeProcess(selectItem.getShowTotalPrice(), selectItem.PAY_CHANNEL, "-99", "");

                    }
                    // Reached for the result-page success path and for both failure paths; the
                    // completion-URL path uploaded its result before breaking out.
                    uploadRechargeStatus(clientResult, resultInfo);
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows the check result text from the message.
                    ToastUtils.showToastShort(mContext, "检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void payWithZhiFuBao(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow returns, which is why it runs on a new
                // thread and hands its raw result string to aliHandler with SDK_PAY_FLAG.
                PayTask alipay = new PayTask((Activity) mContext);
                String result = alipay.pay(payInfo, false);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                aliHandler.sendMessage(msg);
            }
        };
// 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    private void sendWXPayReq(String PayInfo) {
        msgApi = WXAPIFactory.createWXAPI(mContext, null);
        req = new PayReq();
        // PayInfo must be JSON holding a nested "payInfo" object. Its appid, partnerid, prepayid,
        // package_, noncestr, timestamp and sign fields are copied into the WeChat PayReq.
        JSONObject json = JSON.parseObject(PayInfo);
        JSONObject wxJson = json.getJSONObject("payInfo");
        req.appId = wxJson.getString("appid");
        req.partnerId = wxJson.getString("partnerid");
        req.prepayId = wxJson.getString("prepayid");
        req.packageValue = wxJson.getString("package_");
        req.nonceStr = wxJson.getString("noncestr");
        req.timeStamp = wxJson.getString("timestamp");
        req.sign = wxJson.getString("sign");
        // The app is registered with the order's appId before the request is sent.
        msgApi.registerApp(req.appId);
        msgApi.sendReq(req);
    }

    private void payWithWechat(final String payInfo) {
// 跳转到微信支付界面。
        WXPayEntryActivity.setInputNum(selectItem.TARGET_PHONE_NUM);
        BillRechargeListSelectData moneyData = new BillRechargeListSelectData();
        moneyData.goodsName=selectItem.GOODS_NAME;
        // PRICE must be a decimal integer string, or parseLong throws before any request is sent.
        moneyData.price= Long.parseLong(selectItem.PRICE);
        moneyData.getGoodShowName();
        WXPayEntryActivity.setMoneyData(moneyData);
        WXPayEntryActivity.setPayResponse(payResponse);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                sendWXPayReq(payInfo);

            }
        };

// 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    //支付结果上报
    private void uploadRechargeStatus(int clientResult, String resultInfo) {
        // Skipped when no order response is stored. Otherwise the client result and the order's
        // trade_no, transactionOrderId and transateOrderPayLogId are sent, and both callbacks
        // ignore the outcome.
        if (payResponse != null) {
            NetmonitorManager.billRechargePayResultUpload(clientResult, resultInfo, payResponse.trade_no, payResponse.transactionOrderId, payResponse.transateOrderPayLogId, new RestCallBackLLms<BaseResponse>() {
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
