/*
 * Builds a header view for a data-usage detail screen from a server response: setOutFlow fills the
 * remaining, total, out-of-package and targeted amounts and the action button, and setTabData
 * builds a row of radio tabs from a package-info response. All child views are found once in
 * initView, which each constructor calls, and the setters then only change text, visibility and
 * listeners on those views. Callers read tab changes through setOnCheckListener and can preselect
 * a tab with setCheckIndex. The action button's click listener is set by both setOutFlow and
 * setRecommendListener, so whichever of the two runs last decides what a click does.
 */
package qzyd.speed.bmsh.fragment.flow;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_Response;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.FlowUtils;

/**
 * @description: 流量详情头
 */
public class NewUserFlowDetailView extends LinearLayout {
    private TextView tv_txt;
    private TextView tv_out_flow;
    private RadioGroup rg_tab;

    private TextView tv_supplement_flow;
    private TextView tv_lave_flow;
    private TextView tv_total_flow;
    private TextView tt_flow;
    private TextView tt_orientation;
    /**
     * Kept from initView so setTabData can inflate tab buttons and the button listener in
     * setOutFlow can pass it to Constants.goToJump.
     */
    private Context context;
    private LinearLayout orientation_layout;
    private LinearLayout out_sub_layout;

    private TextView out_flow;
    private TextView textView2;

    public NewUserFlowDetailView(Context context) {
        super(context);
        initView(context);
    }

    public NewUserFlowDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public NewUserFlowDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout with this view as root, so its children become children of this
     * LinearLayout; every field stays null until this runs.
     */
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.my_flow_detail_head_new, this);
        tv_txt = (TextView) view.findViewById(R.id.tv_txt);
        tv_out_flow = (TextView) view.findViewById(R.id.tv_out_flow);
        rg_tab = (RadioGroup) view.findViewById(R.id.rg_tab);

        tv_supplement_flow = (TextView) view.findViewById(R.id.tv_supplement_flow);
        tv_lave_flow = (TextView) view.findViewById(R.id.tv_lave_flow);
        tv_total_flow = (TextView) view.findViewById(R.id.tv_total_flow);
        tt_flow = (TextView) view.findViewById(R.id.tt_flow);
        tt_orientation = (TextView) view.findViewById(R.id.tt_orientation);
        orientation_layout = (LinearLayout) view.findViewById(R.id.orientation_layout);
        out_sub_layout = (LinearLayout) view.findViewById(R.id.out_sub_layout);
        out_flow = (TextView) view.findViewById(R.id.out_flow);

        textView2 = (TextView) view.findViewById(R.id.textView2);
    }

    /**
     * Amounts from gprs_item are multiplied by 1024 before FlowUtils.flowBtoString formats them,
     * and the unlimited branch below can hide sections this method showed earlier.
     */
    public void setOutFlow(final User_Flows_Response flow) {
        long flow_use = flow.gprs_item.used_flow_out;//流量
        boolean isShowDX = flow.gprs_item.show_dingxiang;//是否显示定向
        long remind_flow = flow.gprs_item.remain_flow;
        // Only a positive out-of-package amount shows its row; zero or a negative value hides it.
        if (flow_use > 0) {
            out_sub_layout.setVisibility(View.VISIBLE);
            out_flow.setText("" + FlowUtils.flowBtoString(1024L * flow_use));
        } else {
            out_sub_layout.setVisibility(View.GONE);
        }
        if (isShowDX) {
            orientation_layout.setVisibility(View.VISIBLE);
            if (flow.gprs_item.dingxiang_isUnlimited) {
                // In the unlimited case both labels get the same server string, or an empty one
                // when it is missing.
                tt_flow.setText(TextUtils.isEmpty(flow.gprs_item.dingxiang_unlimited_str) ? "" : flow.gprs_item.dingxiang_unlimited_str + "");
                tt_orientation.setText(TextUtils.isEmpty(flow.gprs_item.dingxiang_unlimited_str) ? "" : flow.gprs_item.dingxiang_unlimited_str + "");
            } else {
                // For example, a total of 2048 is passed to flowBtoString as 2097152.
                tt_flow.setText(FlowUtils.flowBtoString(flow.gprs_item.dingxiang_total_flow * 1024L));
                tt_orientation.setText(FlowUtils.flowBtoString(flow.gprs_item.dingxiang_remain_flow * 1024L));
            }
        } else {
            orientation_layout.setVisibility(View.GONE);
        }
        // In the limited case the two labels show formatted remaining and total amounts.
        if (flow.hasUnlimited == false) {
            tv_lave_flow.setText(FlowUtils.flowBtoString(remind_flow * 1024L));//1024*remind_flow
            tv_total_flow.setText(FlowUtils.flowBtoString(flow.gprs_item.sum_flow * 1024L));
            textView2.setText("总流量:");
        } else {
            // An unlimited plan hides the targeted and out-of-package rows no matter what the
            // checks above decided.
            orientation_layout.setVisibility(View.GONE);
            out_sub_layout.setVisibility(View.GONE);
            textView2.setText("");
            // An empty string leaves whatever text the label already had.
            if (!TextUtils.isEmpty(flow.unlimitedShowStr)) {
                tv_lave_flow.setText(flow.unlimitedShowStr);
            }
            if (!TextUtils.isEmpty(flow.limitStatusStr)) {
                // The split uses the full-width colon, so a status written with an ASCII colon
                // yields one part and gets no colour.
                String limitStr[] = flow.limitStatusStr.split("：");
                SpannableString styledText = new SpannableString(flow.limitStatusStr);
                int allLen = flow.limitStatusStr.length();
                // For "状态：已限速", limitStr[1] is "已限速" and allLen is 6, so the span runs from 3 to 6
                // and colours only the status word.
                if (limitStr.length > 1 && !TextUtils.isEmpty(limitStr[1])) {
                    // Any other status text leaves tv_total_flow unchanged, because each case sets
                    // the label itself.
                    switch (limitStr[1]) {
                        case "高速流量":
                        case "未限速":
                            ForegroundColorSpan span5 = new ForegroundColorSpan(Color.parseColor("#ffffff"));
                            styledText.setSpan(span5, allLen - limitStr[1].length(), allLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tv_total_flow.setText(styledText);
                            break;
                        case "已限速":
                            ForegroundColorSpan span8 = new ForegroundColorSpan(Color.parseColor("#ff0202"));
                            styledText.setSpan(span8, allLen - limitStr[1].length(), allLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tv_total_flow.setText(styledText);
                            break;
                        case "即将限速":
                            ForegroundColorSpan span9 = new ForegroundColorSpan(Color.parseColor("#ef7310"));
                            styledText.setSpan(span9, allLen - limitStr[1].length(), allLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tv_total_flow.setText(styledText);
                            break;
                    }
                }
            }
        }
        // When button_enable is empty the button keeps its current visibility.
        if (!TextUtils.isEmpty(flow.button_enable)) {
            if (flow.button_enable.equals("1")) {
                tv_supplement_flow.setVisibility(View.VISIBLE);
                tv_supplement_flow.setText(flow.button_name);
            } else {
                tv_supplement_flow.setVisibility(View.GONE);
            }
        }

        // The listener keeps a reference to this response, so each call replaces any listener set
        // earlier, including one from setRecommendListener.
        tv_supplement_flow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.goToJump(context, flow.button_open_type, flow.button_open_url,
                        TextUtils.isEmpty(flow.button_open_title) ? "" : flow.button_open_title);
            }
        });
    }

    /**
     * Clears the tab row and rebuilds it in order: the main tab, then a shared tab, then one tab
     * per non-empty tab_items entry.
     */
    public void setTabData(Get_PackageInfo_Response flow) {
        int position = 0;
        rg_tab.removeAllViews();
        rg_tab.setVisibility(View.VISIBLE);

        if (flow.flow_item != null) {
            RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.user_flow_tab_rb, null);
            rb.setText(flow.flow_item.tab_name);
            // IDs count up from 0 in the order tabs are added, so each button's ID equals its
            // child index in rg_tab.
            rb.setId(position++);
            // Only the main tab is checked at first; without flow_item no tab starts checked.
            rb.setChecked(true);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(-1, -1);
            params.weight = 1;
            rg_tab.addView(rb, params);
        }
        if (flow.shareContent != null && (flow.shareContent.is_main || flow.shareContent.is_member)) {
            RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.user_flow_tab_rb, null);
            rb.setText("共享");
            rb.setId(position++);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(-1, -1);
            params.weight = 1;
            rg_tab.addView(rb, params);
        }
        // Entries with empty tab_datas are skipped, so a tab's position can differ from its index
        // in tab_items.
        if (!CommhelperUtil.isEmpty(flow.tab_items)) {
            for (int i = 0; i < flow.tab_items.size(); i++) {
                if (!CommhelperUtil.isEmpty(flow.tab_items.get(i).tab_datas)) {
                    RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.user_flow_tab_rb, null);
                    rb.setText(flow.tab_items.get(i).tab_name);
                    rb.setId(position++);
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(-1, -1);
                    params.weight = 1;
                    rg_tab.addView(rb, params);
                }

            }
        }

        // With zero or one tab there is nothing to switch between, so the row is hidden.
        if (rg_tab.getChildCount() < 2) {
            rg_tab.setVisibility(View.GONE);
        }
    }

    /**
     * checkIndex is a child index, which is also the tab's ID from setTabData, and must be below
     * the child count.
     */
    public void setCheckIndex(int checkIndex) {
        if (rg_tab.getChildCount() > 0) {
            ((RadioButton) rg_tab.getChildAt(checkIndex)).setChecked(true);
        }
    }

    /**
     * The listener gets the checked button's ID, which matches the order tabs were added in
     * setTabData.
     */
    public void setOnCheckListener(RadioGroup.OnCheckedChangeListener onCheckListener) {
        rg_tab.setOnCheckedChangeListener(onCheckListener);
    }

    /**
     * Replaces the listener that setOutFlow sets, so call this after setOutFlow for it to take
     * effect.
     */
    public void setRecommendListener(View.OnClickListener listener) {
        tv_supplement_flow.setOnClickListener(listener);
    }
}
