/*
 * Shows the body of the real-time fee tab. It uses the same returnCode rule as the balance tab to
 * switch between the empty panel and the content panel. Only the first amount item is shown: its
 * name and value fill the header texts, and its sub-items become two-column rows in ll_detail.
 * Each row may be followed by a ListView of nested items with circular images, and a divider.
 * v_bottom is then sized from one row's measured height multiplied by the number of rows and
 * nested items counted.
 */
package qzyd.speed.nethelper.feeBalance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.FeeBalance;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.response.FeeBalance_Response;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.Utils;

public class TabRealtimeFeeLayout extends LinearLayout implements View.OnClickListener{
    private Context context;
    private LinearLayout ll_detail;
    private View v_bottom;
    private TextView tv_hint;
    private TextView tv_bill;
    private TextView tv_hint2;

    /**
     * Pixel sizes computed in initConfig: 30dp side padding, 48dp row height and a 200dp fallback
     * height.
     */
    private int dip_padding, dip_wrap, dip_height;

    private LinearLayout ll_realtime, ll_content_fee, ll_content_empty;
    private TextView tv_realname, tv_realtime;

    public TabRealtimeFeeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TabRealtimeFeeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabRealtimeFeeLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        initConfig(context);
        // Inflation happens after initConfig and attaches the layout's children to this view.
        LayoutInflater.from(context).inflate(R.layout.tab_realtime_fee_layout, this);

        ll_content_fee = (LinearLayout) findViewById(R.id.ll_content_fee);
        ll_content_empty = (LinearLayout) findViewById(R.id.ll_content_empty);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_bill = (TextView) findViewById(R.id.tv_bill);
        tv_hint2 = (TextView) findViewById(R.id.tv_hint2);
        // Both hint texts lead to the same page in onClick.
        tv_hint.setOnClickListener(this);
        tv_bill.setOnClickListener(this);
        tv_hint2.setOnClickListener(this);

        ll_realtime = (LinearLayout) findViewById(R.id.ll_realtime);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);

        tv_realname = (TextView) findViewById(R.id.tv_realname);
        tv_realtime = (TextView) findViewById(R.id.tv_realtime);
        v_bottom = findViewById(R.id.v_bottom);
    }

    private void initConfig(Context context) {
        dip_padding = Utils.dip2px(context, 30);
        dip_height = Utils.dip2px(context, 48);
        dip_wrap = Utils.dip2px(context, 200);
    }

    /**
     * A returnCode of "500" shows the empty panel and hides the bill link; a null response leaves
     * the view unchanged.
     */
    public void loadRealtimeFee(FeeBalance_Response data) {
        if (data!=null && data.returnCode.equals("500")){
            ll_content_fee.setVisibility(GONE);
            ll_content_empty.setVisibility(VISIBLE);
            tv_bill.setVisibility(GONE);
        }else if (data!=null){
            ll_content_fee.setVisibility(VISIBLE);
            ll_content_empty.setVisibility(GONE);
            tv_bill.setVisibility(VISIBLE);

            // Only amount_items.get(0) is used; further entries are ignored. Its items list must
            // be non-null, because refreshDetail calls size() on it.
            if (data.amount_items.size()>0) {
                tv_realname.setText(data.amount_items.get(0).name);
                tv_realtime.setText(data.amount_items.get(0).value);
                refreshDetail(data.amount_items.get(0).items);
            }
        }

    }

    private void refreshDetail(ArrayList<FeeBalance> items) {
        ll_detail.removeAllViews();
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero width with weights 2 and 1 gives the name two thirds of the row and the value one
        // third.
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0, dip_height, (float)2);
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, dip_height, (float)1);
        LayoutInflater inflater = LayoutInflater.from(context);
        // itemHeight keeps the height of the last measured row, and count adds up rows and nested
        // items for the height estimate below.
        float itemHeight = 0;
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            FeeBalance fee_item = items.get(i);
            // Only entries with a non-empty value get a row; nested items of a skipped entry are
            // not shown.
            if ((fee_item.value!=null && fee_item.value.length()>0)) {

                LinearLayout llayout = new LinearLayout(context);
                llayout.setLayoutParams(llParams);
                llayout.setOrientation(LinearLayout.HORIZONTAL);

                TextView tv_left = new TextView(context);
                tv_left.setPadding(dip_padding, 0, 0, 0);
                tv_left.setTextAppearance(context, R.style.TextWhiteBg_T8);
                tv_left.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv_left.setLayoutParams(leftParams);
                tv_left.setText(fee_item.name);
                llayout.addView(tv_left);

                TextView tv_right = new TextView(context);
                tv_right.setPadding(0, 0, dip_padding, 0);
                tv_right.setTextAppearance(context, R.style.TextWhiteBg_T8);
                tv_right.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                tv_right.setLayoutParams(rightParams);
                tv_right.setText(fee_item.value);
                llayout.addView(tv_right);
                count++;

                // The row is measured before it is added to ll_detail.
                itemHeight = Utils.getRealHeight(llayout);
                LogUtils.d("TabRealtimeFeeLayout","itemHeight="+itemHeight);
                ll_detail.addView(llayout);

                if (fee_item.items != null && fee_item.items.size() > 0) {
                    ListView lv_item = new ListView(context);
                    lv_item.setLayoutParams(llParams);
                    lv_item.setDivider(null);
                    FeeBalanceItemAdapter balanceAdapter = new FeeBalanceItemAdapter(context, fee_item.items);
                    // Turns on circle images for the nested rows, which the balance tab's adapter
                    // does not do.
                    balanceAdapter.setImageCircle(true);
                    lv_item.setAdapter(balanceAdapter);
                    // Each nested item counts as one more row in the height estimate.
                    count+=fee_item.items.size();
                    ll_detail.addView(lv_item);
                }

                // A divider follows every shown row whose index is not the last index of the whole
                // list.
                if (i != items.size() - 1) {
                    //分隔线
                    View v_padding = inflater.inflate(R.layout.fee_line, null);
                    ll_detail.addView(v_padding);

                }
            }

        }

        // Estimates the list height as row height times count. For example, itemHeight 144 with 2
        // rows and 3 nested items gives count 5 and 720 px. With no rows the result is 0, and
        // v_bottom falls back to 200dp.
        float realHeight = itemHeight * count;
        LogUtils.d("TabRealtimeFeeLayout","realHeight="+realHeight);

        ViewGroup.LayoutParams params = v_bottom.getLayoutParams();
        if (realHeight<=0){
            params.height=dip_wrap;
        }else{
            params.height = Math.round(realHeight);
        }
        v_bottom.setLayoutParams(params);

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_hint||v.getId()==R.id.tv_hint2) {
            // Opens the tip page with type=2; the balance tab passes type=1.
            IntentUtil.gotoWebView(context, 7, "温馨提示", HttpGetConstast.BASE_URL+"/client/bill/tip?type=2");
        }else if(v.getId()==R.id.tv_bill) {
            // Posts the same Integer 21 event as the balance tab's bill link.
            EventBus.getDefault().post(new Integer(21));
        }
    }
}
