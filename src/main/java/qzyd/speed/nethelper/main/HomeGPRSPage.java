/*
 * A home-screen panel that inflates its flow layout and lets callers fill it in. setElementConf
 * decides which corner and bottom tiles show and where a tap leads. updateDate, updateDataSecend
 * and updateDate2Zero fill the centre with the remaining flow and a progress bar, and each ends by
 * refreshing the refresh-time label; the first two also refresh the used-flow tile. A flow of
 * 1024*1024 or more is split into a whole-GB figure and an MB remainder, and a smaller one is
 * shown in MB. The refresh time is shared through ShareManager under Constant.HOME_REFRESH_TIME,
 * and mLastFlow carries the last remaining flow shown so updateDataSecend can skip unchanged
 * progress.
 */
package qzyd.speed.nethelper.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import qzyd.speed.bmsh.fragment.BusinessInquiriesActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.RankTask;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.myInterface.UpdateDataInterface;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.RecordEvent;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.Utils;

/**
 * 首页 流量页面
 * 
 */
public class HomeGPRSPage extends RelativeLayout {
    private static final String TAG = "HomeGPRSPage";

    private LayoutInflater mInflater;
    private Context mContext;

    private LinearLayout ll_left_top;
    private LinearLayout ll_center;
    private LinearLayout ll_right_top;

    private LinearLayout ll_bottom_first;
    private LinearLayout ll_bottom_second;
    private LinearLayout ll_bottom_third;
    private LinearLayout ll_bottom_fourth;

    private ImageView iv_right_image;
    private TextView tv_right_name;
    private TextView tv_left_name;
    private TextView tv_left_time;
    private TextView tv_center_name;
    private TextView tv_first_desc;
    private TextView tv_second_desc;
    private TextView tv_third_desc;
    private TextView tv_fourth_desc;
    /** 中间显示流量 */
    private TextView tv_remind_flow1;
    private TextView tv_flow_unit1;
    private TextView tv_remind_flow2;
    private TextView tv_flow_unit2;
    /** 底部余额 余分 */
    private TextView tv_bottom_first;
    private TextView tv_bottom_second;
    private TextView tv_bottom_third;

    /** 已用流量 */
    private TextView tv_used_unit1;
    private TextView tv_remind_used1;
    private TextView tv_remind_used2;
    private TextView tv_used_unit2;
    /** 显示流量的区域 */
    private LinearLayout ll_flow_second;
    private LinearLayout ll_remind_used;
    private LinearLayout ll_used_second;
    /** 流量的进度条 */
    private ProgressBar pb_flow;
    private TextView tvRefreshTime;

    /**
     * Text sizes passed to TextView.setTextSize, which reads a bare number as scaled pixels. The
     * CENTER pair sizes the remaining-flow figures and units, and the BOTTOM pair sizes the
     * used-flow tile. Each update method reapplies them before writing text.
     */
    private int LARGE_FONT_CENTER = 34;
    private int MIDDLE_FONT_CENTER = 18;
    private int LARGE_FONT_BOTTOM = 20;
    private int MIDDLE_FONT_BOTTOM = 12;

    /**
     * Last response passed to updateDate; only that method stores it.
     */
    private User_Flows_Response response;

    /**
     * Sum of this month's chart list from RankTask, computed in updateDataSecend. It is scaled
     * 1024 times finer than gprs_item.sum_flow, as the divide and multiply by 1024 there show.
     */
    private long tempMoth;
    private String unlimitedShowStr;

    /**
     * Remaining flow last written to the centre figures, set by updateDate and updateDataSecend.
     * updateDataSecend compares against it so it does not reset the progress bar when nothing
     * changed. It starts at 0 and is not touched in the unlimited case.
     */
    private long mLastFlow;

    /** 更新数据后在首页显示的回调 */
    private UpdateDataInterface dataInterface;

    /**
     * 设置无限量配置
     */
    public void setUnlimitedStr(String unlimitedShowStr) {
        this.unlimitedShowStr = unlimitedShowStr;
    }

    /**
     * Inflates home_gprs_flow into this layout itself (attachToRoot true), so initView can find
     * every child by id straight away. initView must run after inflation, or each lookup returns
     * null.
     */
    public HomeGPRSPage(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mInflater.inflate(R.layout.home_gprs_flow, this, true);
        initView();
    }

    /**
     * Caches each child view once; every update method writes to these fields and assumes the
     * layout holds each id.
     */
    private void initView() {
        ll_left_top = (LinearLayout) findViewById(R.id.ll_left_top);
        tv_left_name = (TextView) findViewById(R.id.tv_left_name);
        tv_left_time = (TextView) findViewById(R.id.tv_left_time);

        ll_right_top = (LinearLayout) findViewById(R.id.ll_right_top);
        tv_right_name = (TextView) findViewById(R.id.tv_right_name);
        iv_right_image = (ImageView) findViewById(R.id.iv_right_image);

        ll_center = (LinearLayout) findViewById(R.id.ll_center);
        tv_remind_flow1 = (TextView) findViewById(R.id.tv_remind_flow1);
        tv_flow_unit1 = (TextView) findViewById(R.id.tv_flow_unit1);

        ll_flow_second = (LinearLayout) findViewById(R.id.ll_flow_second);

        tv_remind_flow2 = (TextView) findViewById(R.id.tv_remind_flow2);
        tv_flow_unit2 = (TextView) findViewById(R.id.tv_flow_unit2);
        pb_flow = (ProgressBar) findViewById(R.id.pb_flow);
        tv_center_name = (TextView) findViewById(R.id.tv_center_name);
        tvRefreshTime = (TextView) findViewById(R.id.tvRefreshTime);

        ll_bottom_first = (LinearLayout) findViewById(R.id.ll_bottom_first);
        tv_bottom_first = (TextView) findViewById(R.id.tv_bottom_first);
        tv_first_desc = (TextView) findViewById(R.id.tv_first_desc);

        ll_bottom_second = (LinearLayout) findViewById(R.id.ll_bottom_second);
        tv_bottom_second = (TextView) findViewById(R.id.tv_bottom_second);
        tv_second_desc = (TextView) findViewById(R.id.tv_second_desc);

        ll_bottom_third = (LinearLayout) findViewById(R.id.ll_bottom_third);
        tv_bottom_third = (TextView) findViewById(R.id.tv_bottom_third);
        tv_third_desc = (TextView) findViewById(R.id.tv_third_desc);

        ll_bottom_fourth = (LinearLayout) findViewById(R.id.ll_bottom_fourth);

        ll_remind_used = (LinearLayout) findViewById(R.id.ll_remind_used);
        tv_remind_used1 = (TextView) findViewById(R.id.tv_remind_used1);
        tv_used_unit1 = (TextView) findViewById(R.id.tv_used_unit1);

        ll_used_second = (LinearLayout) findViewById(R.id.ll_used_second);
        tv_remind_used2 = (TextView) findViewById(R.id.tv_remind_used2);
        tv_used_unit2 = (TextView) findViewById(R.id.tv_used_unit2);
        tv_fourth_desc = (TextView) findViewById(R.id.tv_fourth_desc);

    }

    /**
     * 设置更新首页数据的回调
     * 
     * @param dataInterface
     */
    public void setDataInterface(UpdateDataInterface dataInterface) {

        this.dataInterface = dataInterface;
    }

    /**
     * 设置首页中各按钮显示信息
     * 
     * @param conf
     */
    public void setElementConf(ElementConf conf) {
        // Walks the sub-elements in list order; conf and its subElementList must be non-null.
        // Types 35 and 37 both drive ll_bottom_fourth, so whichever comes later in the list
        // decides its visibility and click target.
        for (int i = 0; i < conf.subElementList.size(); i++) {
            ElementConf item = conf.subElementList.get(i);
            // Type 18 is split by its note text. A note containing 左 goes to the left tile and is
            // tested first, so a note holding both 左 and 右 never reaches the right branch. The
            // tile shows only when it is not hidden and an icon name is given.
            if (item.eType == 18 && item.note.indexOf("左") >= 0) {
                if (item.isHidden == 0 && !TextUtils.isEmpty(item.iconName)) {
                    ll_left_top.setVisibility(View.VISIBLE);
                    ll_left_top.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
                }
                else {
                    ll_left_top.setVisibility(View.GONE);
                }
            }
            else if (item.eType == 19) {
                if (item.isHidden == 0) {
                    ll_center.setVisibility(View.VISIBLE);
                    ll_center.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens BusinessInquiriesActivity with flag 22 through HomeJumpUtil,
                            // so the network and login checks run and the stat counter is recorded
                            // before the activity starts.
                            Intent intent = new Intent(mContext, BusinessInquiriesActivity.class);
                            intent.putExtra("flag", 22);
                            HomeJumpUtil.jumpPage(mContext, intent, RecordEvent.getInstance().xbspsyllCnt);
                        }
                    });

                }
                else {
                    ll_center.setVisibility(View.GONE);
                }
            }
            else if (item.eType == 18 && item.note.indexOf("右") >= 0) {
                if (item.isHidden == 0 && !TextUtils.isEmpty(item.iconName)) {
                    ll_right_top.setVisibility(View.VISIBLE);
                    ll_right_top.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
                    // The right tile's label is the note text itself; updateDate may later replace
                    // it with the out-of-area flow text.
                    tv_right_name.setText(item.note);
                }
                else {
                    ll_right_top.setVisibility(View.GONE);
                }
            }
            else if (item.eType == 32) {
                if (item.isHidden == 0) {
                    ll_bottom_first.setVisibility(View.VISIBLE);
                    ll_bottom_first.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, BusinessInquiriesActivity.class);
                            // Flag 104 marks the first bottom tile; the second tile below uses
                            // 103, and each has its own stat counter.
                            intent.putExtra("flag", 104);
                            HomeJumpUtil.jumpPage(mContext, intent, RecordEvent.getInstance().xbspsyyyCnt);
                        }
                    });
                }
                else {
                    ll_bottom_first.setVisibility(View.GONE);
                }
            }
            else if (item.eType == 33) {
                if (item.isHidden == 0) {
                    ll_bottom_second.setVisibility(View.VISIBLE);
                    ll_bottom_second.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, BusinessInquiriesActivity.class);
                            intent.putExtra("flag", 103);
                            HomeJumpUtil.jumpPage(mContext, intent, RecordEvent.getInstance().xbspsyhfCnt);
                        }
                    });
                }
                else {
                    ll_bottom_second.setVisibility(View.GONE);
                }
            }
            else if (item.eType == 34) {
                if (item.isHidden == 0) {
                    ll_bottom_third.setVisibility(View.VISIBLE);
                    // openType is forced onto the shared ElementConf object before it goes to
                    // JumpClassUtil, so the click handler sees 10 whatever the server sent. Type
                    // 35 below forces 2 the same way.
                    item.openType = 10;
                    ll_bottom_third.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));

                }
                else {
                    ll_bottom_third.setVisibility(View.GONE);
                }
            }
            else if (item.eType == 35) {
                if (item.isHidden == 0) {
                    ll_bottom_fourth.setVisibility(View.VISIBLE);
                    item.openType = 2;
                    ll_bottom_fourth.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
                }
                else {
                    ll_bottom_fourth.setVisibility(View.GONE);
                }
            }
            else if (item.eType == 37) {
                if (item.isHidden == 0) {
                    ll_bottom_fourth.setVisibility(View.VISIBLE);
                    ll_bottom_fourth.setOnClickListener(new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, item));
                    // For the history-flow entry, the used-flow figures are hidden and the fourth
                    // tile's label is replaced, so the tile becomes a link rather than a readout.
                    ll_remind_used.setVisibility(View.GONE);
                    tv_fourth_desc.setText("查看历史流量");
                }
                else {
                    ll_bottom_fourth.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 初始化首页流量信息
     * 
     * @param response
     */
    public void updateDate2Zero(User_Flows_Response response) {
        // Resets the centre to a plain 0 MB with an empty progress bar and no GB remainder. Unlike
        // updateDate, response may be null here, and then the stored refresh time is left as it
        // was.
        tv_flow_unit1.setTextSize(MIDDLE_FONT_CENTER);
        tv_flow_unit2.setTextSize(MIDDLE_FONT_CENTER);
        tv_remind_flow1.setTextSize(LARGE_FONT_CENTER);
        tv_remind_flow2.setTextSize(LARGE_FONT_CENTER);
        int temp_s = 0;
        LogUtils.d(TAG, "updateDate2Zero temp_s=" + temp_s);
        pb_flow.setProgress(temp_s);
        ll_flow_second.setVisibility(View.GONE);
        tv_flow_unit1.setText("MB");
        tv_remind_flow1.setText("0");
        if (response != null) {
            // Only a positive server time overwrites the stored one, so a time of 0 keeps the last
            // saved value for setRefreshTime.
            if (response.flushTimeLong > 0) {
                ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME, response.flushTimeLong);
            }
        }
        setRefreshTime();
    }

    /**
     * 解析显示中间流量信息
     * 
     * @param response
     */
    public void updateDate(User_Flows_Response response) {
        tv_flow_unit1.setTextSize(MIDDLE_FONT_CENTER);
        tv_flow_unit2.setTextSize(MIDDLE_FONT_CENTER);
        tv_remind_flow1.setTextSize(LARGE_FONT_CENTER);
        tv_remind_flow2.setTextSize(LARGE_FONT_CENTER);
        // response and its gprs_item must be non-null; unlike updateDate2Zero, this method has no
        // null check.
        this.response = response;

        // The right tile is forced visible and relabelled only when out-of-area flow is positive;
        // at 0 it keeps whatever setElementConf gave it.
        if (response.gprs_item.used_flow_out > 0) {
            ll_right_top.setVisibility(View.VISIBLE);
            String outFlow = mContext.getString(R.string.myflow_out_flow, FlowUtils.getFormatFlow(response.gprs_item.used_flow_out));
            tv_right_name.setText(outFlow);
        }
        // 更新进度条
        int temp_s = (int) (response.gprs_item.remain_percent * 100.0);
        LogUtils.d(TAG, "updateDate temp_s=" + temp_s);
        pb_flow.setProgress(temp_s);

        if (response.unlimited) {
            ll_flow_second.setVisibility(View.GONE);
            tv_flow_unit1.setText("");
            tv_remind_flow1.setText("不限量");
        }
        else {
            // 更新剩余流量数据
            long remain_flow = response.gprs_item.remain_flow;
            // Below 1024*1024 the value is formatted and shown in MB in one field. From there up
            // it is split: for 1572864, 1572864/1048576*1048576 = 1048576 goes to the GB field and
            // 1572864%1048576 = 524288 goes to the MB field. The unit text is stripped from each
            // formatted string because it is shown in its own view.
            if (remain_flow < 1024 * 1024L) {
                ll_flow_second.setVisibility(View.GONE);
                tv_flow_unit1.setText("MB");
                tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow).replace("MB", "").trim());
            }
            else {
                ll_flow_second.setVisibility(View.VISIBLE);
                tv_flow_unit1.setText("GB");
                tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow / (1024 * 1024L) * (1024 * 1024L)).replace("GB", "")
                        .trim());
                tv_remind_flow2.setText(FlowUtils.getFormatFlow(remain_flow % (1024 * 1024L)).replace("MB", "").trim());
            }
            // Recorded so a later updateDataSecend can tell whether its own figure differs from
            // this one.
            mLastFlow = remain_flow;
        }

        if (response.flushTimeLong > 0) {
            ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME, response.flushTimeLong);
        }
        setRefreshTime();
        setUsedFlow(response);
    }

    /**
     * Shows the stored refresh time in both the left tile and the centre label. If nothing
     * positive is stored yet, it stores the current time first. From then on the label is never
     * empty, and later calls show that same moment until a server time replaces it.
     */
    public void setRefreshTime() {
        tvRefreshTime.setVisibility(View.VISIBLE);
        long time = ShareManager.getLong(mContext, Constant.HOME_REFRESH_TIME);
        if (time > 0) {
            tv_left_time.setText(DateUtils.formatRefreshTime(time));
            tvRefreshTime.setText(DateUtils.formatRefreshTime(time));
        }
        else {
            long flushTime = new Date().getTime();
            ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME, flushTime);
            tv_left_time.setText(DateUtils.formatRefreshTime(flushTime));
            tvRefreshTime.setText(DateUtils.formatRefreshTime(flushTime));
        }
    }

    /**
     * 已经使用流量
     * 
     * @param response
     */
    public void setUsedFlow(User_Flows_Response response) {
        // Mirrors the centre remaining-flow logic for total used flow, using the smaller bottom
        // fonts; response and gprs_item must be non-null. Unlike updateDataSecend, it has no
        // separate case for a GB value with an MB remainder under 1024, so the second field stays
        // visible then.
        tv_used_unit1.setTextSize(MIDDLE_FONT_BOTTOM);
        tv_used_unit2.setTextSize(MIDDLE_FONT_BOTTOM);
        tv_remind_used1.setTextSize(LARGE_FONT_BOTTOM);
        tv_remind_used2.setTextSize(LARGE_FONT_BOTTOM);
        if (response.unlimited) {
            ll_used_second.setVisibility(View.GONE);
            tv_used_unit1.setText("");
            tv_remind_used1.setText("不限量");
        }
        else {
            // 更新已用流量数据
            long used_flow = response.gprs_item.total_used_flow;
            if (used_flow < 1024 * 1024L) {
                ll_used_second.setVisibility(View.GONE);
                tv_used_unit1.setText("MB");
                tv_remind_used1.setText(FlowUtils.getFormatFlow(used_flow).replace("MB", "").trim());
            }
            else {
                ll_used_second.setVisibility(View.VISIBLE);
                tv_used_unit1.setText("GB");
                tv_remind_used1.setText(FlowUtils.getFormatFlow(used_flow / (1024 * 1024L) * (1024 * 1024L)).replace("GB", "")
                        .trim());
                tv_remind_used2.setText(FlowUtils.getFormatFlow(used_flow % (1024 * 1024L)).replace("MB", "").trim());
            }

        }
    }

    /**
     * 设置底部显示剩余分钟
     * 
     * @param minite
     */
    public void setMinite(long minite) {
        // Both overloads write the same label; this one turns the count into its decimal text, so
        // 120 shows as 120.
        tv_first_desc.setText("剩余分钟");
        tv_bottom_first.setText("" + minite);
    }

    /**
     * 设置底部显示剩余分钟
     * 
     * @param minite
     */
    public void setMinite(String minite) {
        // String variant for minutes that arrive as text; the value is shown as given.
        tv_first_desc.setText("剩余分钟");
        tv_bottom_first.setText("" + minite);
    }

    /**
     * 设置底部显示手机话费信息
     * 
     * @param phonefare
     */
    public void updateFhoneFair(String phonefare, User_Flows_Response response) {
        // The balance text is made visible on every call. A non-empty fare is formatted by
        // Utils.getMoneyUnit and painted yellow when the result starts with a minus sign, black
        // otherwise. An empty fare shows a pending message, with a day-1 variant when
        // DateUtils.getNowDays returns 01. In that case the description label is not touched, so
        // it keeps its previous text.
        tv_bottom_second.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(phonefare)) {
            tv_second_desc.setText("话费余额");
            String showPrice = Utils.getMoneyUnit(phonefare);
            tv_bottom_second.setText(showPrice);
            if(!TextUtils.isEmpty(showPrice)&&showPrice.startsWith("-")){
                tv_bottom_second.setTextColor(getResources().getColor(R.color.c_yellow));
            }else{
                tv_bottom_second.setTextColor(getResources().getColor(R.color.black));
            }
        }
        else {
            if (DateUtils.getNowDays().equals("01")) {
                tv_bottom_second.setText("1号统计中");
            }
            else {
                tv_bottom_second.setText("统计中");
            }
        }
    }

    /**
     * 设置底部显示用户剩余积分
     * 
     * @param phonePoint
     */
    public void setUserPointBalance(Get_Phonefare_Response phonePoint) {
        // 剩余积分
        LogUtils.d(TAG, "setUserPointBalance inte_balance=" + phonePoint.inte_balance);

        // phonePoint must be non-null; the balance is shown as its plain text form.
        tv_bottom_third.setText("" + phonePoint.inte_balance);
        tv_third_desc.setText("剩余积分");

    }

    /**
     * 按本月统计的流量更新剩余流量和进度条
     * 
     * @param response
     */
    public void updateDataSecend(User_Flows_Response response) {
        // Recomputes the centre from locally counted traffic rather than from the server's
        // remaining value.
        tv_flow_unit1.setTextSize(MIDDLE_FONT_CENTER);
        tv_flow_unit2.setTextSize(MIDDLE_FONT_CENTER);
        tv_remind_flow1.setTextSize(LARGE_FONT_CENTER);
        tv_remind_flow2.setTextSize(LARGE_FONT_CENTER);
        // 本月流量之和
        tempMoth = RankTask.getSumOfChartListMx(RankTask.getChartList());
        // 设置百分比
        float par = FlowUtils.getFromatUserPro(tempMoth + NetTrafficService.d_value * 1024L, response.gprs_item.sum_flow * 1024L);

        LogUtils.d(TAG, "par=" + par + ", tempMoth=" + tempMoth + ", d_value=" + NetTrafficService.d_value + ", sum_flow="
                + response.gprs_item.sum_flow);
        // par is treated as the used share and inverted for the bar: a par of 0.4 gives 100 - 40 =
        // 60.
        int temp_s = 100 - (int) (par * 100);
        if (response.unlimited) {
            ll_flow_second.setVisibility(View.GONE);
            tv_flow_unit1.setText("");
            tv_remind_flow1.setText("不限量");
        }
        else {
            // 剩余流量 = 总流量 - 本月已用流量
            long remain_flow = (response.gprs_item.sum_flow - ((tempMoth / 1024) + NetTrafficService.d_value));
            if (remain_flow < 1024 * 1024L) {
                ll_flow_second.setVisibility(View.GONE);
                tv_flow_unit1.setText("MB");
                tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow).replace("MB", "").trim());
            }
            else if (remain_flow >= 1024 * 1024L && (remain_flow % (1024 * 1024l)) < 1024) {
                ll_flow_second.setVisibility(View.GONE);
                tv_flow_unit1.setText("GB");
                tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow / (1024 * 1024L) * (1024 * 1024L)).replace("GB", "")
                        .trim());
            }
            else {
                ll_flow_second.setVisibility(View.VISIBLE);
                tv_flow_unit1.setText("GB");
                tv_remind_flow1.setText(FlowUtils.getFormatFlow(remain_flow / (1024 * 1024L) * (1024 * 1024L)).replace("GB", "")
                        .trim());
                tv_remind_flow2.setText(FlowUtils.getFormatFlow(remain_flow % (1024 * 1024L)).replace("MB", "").trim());
            }
            // The bar moves only when the remaining figure differs from the last one either update
            // method showed; in the unlimited case this method never moves it.
            if (remain_flow != mLastFlow) {
                // 更新进度条
                LogUtils.d(TAG, "updateDataSecend temp_s=" + temp_s);
                pb_flow.setProgress(temp_s);
                mLastFlow = remain_flow;
            }
        }
        // 设置刷新日期
        if (response.flushTimeLong > 0) {
            ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME, response.flushTimeLong);
        }
        setRefreshTime();
        setUsedFlow(response);

    }

}
