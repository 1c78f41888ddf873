/*
 * Shows a points-to-mobile-data exchange panel and drives it from a points response, a tier rule
 * list and user input. loadPointRuleData stores the response and fetches newer rules when the
 * cached rule_version is older; otherwise it uses the cached rules. setValue then sets the balance
 * and a default amount. Typing, the +/- buttons and the 30/90-day radio group each pick a rule
 * tier, which updates unit and floatValue. They then format the data amount from source, unit and
 * floatValue. The exchange button validates and opens a confirmation dialog, whose right button
 * posts the exchange; progress and point reloads go through the callback listener.
 */
package qzyd.speed.nethelper.pointExchange;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.ConverResultActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ExchangeResponse;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.PointExchangeFlowData;
import qzyd.speed.nethelper.https.response.Point_Rule_Response;
import qzyd.speed.nethelper.https.response.RuleItem;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.utils.ToastUtils;

/**
 * Serves as the click listener for its own views and for both dialog buttons, dispatching by view
 * id in onClick.
 */
public class TabPointFlowLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private EditText exchange_point;
    private ImageView add_btn;
    private ImageView del_btn;
    private Button tv_exchange;//兑换按钮
    private View seeRule;//查看规则
    private TextView tv_surplus;//剩余积分
    private View historyView;//兑换记录
    private View ll_fouceLay;
    private ICallBackListener callBackListener;

    private View pointDetail;//积分使用详情
    private DialogNormal dialogNormal;
    private RadioGroup rg_selday;
    private RadioButton rb_thirty;
    private RadioButton rb_ninty;
    private TextView tv_floatValue;

    /**
     * Shelve 1 reads rule entries 0 to 2 and shelve 2 reads entries 3 to 5; see the two tier
     * methods.
     */
    private final int MONTHSHELVE = 1;
    private final int QUARTERSHELVE = 2;
    /**
     * Null until the rule request succeeds or setValue reads the JSON cached under
     * REQUEST_POINT_RULE; input handlers return early while it is empty.
     */
    private List<RuleItem> rules;
    private Get_Phonefare_Response phonePoint;
    StringBuffer alertContent;
    /**
     * Set only by setValue; the exchange button refuses to proceed until then.
     */
    private boolean loadFinish = false;

    /**
     * Points currently chosen for exchange; kept in step with the text field through textListener.
     */
    private int source = 0;
    /**
     * Scale of the matched tier; MB shown equals floatValue times source divided by unit.
     */
    private double floatValue = 1;
    private int shelve = MONTHSHELVE;

    /**
     * User balance from inte_balance; exchangeSource is that balance rounded down to a multiple of
     * 10 and caps the add button.
     */
    private int maxSource = 0;
    private int exchangeSource = 0;
    /**
     * Tier step size, used both as the +/- increment and as the divisor in the MB formula.
     */
    private int unit = 10;

    private CoverAdvertView topBanner;
    private CoverAdvertView bottomBanner;
    private PointExchangeFlowData pointExchangeFlowIndex;

    /**
     * Default 90-day minimum, used until rule entry 3's minimum is read.
     */
    private int minNinty = 1000;

    /**
     * Set when focus leaves the field with an amount above the balance; the exchange button clears
     * it after showing one toast.
     */
    private boolean isWindow = false;

    /**
     * Sent with the exchange request: 1 for the 30-day tier, 2 for the 90-day tier.
     */
    private int itemId = 1;


    public TabPointFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabPointFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TabPointFlowLayout(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Banners start hidden until setBannerData decides; the confirmation dialog is built once here
     * and reused for every exchange.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.tab_point_flow_layout, this);
        tv_surplus = (TextView) findViewById(R.id.tv_surplus);
        add_btn = (ImageView) findViewById(R.id.add_btn);
        del_btn = (ImageView) findViewById(R.id.del_btn);
        exchange_point = (EditText) findViewById(R.id.exchange_point);
        seeRule = findViewById(R.id.seeRule);
        tv_exchange = (Button) findViewById(R.id.tv_exchange);
        historyView = findViewById(R.id.historyView);
        pointDetail = findViewById(R.id.pointDetail);
        rg_selday = (RadioGroup) findViewById(R.id.rg_selday);
        rb_thirty = (RadioButton) findViewById(R.id.rb_thirty);
        rb_ninty = (RadioButton) findViewById(R.id.rb_ninty);
        tv_floatValue = (TextView) findViewById(R.id.tv_floatValue);

        ll_fouceLay = findViewById(R.id.ll_fouceLay);

        topBanner = (CoverAdvertView) findViewById(R.id.topBanner);
        bottomBanner = (CoverAdvertView) findViewById(R.id.bottomBanner);
        topBanner.setVisibility(View.GONE);
        bottomBanner.setVisibility(View.GONE);

        DialogView();
        addOnListener();
    }

    private TextWatcher textListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Before rules load, edits leave source and the labels untouched.
            if (rules == null || rules.size() <= 0) {
                return;
            }
            if (s.toString() != null && !"".equals(s.toString())) {
                // Assumes the field holds only digits in int range, since parseInt throws
                // otherwise.
                source = Integer.parseInt(s.toString());
                // Reselects the tier for the new amount so the MB below uses the matching unit and
                // scale.
                getFlowValue();
                // An amount above the balance shows 0M and 0 remaining instead of a negative
                // remainder.
                if (source <= maxSource) {
                    setReleasePoint(maxSource - source);
                    tv_floatValue.setText(getFlowValue(source, unit, floatValue) + "M");
                } else {
                    tv_floatValue.setText("0M");
                    setReleasePoint(0);
                }
            } else {
                // An empty field counts as zero points, leaving the whole balance shown as
                // remaining.
                source = 0;
                tv_floatValue.setText("0M");
                setReleasePoint(maxSource);
            }
        }
    };

    /**
     * 添加监听
     */
    private void addOnListener() {
        historyView.setOnClickListener(this);
        pointDetail.setOnClickListener(this);
        tv_exchange.setOnClickListener(this);
        seeRule.setOnClickListener(this);

        add_btn.setOnClickListener(this);
        del_btn.setOnClickListener(this);

        exchange_point.addTextChangedListener(textListener);

        rg_selday.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_thirty) {
                    if (rules == null || rules.size() <= 0) {
                        return;
                    }
                    //30天的计算
                    shelve = MONTHSHELVE;
                    // Recomputes unit and scale for the current amount under entries 0 to 2.
                    getFlowValue();
                    itemId = 1;
                    tv_floatValue.setText(getFlowValue(source, unit, floatValue) + "M");
                }
                else if (checkedId == R.id.rb_ninty) {
                    if (rules == null || rules.size() <= 0) {
                        return;
                    }

                    // A balance below entry 3's minimum reverts the selection to 30 days, which
                    // fires this listener again with rb_thirty.
                    minNinty = rules.get(3).min;
                    if (maxSource < minNinty) {
                        ToastUtils.showToastLong(context, "90天档至少需要" + minNinty + "积分才能兑换");
                        rb_thirty.setChecked(true);
                    } else {
                        shelve = QUARTERSHELVE;
                        itemId = 2;
                        //90天的计算
                        getFlowValue();
                        TwoShelveschangeRule(source);
                        tv_floatValue.setText(getFlowValue(source, unit, floatValue) + "M");
                    }


                }
            }
        });

        exchange_point.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On losing focus the text is normalized; setText re-enters textListener, which
                // updates source. Example: balance 100 and input 57 becomes "50" with 50
                // remaining.
                if (!hasFocus) {
                    if (exchange_point.getText() != null && !"".equals(exchange_point.getText().toString())) {
                        source = Integer.parseInt(exchange_point.getText().toString());
                        if (source > maxSource) {
                            // Over-balance text is left in place; the warning waits for the
                            // exchange button.
                            isWindow = true;
                        } else if (maxSource >= source && source >= 10) {
                            exchange_point.setText("" + source / 10 * 10);
                            setReleasePoint(maxSource - source);
                        } else {
                            // Amounts from 0 to 9 reset to 0.
                            exchange_point.setText("0");
                            setReleasePoint(maxSource);
                        }
                        exchange_point.setFocusable(true);
                    } else {
                        source = 0;
                        exchange_point.setText("0");
                        setReleasePoint(maxSource);
                    }
                }
            }
        });

        // Touching the container clears focus, which runs the normalization above, and hides the
        // keyboard; returning false lets the touch reach other views.
        ll_fouceLay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //清除焦点并隐藏软键盘
                    exchange_point.clearFocus();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(exchange_point.getWindowToken(), 0);
                }

                return false;
            }
        });
    }

    /**
     * 加载兑换规则
     */
    public void loadPointRuleData(Get_Phonefare_Response phonePoint) {
        // A null response changes nothing, so loadFinish stays as it was.
        if (phonePoint != null) {
            if(phonePoint.pointExchangeFlowIndex!=null){
                //更新exchange_flow相关数据
                pointExchangeFlowIndex = phonePoint.pointExchangeFlowIndex;
                // The rule link shows only when a help URL exists, which also keeps onClick's
                // seeRule case from running with a null index.
                if(!TextUtils.isEmpty(pointExchangeFlowIndex.helpOpenUrl)){
                    seeRule.setVisibility(VISIBLE);
                }else{
                    seeRule.setVisibility(GONE);
                }
                //加载banner广告位
                setBannerData();
            }else{
                seeRule.setVisibility(GONE);
            }

            //积分版本规则更新
            this.phonePoint = phonePoint;
            // When the stored version is behind the server's, rules are refetched; a failed fetch
            // only dismisses progress and skips setValue.
            int rule_version = ShareManager.getInt(context, "rule_version", 0);
            if (rule_version < phonePoint.rule_version) {
                NetmonitorManager.getPointRule(new RestCallBackLLms<Point_Rule_Response>() {
                    @Override
                    public void success(Point_Rule_Response point_rule_response) {
                        doGetPointRuleSuccess(point_rule_response);
                    }

                    @Override
                    public void failure(RestError error) {
                        disMissProgress();
                    }
                });
            } else {
                setValue();
            }
        }
    }

    /**
     * Each banner shows only when its image URL is non-empty and its IsCloseAd returns false.
     */
    private void setBannerData(){
        if(!TextUtils.isEmpty(pointExchangeFlowIndex.topBannerImageUrl)){
            if(topBanner.IsCloseAd()){
                topBanner.setVisibility(GONE);
            }else{
                topBanner.setVisibility(VISIBLE);
                topBanner.setAdvertData(pointExchangeFlowIndex.topBannerImageUrl,pointExchangeFlowIndex.topBannerOpenTitle,pointExchangeFlowIndex.topBannerOpenUrl);
            }
        }else{
            topBanner.setVisibility(GONE);
        }

        if(!TextUtils.isEmpty(pointExchangeFlowIndex.bottomBannerImageUrl)){
            if(bottomBanner.IsCloseAd()){
                bottomBanner.setVisibility(GONE);
            }else{
                bottomBanner.setVisibility(VISIBLE);
                bottomBanner.setAdvertData(pointExchangeFlowIndex.bottomBannerImageUrl,pointExchangeFlowIndex.bottomBannerOpenTitle,pointExchangeFlowIndex.bottomBannerOpenUrl);
            }
        }else{
            bottomBanner.setVisibility(GONE);
        }
    }

    public void setCallBackListener(ICallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Callback codes used here: 1 with a message from showProgress, 0 from disMissProgress, 2 from
     * reloadUserPoint; with no listener set they do nothing.
     */
    private void showProgress(String content) {
        if (callBackListener != null) {
            callBackListener.doWork(1, content);
        }
    }

    private void disMissProgress() {
        if (callBackListener != null) {
            callBackListener.doWork(0, "");
        }
    }

    private void reloadUserPoint() {
        if (callBackListener != null) {
            callBackListener.doWork(2, "");
        }
    }


    /**
     * Needs phonePoint set by loadPointRuleData first, since it reads inte_balance.
     */
    private void setValue() {
        loadFinish = true;
        if (rules == null) {
            String json = ShareManager.getValue(context, "REQUEST_POINT_RULE");
            if (json != null && !"".equals(json)) {
                rules = JSONObject.parseArray(json, RuleItem.class);
            }
        }
        OneShelveschangeRule(source);


        maxSource = phonePoint.inte_balance;

        // The default amount is the balance rounded down to tens. Example: 1234 gives 1230 with 4
        // remaining. A balance of exactly 10 gives 0 because the test is strict.
        if (maxSource > 10) {
            exchangeSource = (maxSource / 10) * 10;
            source = (maxSource / 10) * 10;
        } else {
            exchangeSource = 0;
            source = 0;
        }
        exchange_point.setText("" + source);
        tv_floatValue.setText(getFlowValue(source, unit, floatValue) + "M");

        setReleasePoint(maxSource - source);
    }

    /**
     * 剩余多少积分
     */
    private void setReleasePoint(int release) {
        // TextStytleUtil styles the number inside the sentence with the given color.
        String showText = "剩余 : " + release + "积分";
        tv_surplus.setText(TextStytleUtil.setTextStytle(showText, release + "", R.color.t_black_light));
    }


    /**
     * 获取兑换多少流量
     */
    private void getFlowValue() {
        // Updates the shared unit and floatValue fields in place for the active shelve; callers
        // format the MB text afterwards.
        switch (shelve) {
            case MONTHSHELVE:
                OneShelveschangeRule(source);
                break;

            case QUARTERSHELVE:
                TwoShelveschangeRule(source);
                break;

            default:
                break;
        }
    }

    /**
     * Example: source 500, unit 10 and scale 1.5 give 1.5 × 50 = 75. BigDecimal.divide with no
     * rounding throws ArithmeticException when the quotient has no exact decimal form, such as 10
     * / 3.
     */
    private String getFlowValue(int source, int unit, double floatValue) {
        BigDecimal sourceValue = new BigDecimal(source);
        BigDecimal unitValue = new BigDecimal(unit);
        BigDecimal scaleValue = new BigDecimal(floatValue);
        return doubleTrans1(scaleValue.multiply(sourceValue.divide(unitValue)).floatValue());
    }

    /**
     * Whole numbers drop the fraction: 75.0 gives "75", while 12.5 stays "12.5".
     */
    public String doubleTrans1(float num) {
        if (num % 1.0 == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }


    /**
     * 一档规则
     */
    private void OneShelveschangeRule(int source) {
        if (!CommhelperUtil.isEmpty(rules)) {
            if (source >= rules.get(0).min && source < rules.get(0).max) {
                floatValue = rules.get(0).scale;
                unit = rules.get(0).unit;
            } else if (source >= rules.get(1).min && source < rules.get(1).max) {
                floatValue = rules.get(1).scale;
                unit = rules.get(1).unit;
            } else if (source >= rules.get(2).min) {
                floatValue = rules.get(2).scale;
                unit = rules.get(2).unit;
            }
        }
    }

    /**
     * 二档规则
     */
    private void TwoShelveschangeRule(int source) {
        // Entries 3 to 5 are the 90-day tiers, so the list needs at least six items. There is no
        // empty check here; callers test rules first. Here minNinty changes only when source falls
        // in entry 3's range, and otherwise stays at its last value.
        if (source >= rules.get(3).min && source < rules.get(3).max) {
            minNinty = rules.get(3).min;
            floatValue = rules.get(3).scale;
            unit = rules.get(3).unit;
        } else if (source >= rules.get(4).min && source < rules.get(4).max) {
            floatValue = rules.get(4).scale;
            unit = rules.get(4).unit;
        } else if (source >= rules.get(5).min) {
            floatValue = rules.get(5).scale;
            unit = rules.get(5).unit;
        }
    }

    /**
     * 积分兑换弹出框
     */
    private void DialogView() {
        dialogNormal = new DialogNormal(context);
        dialogNormal.setTitle(context.getString(R.string.app_name));
        dialogNormal.setLeftBtn("取消", this);
        dialogNormal.setRightBtn("确定", this);
    }

    /**
     * The flow text already carries its "M" suffix from tv_floatValue.
     */
    private String getAlertContent() {
        alertContent=new StringBuffer();
        alertContent.append("亲，您将使用");
        alertContent.append(source);
        alertContent.append("积分兑换");
        alertContent.append(tv_floatValue.getText().toString());
        alertContent.append("流量喔！");
        return alertContent.toString();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // AT_MOST with a very large height lets the layout measure its full content height inside
        // a scrolling parent; the shift keeps the size within MeasureSpec's size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_btn:

                if (CommhelperUtil.isEmpty(rules)) {
                    return;
                }

                // Steps down by the current tier's unit, then reselects the tier for the smaller
                // amount. Example: 100 with unit 10 becomes 90.
                if (source == 10 || (source > 10)) {
                    source -= unit;
                    setReleasePoint(maxSource - source);
                    getFlowValue();
                    exchange_point.setText("" + source);
                    tv_floatValue.setText(getFlowValue(source, unit, floatValue) + "M");
                }

                break;
            case R.id.add_btn:

                if (CommhelperUtil.isEmpty(rules)) {
                    return;
                }

                // Steps up while below the rounded balance, so with unit 10 it stops exactly at
                // exchangeSource.
                if (source < exchangeSource) {
                    source += unit;
                    setReleasePoint(maxSource - source);
                    getFlowValue();
                    exchange_point.setText("" + source);
                    tv_floatValue.setText(getFlowValue(source, unit, floatValue) + "M");
                }
                break;
            case R.id.tv_exchange:
                GroupAction.updateHomeClickEvent("BTN_JFHLL");
                if (!NetUtils.isNetworkAvailable(context)) {
                    ToastUtils.showToast(context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }

                // Clearing focus first runs the focus listener, so the checks below see the
                // normalized amount.
                exchange_point.clearFocus();
                if (!loadFinish) {
                    ToastUtils.showToastLong(context, "获取积分失败,无法进行兑换");
                    return;
                }

                // The 90-day minimum comes from entry 3, read when that tier is selected or
                // matched.
                if (shelve == QUARTERSHELVE && source < minNinty) {
                    ToastUtils.showToastLong(context, "90天档至少需要" + minNinty + "积分才能兑换");
                    return;
                }

                if (isWindow) {
                    isWindow = false;
                    ToastUtils.showToastLong(context, "输入积分不能大于总积分！！");
                }

                // A dialog opens only for amounts from 10 up to the balance.
                if (maxSource >= source) {
                    if (source >= 10) {
                        // The two lengths let the dialog style the points figure and the flow
                        // figure within the message.
                        dialogNormal.setContentStytle(getAlertContent(), Integer.valueOf(source).toString().length(), tv_floatValue.getText().toString().length());
                        dialogNormal.show();
                    } else {
                        ToastUtils.showToastLong(context, "用于兑换的积分至少为10分");
                    }
                } else {
                    ToastUtils.showToastLong(context, "输入积分不能大于总积分！！");
                }


                break;

            case R.id.btn_left:
                dialogNormal.dismiss();
                break;

            case R.id.btn_right:
                dialogNormal.dismiss();
                showProgress("兑换中......");
                // The MB value is parsed back from the label by dropping its final "M"; for
                // example, "12.5M" sends 12.5 along with source and itemId.
                NetmonitorManager.getPointToFlow(source, Float.parseFloat(tv_floatValue.getText().toString().substring(0, (tv_floatValue.getText().toString().length() - 1))),itemId, new RestCallBackLLms<ExchangeResponse>() {
                    @Override
                    public void success(ExchangeResponse exchangeResponse) {
                        doGetPointToFlowSuccess(exchangeResponse);
                    }

                    @Override
                    public void failure(RestError error) {
                        disMissProgress();
                    }
                });
                break;
            case R.id.seeRule:
                IntentUtil.gotoWebView(context, 7, pointExchangeFlowIndex.helpOpenTitle, pointExchangeFlowIndex.helpOpenUrl);
                break;

            case R.id.historyView:
                Intent intent = new Intent(context, PointExchangeHistoryActivity.class);
                // Passes the response's pointExchangeShow to the history screen under LLMS_DATA.
                intent.putExtra("LLMS_DATA", phonePoint.pointExchangeShow);
                context.startActivity(intent);
                break;

            case R.id.pointDetail:
                Intent intentDtail = new Intent(context, PointUseDetailActivity.class);
                context.startActivity(intentDtail);
                break;
            default:
                break;
        }
    }

    private void doGetPointToFlowSuccess(ExchangeResponse exchangeResponse) {
        disMissProgress();
        // On "0000" points are reloaded first. Then a draw URL opens a web page, needToConfirm 1
        // shows the server text, and needToConfirm 0 opens the result screen. Any other code only
        // shows returnInfo.
        if (exchangeResponse.returnCode.equals("0000")) {
            //重新加载用户积分
            reloadUserPoint();
            if (!TextUtils.isEmpty(exchangeResponse.drawUrl)) {
                IntentUtil.gotoWebView(context, 0, "兑换完成", PushUtil.replaceUrl(context, exchangeResponse.drawUrl));
            } else if (exchangeResponse.needToConfirm == 1) {
                ToastUtils.showToastLong(context, exchangeResponse.returnInfo);
            } else if (exchangeResponse.needToConfirm == 0) {
                Intent intent = new Intent(context, ConverResultActivity.class);
                intent.putExtra("flowValue", tv_floatValue.getText().toString());
                intent.putExtra("pointValue", source);
                context.startActivity(intent);
            }
        } else {
            ToastUtils.showToastLong(context, "" + exchangeResponse.returnInfo);
        }
    }

    private void doGetPointRuleSuccess(Point_Rule_Response point_Rule_Response) {
        disMissProgress();
        if (point_Rule_Response.isSuccess()) {
            // The version is stored only on success, so a failed rule response leads to a refetch
            // on the next load.
            ShareManager.setInt(context, "rule_version", phonePoint.rule_version);
            rules = point_Rule_Response.rules;
            ShareManager.setValue(context, "REQUEST_POINT_RULE", JSONObject.toJSONString(point_Rule_Response.rules));
            setValue();
        } else {
            ToastUtils.showToastLong(context, "" + point_Rule_Response.returnInfo);
        }
    }
}
