/*
 * Lists the user's bill recharge orders, one row per BillRechargeHistoryData, showing product,
 * amount text, status, target number and creation time. A row can offer two actions. A
 * continue-payment button hands the item to the ICallBackListener with code 0. A Q coin claim
 * button fetches a client token and then opens a web page whose URL is built from the order. For
 * the claim action, the tapped order is held in a field shared by all rows until the token
 * response arrives.
 */
package qzyd.speed.nethelper.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BillRechargeHistoryData;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Client_Token_Response;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

public class BillRechargeHistoryListAdapter extends BaseAdapter {

    class ViewHolder {
        TextView productName;
        TextView productDesc;
        TextView status;
        TextView statusBtn;
        TextView rechargeNumber;
        TextView payTime;
        View getQQMoneyBtn;
        TextView qqMoneyValue;
    }

    private Context mContext;
    /**
     * Receives doWork(0, item) when a continue-payment button is tapped; when it is null, the tap
     * does nothing.
     */
    private ICallBackListener callBackListener;
    private LayoutInflater mInflater;
    private ArrayList<BillRechargeHistoryData> getDates;
    /**
     * One dialog shared by all rows; a claim tap starts it and both token callbacks stop it.
     */
    private LoadingProgressDialog loadingView;
    /**
     * The order whose claim button was tapped last. getTokenRequest reads it when the response
     * arrives, so a second tap before then replaces the order used for the URL.
     */
    private BillRechargeHistoryData data;

    public BillRechargeHistoryListAdapter(Context context, ArrayList<BillRechargeHistoryData> getDates,
                                          ICallBackListener mICallBackListener) {
        setData(getDates);
        this.mContext = context;
        this.callBackListener = mICallBackListener;
        loadingView = new LoadingProgressDialog(mContext);
        loadingView.setTipMsg("正在加载...");
        // 创建LayoutInflater对象
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return getDates.size();
    }

    public void setData(ArrayList<BillRechargeHistoryData> getDates) {
        // A null list is replaced by an empty one, so getCount and getItem never see null and the
        // list simply shows no rows.
        this.getDates = getDates == null ? new ArrayList<BillRechargeHistoryData>() : getDates;
    }

    @Override
    public BillRechargeHistoryData getItem(int position) {
        // Out-of-range positions give null, which getView checks before binding.
        return getDates.size() > position ? getDates.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.bill_recharge_history_item, parent, false);

            viewHolder.productName = (TextView) convertView.findViewById(R.id.productName);
            viewHolder.productDesc = (TextView) convertView.findViewById(R.id.productDesc);
            viewHolder.status = (TextView) convertView.findViewById(R.id.status);
            viewHolder.statusBtn = (TextView) convertView.findViewById(R.id.statusBtn);
            viewHolder.rechargeNumber = (TextView) convertView.findViewById(R.id.rechargeNumber);
            viewHolder.payTime = (TextView) convertView.findViewById(R.id.payTime);
            viewHolder.getQQMoneyBtn = convertView.findViewById(R.id.getQQMoneyBtn);
            viewHolder.qqMoneyValue = (TextView) convertView.findViewById(R.id.qqMoneyValue);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final BillRechargeHistoryData item = getItem(position);
        if (item != null) {

            // The string resource is filled with the total price only.
            String showOrg = String.format(App.context.getString(R.string.bill_history_content),
                    item.getShowTotalPrice());

            // Card recharges show a fixed "充值卡" label; every other channel shows the fee with a ￥
            // prefix.
            if (item.PAY_CHANNEL.equals("recharge")) {
                viewHolder.productName.setText("充值卡");
            } else {
                viewHolder.productName.setText("￥" + item.getShowTotalFeeWith2());
            }
            viewHolder.productDesc.setText(showOrg);

            // Gray is applied first so a recycled row does not keep the orange or red of a
            // previous item; the status switch below overrides it for non-success states.
            viewHolder.status.setTextColor(Utils.getColor(R.color.t_gray));
            // The claim button appears only when the flag is 1. Its listener is set again on each
            // bind so that it captures the current item.
            if (item.ISSHOWCZSQBBUTTON == 1) {
                viewHolder.getQQMoneyBtn.setVisibility(View.VISIBLE);
                viewHolder.getQQMoneyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        data = item;
                        loadingView.start();

                        getTokenRequest();
                    }
                });
                viewHolder.qqMoneyValue.setText(item.PAYGIVEQQMONEY_GETQQMONERYNUM + "Q币");
            } else {
                viewHolder.getQQMoneyBtn.setVisibility(View.GONE);
            }
            // Orders that can still be paid swap the status text for an action button.
            if (item.isContinuePay()) {
                viewHolder.status.setVisibility(View.GONE);
                viewHolder.statusBtn.setVisibility(View.VISIBLE);
                viewHolder.statusBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callBackListener != null) {
                            callBackListener.doWork(0, item);
                        }
                    }
                });
            } else {
                viewHolder.status.setVisibility(View.VISIBLE);
                viewHolder.statusBtn.setVisibility(View.GONE);
            }
            // BOSS_RESULT 1 is success, -1 and -2 are failure, 0 is unpaid and 2 is in progress;
            // any other value is shown as failure. Each case prefers the server's PAY_STATUS_NOTE.
            switch (item.BOSS_RESULT) {
                case 1:     // 支付成功
                    setOrderStatusText(viewHolder.status, item.PAY_STATUS_NOTE, R.string.bill_result_success);
                    break;
                case -1:    // 支付失败
                case -2:
                    setOrderStatusText(viewHolder.status, item.PAY_STATUS_NOTE, R.string.bill_result_fail);
                    viewHolder.status.setTextColor(Utils.getColor(R.color.c_orange));
                    break;
                case 0:
                    setOrderStatusText(viewHolder.status, item.PAY_STATUS_NOTE, R.string.bill_result_unpay);
                    viewHolder.status.setTextColor(Utils.getColor(R.color.c_orange));
                    break;
                case 2:     // 充值中
                    setOrderStatusText(viewHolder.status, item.PAY_STATUS_NOTE, R.string.bill_result_doing);
                    viewHolder.status.setTextColor(App.context.getResources().getColor(R.color.litter_red));
                    break;
                default: // 充值失败
                    setOrderStatusText(viewHolder.status, item.PAY_STATUS_NOTE, R.string.bill_result_fail);
                    viewHolder.status.setTextColor(Utils.getColor(R.color.c_orange));
                    break;
            }

            viewHolder.rechargeNumber.setText(item.TARGET_PHONE_NUM);
            viewHolder.payTime.setText(item.GMT_CREATE_TIME);
        }

        return convertView;
    }

    /**
     * 设置订单状态文字相关
     * @param textServer 后台传递的描述
     * @param textLocal 备用的描述
     */
    private void setOrderStatusText(TextView textView, String textServer, int textLocal){
        // A null or empty server note falls back to the local string resource, so an empty
        // PAY_STATUS_NOTE with result 0 shows the unpaid text.
        if (!TextUtils.isEmpty(textServer)) {
            textView.setText(textServer);
        } else {
            textView.setText(textLocal);
        }

    }

    private SpannableStringBuilder getDisplayStatus(BillRechargeHistoryData item) {
        SpannableStringBuilder style = null;

        String showOrg = String.format(App.context.getString(R.string.bill_history_content),
                item.getShowTotalPrice(), item.getShowTotalFee());
        style = new SpannableStringBuilder(showOrg);
        int index = showOrg.lastIndexOf(item.getShowTotalFee());

        style.setSpan(new ForegroundColorSpan(App.context.getResources().getColor(R.color.litter_red)),
                index, index + item.getShowTotalFee().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * 获取token后打开活动页面
     */
    void getTokenRequest() {
        // Both callbacks stop the loading dialog. A failure or an unsuccessful result does nothing
        // more, so the user only sees the dialog close.
        NetmonitorManager.getClientToken(new RestCallBackLLms<Client_Token_Response>() {
            @Override
            public void success(Client_Token_Response result) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                if (result.isSuccess()) {
                    StringBuilder url = new StringBuilder();
                    // The URL is BASE_URL followed directly by the order's czsqbInputUrl, then the
                    // segments "1", the app version name, the login phone number and the
                    // transaction id, each followed by File.separatorChar ('/' on Android), and
                    // finally the token with no trailing separator.
                    url.append(HttpGetConstast.BASE_URL)
                            .append(data.czsqbInputUrl);
                    url.append("1").append(File.separatorChar);
                    url.append(Utils.getVersionName(mContext)).append(File.separatorChar);
                    url.append(PhoneInfoUtils.getLoginPhoneNum(mContext)).append(File.separatorChar);
                    url.append(data.transactionOrderId).append(File.separatorChar);
                    url.append(result.token);
                    mContext.startActivity(IntentUtil.gotoWebViewf(mContext, 0, "活动", url.toString()));
                }
            }

            @Override
            public void failure(RestError exception) {
                if (loadingView != null) {
                    loadingView.stop();
                }
            }
        });
    }
}
