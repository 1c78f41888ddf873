/*
 * Renders the home-screen panel that shows remaining data, call minutes, balance and points around
 * a circular progress bar, and keeps those figures current. At construction it draws the values
 * cached in shared preferences. Network queries then refresh the preferences and the fields, and a
 * successful balance query chains into the point query. The data figure is not drawn by the
 * request callbacks: a handler message loop re-reads user_Flows_Response every 2000 ms, falling
 * back to the stored JSON, and renders it. Flow results and both ResultCallback methods stop the
 * spinner and signal the handler given to setHandler, so that handler must be set before any
 * response arrives.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.fragment.BusinessInquiriesActivity;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.businessInterface.ResultCallback;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.RankTask;
import qzyd.speed.nethelper.https.BaseResult;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.Phonefare_Response;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.main.HomeJumpUtil;
import qzyd.speed.nethelper.myInterface.UpdateDataInterface;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.FlowUtils;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ShareUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;

/**
 * Serves three roles: ResultCallback for BaseResult-based requests, click listener for the refresh
 * area, and UpdateDataInterface whose update() forces a refresh of data and balance.
 */
public class HomeFlowView extends LinearLayout implements ResultCallback, android.view.View.OnClickListener, UpdateDataInterface {
    private static final String TAG = "HomeFlowView";
    /**
     * Progress values passed to this bar are the negated remaining percentage, from 0 down to
     * -100.
     */
    private CircularBar cl_circle;
    private Context mContext;
    private ImageView iv_refresh;
    private RelativeLayout rl_refresh;
    private LinearLayout ll_flow, ll_fee, ll_point, ll_minute;
    private TextView tv_remind_flow1, tv_flow_unit1, tv_fee, tv_minute, tv_point;
    private TextView tv_fee_unit, tv_minute_unit;
    private LinearLayout ll_flow_second;
    private TextView tv_remind_flow2, tv_flow_unit2;
    private TextView tv_left_flow, tv_left_fee, tv_left_point, tv_left_minute;
    public static final int MSG_UPDATE_DAYfLOW = 0;
    /**
     * Remaining data last drawn by the limited branch of updateDataSecend. The arc is re-animated
     * only when the value changes, so each 2000 ms poll does not restart the animation. It starts
     * at 0, so a first remaining value of 0 does not animate.
     */
    private long mLastFlow;
    private String login_month;
    private String verify_code, msisdn;
    public static final int BAR_ANIMATION_TIME = 1000;
    /**
     * Sum returned by RankTask over its chart list. updateDataSecend divides it by 1024 to bring
     * it into the units of sum_flow.
     */
    private long tempMoth;
    /**
     * Latest flow response, from the network or reloaded from preferences by the polling handler.
     * It is the only source the poll renders from.
     */
    private User_Flows_Response user_Flows_Response;
    /**
     * Flow response parsed from preferences in getUserInfo. initView uses it only for the first
     * render.
     */
    private User_Flows_Response last_Flows_Response;
    /**
     * Host handler that closeRefresh messages with what 0 after a flow result or error. A null
     * value here makes closeRefresh throw.
     */
    private Handler mRefreshFinish;
    private int inte_balance;

    private LinearLayout limit_layout;
    private TextView tv_un_limit;
    private LinearLayout sub_limit_layout;
    private TextView tv_limit;
    private TextView tv_un_limit_M;
    private TextView tv_un_limit_unit;
    private TextView tv_un_limit_txt;
    private TextView tv_limit_M;
    private TextView tv_limit_unit;
    private TextView tv_limit_txt;
    private TextView tv_refresh;

    private final String CLASS_NAME = "首页";
    private boolean isNewWork = false;// 是否为第一次安装后的联网
    private String leftMinute = "";
    private String phonefare;
    /**
     * Set by update() and cleared, together with isNewWork, once saveTasteRecord succeeds. The
     * record is therefore sent at most once per successful manual refresh after a first-install
     * network use.
     */
    private boolean isClickReflsh = false;

    /**
     * Applies server-driven labels and click targets. It must run after the constructor, because
     * it replaces the listeners that initView installs. A later entry with the same eType
     * overrides an earlier one.
     */
    public void setFlowConfig(List<ElementConf> indexScreenElementConfList) {
        for (int i = 0; i < indexScreenElementConfList.size(); i++) {
            ElementConf item = indexScreenElementConfList.get(i);
            // Type 71 only swaps the refresh icon image. Types 72 to 74 relabel a tile and route
            // its click through JumpClassUtil with the entry.
            if (item.eType == 71) {
                ImageLoader.loadImage(item.defaultIcon, iv_refresh);
            } else if (item.eType == 72) {
                tv_left_flow.setText(item.iconName);
                ll_flow.setOnClickListener(new JumpClassUtil(mContext,JumpClassUtil.HOMECLICK, item));
            } else if (item.eType == 73) {
                tv_left_fee.setText(item.iconName);
                ll_fee.setOnClickListener(new JumpClassUtil(mContext,JumpClassUtil.HOMECLICK, item));
            } else if (item.eType == 74) {
                tv_left_point.setText(item.iconName);
                ll_point.setOnClickListener(new JumpClassUtil(mContext,JumpClassUtil.HOMECLICK, item));
                tv_left_minute.setText(item.iconName);
                ll_minute.setOnClickListener(new JumpClassUtil(mContext,JumpClassUtil.HOMECLICK, item));
                if(item.iconName.contains("积分")){
                    ll_point.setVisibility(VISIBLE);
                    ll_minute.setVisibility(GONE);
                }else {
                    ll_point.setVisibility(GONE);
                    ll_minute.setVisibility(VISIBLE);
                }
            }
        }
    }

    public void setIsNewWork(boolean isNewWork) {
        this.isNewWork = isNewWork;
    }

    public void setHandler(Handler handler) {
        mRefreshFinish = handler;
    }

    /**
     * Reloads login identity and the cached fare, points, minutes and flow from preferences.
     * loadUserFlow calls it again so that msisdn is current before each flow request.
     */
    private void getUserInfo() {
        login_month = PhoneInfoUtils.getLoginTime(App.context);
        verify_code = PhoneInfoUtils.getVerifyCode(App.context);
        msisdn = PhoneInfoUtils.getLoginPhoneNum(App.context);
        phonefare = ShareManager.getValue(App.context, "appthree_user_phone_fare");
        inte_balance = ShareManager.getInt(App.context, Constant.USER_POINT_VALUE, 0);
        leftMinute = ShareManager.getValue(App.context, "user_left_minute");
        String flowStr = ShareManager.getValue(App.context, Constant.USER_FLOW);
        // An empty stored string leaves last_Flows_Response as it was instead of clearing it.
        if (!TextUtils.isEmpty(flowStr)) {
            last_Flows_Response = JSON.parseObject(flowStr, User_Flows_Response.class);
        }
    }

    /**
     * getUserInfo must run before initView, because initView renders the cached values it loads.
     */
    public HomeFlowView(Context context) {
        super(context);
        getUserInfo();
        initView(context);
        // Starts the polling loop immediately. The message goes to the looper of the thread
        // constructing the view, since the handler is created with the no-argument Handler
        // constructor.
        handlerTodeyFlow.sendEmptyMessageDelayed(MSG_UPDATE_DAYfLOW, 0);
    }

    private LinearLayout ll_un_limit;
    private LinearLayout ll_limit;
    private TextView limit_view;

    /**
     * 首页象限图
     *
     * @param context
     */
    private void initView(Context context) {
        mContext = context;
        // Inflates with this view as parent and attaches, so every findViewById below searches the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_flow_view, this);
        rl_refresh = (RelativeLayout) findViewById(R.id.rl_refresh);
        cl_circle = (CircularBar) findViewById(R.id.cl_circle);  /** 进度圆弧区 */
        iv_refresh = (ImageView) findViewById(R.id.iv_refresh);  /** 刷新按钮区*/
        ll_flow = (LinearLayout) findViewById(R.id.ll_flow); /** 流量区*/
        tv_remind_flow1 = (TextView) findViewById(R.id.tv_remind_flow1);  /** 提醒流量值*/
        tv_flow_unit1 = (TextView) findViewById(R.id.tv_flow_unit1);  /** 流量单位*/
        ll_flow_second = (LinearLayout) findViewById(R.id.ll_flow_second); /** 二次交互区*/
        tv_remind_flow2 = (TextView) findViewById(R.id.tv_remind_flow2); /** 二次提醒流量值*/
        tv_flow_unit2 = (TextView) findViewById(R.id.tv_flow_unit2); /** 二次流量单位*/
        tv_left_flow = (TextView) findViewById(R.id.tv_left_flow);   /** 流量标题*/

        ll_fee = (LinearLayout) findViewById(R.id.ll_fee);   /** 话费区*/
        tv_fee = (TextView) findViewById(R.id.tv_fee);    /** 提醒话费值*/
        tv_fee_unit = (TextView) findViewById(R.id.tv_fee_unit);  /** 金额单位*/
        tv_left_fee = (TextView) findViewById(R.id.tv_left_fee);  /** 余额显示*/

        ll_point = (LinearLayout) findViewById(R.id.ll_point); /** 积点区*/
        tv_point = (TextView) findViewById(R.id.tv_point);
        tv_left_point = (TextView) findViewById(R.id.tv_left_point);

        ll_minute = (LinearLayout) findViewById(R.id.ll_minute);/** 分钟数区*/
        tv_minute = (TextView) findViewById(R.id.tv_minute);  /** 剩余分钟数值*/
        tv_minute_unit = (TextView) findViewById(R.id.tv_minute_unit); /** 单位*/
        tv_left_minute = (TextView) findViewById(R.id.tv_left_minute);/** 底部显示*/

        limit_layout = findViewById(R.id.limit_layout);
        tv_un_limit = findViewById(R.id.tv_un_limit);   /** 未限速*/
        tv_limit = findViewById(R.id.tv_limit);         /** 限速*/
        sub_limit_layout = findViewById(R.id.sub_limit_layout);
        tv_un_limit_M =  findViewById(R.id.tv_un_limit_M);      /** 未限速流量值*/
        tv_un_limit_unit =  findViewById(R.id.tv_un_limit_unit); /** 未限速流量单位*/
        tv_un_limit_txt =  findViewById(R.id.tv_un_limit_txt); /** 未限速下方文字*/
        tv_limit_M = findViewById(R.id.tv_limit_M);
        tv_limit_unit = findViewById(R.id.tv_limit_unit);
        tv_limit_txt = findViewById(R.id.tv_limit_txt);
        ll_un_limit = findViewById(R.id.ll_un_limit);
        ll_limit =  findViewById(R.id.ll_limit);
        limit_view = findViewById(R.id.limit_view);
        tv_refresh = findViewById(R.id.tv_refresh);

        // Both speed-limit tiles and the data tile open BusinessInquiriesActivity with flag 22.
        // The tracking key passed to HomeJumpUtil is the same for all three.
        ll_un_limit.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BusinessInquiriesActivity.class);
                        intent.putExtra("flag", 22);
                        HomeJumpUtil.jumpPage(mContext, intent, "xbspsyllCnt");
                    }
                }
        );
        ll_limit.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BusinessInquiriesActivity.class);
                        intent.putExtra("flag", 22);
                        HomeJumpUtil.jumpPage(mContext, intent, "xbspsyllCnt");
                    }
                }
        );

        // 刷新按钮事件
        rl_refresh.setOnClickListener(this);

        ll_flow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BusinessInquiriesActivity.class);
                intent.putExtra("flag", 22);
                HomeJumpUtil.jumpPage(mContext, intent, "xbspsyllCnt");
            }
        });

        // The minute tile uses flag 104 and the fee tile flag 103. Each uses its own tracking key.
        ll_minute.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BusinessInquiriesActivity.class);
                intent.putExtra("flag", 104);
                HomeJumpUtil.jumpPage(mContext, intent, "xbspsyyyCnt");
            }
        });
        ll_fee.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BusinessInquiriesActivity.class);
                intent.putExtra("flag", 103);
                HomeJumpUtil.jumpPage(mContext, intent, "xbspsyhfCnt");
            }
        });

        // The point tile's default target is an ElementConf carrying only openType 10.
        // setFlowConfig type 74 replaces it.
        ElementConf item = new ElementConf();
        item.openType = 10;
        ll_point.setOnClickListener(new JumpClassUtil(mContext,JumpClassUtil.HOMECLICK, item));
        // A logged-in user with a cached gprs_item gets the cached percentage and amount. Without
        // one, the bar and figure are drawn as zero. A logged-out user gets neither; the tiles
        // keep their layout defaults.
        if (PhoneInfoUtils.isLoginSuccess(App.context)) {
            if (last_Flows_Response != null && last_Flows_Response.gprs_item != null) {
                updateDate(last_Flows_Response);
            } else {
                updateDate2Zero(last_Flows_Response);
            }
        }
        // Minutes, fare and points are drawn from cache whatever the login state. An empty cached
        // fare shows "统计中".
        setMinite(leftMinute);
        updateFhoneFair(phonefare, new User_Flows_Response());
        Get_Phonefare_Response get_Phonefare_Response = new Get_Phonefare_Response();
        get_Phonefare_Response.inte_balance = inte_balance;
        setUserPointBalance(get_Phonefare_Response);

        // One full turn about the icon centre every 500 ms, repeated without end (-1). It runs
        // from a refresh click until closeRefresh cancels it.
        rotateAnim = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(500);
        rotateAnim.setFillAfter(true);
        rotateAnim.setRepeatCount(-1);
    }

    private Animation rotateAnim;

    /**
     * Reloads the cached fare before querying, so a failed query leaves the cached value in the
     * field.
     */
    private void initPhoneFair() {
        phonefare = ShareManager.getValue(App.context, "appthree_user_phone_fare");
        requestQueryPhoneFair(1);// 更新手机话费返回数据
    }

    /**
     * 查询话费
     */
    private void requestQueryPhoneFair(int from) {
        // from selects only the tracking event: 1 for an ordinary load, 2 for pull-up refresh, 3
        // for the refresh button. The request itself is identical for all three.
        switch (from) {
            case 1:
                GroupAction.updateHFCXEventMainPage(CLASS_NAME, "01");
                break;
            case 2:
                GroupAction.updateHFCXEventMainPageUpRefresh(CLASS_NAME, "01");
                break;
            case 3:
                GroupAction.updateHFCXEventMainPagePressRefresh(CLASS_NAME, "01");
                break;
        }
        NetmonitorManager.queryPhonefare(new RestCallBackLLms<Phonefare_Response>() {
            @Override
            public void success(Phonefare_Response responseData) {
                if (responseData.isSuccess()) {
                    GroupAction.updateHFCXEventMainPage(CLASS_NAME, "99");
                    // Remaining minutes are total minus used. For example, 500 and 120 give 380,
                    // which is cached as the string "380" and shown at once.
                    long leftMinute = responseData.phoneSum - responseData.phoneUsed;
                    ShareManager.setValue(App.context, "user_left_minute", "" + leftMinute);
                    setMinite("" + leftMinute);
                    // When the balance cannot be queried the fare becomes "", which
                    // updateFhoneFair shows as "统计中". A queryable but blank balance shows "0.00".
                    if (responseData.canQuery) {
                        if (!TextUtils.isEmpty(responseData.commonBalanceShow)) {
                            phonefare = responseData.commonBalanceShow;
                        } else {
                            phonefare = "0.00";
                        }
                        updateFhoneFair(phonefare, user_Flows_Response);
                        ShareManager.setValue(App.context, "appthree_user_phone_fare", phonefare);
                    } else {
                        phonefare = "";
                        updateFhoneFair(phonefare, user_Flows_Response);
                        ShareManager.setValue(App.context, "appthree_user_phone_fare", phonefare);
                    }
                    // Points are requested only after a successful fare response, so a failed fare
                    // query also skips the point refresh.
                    requestUserPointExchange();// 更新下用户积点
                } else {
                    GroupAction.updateHFCXEventMainPage(CLASS_NAME, "-99");
                }
            }

            @Override
            public void failure(RestError error) {
                GroupAction.updateHFCXEventMainPage(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
            }
        });
    }

    /**
     * 更新流量
     */
    private void loadUserFlow(boolean pullfresh) {
        // Issues the flow request when the user is logged in, or when mContext is null. pullfresh
        // only picks tracking code 2 over 1.
        if (PhoneInfoUtils.isLoginSuccess(App.context) || mContext == null) {
            getUserInfo();
            if (pullfresh) {
                requestUserFlowInfo(2);
            } else {
                requestUserFlowInfo(1);
            }
        }
    }

    /**
     * 请求用户流量
     */
    private void requestUserFlowInfo(int from) {
        // Codes 1, 2 and 3 map to the tracking ids LLCX_01, LLCX_05 and LLCX_06. All three send
        // the same request for msisdn.
        switch (from) {
            case 1:
                GroupAction.updateLLCXEventMainPage(CLASS_NAME, "LLCX_01", "01");
                break;
            case 2:
                GroupAction.updateLLCXEventMainPage(CLASS_NAME, "LLCX_05", "01");
                break;
            case 3:
                GroupAction.updateLLCXEventMainPage(CLASS_NAME, "LLCX_06", "01");
                break;
        }
        NetmonitorManager.getUserFlowInfo(1, msisdn, 0, new RestCallBackLLms<User_Flows_Response>() {
            @Override
            public void success(User_Flows_Response responseData) {
                // Stops the spinner before inspecting the result, so it stops even when the server
                // reports failure.
                closeRefresh();
                // Assigned before the success check, so a failed response also replaces the field.
                // If its gprs_item is null, the next poll falls back to the stored JSON.
                user_Flows_Response = responseData;
                if (user_Flows_Response.isSuccess()) {
                    GroupAction.updateLLCXEventMainPageNoEvent(CLASS_NAME, "99");
                    MainUtils.initGprsProducts(user_Flows_Response, true, App.context);
                    if (mContext != null) {
                        mContext.sendBroadcast(new Intent("intent_update_notifaciton_key"));
                    }
                    // The first-install record is sent only when the response came from a manual
                    // refresh (update()).
                    if (isNewWork && isClickReflsh) {
                        saveTasteRecord("1");
                    }
                    long time = DateUtils.getmills();
                    ShareManager.setLong(App.context, Constant.USER_FLOW_TIEM, time);
                    // Persisting the JSON and its timestamp lets the next construction, and the
                    // poll's fallback, redraw these figures without a request.
                    String userFlow = JSONObject.toJSONString(user_Flows_Response);
                    ShareManager.setValue(App.context, Constant.USER_FLOW, userFlow);
                    // A non-positive flushTimeLong keeps the previously stored refresh interval.
                    if (user_Flows_Response.flushTimeLong > 0)
                        ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME, user_Flows_Response.flushTimeLong);
                } else {
                    ToastUtils.showToastError(user_Flows_Response.returnInfo);
                    GroupAction.updateLLCXEventMainPageNoEvent(CLASS_NAME, "-99", user_Flows_Response.returnInfo);
                }
            }

            @Override
            public void failure(RestError error) {
                closeRefresh();
                GroupAction.updateLLCXEventMainPageNoEvent(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(error.code));
            }
        });
    }

    /**
     * 请求积点信息
     */
    private void requestUserPointExchange() {
        // Logs the query start, then stores and shows inte_balance on success. Failure leaves the
        // cached points untouched.
        GroupAction.updateJFCXEventMainPage(CLASS_NAME, "01");
        NetmonitorManager.getUserPointExchange(new RestCallBackLLms<Get_Phonefare_Response>() {
            @Override
            public void success(Get_Phonefare_Response phonePoint) {
                if (phonePoint.isSuccess()) {
                    GroupAction.updateJFCXEventMainPage(CLASS_NAME, "99");
                    ShareManager.setInt(App.context, Constant.USER_POINT_VALUE, phonePoint.inte_balance);
                    setUserPointBalance(phonePoint);
                } else {
                    GroupAction.updateJFCXEventMainPage(CLASS_NAME, "-99", phonePoint.returnInfo);
                }
            }

            @Override
            public void failure(RestError error) {

            }
        });
    }

    /**
     * 刷新流量和话费和积点信息
     */
    @Override
    public void update() {
        // Marks the refresh as manual before the flow request, so the success callback can see it.
        // The flow and fare requests run concurrently, and their completion order is not fixed.
        isClickReflsh = true;
        requestUserFlowInfo(3);
        requestQueryPhoneFair(3);
    }

    private void saveTasteRecord(String type) {
        NetmonitorManager.saveTasteRecord(type, new RestCallBackLLms<BaseResponse>() {
            @Override
            public void success(BaseResponse response) {
                if (response.isSuccess()) {
                    // Clearing both flags stops any later refresh from sending the record again.
                    isNewWork = false;
                    isClickReflsh = false;
                }
            }

            @Override
            public void failure(RestError error) {

            }
        });
    }

    @Override
    public void onSuccess(BaseResult object) {
        closeRefresh();
        // requestType 4 is the flow result, 12 the fare result and 31 the point result. Each type
        // mirrors the matching callback path. Only type 4 also requires resSuccess; the other two
        // check their response objects.
        if (object.resSuccess && object.requestType == 4) { // 流量
            user_Flows_Response = (User_Flows_Response) object.responseData;
            if (user_Flows_Response.isSuccess()) {
                GroupAction.updateLLCXEventMainPageNoEvent(CLASS_NAME, "99");
                MainUtils.initGprsProducts(user_Flows_Response, true, App.context);
                if (mContext != null) {
                    mContext.sendBroadcast(new Intent("intent_update_notifaciton_key"));
                }
                if (isNewWork && isClickReflsh) {
                    saveTasteRecord("1");
                }
                long time = DateUtils.getmills();
                ShareManager.setLong(App.context, Constant.USER_FLOW_TIEM, time);
                String userFlow = JSONObject.toJSONString(user_Flows_Response);
                ShareManager.setValue(App.context, Constant.USER_FLOW, userFlow);
                if (user_Flows_Response.flushTimeLong > 0)
                    ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME, user_Flows_Response.flushTimeLong);
            } else {
                ToastUtils.showToastError(user_Flows_Response.returnInfo);
                GroupAction.updateLLCXEventMainPageNoEvent(CLASS_NAME, "-99", user_Flows_Response.returnInfo);
            }
        }
        if (object.requestType == 12) {// 电话费

            Phonefare_Response responseData = (Phonefare_Response) object.responseData;
            if (responseData.isSuccess()) {
                GroupAction.updateHFCXEventMainPage(CLASS_NAME, "99");
                long leftMinute = responseData.phoneSum - responseData.phoneUsed;
                ShareManager.setValue(App.context, "user_left_minute", "" + leftMinute);
                setMinite("" + leftMinute);
                if (responseData.canQuery) {
                    if (!TextUtils.isEmpty(responseData.commonBalanceShow)) {
                        phonefare = responseData.commonBalanceShow;
                    } else {
                        phonefare = "0.00";
                    }
                    updateFhoneFair(phonefare, user_Flows_Response);
                    ShareManager.setValue(App.context, "appthree_user_phone_fare", phonefare);
                } else {
                    phonefare = "";
                    updateFhoneFair(phonefare, user_Flows_Response);
                    ShareManager.setValue(App.context, "appthree_user_phone_fare", phonefare);
                }
                requestUserPointExchange();// 更新下用户积点
            } else {
                GroupAction.updateHFCXEventMainPage(CLASS_NAME, "-99");
            }
        }
        // For type 31, success is judged by returnCode "0000" rather than isSuccess.
        if (object.requestType == 31) {
            LogUtils.d(TAG, "REQUEST_USER_POINT");
            Get_Phonefare_Response phonePoint = (Get_Phonefare_Response) object.responseData;
            if (phonePoint.returnCode.equals("0000")) {
                GroupAction.updateJFCXEventMainPage(CLASS_NAME, "99");
                ShareManager.setInt(App.context, Constant.USER_POINT_VALUE, phonePoint.inte_balance);
                setUserPointBalance(phonePoint);
            } else {
                GroupAction.updateJFCXEventMainPage(CLASS_NAME, "-99", phonePoint.returnInfo);
            }
        }
    }

    @Override
    public void onError(BaseResult object) {
        // Runs for every request type, so the spinner and the host handler are released even for
        // types handled nowhere below.
        closeRefresh();
        // Type 29 opens the share flow with empty texts and share type 1.
        if (object.requestType == 29) {
            ShareUtil.jumpShareNoTip(mContext, "", "", "", "", 1, null);
        }

        // 话费查询
        if (object.requestType == 12) {
            GroupAction.updateHFCXEventMainPage(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(object.respType));
        }
        if (object.requestType == 4) {
            GroupAction.updateLLCXEventMainPageNoEvent(CLASS_NAME, "-99", ConnectNetErrorShow.getErrorMsg(object.respType));
        }
    }

    private void closeRefresh() {
        rotateAnim.cancel();
        // The what value 0 is the only information the host handler receives about which request
        // finished.
        mRefreshFinish.sendEmptyMessage(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a single pending message. Otherwise re-attaching, after the
        // constructor already posted one, would run two parallel poll chains.
        handlerTodeyFlow.removeMessages(MSG_UPDATE_DAYfLOW);
        handlerTodeyFlow.sendEmptyMessageDelayed(MSG_UPDATE_DAYfLOW, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        handlerTodeyFlow.removeMessages(MSG_UPDATE_DAYfLOW);
        super.onDetachedFromWindow();
    }

    /**
     * This is a polling loop that runs while the view is attached. Every branch re-posts the
     * message after 2000 ms, and onDetachedFromWindow removes it.
     */
    private Handler handlerTodeyFlow = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case MSG_UPDATE_DAYfLOW:
                        // Falls back to the stored JSON when there is no usable response: none at
                        // all, no gprs_item, or a sum_flow of 0.
                        if (user_Flows_Response == null || user_Flows_Response.gprs_item == null
                                || (user_Flows_Response.gprs_item != null && user_Flows_Response.gprs_item.sum_flow == 0)) {
                            String userFlow = ShareManager.getValue(App.context, Constant.USER_FLOW);
                            // The fallback is skipped when preferences hold an empty string,
                            // leaving user_Flows_Response unchanged.
                            if (!userFlow.equals("")) {
                                user_Flows_Response = JSONObject.parseObject(userFlow, User_Flows_Response.class);
                                MainUtils.initGprsProducts(user_Flows_Response, false, mContext);
                            }
                        }
                        // Rendering happens only with a gprs_item and a logged-in user, or with
                        // mContext null. In every case the next tick is still scheduled 2000 ms
                        // later.
                        if (user_Flows_Response != null && user_Flows_Response.gprs_item != null) {
                            // 已登录或 mContext 为空时更新流量界面
                            if (PhoneInfoUtils.isLoginSuccess(App.context)
                                    || mContext == null) {
                                if (user_Flows_Response != null) {
                                    updateDataSecend(user_Flows_Response);
                                }
                                handlerTodeyFlow.sendEmptyMessageDelayed(MSG_UPDATE_DAYfLOW, 2000);
                            } else {
                                handlerTodeyFlow.sendEmptyMessageDelayed(MSG_UPDATE_DAYfLOW, 2000);
                            }
                        } else {
                            handlerTodeyFlow.sendEmptyMessageDelayed(MSG_UPDATE_DAYfLOW, 2000);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Fare and flow are both requested with the ordinary-load tracking codes. The flow request is
     * skipped when the user is not logged in.
     */
    public void refreshUserInfo() {
        LogUtils.d(TAG, "refreshUserInfo");
        initPhoneFair();
        loadUserFlow(false);
    }


    /**
     * Switches the panel to its logged-out look. Refresh is disabled and every tile opens the
     * login screen. The polling loop keeps running but draws nothing while logged out.
     */
    public void setEmpty() {
        rl_refresh.setOnClickListener(null);

        ll_flow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK is needed when mContext is not an Activity, since
                // starting an activity from another kind of Context requires it. The exit extra is
                // passed to LoginActivity_.
                mContext.startActivity(new Intent(mContext, LoginActivity_.class).putExtra("exit", true).
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        ll_minute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, LoginActivity_.class).putExtra("exit", true).
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        ll_fee.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, LoginActivity_.class).putExtra("exit", true).
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        ll_point.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, LoginActivity_.class).putExtra("exit", true).
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        // The arc is set to -100 with "--" in every figure, and units cleared, so that no stale
        // value remains.
        ll_flow_second.setVisibility(View.GONE);
        tv_flow_unit1.setText("");
        cl_circle.setProgress(-100);
        tv_remind_flow1.setText("--");
        tv_minute.setText("--");
        tv_minute_unit.setText("");
        tv_fee.setText("--");
        tv_fee_unit.setText("");
        tv_point.setText("--");
    }

    @Override
    public void onClick(View v) {
        // Only rl_refresh registers this listener. setEmpty removes it, which disables refresh
        // while logged out.
        switch (v.getId()) {
            case R.id.rl_refresh:// 刷新

                // The spin starts before the requests, and closeRefresh stops it when a flow
                // result or error arrives.
                iv_refresh.startAnimation(rotateAnim);
                update();
                GroupAction.updateHomeClickEvent("BTN_SXAN");
                break;

        }
    }

    private void setMinite(String minite) {
        tv_minute.setText("" + minite);
    }

    /**
     * The unit view is hidden because "元" is drawn inside the same spannable. The second parameter
     * is not read here.
     */
    private void updateFhoneFair(String phonefare, User_Flows_Response user_Flows_Response) {
        tv_fee_unit.setVisibility(GONE);
        if (!TextUtils.isEmpty(phonefare)) {
            String unit = Utils.getMoneyUnit(phonefare);
            SpannableString ss = new SpannableString(unit + "元");
            // For example, an amount of "12.50" gives "12.50元": style0 spans characters 0 to 5 and
            // style1 spans the single "元" at index 5.
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.style0), 0, unit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置第一个模块
            ss.setSpan(new TextAppearanceSpan(mContext, R.style.style1), unit.length(), unit.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_fee.setText(ss, TextView.BufferType.SPANNABLE);
            // A negative amount, one starting with "-", is drawn in yellow. Anything else is drawn
            // in black.
            if(!TextUtils.isEmpty(unit)&&unit.startsWith("-")) {
                tv_fee.setTextColor(getResources().getColor(R.color.c_yellow));
            }else {
                tv_fee.setTextColor(getResources().getColor(R.color.black));
            }
        } else {
            // An empty fare shows "统计中" on every day. On the first day of the month the text size
            // is also set to 16.
            if (DateUtils.getNowDays().equals("01")) {
                tv_fee.setTextSize(16);
                tv_fee.setText("统计中");
            } else
                tv_fee.setText("统计中");
        }
    }

    /**
     * Shows inte_balance as plain text, so a missing value displays as 0.
     */
    private void setUserPointBalance(Get_Phonefare_Response userPointBalance) {
        LogUtils.d(TAG, "setUserPointBalance inte_balance=" + userPointBalance.inte_balance);
        tv_point.setText("" + userPointBalance.inte_balance);
    }

    /**
     * Status text last used to animate the unlimited arc. Starting at "" makes the first status
     * always animate.
     */
    private String mWords = "";

    /**
     * 更新流量态
     *
     * @param response
     */
    public void updateDataSecend(User_Flows_Response response) {
        // Combines the locally measured total with NetTrafficService.d_value to estimate use since
        // the server value. The local sum is in units 1024 times smaller than d_value and
        // sum_flow.
        tempMoth = RankTask.getSumOfChartListMx(RankTask.getChartList());
        float par = FlowUtils.getFromatUserPro(tempMoth + NetTrafficService.d_value * 1024L, response.gprs_item.sum_flow * 1024L);
        LogUtils.d(TAG, "par=" + par + ", tempMoth=" + tempMoth + ", d_value=" + NetTrafficService.d_value + ", sum_flow=" + response.gprs_item.sum_flow);

        // temp_s is the remaining percentage. If getFromatUserPro returns 0.3 (30% used), temp_s
        // is 100 - 30 = 70.
        int temp_s = 100 - (int) (100 * par);
        // On plans with an unlimited component, the figure shows the server's remain_flow
        // unchanged and the arc stays full. The status text replaces the refresh icon and sets the
        // colour.
        if (response.hasUnlimited) {
            iv_refresh.setVisibility(GONE);
            tv_refresh.setVisibility(VISIBLE);
            String flowM[] = FlowUtils.formatFlowWithDot(response.gprs_item.remain_flow);
            tv_remind_flow1.setText(flowM[0]);
            tv_flow_unit1.setText(flowM[1]);
            ll_flow_second.setVisibility(View.GONE);
            tv_refresh.setText(response.showStr4);
            // Unknown status strings keep the previous text and arc colours.
            switch (response.showStr4){
                case "高速流量":
                case "未限速":
                    tv_refresh.setTextColor(getResources().getColor(R.color.t_gray));
                    cl_circle.setCricleColor(getResources().getColor(R.color.circle_high));
                    break;
                case "即将限速":
                    tv_refresh.setTextColor(getResources().getColor(R.color.color_f46700));
                    cl_circle.setCricleColor(getResources().getColor(R.color.color_f46700));
                    break;
                case "已限速":
                    tv_refresh.setTextColor(getResources().getColor(R.color.color_fa5340));
                    cl_circle.setCricleColor(getResources().getColor(R.color.color_fa5340));
                    break;
            }
            // The full-ring animation replays only when the status text changes, not on every
            // poll.
            if (!response.showStr4.equals(mWords)) {
                cl_circle.setProgress(-100);
                cl_circle.animateProgress(0, -100, BAR_ANIMATION_TIME);
                mWords = response.showStr4;
            }
            // A server-supplied label takes precedence over the default for both plan kinds.
            tv_left_flow.setText(TextUtils.isEmpty(response.showStr0913)?"离限速剩余":response.showStr0913);
        } else {
            iv_refresh.setVisibility(VISIBLE);
            tv_refresh.setVisibility(GONE);

            tv_left_flow.setText(TextUtils.isEmpty(response.showStr0913)?"剩余流量":response.showStr0913);
            // For example, sum_flow 1000, a local sum of 204800 and d_value 100 give 1000 - (200 +
            // 100) = 700 remaining.
            long remain_flow = response.gprs_item.sum_flow - (tempMoth / 1024L + NetTrafficService.d_value);
            ll_flow_second.setVisibility(View.GONE);
            String flowM[] = FlowUtils.formatFlowWithDot(remain_flow);
            tv_remind_flow1.setText(flowM[0]);
            tv_flow_unit1.setText(flowM[1]);

            // The arc is green-toned (circle_high) above 20% remaining and circle_low at 20% or
            // below. For example, temp_s 70 gives high, and 20 gives low.
            if (remain_flow != mLastFlow) {
                if (temp_s > 20) {
                    cl_circle.setCricleColor(getResources().getColor(R.color.circle_high));
                } else {
                    cl_circle.setCricleColor(getResources().getColor(R.color.circle_low));
                }
                // Progress is passed negated, the same as the -100 used in setEmpty.
                cl_circle.setProgress(-temp_s);
                cl_circle.animateProgress(0, -temp_s, BAR_ANIMATION_TIME);
                LogUtils.d(TAG, "updateDataSecend temp_s=" + temp_s);
                mLastFlow = remain_flow;
            }
        }
        // The interval is refreshed on every poll, not only after network responses.
        if (response.flushTimeLong > 0)
            ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME, response.flushTimeLong);
    }

    /**
     * Draws an empty low-colour arc and "0 MB". response may be null; it is only read for a
     * positive refresh interval.
     */
    public void updateDate2Zero(User_Flows_Response response) {
        cl_circle.setCricleColor(getResources().getColor(R.color.circle_low));
        cl_circle.setProgress(0);
        cl_circle.animateProgress(0, 0, BAR_ANIMATION_TIME);
        LogUtils.d(TAG, "updateDate2Zero temp_s=0");
        ll_flow_second.setVisibility(View.GONE);
        tv_flow_unit1.setText("MB");
        tv_remind_flow1.setText("0");
        if (response != null && response.flushTimeLong > 0)
            ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME, response.flushTimeLong);
    }

    /**
     * Draws the cached server figures directly, with no local usage correction. gprs_item must be
     * non-null.
     */
    public void updateDate(User_Flows_Response response) {
        // remain_percent is a fraction. For example, 0.35 gives 35: high colour and progress -35.
        // The cast truncates, so 0.205 is still high (20.5 > 20) but draws as -20.
        if (response.gprs_item.remain_percent * 100 > 20) {
            cl_circle.setCricleColor(getResources().getColor(R.color.circle_high));
        } else {
            cl_circle.setCricleColor(getResources().getColor(R.color.circle_low));
        }
        cl_circle.setProgress(-(int) (response.gprs_item.remain_percent * 100));
        cl_circle.animateProgress(0, -(int) (response.gprs_item.remain_percent * 100), BAR_ANIMATION_TIME);
        LogUtils.d(TAG, "updateDate temp_s=" + (int) (response.gprs_item.remain_percent * 100));

        // This path tests unlimited, whereas updateDataSecend tests hasUnlimited. In both branches
        // the server's remain_flow is shown and stored in mLastFlow, so the first poll animates
        // only if the corrected value differs.
        if (response.unlimited) {
            ll_flow_second.setVisibility(View.GONE);
            iv_refresh.setVisibility(GONE);
            tv_refresh.setVisibility(VISIBLE);
            String flowM[] = FlowUtils.formatFlowWithDot(response.gprs_item.remain_flow);
            tv_remind_flow1.setText(flowM[0]);
            tv_flow_unit1.setText(flowM[1]);
            mLastFlow = response.gprs_item.remain_flow;
        } else {
            iv_refresh.setVisibility(VISIBLE);
            tv_refresh.setVisibility(GONE);
            ll_flow_second.setVisibility(View.GONE);
            long remain_flow = response.gprs_item.remain_flow;
            ll_flow_second.setVisibility(View.GONE);
            String flowM[] = FlowUtils.formatFlowWithDot(remain_flow);
            tv_remind_flow1.setText(flowM[0]);
            tv_flow_unit1.setText(flowM[1]);
            mLastFlow = remain_flow;
        }
        if (response.flushTimeLong > 0)
            ShareManager.setLong(App.context, Constant.HOME_REFRESH_TIME, response.flushTimeLong);
    }
}
