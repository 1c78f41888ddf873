/*
 * Shows one usage card of a package (data, voice, SMS/MMS or WLAN) as up to two sections of three
 * rows each: remaining, total and used, each row a value, a unit and a label. The two-argument
 * constructor inflates base_meal, onFinishInflate caches the child views, and setFlowData,
 * setSumInfoData, setSmsInfoData and setWlanData then fill rows from one response object, toggle
 * the second section and its divider, and resize base_layout through setIfWith or setIfWithJump.
 * The data and voice setters can also pick a recharge rule from the remaining share and show an
 * icon whose tap hands that rule to the TypeClickListner stored by the last setter. A friend phone
 * set beforehand hides the recharge and jump entries.
 */
package qzyd.speed.bmsh.meals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import qzyd.speed.bmsh.meals.dialogs.DialogTips;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.response.RemainPhoneShowBusi;
import qzyd.speed.nethelper.https.response.UserSumInfoResponse;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.https.response.User_Wlan_Response;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.utils.FlowTool;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.Utils;

/**
 * 套餐用量详情（剩余、总量、已用），含充值入口
 */
public class NewBaseFlowDetail extends LinearLayout{
    /**
     * Callback for a tap on a recharge icon; it receives the rule that chose the icon, so the
     * caller can tell which range the remaining share fell in.
     */
    public interface TypeClickListner{
        void setType(RemainPhoneShowBusi.Rule rule);
    }

    /**
     * Overwritten by every setter that takes a listener and read only when a recharge icon is
     * tapped, so a tap reports to the listener from the most recent setter call.
     */
    private TypeClickListner listener;

    /**
     * The common section's rows use tv_unit1 to tv_unit3 and the second section's rows use
     * tv_unit4 to tv_unit6; the SMS and WLAN setters reuse the same views for SMS/MMS and for WLAN
     * flow/time.
     */
    private TextView tv_remind_flow_value; //剩余流量1的值
    private TextView tv_unit1; //剩余流量1的单位
    private TextView tv_remind_flow_name; //剩余流量1的名称

    private TextView tv_sum_flow_value; //总量的值
    private TextView tv_unit2; //总量的单位
    private TextView tv_sum_flow_name; //总量的名称

    private TextView tv_used_flow_value; //已用流量
    private TextView tv_unit3; //已用流量的单位
    private TextView tv_used_flow_name; //已用流量的名称

    private ImageView iv_recharge; //剩余1旁边的充值

    private TextView tv_dingxiang_remind_flow_value; //专属剩余流量1的值
    private TextView tv_unit4; //专属剩余流量1的单位
    private TextView tv_dingxiang_remind_flow_name; //专属剩余流量1的名称

    private TextView tv_dingxiang_sum_flow_value; //专属总量的值
    private TextView tv_unit5; //专属总量的单位
    private TextView tv_dingxiang_sum_flow_name;//专属总量的名称

    private TextView tv_dingxiang_used_flow_value; //专属已用流量
    private TextView tv_unit6; //专属已用流量的单位
    private TextView tv_dingxiang_used_flow_name; //专属已用流量的名称

    private ImageView iv_dingxiang_recharge; //专属剩余1旁边的充值

    private LinearLayout jump_layout;
    private TextView name;
    private TextView jump_tc;

    private View line;

    /**
     * Height in dp that setIfWith(true) gives base_layout when only one section shows.
     */
    private final int WITH = 84;

    private LinearLayout base_layout;

    /**
     * Layout params of base_layout as declared in XML.
     */
    private ViewGroup.LayoutParams baseLayoutParams;

    /**
     * First section, holding the remaining/total/used rows built from tv_remind_*, tv_sum_* and
     * tv_used_*.
     */
    private LinearLayout common_flow_layout;

    /**
     * Second section; setFlowData uses it for the dingxiang figures, setSmsInfoData for MMS and
     * setWlanData for WLAN time.
     */
    private LinearLayout dingxiang_flow_layout;

    private Context context;

    /**
     * Help page that the help icon beside the remaining label loads into mDialogTips.
     */
    private String mUrl = HttpGetConstast.BASE_URL + "/assets/bk/600flowQueryTipForLxssyWxs.html";

    /**
     * Created on the first tap of the help icon and reused on later taps.
     */
    private DialogTips mDialogTips;

    /**
     * An empty string means no friend number; any non-empty value hides the recharge icon and the
     * jump row when the data setters next run.
     */
    private String friend_phone = "";//好友手机号

    public NewBaseFlowDetail(Context context) {
        super(context);
    }

    /**
     * Only this constructor calls initView, so inflation of base_meal happens when the view is
     * built from XML with attributes.
     */
    public NewBaseFlowDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewBaseFlowDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates base_meal with this view as parent, so the child ids that onFinishInflate looks up
     * live under this LinearLayout.
     */
    private void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.base_meal,this);
    }

    /**
     * Must be called before setFlowData or setSumInfoData, because those read friend_phone while
     * they fill the view and do not react to later changes.
     */
    public void setFriendPhone(String friend_phone){
        this.friend_phone = friend_phone;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Every setter below dereferences these views without null checks, so they must all exist
        // in base_meal.
        common_flow_layout = (LinearLayout) findViewById(R.id.common_flow_layout);
        tv_remind_flow_value = (TextView) findViewById(R.id.tv_remind_flow_value);
        tv_unit1 = (TextView) findViewById(R.id.tv_unit1);
        tv_remind_flow_name = (TextView) findViewById(R.id.tv_remind_flow_name);
        iv_recharge = (ImageView) findViewById(R.id.iv_recharge);

        tv_sum_flow_value = (TextView) findViewById(R.id.tv_sum_flow_value);
        tv_unit2 = (TextView) findViewById(R.id.tv_unit2);
        tv_sum_flow_name = (TextView) findViewById(R.id.tv_sum_flow_name);

        tv_used_flow_value = (TextView) findViewById(R.id.tv_used_flow_value);
        tv_unit3 = (TextView) findViewById(R.id.tv_unit3);
        tv_used_flow_name = (TextView) findViewById(R.id.tv_used_flow_name);

        line = findViewById(R.id.line);
        dingxiang_flow_layout = (LinearLayout) findViewById(R.id.dingxiang_flow_layout);
        tv_dingxiang_remind_flow_value = (TextView) findViewById(R.id.tv_dingxiang_remind_flow_value);
        tv_unit4 = (TextView) findViewById(R.id.tv_unit4);
        iv_dingxiang_recharge = (ImageView) findViewById(R.id.iv_dingxiang_recharge);
        tv_dingxiang_remind_flow_name = (TextView) findViewById(R.id.tv_dingxiang_remind_flow_name);

        tv_dingxiang_sum_flow_value = (TextView) findViewById(R.id.tv_dingxiang_sum_flow_value);
        tv_unit5 = (TextView) findViewById(R.id.tv_unit5);
        tv_dingxiang_sum_flow_name = (TextView) findViewById(R.id.tv_dingxiang_sum_flow_name);

        tv_dingxiang_used_flow_value = (TextView) findViewById(R.id.tv_dingxiang_used_flow_value);
        tv_unit6 = (TextView) findViewById(R.id.tv_unit6);
        tv_dingxiang_used_flow_name = (TextView) findViewById(R.id.tv_dingxiang_used_flow_name);

        //跳转到详情的组件
        jump_layout = (LinearLayout) findViewById(R.id.jump_layout);
        name = (TextView) findViewById(R.id.name);
        jump_tc = (TextView) findViewById(R.id.jump_tc);

        base_layout = (LinearLayout) findViewById(R.id.base_layout);
        // Captured before any setIfWith(true) or setIfWithJump swaps in new params, so
        // setIfWith(false) can later restore the height declared in XML.
        baseLayoutParams = base_layout.getLayoutParams();
    }

    /**
     * 显示流量
     */
    public void setFlowData(User_Flows_Response data,final TypeClickListner listener){
        // Stored in the field so the recharge click handlers created in setRemindRecharge can
        // reach it.
        this.listener = listener;

        if(data != null){
            if(data.gprs_item != null){

                //数据流量---剩余流量1
                String [] remindFlow = FlowUtils.flowBtoStringArray(data.gprs_item.flowDetail_a_flow_600 * 1024l);
                if(remindFlow != null && remindFlow.length > 0){
                    tv_remind_flow_value.setText(remindFlow[0]);
                    tv_unit1.setText(remindFlow[1]);
                }

                //数据流量---剩余1的名称
                tv_remind_flow_name.setText(TextUtils.isEmpty(data.gprs_item.flowDetail_a_bottom_str_600) ? "" : data.gprs_item.flowDetail_a_bottom_str_600);
                //剩余流量1的字体颜色
                if(!TextUtils.isEmpty(data.gprs_item.flowDetail_a_bottom_str_color_600)){
                    // Color.parseColor throws IllegalArgumentException on text it cannot read, so
                    // this field must hold a colour string such as #RRGGBB.
                    tv_remind_flow_name.setTextColor(Color.parseColor(data.gprs_item.flowDetail_a_bottom_str_color_600));
                }
                //离限速剩余为“未限速”或“即将限速”时，名称旁显示帮助图标，点击弹出说明
                if(!TextUtils.isEmpty(data.gprs_item.flowDetail_a_bottom_str_600) && data.gprs_item.flowDetail_a_bottom_str_600.equals("离限速剩余")){
                    if(!TextUtils.isEmpty(data.gprs_item.flowDetail_b_flowStr_600)){
                        if(data.gprs_item.flowDetail_b_flowStr_600.equals("未限速")||data.gprs_item.flowDetail_b_flowStr_600.equals("即将限速")){
                            Drawable drawableRight = getResources().getDrawable(R.drawable.query_ic_help);
                            // setCompoundDrawables draws with the drawable's own bounds, so they
                            // are set to its minimum size first or the icon would not show.
                            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                            tv_remind_flow_name.setCompoundDrawables(null, null, drawableRight, null);
                            tv_remind_flow_name.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is built lazily with the stored context, and the
                                    // close handler is set again on each tap before show.
                                    if (mDialogTips == null) {
                                        mDialogTips = new DialogTips(context);
                                    }
                                    mDialogTips.loadUrl(mUrl);
                                    mDialogTips.setClose(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            mDialogTips.dismiss();
                                        }
                                    });
                                    mDialogTips.show();
                                }
                            });
                        }

                    }

                }

                //数据流量---总流量还是特殊字符串
                if(TextUtils.isEmpty(data.gprs_item.flowDetail_b_flowStr_600)){
                    String [] sumFlow = FlowUtils.flowBtoStringArray(data.gprs_item.flowDetail_b_flow_600 * 1024l);
                    if(sumFlow != null && sumFlow.length > 0){
                        tv_sum_flow_value.setText(sumFlow[0]);
                        tv_unit2.setText(sumFlow[1]);
                    }
                }else{
                    //总量是返回的特殊字符串
                    tv_sum_flow_value.setText(data.gprs_item.flowDetail_b_flowStr_600);
                }
                //总流量的字体颜色
                if(!TextUtils.isEmpty(data.gprs_item.flowDetail_b_flow_Color_600)){
                    tv_sum_flow_value.setTextColor(Color.parseColor(data.gprs_item.flowDetail_b_flow_Color_600));
                }
                //数据流量---总流量1的名称
                tv_sum_flow_name.setText(TextUtils.isEmpty(data.gprs_item.flowDetail_b_bottom_str_600) ? "" : data.gprs_item.flowDetail_b_bottom_str_600);

                //已用流量和名称
                String [] usedFlow = FlowUtils.flowBtoStringArray(data.gprs_item.flowDetail_c_flow_600 * 1024l);
                if(usedFlow != null && usedFlow.length > 0){
                    tv_used_flow_value.setText(usedFlow[0]);
                    tv_unit3.setText(usedFlow[1]);
                }

                tv_used_flow_name.setText(TextUtils.isEmpty(data.gprs_item.flowDetail_c_bottom_str_600) ? "" : data.gprs_item.flowDetail_c_bottom_str_600);


                // With dingxiang data both sections and the divider show, and setIfWith(false)
                // brings back the XML height to fit two sections.
                if(data.gprs_item.show_dingxiang){//拥有定相
                    line.setVisibility(View.VISIBLE);
                    dingxiang_flow_layout.setVisibility(View.VISIBLE);
                    setIfWith(false);

                    //专属流量剩余流量1的值和名称
                    if(data.gprs_item.dingxiang_isUnlimited){//定向流量不限
                        tv_dingxiang_remind_flow_value.setText(data.gprs_item.dingxiang_unlimited_str);//定向不限
                        tv_dingxiang_sum_flow_value.setText(data.gprs_item.dingxiang_unlimited_str);//定向不限

                    }else{
                        String [] dingxiang_remindFlow = FlowUtils.flowBtoStringArray(data.gprs_item.dingxiang_remain_flow * 1024l);
                        if(dingxiang_remindFlow != null && dingxiang_remindFlow.length > 0){
                            tv_dingxiang_remind_flow_value.setText(dingxiang_remindFlow[0]);
                            tv_unit4.setText(dingxiang_remindFlow[1]);
                        }

                        //专属流量的总流量和名称
                        String [] dingxiang_sumFlow = FlowUtils.flowBtoStringArray(data.gprs_item.dingxiang_total_flow * 1024l);
                        if(dingxiang_sumFlow != null && dingxiang_sumFlow.length > 0){
                            tv_dingxiang_sum_flow_value.setText(dingxiang_sumFlow[0]);
                            tv_unit5.setText(dingxiang_sumFlow[1]);
                        }
                    }

                    //专属流量已使用的流量和名称
                    String [] dingxiangUserFlow = FlowUtils.flowBtoStringArray(data.gprs_item.dingxiang_used_flow * 1024l);
                    if(dingxiangUserFlow != null && dingxiangUserFlow.length > 0){
                        tv_dingxiang_used_flow_value.setText(dingxiangUserFlow[0]);
                        tv_unit6.setText(dingxiangUserFlow[1]);
                    }

                    //定相的名称
                    if(data.gprs_item.pageStringDefine != null){
                        if(data.gprs_item.pageStringDefine.pageStringDefine != null){
                            tv_dingxiang_remind_flow_name.setText(data.gprs_item.pageStringDefine.pageStringDefine.getRemainDingxiangFlow());
                            tv_dingxiang_sum_flow_name.setText(data.gprs_item.pageStringDefine.pageStringDefine.getSumDingxiangFlow());
                            tv_dingxiang_used_flow_name.setText(data.gprs_item.pageStringDefine.pageStringDefine.getUsedDingxiangFlow());
                        }

                    }

                }else{
                    // Without dingxiang the second section and divider hide; the height then
                    // depends on overflow use, 118 dp with the jump row and 84 dp without.
                    line.setVisibility(View.GONE);
                    dingxiang_flow_layout.setVisibility(View.GONE);
                    //有套外流量时，显示跳转组件
                    if(data.gprs_item.used_flow_out > 0){
                        if(!TextUtils.isEmpty(friend_phone)){//赠好友
                            jump_layout.setVisibility(View.GONE);
                        }else{
                            jump_layout.setVisibility(View.VISIBLE);
                        }
                        setIfWithJump();
                    }else{
                        jump_layout.setVisibility(View.GONE);
                        setIfWith(true);
                    }

                }

                //有套外流量时，显示跳转组件
                if(data.gprs_item.used_flow_out > 0){
                    if(data.gprs_item.outFlowShowBusi != null){
                        if(!TextUtils.isEmpty(friend_phone)){//赠好友
                            jump_layout.setVisibility(View.GONE);
                        }else{
                            jump_layout.setVisibility(View.VISIBLE);
                        }
                        // The label joins the rule's first string, a space and the overflow amount
                        // formatted from used_flow_out scaled by 1024.
                        name.setText(data.gprs_item.outFlowShowBusi.rule1.getShowStr1()+" "+FlowUtils.flowBtoString(data.gprs_item.used_flow_out * 1024l));
                        jump_tc.setText(data.gprs_item.outFlowShowBusi.rule1.getShowStr2());
                        // Integer.valueOf needs a numeric open type or it throws
                        // NumberFormatException; type 8 uses the second show string as page title
                        // and any other type uses 4G套餐; a URL not starting with http, which also
                        // covers https, is prefixed with BASE_URL, so a path such as /page.html
                        // becomes BASE_URL + /page.html.
                        jump_layout.setOnClickListener(new JumpClassUtil(context,
                                Integer.valueOf(data.gprs_item.outFlowShowBusi.rule1.getOpenType()),
                                data.gprs_item.outFlowShowBusi.rule1.getOpenType().equals("8")?data.gprs_item.outFlowShowBusi.rule1.getShowStr2():"4G套餐" ,
                                (data.gprs_item.outFlowShowBusi.rule1.getOpenUrl().startsWith("http")||data.gprs_item.outFlowShowBusi.rule1.getOpenUrl().startsWith("https"))?data.gprs_item.outFlowShowBusi.rule1.getOpenUrl():HttpGetConstast.BASE_URL+data.gprs_item.outFlowShowBusi.rule1.getOpenUrl(),
                                "",0,"",""));
                    }else{
                        jump_layout.setVisibility(View.GONE);
                    }

                }else{
                    jump_layout.setVisibility(View.GONE);
                }

            }

            //处理充值的显示
            if(data.gprs_item != null && data.gprs_item.remainFlowShowBusi != null){
                double percent = data.gprs_item.remain_percent;

                // The rules are tried in order and only rule1 includes its minimum; with rule1 at
                // 0 to 0.1 and rule2 at 0.1 to 0.3, a share of exactly 0.1 matches rule1 and never
                // reaches rule2, while 0.2 matches rule2.
                if(data.gprs_item.remainFlowShowBusi.rule1 != null && percent <= data.gprs_item.remainFlowShowBusi.rule1.getMax() && percent >= data.gprs_item.remainFlowShowBusi.rule1.getMin()){
                    setRemindRecharge(data.gprs_item.remainFlowShowBusi.rule1,context,(data.gprs_item.remainFlowShowBusi.rule1.getShowIcon().startsWith("http")||data.gprs_item.remainFlowShowBusi.rule1.getShowIcon().startsWith("https"))?data.gprs_item.remainFlowShowBusi.rule1.getShowIcon():HttpGetConstast.BASE_URL+data.gprs_item.remainFlowShowBusi.rule1.getShowIcon(),iv_recharge);
                    //设置流量颜色
                    setRemindFlowColor1(data,data.gprs_item.remainFlowShowBusi.rule1);
                }else if(data.gprs_item.remainFlowShowBusi.rule2 != null && percent <= data.gprs_item.remainFlowShowBusi.rule2.getMax() && percent > data.gprs_item.remainFlowShowBusi.rule2.getMin()){
                    setRemindRecharge(data.gprs_item.remainFlowShowBusi.rule2,context,(data.gprs_item.remainFlowShowBusi.rule2.getShowIcon().startsWith("http")||data.gprs_item.remainFlowShowBusi.rule2.getShowIcon().startsWith("https"))?data.gprs_item.remainFlowShowBusi.rule2.getShowIcon():HttpGetConstast.BASE_URL+data.gprs_item.remainFlowShowBusi.rule2.getShowIcon(),iv_recharge);
                    //设置流量颜色
                    setRemindFlowColor1(data,data.gprs_item.remainFlowShowBusi.rule2);
                }else if(data.gprs_item.remainFlowShowBusi.rule3 != null && percent <= data.gprs_item.remainFlowShowBusi.rule3.getMax() && percent > data.gprs_item.remainFlowShowBusi.rule3.getMin()){
                    iv_recharge.setVisibility(View.GONE);
                    //设置流量颜色
                    setRemindFlowColor1(data,data.gprs_item.remainFlowShowBusi.rule3);
                }else{
                    iv_recharge.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * true fixes base_layout to 84dp high with 8dp side margins for a single section. false restores
     * the layout params declared in XML, so two-section views keep their declared height.
     */
    private void setIfWith(boolean flag){
        if(flag){
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = Utils.dip2px(context, 8);
            params.rightMargin = Utils.dip2px(context, 8);

            params.height = Utils.dp2px(context, WITH);
            base_layout.setLayoutParams(params);
        }else{
            // Restores the exact params object captured in onFinishInflate, not a copy.
            base_layout.setLayoutParams(baseLayoutParams);
        }
    }

    /**
     * Used when the jump row shows below a single section, giving base_layout 118 dp of height
     * with the same 8 dp side margins as setIfWith(true).
     */
    private void setIfWithJump(){
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.height = Utils.dp2px(context, 118);
        params.leftMargin = Utils.dip2px(context, 8);
        params.rightMargin = Utils.dip2px(context, 8);
        base_layout.setLayoutParams(params);
    }

    /**
     * 显示语音
     */
    public void setSumInfoData(UserSumInfoResponse data,final TypeClickListner listener){
        this.listener = listener;

        // Voice uses one section only, so the divider and second section are hidden and
        // base_layout takes the 84 dp single-section height.
        line.setVisibility(View.GONE);

        setIfWith(true);

        common_flow_layout.setVisibility(View.VISIBLE);
        dingxiang_flow_layout.setVisibility(View.GONE);

        if(data != null){

            if(data.pageStringDefine != null && data.pageStringDefine.pageStringDefine_voice != null){
                tv_remind_flow_name.setText(data.pageStringDefine.pageStringDefine_voice.getRemainVoice());
                tv_sum_flow_name.setText(data.pageStringDefine.pageStringDefine_voice.getSumVoice());
                tv_used_flow_name.setText(data.pageStringDefine.pageStringDefine_voice.getUsedVoice());
            }

            // For unlimited voice the remaining and total rows show the display string with their
            // units hidden, and only used minutes keep a unit.
            if(data.isPhoneUnlimited == 1){//是否为语音'不限'，1 为是
                tv_remind_flow_value.setText(data.phoneUnlimitedShowStr);
                tv_unit1.setVisibility(View.GONE);

                tv_sum_flow_value.setText(data.phoneUnlimitedShowStr);
                tv_unit2.setVisibility(View.GONE);

                // String concatenation turns the number into text; used minutes show in both the
                // limited and unlimited cases.
                tv_used_flow_value.setText(data.phoneUsed + "");
                tv_unit3.setVisibility(View.VISIBLE);
                tv_unit3.setText("分钟");

            }else{
                //剩余流量1
                tv_remind_flow_value.setText((data.phoneSum - data.phoneUsed) + "");
                tv_unit1.setVisibility(View.VISIBLE);
                tv_unit1.setText("分钟");

                //总流量
                tv_sum_flow_value.setText(data.phoneSum + "");
                tv_unit2.setVisibility(View.VISIBLE);
                tv_unit2.setText("分钟");

                //已用流量
                tv_used_flow_value.setText(data.phoneUsed + "");
                tv_unit3.setVisibility(View.VISIBLE);
                tv_unit3.setText("分钟");

                //处理充值框
                if(data.remainPhoneShowBusi != null){
                    // Remaining share is (total − used) / total; 300 total and 120 used give 0.6,
                    // and with a zero total and nothing used the ratio is NaN, every range check
                    // is false, and the icon ends hidden.
                    double pecent = (data.phoneSum - data.phoneUsed) * 1.0f / data.phoneSum;
                    // Same rule order and boundaries as in setFlowData, but here the icon is made
                    // visible before setRemindRecharge and only a leading http decides whether
                    // BASE_URL is prefixed.
                    if(data.remainPhoneShowBusi.rule1 != null && pecent <= data.remainPhoneShowBusi.rule1.getMax() && pecent >= data.remainPhoneShowBusi.rule1.getMin()){
                        iv_recharge.setVisibility(View.VISIBLE);
                        setRemindRecharge(data.remainPhoneShowBusi.rule1,context,data.remainPhoneShowBusi.rule1.getShowIcon().startsWith("http")?data.remainPhoneShowBusi.rule1.getShowIcon():HttpGetConstast.BASE_URL+data.remainPhoneShowBusi.rule1.getShowIcon(),iv_recharge);
                        //设置流量颜色
                        setRemindFlowColor(data.remainPhoneShowBusi.rule1);
                    }else if(data.remainPhoneShowBusi.rule2 != null && pecent <= data.remainPhoneShowBusi.rule2.getMax() && pecent > data.remainPhoneShowBusi.rule2.getMin()){
                        iv_recharge.setVisibility(View.VISIBLE);
                        setRemindRecharge(data.remainPhoneShowBusi.rule2,context,data.remainPhoneShowBusi.rule2.getShowIcon().startsWith("http")?data.remainPhoneShowBusi.rule2.getShowIcon():HttpGetConstast.BASE_URL+data.remainPhoneShowBusi.rule2.getShowIcon(),iv_recharge);
                        //设置流量颜色
                        setRemindFlowColor(data.remainPhoneShowBusi.rule2);
                    }else if(data.remainPhoneShowBusi.rule3 != null && pecent <= data.remainPhoneShowBusi.rule3.getMax() && pecent > data.remainPhoneShowBusi.rule3.getMin()){
                        iv_recharge.setVisibility(View.GONE);
                        //设置流量颜色
                        setRemindFlowColor(data.remainPhoneShowBusi.rule3);
                    }else{
                        iv_recharge.setVisibility(View.GONE);
                    }


                }

            }

        }

    }

    /**
     * 显示短信信息
     */
    public void setSmsInfoData(UserSumInfoResponse data,final TypeClickListner listener){
        // Each list's presence decides the layout: both lists give two sections (SMS first, MMS
        // second), one list gives a single section, and with both lists empty no visibility or
        // height changes and only labels are set.
        this.listener = listener;

        if(data.sms_smsList != null && data.sms_smsList.size() > 0){//有短信的情况

            if(data.sms_mmsList != null && data.sms_mmsList.size()>0){//短信和彩信都有的情况--要显示定相

                line.setVisibility(View.VISIBLE);

                common_flow_layout.setVisibility(View.VISIBLE);
                dingxiang_flow_layout.setVisibility(View.VISIBLE);
                setIfWith(false);
                // smsContent fills the first section and mmContent the second, so each writes only
                // its own section's views.
                smsContent(data);
                mmContent(data);

            }else{//仅有短信的情况

                line.setVisibility(View.GONE);

                common_flow_layout.setVisibility(View.VISIBLE);
                dingxiang_flow_layout.setVisibility(View.GONE);
                setIfWith(true);
                smsContent(data);

            }

        }else{
            if(data.sms_mmsList != null && data.sms_mmsList.size()>0){//仅有彩信的情况

                line.setVisibility(View.GONE);

                common_flow_layout.setVisibility(View.GONE);
                dingxiang_flow_layout.setVisibility(View.VISIBLE);
                setIfWith(true);
                mmContent(data);

            }
        }

        // Labels for both sections are set whenever the SMS page strings exist, even for a section
        // that is hidden.
        if(data.pageStringDefine != null && data.pageStringDefine.pageStringDefine_sms != null){
            //common
            tv_remind_flow_name.setText(TextUtils.isEmpty(data.pageStringDefine.pageStringDefine_sms.getRemainSms()) ? "" : data.pageStringDefine.pageStringDefine_sms.getRemainSms());
            tv_sum_flow_name.setText(TextUtils.isEmpty(data.pageStringDefine.pageStringDefine_sms.getSumSms()) ? "" : data.pageStringDefine.pageStringDefine_sms.getSumSms());
            tv_used_flow_name.setText(TextUtils.isEmpty(data.pageStringDefine.pageStringDefine_sms.getUsedSms()) ? "" : data.pageStringDefine.pageStringDefine_sms.getUsedSms());

            //dingxiang
            tv_dingxiang_remind_flow_name.setText(TextUtils.isEmpty(data.pageStringDefine.pageStringDefine_sms.getRemainMms()) ? "" : data.pageStringDefine.pageStringDefine_sms.getRemainMms());
            tv_dingxiang_sum_flow_name.setText(TextUtils.isEmpty(data.pageStringDefine.pageStringDefine_sms.getSumMms()) ? "" : data.pageStringDefine.pageStringDefine_sms.getSumMms());
            tv_dingxiang_used_flow_name.setText(TextUtils.isEmpty(data.pageStringDefine.pageStringDefine_sms.getUsedMms()) ? "" : data.pageStringDefine.pageStringDefine_sms.getUsedMms());
        }

    }

    //彩信
    private void mmContent(UserSumInfoResponse data){
        // Unlimited MMS reuses phoneUnlimitedShowStr for remaining and total and hides their
        // units; counts are shown with the unit 条.
        if(data.sms_isMmsUnlimited == 1){//是否为彩信'不限'，1 为是

            //剩余流量1
            tv_dingxiang_remind_flow_value.setText(data.phoneUnlimitedShowStr);
            tv_unit4.setVisibility(View.GONE);

            //总流量
            tv_dingxiang_sum_flow_value.setText(data.phoneUnlimitedShowStr);
            tv_unit5.setVisibility(View.GONE);

            //已用流量
            tv_dingxiang_used_flow_value.setText(data.sms_mmsUsed + "");
            tv_unit6.setVisibility(View.VISIBLE);
            tv_unit6.setText("条");

        }else{

            //剩余流量1
            tv_dingxiang_remind_flow_value.setText((data.sms_mmsSum - data.sms_mmsUsed) + "");
            tv_unit4.setVisibility(View.VISIBLE);
            tv_unit4.setText("条");

            //总流量
            tv_dingxiang_sum_flow_value.setText(data.sms_mmsSum + "");
            tv_unit5.setVisibility(View.VISIBLE);
            tv_unit5.setText("条");

            //已用流量
            tv_dingxiang_used_flow_value.setText(data.sms_mmsUsed + "");
            tv_unit6.setVisibility(View.VISIBLE);
            tv_unit6.setText("条");
        }
    }

    //短信
    private void smsContent(UserSumInfoResponse data){
        // Mirrors mmContent on the first section with the SMS counts and the sms_isSmsUnlimited
        // flag.
        if(data.sms_isSmsUnlimited == 1){//是否为短信'不限'，1 为是

            //剩余流量1
            tv_remind_flow_value.setText(data.phoneUnlimitedShowStr);
            tv_unit1.setVisibility(View.GONE);

            //总流量
            tv_sum_flow_value.setText(data.phoneUnlimitedShowStr);
            tv_unit2.setVisibility(View.GONE);

            //已用流量
            tv_used_flow_value.setText(data.sms_smsUsed + "");
            tv_unit3.setVisibility(View.VISIBLE);
            tv_unit3.setText("条");

        }else{

            //剩余流量1
            tv_remind_flow_value.setText((data.sms_smsSum - data.sms_smsUsed) + "");
            tv_unit1.setVisibility(View.VISIBLE);
            tv_unit1.setText("条");

            //总流量
            tv_sum_flow_value.setText(data.sms_smsSum + "");
            tv_unit2.setVisibility(View.VISIBLE);
            tv_unit2.setText("条");

            //已用流量
            tv_used_flow_value.setText(data.sms_smsUsed + "");
            tv_unit3.setVisibility(View.VISIBLE);
            tv_unit3.setText("条");
        }
    }


    //设置充值图标及点击
    private void setRemindRecharge(final RemainPhoneShowBusi.Rule r,Context context,String http,ImageView iv_recharge){
        //当为赠送好友时不显示充值
        if(!TextUtils.isEmpty(friend_phone)){
            iv_recharge.setVisibility(View.GONE);
        }else{
            iv_recharge.setVisibility(View.VISIBLE);
        }
        // The resolved address goes through PushUtil.replaceUrl and the result is what ImageLoader
        // loads into the icon.
        String str = PushUtil.replaceUrl(context, http);
        ImageLoader.loadImage(str, iv_recharge);

        // The listener field is read at tap time, so a listener passed to a later setter receives
        // taps on an icon configured earlier.
        iv_recharge.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.setType(r);
                }
            }
        });
    }

    //设置显示流量的颜色
    private void setRemindFlowColor(RemainPhoneShowBusi.Rule r){
        // Only the remaining value is recoloured; a null rule or null css leaves its colour as it
        // was.
        if(r != null){
            if(r.getShowCss() != null){
                tv_remind_flow_value.setTextColor(Color.parseColor(r.getShowCss()));
            }
        }
    }

    /**
     * Same recolouring as setRemindFlowColor, also skipped when the flow response is null.
     */
    private void setRemindFlowColor1(User_Flows_Response data ,RemainPhoneShowBusi.Rule r){
        if(data != null){
            if(r != null){
                if(r.getShowCss() != null){
                    tv_remind_flow_value.setTextColor(Color.parseColor(r.getShowCss()));
                }
            }
        }
    }

    /**
     * 显示WLAN
     */
    public void setWlanData(User_Wlan_Response data){
        // WLAN flow fills the first section and WLAN time the second, with the same one-or-both
        // layout choice as setSmsInfoData; a null response or two empty lists leave the view
        // unchanged.
        if(data != null){
            if( data.wlanFlowList!= null && data.wlanFlowList.size() > 0){//有流量的情况
                if(data.wlanTimeList != null && data.wlanTimeList.size() > 0){//流量和时长都有的情况--要显示定相

                    line.setVisibility(View.VISIBLE);
                    setIfWith(false);

                    common_flow_layout.setVisibility(View.VISIBLE);
                    dingxiang_flow_layout.setVisibility(View.VISIBLE);

                    sumFlowLimit(data);

                    sumTimeLimit(data);

                }else{//仅有流量的情况

                    line.setVisibility(View.GONE);
                    common_flow_layout.setVisibility(View.VISIBLE);
                    dingxiang_flow_layout.setVisibility(View.GONE);
                    setIfWith(true);
                    sumFlowLimit(data);
                }

            }else{
                if(data.wlanTimeList != null && data.wlanTimeList.size() > 0){//仅有时长的情况

                    line.setVisibility(View.GONE);
                    common_flow_layout.setVisibility(View.GONE);
                    dingxiang_flow_layout.setVisibility(View.VISIBLE);
                    setIfWith(true);
                    sumTimeLimit(data);
                }
            }
        }
    }

    //处理时长的显示
    private void sumTimeLimit(User_Wlan_Response data) {
        // For unlimited time, remaining and total take the WLAN unlimited string only when WLAN
        // page strings exist; used time is formatted in both cases.
        if(data.sumTimeIsUnlimit){
            if(data.pageStringDefine != null && data.pageStringDefine.getPageStringDefine_wlan() != null){
                //剩余流量1
                tv_dingxiang_remind_flow_value.setText(data.pageStringDefine.getPageStringDefine_wlan().getWlanTimeUnlimitShowStr());

                //总流量
                tv_dingxiang_sum_flow_value.setText(data.pageStringDefine.getPageStringDefine_wlan().getWlanTimeUnlimitShowStr());
            }
            //已用流量
            tv_dingxiang_used_flow_value.setText(FlowTool.getFromatWlanZh(data.usedTimeLong, tv_unit6) + "");
        }else{

            //剩余流量1
            tv_dingxiang_remind_flow_value.setText(FlowTool.getFromatWlanZh(data.sumTimeLong - data.usedTimeLong, tv_unit4) + "");

            //总流量
            tv_dingxiang_sum_flow_value.setText(FlowTool.getFromatWlanZh(data.sumTimeLong, tv_unit5) + "");

            //已用流量
            tv_dingxiang_used_flow_value.setText(FlowTool.getFromatWlanZh(data.usedTimeLong, tv_unit6) + "");

        }

        // Time labels come from the WLAN page strings and keep their earlier text when those are
        // absent.
        if(data.pageStringDefine != null && data.pageStringDefine.getPageStringDefine_wlan() != null){
            tv_dingxiang_remind_flow_name.setText(data.pageStringDefine.getPageStringDefine_wlan().getRemainTime());
            tv_dingxiang_sum_flow_name.setText(data.pageStringDefine.getPageStringDefine_wlan().getSumTime());
            tv_dingxiang_used_flow_name.setText(data.pageStringDefine.getPageStringDefine_wlan().getUsedTime());
        }
    }

    //处理流量的显示
    private void sumFlowLimit(User_Wlan_Response data) {

        // For unlimited flow, remaining and total take the WLAN unlimited string only when WLAN
        // page strings exist, and used flow is still formatted with its unit.
        if(data.sumFlowIsUnlimit){
            if(data.pageStringDefine != null && data.pageStringDefine.getPageStringDefine_wlan() != null){

                //common
                //剩余流量1
                tv_remind_flow_value.setText(data.pageStringDefine.getPageStringDefine_wlan().getWlanFlowUnlimitShowStr());

                //总流量
                tv_sum_flow_value.setText(data.pageStringDefine.getPageStringDefine_wlan().getWlanFlowUnlimitShowStr());

            }
            //已用流量
            String [] userFlow = FlowUtils.flowBtoStringArray(data.usedFlowLong * 1024l);
            if(userFlow != null && userFlow.length > 0){
                tv_used_flow_value.setText(userFlow[0]);
                tv_unit3.setText(userFlow[1]);
            }

        }else{
            //common
            //剩余流量1
            String [] remindFlow = FlowUtils.flowBtoStringArray((data.sumFlowLong - data.usedFlowLong) * 1024l);
            if(remindFlow != null && remindFlow.length > 0){
                tv_remind_flow_value.setText(remindFlow[0]);
                tv_unit1.setText(remindFlow[1]);
            }
            //总流量
            String [] sumFlow = FlowUtils.flowBtoStringArray(data.sumFlowLong * 1024l);
            if(sumFlow != null && sumFlow.length > 0){
                tv_sum_flow_value.setText(sumFlow[0]);
                tv_unit2.setText(sumFlow[1]);
            }
            //已用流量
            String [] usedFlow = FlowUtils.flowBtoStringArray(data.usedFlowLong * 1024l);
            if(usedFlow != null && usedFlow.length > 0){
                tv_used_flow_value.setText(usedFlow[0]);
                tv_unit3.setText(usedFlow[1]);
            }

        }
        //common
        if(data.pageStringDefine != null && data.pageStringDefine.getPageStringDefine_wlan() != null){
            tv_remind_flow_name.setText(data.pageStringDefine.getPageStringDefine_wlan().getRemainFlow());
            tv_sum_flow_name.setText(data.pageStringDefine.getPageStringDefine_wlan().getSumFlow());
            tv_used_flow_name.setText(data.pageStringDefine.getPageStringDefine_wlan().getUsedFlow());
        }
    }

    /**
     * Resets the card to one visible section at the 84 dp height without writing any values or
     * labels.
     */
    public void setMessageData(){
        line.setVisibility(View.GONE);
        common_flow_layout.setVisibility(View.VISIBLE);
        dingxiang_flow_layout.setVisibility(View.GONE);

        setIfWith(true);
    }
}
