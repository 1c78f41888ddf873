/*
 * Displays one summary card that is filled from one of several server responses: data usage, voice
 * minutes, fee balance, points or bill history. The layout is inflated once into this view, and
 * its child views are cached in fields. Each fill method reuses the same shared slots: a main
 * number with its unit, an optional second line, an optional directed-flow block and an action
 * button. A listener passed to setSimpleClick is attached only when a fill method next runs, so
 * call setSimpleClick before filling. OverviewViewError swaps the summary area for an error area,
 * and no method here swaps it back.
 */
package qzyd.speed.bmsh.views.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.FeeBalance;
import qzyd.speed.nethelper.https.response.BillHistoryResponse;
import qzyd.speed.nethelper.https.response.FeeBalance_Response;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.HistoryBillInfo;
import qzyd.speed.nethelper.https.response.HistoryBillInfoItem;
import qzyd.speed.nethelper.https.response.UserSumInfoResponse;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowUtils;

public class OverviewView extends LinearLayout {

    private TextView tv_name;
    private TextView total_flow;
    private LinearLayout dixiang_layout;
    private TextView tv_dingxiang_remind;
    private TextView dixiang_total;
    private TextView tv_pre_name;
    private TextView remind_flow;
    private TextView tv_unit_name;
    private LinearLayout second_layout;
    private TextView tv_second_name;
    private TextView second_flow;
    private LinearLayout mLinearLayout;
    private RelativeLayout totalRelayout;
    private LinearLayout errorLayout;
    private TextView tv_error;

    private TextView click;
    /**
     * Held until a fill method attaches it to the action button; null until setSimpleClick is
     * called.
     */
    private View.OnClickListener listener;

    private Context context;

    private String mText;

    public OverviewView(Context context) {
        super(context);

        initView(context);
    }

    public OverviewView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public String getmText() {
        return mText;
    }

    /**
     * Requires initView to have run, which both constructors ensure, because tv_name is written
     * straight away.
     */
    public void setmText(String mText) {
        this.mText = mText;
        tv_name.setText(mText);
    }

    public void setSimpleClick(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inflates overview_item with this view as parent, so the layout's views become children here
     * and findViewById can resolve them.
     */
    private void initView(Context mCtx) {
        context = mCtx;
        LayoutInflater.from(context).inflate(R.layout.overview_item, this);
        tv_name = ((TextView) findViewById(R.id.tv_name));
        total_flow = ((TextView) findViewById(R.id.total_flow));
        dixiang_layout = ((LinearLayout) findViewById(R.id.dixiang_layout));
        tv_dingxiang_remind = ((TextView) findViewById(R.id.tv_dingxiang_remind));
        dixiang_total = ((TextView) findViewById(R.id.dixiang_total));
        tv_pre_name = ((TextView) findViewById(R.id.tv_pre_name));
        remind_flow = ((TextView) findViewById(R.id.remind_flow));
        tv_unit_name = ((TextView) findViewById(R.id.tv_unit_name));
        second_layout = ((LinearLayout) findViewById(R.id.second_layout));
        tv_second_name = ((TextView) findViewById(R.id.tv_second_name));
        second_flow = ((TextView) findViewById(R.id.second_flow));
        click = ((TextView) findViewById(R.id.click));
        mLinearLayout = ((LinearLayout) findViewById(R.id.linearlayout));
        totalRelayout = ((RelativeLayout) findViewById(R.id.total_layout));
        errorLayout = ((LinearLayout) findViewById(R.id.error_layout));
        tv_error = ((TextView) findViewById(R.id.error_tv));
    }

    public void setFlow(User_Flows_Response flows_response) {
        if (flows_response != null) {
            // Every size in this method is multiplied by the 1024L literal in long arithmetic
            // before formatting. For example, 2048 reaches the formatter as 2,097,152.
            total_flow.setText("总流量: " + FlowUtils.flowBtoString(flows_response.gprs_item.sum_flow * 1024L));
            long flow_use = flows_response.gprs_item.used_flow_out;
            boolean isShowDX = flows_response.gprs_item.show_dingxiang;
            // The second line appears only for a positive value; zero or a negative value hides
            // it.
            if (flow_use > 0) {
                second_layout.setVisibility(View.VISIBLE);
                tv_second_name.setText(context.getString(R.string.myflow_out_flow, ""));
                second_flow.setText(FlowUtils.flowBtoString(flow_use * 1024L));
            } else {
                second_layout.setVisibility(View.GONE);
            }

            if (isShowDX) {
                dixiang_layout.setVisibility(View.VISIBLE);
                dixiang_total.setText(FlowUtils.flowBtoString(flows_response.gprs_item.dingxiang_total_flow * 1024L));
                tv_dingxiang_remind.setText(FlowUtils.flowBtoString(flows_response.gprs_item.dingxiang_remain_flow * 1024L));
            } else {
                dixiang_layout.setVisibility(View.GONE);
            }

            // The array form splits the formatted size: index 0 is the number and index 1 is the
            // unit, each shown in its own view.
            remind_flow.setText(FlowUtils.flowBtoStringArray(flows_response.gprs_item.remain_flow * 1024L)[0]);
            tv_unit_name.setText(FlowUtils.flowBtoStringArray(flows_response.gprs_item.remain_flow * 1024L)[1]);

            // The default label is set first. A button_enable of "1" shows the button with the
            // server's label, and any other non-empty value hides it. An empty or null value
            // leaves visibility as earlier calls set it.
            click.setText("流量补充");
            if(!TextUtils.isEmpty(flows_response.button_enable)) {
                if (flows_response.button_enable.equals("1")) {
                    click.setVisibility(View.VISIBLE);
                    click.setText(flows_response.button_name);
                } else {
                    click.setVisibility(View.GONE);
                }
            }
            click.setOnClickListener(listener);
        }

        // Hidden even when the response is null, so this card never shows the prefix label.
        tv_pre_name.setVisibility(View.GONE);

    }

    public void sumInfo(UserSumInfoResponse sumInfoResponse) {
        if (sumInfoResponse != null) {
            total_flow.setText("总分钟数: " + sumInfoResponse.phoneSum + "分钟");
            // The remaining minutes are the total minus the used minutes. For example, 500 and 120
            // show 380. No floor is applied, so overuse shows a negative number.
            remind_flow.setText("" + (sumInfoResponse.phoneSum - sumInfoResponse.phoneUsed));
            tv_unit_name.setText("分钟");
            click.setText("套餐订购");

            if(!TextUtils.isEmpty(sumInfoResponse.button_enable)) {
                if (sumInfoResponse.button_enable.equals("1")) {
                    click.setVisibility(View.VISIBLE);
                    click.setText(sumInfoResponse.button_name);
                } else {
                    click.setVisibility(View.GONE);
                }
            }
        }
        // These run even for a null response, so the listener is attached and the blocks this card
        // type never uses are hidden.
        click.setOnClickListener(listener);
        second_layout.setVisibility(View.GONE);
        tv_pre_name.setVisibility(View.GONE);
        dixiang_layout.setVisibility(View.GONE);
    }

    public void feeBalance(int type, FeeBalance_Response feeBalance_response) {
        // The running sum of every available-balance entry found in the nested response items.
        double balance_fee = 0l;
        if (feeBalance_response != null) {
            // The total line comes from a value stored in shared preferences, not from the
            // response.
            String fee_balance = ShareManager.getValue(App.context, "user_fee_balance");
            ShareManager.getValue(App.context, "user_realtime_fee");
            total_flow.setText("总余额: " + fee_balance);

            for (FeeBalance feeBalance : feeBalance_response.balance_items) {
                for (FeeBalance balance : feeBalance.items) {
                    // Only items whose name contains the available-balance label are summed.
                    // Double.valueOf throws NumberFormatException on non-numeric text.
                    if (balance.name.contains("可用余额")) {
                        balance_fee = balance_fee + Double.valueOf(balance.value);
                    }
                }
            }

            // The unit suffix is stripped before parsing. For example, "-12.5元" becomes -12.5,
            // which is below 0. The main number then shows 0.0, and the second line shows the
            // absolute value of the summed entries.
            if (Double.compare(Double.valueOf(feeBalance_response.total_balance_value.replace("元", "")), 0.0) < 0) {
                remind_flow.setText("0.0");
                second_layout.setVisibility(View.VISIBLE);
                tv_second_name.setText("欠费");
                second_flow.setText(Math.abs(balance_fee) + "元");
            } else {
                remind_flow.setText("" + balance_fee);
                second_layout.setVisibility(View.GONE);
            }

            // Only the prefix text is set here; its visibility stays as earlier calls left it.
            tv_pre_name.setText("可用余额");
            tv_unit_name.setText("元");
            click.setText("话费充值");
            if(!TextUtils.isEmpty(feeBalance_response.button_enable)) {
                if (feeBalance_response.button_enable.equals("1")) {
                    click.setVisibility(View.VISIBLE);
                    click.setText(feeBalance_response.button_name);
                } else {
                    click.setVisibility(View.GONE);
                }
            }
        }

        click.setOnClickListener(listener);
        // With a valid response, the second line is already decided above. For null, it is hidden
        // so stale content does not show.
        if (feeBalance_response == null) {
            second_layout.setVisibility(View.GONE);
        }
        dixiang_layout.setVisibility(View.GONE);
    }

    public void pointExchage(Get_Phonefare_Response get_phonefare_response) {
        if (get_phonefare_response != null) {
            // The main number shows the points balance exactly as the response gives it.
            remind_flow.setText("" + get_phonefare_response.inte_balance);
            tv_unit_name.setText("分");
        }
        dixiang_layout.setVisibility(View.GONE);
        tv_pre_name.setVisibility(View.GONE);
        click.setText("积分兑换");
        // The null check is folded into this condition because the button setup runs outside the
        // non-null block above.
        if(get_phonefare_response != null && !TextUtils.isEmpty(get_phonefare_response.button_enable)) {
            if (get_phonefare_response.button_enable.equals("1")) {
                click.setVisibility(View.VISIBLE);
                click.setText(get_phonefare_response.button_name);
            } else {
                click.setVisibility(View.GONE);
            }
        }
        click.setOnClickListener(listener);
    }

    /**
     * Hides the summary area and shows the error area. The message depends only on whether
     * DateUtils.getNowDays() returns "01".
     */
    public void OverviewViewError(String error) {
        totalRelayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        if(DateUtils.getNowDays().equals("01")){
            tv_error.setText("1号统计中");
        }else{
            tv_error.setText("统计中");
        }

    }

    public void historyBill(BillHistoryResponse billHistoryResponse) {
        if (billHistoryResponse != null) {
            long totalBill = 0;
            long usedBill = 0;
            boolean isExist = false;
            // With a null or empty list, the number views keep whatever an earlier fill left in
            // them.
            if(billHistoryResponse.reconBillInfoList!=null&&billHistoryResponse.reconBillInfoList.size()>0) {
                for (HistoryBillInfo billInfo : billHistoryResponse.reconBillInfoList) {
                    // Non-negative amounts add to the bill total. A negative amount counts toward
                    // the group-paid total only if one of its sub-items carries the group label.
                    if (billInfo.amount >= 0) {
                        totalBill += billInfo.amount;
                    } else {
                        for (HistoryBillInfoItem infoItem:billInfo.subReconBillInfoList) {
                            if (infoItem.sub_bill_name.contains("集团统付")){//集团统付
                                usedBill += Math.abs(billInfo.amount);
                                isExist = true;
                                // Stops after the first matching sub-item, so each negative bill
                                // adds its absolute amount once, however many sub-items match.
                                break;
                            }
                        }
                    }

                }
                // Amounts are divided by 1000 as doubles. For example, amounts 5000, 3000 and
                // -2000 with a group sub-item show 8.0 here and 2.0 on the second line.
                remind_flow.setText("" + (double) totalBill / 1000);
                tv_unit_name.setText("元");

                if (isExist) {
                    second_layout.setVisibility(View.VISIBLE);
                    tv_second_name.setText("集团付费");
                    second_flow.setText((double) usedBill / 1000 + "元");
                } else {
                    second_layout.setVisibility(View.GONE);
                }

            }

        }
        click.setOnClickListener(listener);
        dixiang_layout.setVisibility(GONE);
        tv_pre_name.setVisibility(GONE);
        click.setText("账单查询");

    }

}
