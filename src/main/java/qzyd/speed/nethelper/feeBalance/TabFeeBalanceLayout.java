/*
 * Shows the body of the balance tab. Depending on the response's returnCode, it shows either an
 * empty panel or a content panel. The content panel's detail list is rebuilt in code from
 * balance_items: a name row and a divider for each entry, then an optional value row and divider,
 * then an optional ListView of sub-items. After the rebuild, the v_bottom view is resized to the
 * detail list's measured height. The two hint texts open a web tip page, and the bill text posts
 * the Integer 21 on the default EventBus.
 */
package qzyd.speed.nethelper.feeBalance;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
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

public class TabFeeBalanceLayout extends LinearLayout implements View.OnClickListener{
    private Context context;
    private LinearLayout ll_detail;
    private View v_bottom;
    private TextView tv_hint;
    private TextView tv_bill;
    private TextView tv_hint2;

    /**
     * Pixel sizes converted from dp once in initConfig.
     */
    private int dip_padding, dip_wrap, dip_height;
    private int common_content_padding, dip_20, dip_50, dip_5, dip_60;
    /**
     * Plain numbers, applied with COMPLEX_UNIT_SP so they scale with the user's font size.
     */
    private  int textSize_20, textSize_14, textSize_13;

    private LinearLayout ll_content_fee, ll_content_empty;

    public TabFeeBalanceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TabFeeBalanceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabFeeBalanceLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        // Runs before inflation because it needs only resources, not views.
        initConfig(context);
        LayoutInflater.from(context).inflate(R.layout.tab_fee_balance_layout, this);
        ll_content_fee = (LinearLayout) findViewById(R.id.ll_content_fee);
        ll_content_empty = (LinearLayout) findViewById(R.id.ll_content_empty);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_bill = (TextView) findViewById(R.id.tv_bill);
        tv_hint2 = (TextView) findViewById(R.id.tv_hint2);
        // Both hint texts lead to the same page in onClick.
        tv_hint.setOnClickListener(this);
        tv_bill.setOnClickListener(this);
        tv_hint2.setOnClickListener(this);

        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        v_bottom = findViewById(R.id.v_bottom);
    }

    private void initConfig(Context context) {
        dip_padding = Utils.dip2px(context, 30);
        dip_height = Utils.dip2px(context, 48);
        dip_wrap = Utils.dip2px(context, 200);

        textSize_20=20;
        textSize_14=14;
        textSize_13=13;

        common_content_padding = Math.round(context.getResources().getDimension(R.dimen.common_content_padding));
        dip_5 = Utils.dip2px(context, 5);
        dip_50 = Utils.dip2px(context, 50);
        dip_60 = Utils.dip2px(context, 60);
        dip_20 = Utils.dip2px(context, 20);
    }

    /**
     * A returnCode of "500" shows the empty panel and hides the bill link. Any other non-null
     * response shows the content panel. A null response changes nothing. The details are rebuilt
     * only when balance_items is non-empty, so an empty list keeps any rows from an earlier load.
     */
    public void loadFeeBalance(FeeBalance_Response data) {
        if (data!=null && data.returnCode.equals("500")){
            ll_content_fee.setVisibility(GONE);
            ll_content_empty.setVisibility(VISIBLE);
            tv_bill.setVisibility(GONE);
        }else if (data!=null){
            ll_content_fee.setVisibility(VISIBLE);
            ll_content_empty.setVisibility(GONE);
            tv_bill.setVisibility(VISIBLE);

            if (data.balance_items.size()>0) {
                refreshDetail(data.balance_items);
            }
        }

    }

    /**
     * Clears ll_detail first, so calling it repeatedly replaces the rows instead of adding more.
     */
    private void refreshDetail(ArrayList<FeeBalance> items) {
        ll_detail.removeAllViews();
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Name rows are 60dp tall and value rows are 48dp tall; each params object is shared by
        // all rows of its kind.
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip_60);
        LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip_height);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < items.size(); i++) {
            FeeBalance fee_item = items.get(i);
            // Skips entries that have neither a non-empty value nor sub-items. For example, value
            // "" with null items adds nothing, while a null value with two sub-items adds a name
            // row, a divider and a ListView.
            if ((fee_item.value!=null && fee_item.value.length()>0) ||
                    (fee_item.items!=null && fee_item.items.size()>0)
                    ) {
                TextView tv_name = new TextView(context);
                tv_name.setPadding(common_content_padding, dip_20, 0, 0);
                tv_name.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                tv_name.setLayoutParams(nameParams);
                tv_name.setTextColor(context.getResources().getColor(R.color.color_2d6484));
                tv_name.setText(fee_item.name);
                tv_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize_14);
                ll_detail.addView(tv_name);

                // Inflated without a parent, so each call returns a new divider view that can be
                // added.
                View v_padding_name = inflater.inflate(R.layout.fee_line, null);
                ll_detail.addView(v_padding_name);

                if (fee_item.value!=null && fee_item.value.length()>0) {
                    TextView tv_value = new TextView(context);
                    tv_value.setPadding(dip_50, dip_5, 0, 0);
                    tv_value.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    tv_value.setLayoutParams(valueParams);
                    tv_value.setTextColor(context.getResources().getColor(R.color.blue_21b2ff));
                    tv_value.setText(fee_item.value);
                    // The value text is set to a literal 18sp rather than one of the size fields.
                    tv_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    ll_detail.addView(tv_value);

                    View v_padding_value = inflater.inflate(R.layout.fee_line, null);
                    ll_detail.addView(v_padding_value);
                }

                if (fee_item.items != null && fee_item.items.size() > 0) {
                    ListView lv_item = new ListView(context);
                    lv_item.setLayoutParams(llParams);
                    lv_item.setDivider(null);
                    // Each entry with sub-items gets its own ListView and adapter.
                    FeeBalanceItemAdapter balanceAdapter = new FeeBalanceItemAdapter(context, fee_item.items);
                    lv_item.setAdapter(balanceAdapter);
                    ll_detail.addView(lv_item);
                }
            }
        }

        // Measures the rebuilt list. A result of zero or less sets v_bottom to 200dp, otherwise to
        // the rounded height; for example, 731.6 becomes 732 px.
        float realHeight = Utils.getRealHeight(ll_detail);
        LogUtils.d("TabFeeBalanceLayout","realHeight="+realHeight);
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
            // Opens the tip page with type=1; the real-time tab uses type=2.
            IntentUtil.gotoWebView(context, 7, "温馨提示", HttpGetConstast.BASE_URL+"/client/bill/tip?type=1");
        }else if(v.getId()==R.id.tv_bill) {
            // Posts the Integer 21 on the default EventBus; the subscriber that handles it decides
            // what happens next.
            EventBus.getDefault().post(new Integer(21));
        }
    }
}
