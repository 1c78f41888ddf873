/*
 * Header view that inflates its own layout and shows the logged-in phone number, a flow line that
 * appears only for positive amounts, and a row of radio tabs built from a package-info response.
 * Callers fill it through setOutFlow and setTabData, can preselect a tab with setCheckIndex, and
 * receive tab changes through setOnCheckListener. setTabData numbers tabs 0, 1, 2… in the order
 * they are added, so the checked id doubles as the tab's position in the group.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.https.response.Get_PackageInfo_Response;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;

public class UserFlowDetailView extends LinearLayout {
    private TextView tv_phone;
    private TextView tv_out_flow;
    private RadioGroup rg_tab;
    private Context context;

    public UserFlowDetailView(Context context) {
        super(context);
        initView(context);
    }

    public UserFlowDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public UserFlowDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * All three constructors end here, so the child views exist as soon as construction returns.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.my_flow_detail_head, this);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_out_flow = (TextView) findViewById(R.id.tv_out_flow);

        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);

        // The phone text is set once at construction and is not refreshed by any method here.
        tv_phone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(context));
    }

    public void setOutFlow(long flow) {
        // Zero or a negative value hides the line; for example, flow 0 sets it to GONE and leaves
        // its old text in place.
        if (flow > 0) {
            tv_out_flow.setVisibility(View.VISIBLE);
            tv_out_flow.setText(context.getString(R.string.myflow_out_flow, FlowUtils.getFormatFlow(flow)));
        } else {
            tv_out_flow.setVisibility(View.GONE);
        }
    }

    public void setTabData(Get_PackageInfo_Response response) {

        // Ids count up from 0 across all three tab sources, so tabs that are skipped leave no gaps
        // in the numbering.
        int id = 0;
        // Clearing the group first lets the method run again and rebuild the tabs instead of
        // appending duplicates.
        rg_tab.removeAllViews();
        rg_tab.setVisibility(View.VISIBLE);
        if (response.flow_item != null) {
            RadioButton rb_aa = (RadioButton) LayoutInflater.from(context).inflate(R.layout.user_flow_tab_rb,
                    null);
            rb_aa.setText(response.flow_item.tab_name);
            rb_aa.setId(id++);
            // Only the flow_item tab starts checked; if flow_item is null, no tab is checked after
            // the build.
            rb_aa.setChecked(true);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            rg_tab.addView(rb_aa, layoutParams);
        }
        // The shared tab is added when the account is either main or member, and is left out when
        // shareContent is null.
        if (response.shareContent != null && (response.shareContent.is_main || response.shareContent.is_member)) {
            RadioButton rb_aa = (RadioButton) LayoutInflater.from(context).inflate(R.layout.user_flow_tab_rb,
                    null);
            rb_aa.setText("共享");
            rb_aa.setId(id++);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            rg_tab.addView(rb_aa, layoutParams);
        }
        if (!CommhelperUtil.isEmpty(response.tab_items)) {
            for (int i = 0; i < response.tab_items.size(); i++) {
                // Items whose tab_datas is empty get no tab.
                if (!CommhelperUtil.isEmpty(response.tab_items.get(i).tab_datas)) {
                    RadioButton rb_aa = (RadioButton) LayoutInflater.from(context).inflate(R.layout.user_flow_tab_rb,
                            null);
                    rb_aa.setText(response.tab_items.get(i).tab_name);
                    rb_aa.setId(id++);
                    RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.weight = 1;
                    rg_tab.addView(rb_aa, layoutParams);
                }
            }
        }

        // With zero or one tab the group is hidden. For example, if only flow_item is present
        // there is one child, so the group is set to GONE.
        if (rg_tab.getChildCount() < 2) {
            rg_tab.setVisibility(GONE);
        }

    }

    /**
     * index is a child position, which matches the id given in setTabData. Checking the button
     * through the group notifies the listener registered with setOnCheckListener. An empty group
     * does nothing.
     */
    public void setCheckIndex(int index) {
        if (rg_tab.getChildCount() > 0){
            ((RadioButton)rg_tab.getChildAt(index)).setChecked(true);
        }
    }

    public void setOnCheckListener(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        rg_tab.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
