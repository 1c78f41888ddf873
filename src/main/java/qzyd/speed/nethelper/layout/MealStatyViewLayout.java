/*
 * Builds a header panel by inflating stay_layout_top into itself and caching its child views once
 * in initView. The hosting screen then calls one of four top-bar setters to switch the same shared
 * views between a data mode, a WLAN mode, a MIFI mode and a plain remaining/total mode. Each
 * setter shows or hides only some of these views, so a view keeps whatever state an earlier call
 * left it in unless the current call changes it. showPhonFare and showMifiNo fill the balance area
 * separately, and setEmptyFlow resets the figures to zero.
 */
package qzyd.speed.nethelper.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.billrecharge.BillRechargeMainActivity;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.response.Get_FlowUsed_Response;
import qzyd.speed.nethelper.https.response.Get_OtherFlow_Response;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.UMConfigUtil;
import qzyd.speed.nethelper.utils.Utils;

public class MealStatyViewLayout  extends LinearLayout{
    /**
     * Kept from initView so the click listeners and the text-style helper can use it after
     * construction.
     */
    private Context context;
    private Button btnTitleLeft1;
    private Button btnTitleRight1;
    private TextView tvTitle1;
    private TextView phoneNum1;
    /**
     * Public so callers can reach it directly; the setters below also toggle its visibility and
     * background.
     */
    public LinearLayout llPhonefare1;
    private  TextView tvphoneMoney1;
    private TextView tv_integral1;
    private TextView tvAllFlow1;
    private TextView tvRemainFlow1;
    private TextView tv_type_lab1;
    public TextView tv_relex_lab1;
    private TextView tv_flow_value1;
    private TextView tv_flow_sun_value1;
    private LinearLayout ll_b1;
    private LinearLayout ll_b_buttom1;
    private TextView tv_flow_type_lab1;
    public TextView tv_flow_relex1;
    /**
     * These public tab and cursor views are only looked up here; callers use them directly.
     */
    public LinearLayout ll_tag;
    public TextView flow_tab, share_tab,wlan_tab,mifi_tab;
    public ImageView iv_cursor;

    /**
     * Each constructor ends in initView, so every cached child field is set before any setter can
     * be called, whether the view is built in code or inflated from XML.
     */
    public MealStatyViewLayout(Context context) {

        super(context);
        initView( context);
    }

    public MealStatyViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView( context);

    }

    public MealStatyViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView( context);
    }

    private void initView (Context context){
        this.context = context;
        final LayoutInflater factory = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout to this LinearLayout, so the
        // lookups below search its children.
        View v = factory.inflate(R.layout.stay_layout_top, this);
        btnTitleLeft1 = (Button) v.findViewById(R.id.btnTitleLeft1);
        tvTitle1 = (TextView) v.findViewById(R.id.tvTitle1);
        phoneNum1 = (TextView) v.findViewById(R.id.tv_phone1);
        // The phone number is read once at construction and is not refreshed by any later method
        // here.
        phoneNum1.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(context));
        llPhonefare1 = (LinearLayout) v.findViewById(R.id.ll_phone_fare1);
        llPhonefare1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The checks run in order and stop at the first failure: no network shows a toast,
                // then a failed login shows the login dialog. The recharge activity starts only
                // when checkIsOpenBillRecharge returns false; when it returns true the click does
                // nothing.
                if (! NetUtils.isNetworkAvailable(context)) {//检查网络是否可用
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                } else if (!PhoneInfoUtils.isLoginSuccess(context)) {//检查是否登录成功
                    MainUtils.showLoginDialog(context);
                }else if (!UMConfigUtil.checkIsOpenBillRecharge(context)) {

                    context.startActivity(new Intent(context, BillRechargeMainActivity.class));
                }

            }
        });
        tv_integral1 = (TextView) v.findViewById(R.id.tv_integral1);
        tvphoneMoney1 = (TextView) v.findViewById(R.id.tv_money1);
        tvRemainFlow1 = (TextView) v.findViewById(R.id.tv_main_flow1);
        tvAllFlow1 = (TextView) v.findViewById(R.id.tv_all_flow1);
        tv_type_lab1  = (TextView) v.findViewById(R.id.tv_type_lab1);
        tv_flow_type_lab1  = (TextView) v.findViewById(R.id.tv_flow_type_lab1);
        tv_relex_lab1 = (TextView) v.findViewById(R.id.tv_relex_lab1);
        tv_flow_relex1 = (TextView) v.findViewById(R.id.tv_flow_relex1);
        ll_b1 = (LinearLayout) v.findViewById(R.id.ll_b1);
        ll_b_buttom1 = (LinearLayout) v.findViewById(R.id.ll_b_buttom1);
        tv_flow_value1 = (TextView) v.findViewById(R.id.tv_flow_value1);
        tv_flow_sun_value1 = (TextView) v.findViewById(R.id.tv_flow_sun_value1);
        btnTitleRight1 = (Button) v.findViewById(R.id.btnTitleRight1);
        btnTitleLeft1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((Activity) context).finish();
            }
        });
        tvTitle1.setText(R.string.myflow_title);
        ll_tag = (LinearLayout) v.findViewById(R.id.ll_tag);
        flow_tab = (TextView) v.findViewById(R.id.flow_tab);
        wlan_tab = (TextView) v.findViewById(R.id.wlan_tab);
        mifi_tab = (TextView) v.findViewById(R.id.mifi_tab);
        share_tab = (TextView)v. findViewById(R.id.share_tab);
        iv_cursor = (ImageView) v.findViewById(R.id.iv_cursor);
    }

    /**
     * 第一种 流量
     */
    public void setFirstTopBarStatyView(long f_outFlow, String remind, String all, String outFlow, String dingxiang_used_flow, String dingxiang_total_flow, boolean isShowRelex, boolean isShowDingxiang) {

        // The two-row block used by the WLAN mode is hidden because this mode shows a single
        // remaining/total pair.
        ll_b1.setVisibility(GONE);
        ll_b_buttom1.setVisibility(GONE);

        if (isShowRelex) {
            tv_relex_lab1.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift
            // when it is toggled.
            tv_relex_lab1.setVisibility(View.INVISIBLE);
        }

        if (!isShowDingxiang) {
            tv_flow_relex1.setVisibility(GONE);
        } else {
            tv_flow_relex1.setVisibility(VISIBLE);
            // An empty used value is shown as "0". The total is inserted exactly as given.
            if (TextUtils.isEmpty(dingxiang_used_flow)) {
                dingxiang_used_flow = "0";
            }
            tv_flow_relex1.setText("定向流量剩余：" + dingxiang_used_flow + "/" + dingxiang_total_flow);
        }
        tv_type_lab1.setText("剩余");
        tvRemainFlow1.setText(TextStytleUtil.setTextStytleOrange(context, remind, 23, 13));
        tvAllFlow1.setText(all);
        // The right button is only ever made visible here and never hidden by this method. After
        // an earlier call sets it VISIBLE, it stays visible even when f_outFlow is 0.
        if (f_outFlow > 0) {
            btnTitleRight1.setVisibility(VISIBLE);
            btnTitleRight1.setText(outFlow);
        }
    }

    /**
     * 第二种 WLAN
     */
    public void setSecondTopBarStatyView(Get_OtherFlow_Response wlan, Get_FlowUsed_Response time, Get_FlowUsed_Response flow, String remind, String all) {
        btnTitleRight1.setVisibility(GONE);
        llPhonefare1.setVisibility(View.INVISIBLE);
        tv_relex_lab1.setVisibility(View.INVISIBLE);
        tv_flow_relex1.setVisibility(GONE);
        // wlan must be non-null. In this branch time and flow are also dereferenced without
        // checks, so both must be non-null when the WLAN response has more than one item.
        if (wlan.item_datas.size()>1) {
            ll_b1.setVisibility(View.VISIBLE);
            ll_b_buttom1.setVisibility(View.VISIBLE);
            tv_type_lab1.setText("剩余时长");
            tv_flow_type_lab1.setText("剩余流量");
            // The style mode passed to the helper depends on a threshold of 3600. For example,
            // remain_flow 1800 selects mode 3, while 3600 or more selects mode 1.
            if (time.remain_flow< 3600){
                tvRemainFlow1.setText(TextStytleUtil.setTextStytleOrange(context,3,remind,23,13));
            }else {
                tvRemainFlow1.setText(TextStytleUtil.setTextStytleOrange(context,1,remind,23,13));
            }
            tvAllFlow1.setText(all);
            // Response values are multiplied by 1024 before flowBtoString formats them. For
            // example, remain_flow 2048 is passed as 2097152.
            tv_flow_value1.setText(TextStytleUtil.setTextStytleOrange(context,FlowUtils.flowBtoString(flow.remain_flow*1024),23,13));
            tv_flow_sun_value1.setText(FlowUtils.flowBtoString(flow.sum_flow*1024));

        }else {
            // With one item or none, time takes precedence over flow. If both are null, the labels
            // and figures keep their previous text.
            if (time!=null){
                tv_type_lab1.setText("剩余时长");
                tvRemainFlow1.setText(TextStytleUtil.setTextStytleOrange(context,remind,23,13));
                tvAllFlow1.setText(all);
            }else if (flow!=null){
                tv_type_lab1.setText("剩余流量");
                // This path uses text sizes 24/14, unlike the 23/13 used elsewhere in this method.
                tvRemainFlow1.setText(TextStytleUtil.setTextStytleOrange(context,FlowUtils.flowBtoString(flow.remain_flow*1024),24,14));
                tvAllFlow1.setText(FlowUtils.flowBtoString(flow.sum_flow*1024));
            }
        }
    }

    /**
     * 第三种 mifi
     */
    public void  setThirdTopBarStatyView(Get_OtherFlow_Response mifi, String remind, String all) {
        btnTitleRight1.setVisibility(GONE);
        ll_b1.setVisibility(GONE);
        ll_b_buttom1.setVisibility(GONE);
        tv_relex_lab1.setVisibility(View.INVISIBLE);
        tv_flow_relex1.setVisibility(GONE);
        tv_type_lab1.setText("剩余");
        // A null mifi still hides the extra views and sets the label, but it leaves the figures
        // unchanged.
        if (mifi != null) {

            tvRemainFlow1.setText(TextStytleUtil.setTextStytleOrange(context, remind, 25, 15));
            tvAllFlow1.setText(all);

        }
    }

    /**
     * 第四种
     */
    public void  setFourthTopBarStatyView(String remind, String all) {
        btnTitleRight1.setVisibility(GONE);
        ll_b1.setVisibility(GONE);
        // Unlike the MIFI mode, this mode also hides the balance area; showPhonFare can make it
        // visible again.
        llPhonefare1.setVisibility(View.INVISIBLE);
        ll_b_buttom1.setVisibility(GONE);
        tv_relex_lab1.setVisibility(View.INVISIBLE);
        tv_flow_relex1.setVisibility(GONE);
        tv_type_lab1.setText("剩余");
        tvRemainFlow1.setText(TextStytleUtil.setTextStytleOrange(context, remind, 25, 15));
        tvAllFlow1.setText(all);
    }
    /**
     * 显示话费
     */
    public void showPhonFare(String phonefare){

        // A non-empty balance is shown in white on the balance background, with any leading icon
        // removed.
        if (!TextUtils.isEmpty(phonefare)){
            llPhonefare1.setBackgroundResource(R.drawable.phone_fair_bg);
            llPhonefare1.setVisibility(VISIBLE);
            tvphoneMoney1.setText(Utils.getMoneyUnit(phonefare));
            tvphoneMoney1.setTextColor(getResources().getColor(R.color.white));
            tvphoneMoney1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }else{
            // On day "01" the placeholder text differs. Otherwise both branches apply the same
            // transparent background, icon, padding and colour.
            if (DateUtils.getNowDays().equals("01")) {
                llPhonefare1.setBackgroundColor(getResources().getColor(R.color.transparent));
                llPhonefare1.setVisibility(VISIBLE);
                tvphoneMoney1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable._icon_totle), null, null, null);
                tvphoneMoney1.setCompoundDrawablePadding(13);
                tvphoneMoney1.setTextColor(getResources().getColor(R.color.phone_text_color));
                tvphoneMoney1.setText("1号努力统计中");
            }else {
                llPhonefare1.setBackgroundColor(getResources().getColor(R.color.transparent));
                llPhonefare1.setVisibility(VISIBLE);
                tvphoneMoney1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable._icon_totle), null, null, null);
                tvphoneMoney1.setCompoundDrawablePadding(13);
                tvphoneMoney1.setTextColor(getResources().getColor(R.color.phone_text_color));
                tvphoneMoney1.setText("努力统计中");
            }

        }
        // Every path shows the money text and hides the integral text, the reverse of showMifiNo.
        tvphoneMoney1.setVisibility(VISIBLE);
        tv_integral1.setVisibility(GONE);
    }

    /**
     * 显示MIFI号
     */
    public void showMifiNo(Get_OtherFlow_Response mifi){
        llPhonefare1.setVisibility(View.INVISIBLE);
        tvphoneMoney1.setVisibility(GONE);
        tv_integral1.setVisibility(VISIBLE);
        // mifi must be non-null. Its number replaces the balance in the integral text view.
        tv_integral1.setText("MIFI号："+ mifi.mifi_no);
        // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices use the
        // deprecated setBackgroundDrawable to clear the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            llPhonefare1.setBackground(null);
        } else {
            llPhonefare1.setBackgroundDrawable(null);
        }
    }

    /**
     * This resets only the figures, the label and the two-row block to a zero state. The right
     * button, the balance area and the extra labels keep their current visibility.
     */
    public void setEmptyFlow(){
        ll_b1.setVisibility(GONE);
        ll_b_buttom1.setVisibility(View.GONE);
        tv_type_lab1.setText("剩余");
        tvRemainFlow1.setText(TextStytleUtil.setTextStytleOrange(context,"0B", 23, 13));
        tvAllFlow1.setText("0B");
    }

    public void setFouse(){
        // requestFocus fails on a view that is not focusable in touch mode, so both flags are set
        // before focus is requested. This moves focus onto the phone number view.
        phoneNum1.setFocusable(true);
        phoneNum1.setFocusableInTouchMode(true);
        phoneNum1.requestFocus();
    }
}
