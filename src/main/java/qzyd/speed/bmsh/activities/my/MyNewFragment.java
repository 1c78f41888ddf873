/*
 * Builds and drives the personal "my" page: a header with avatar, nickname, phone number, star
 * level, group badge and unread-message count, a coin/points/fee/data strip, server-configured
 * setting and life entries, coupon and family cards, and a flipping recommendation banner. Layout
 * comes from initView, which also starts the first round of network requests through initLoad;
 * each request callback fills its own section of the view. The settings response must arrive
 * before the coin, point, fee and data values can show, because it creates coinLinearLayout, and
 * mLoaded records that so onResume refreshes those values only after it. Several results are
 * cached in ShareManager so the page can fall back to them. Logout clears that cached state before
 * moving to the login screen.
 */
package qzyd.speed.bmsh.activities.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qzyd.speed.bmsh.TVScanLoginActivity;
import qzyd.speed.bmsh.activities.BaseFragment;
import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.activities.my.friends.PersonalSettingActivity_;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.fragment.views.CardCouponItemView;
import qzyd.speed.bmsh.fragment.views.CardEnterItemView;
import qzyd.speed.bmsh.fragment.views.CardFamilyItemView;
import qzyd.speed.bmsh.fragment.views.LifeEnterItemView;
import qzyd.speed.bmsh.fragment.views.MyCoinLinearLayout;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.manager.PackageManager;
import qzyd.speed.bmsh.model.PersonalModel;
import qzyd.speed.bmsh.model.PersonalResponse;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.ForestUserInfo1;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.bmsh.utils.FileUtil;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.nethelper.ATWebActivity;
import qzyd.speed.nethelper.MyShadeActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.common.PermissionCameraActivity;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.database.MessageDBCipherManager;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.CardResponse;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.Get_UserStar_Response;
import qzyd.speed.nethelper.https.response.MsgIsNoRead_Response;
import qzyd.speed.nethelper.https.response.Phonefare_Response;
import qzyd.speed.nethelper.https.response.RecommendBean;
import qzyd.speed.nethelper.https.response.RecommendedListResponse;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.https.response.SettingPageResponse;
import qzyd.speed.nethelper.https.response.SettingRow;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.layout.MonthFlowLayout;
import qzyd.speed.nethelper.messagecenter.MessageCenterActivityNew;
import qzyd.speed.nethelper.service.NetTrafficService;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.stat.xmlstat.RecordEvent;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.StatusBarUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.UpdateManager;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;
import qzyd.speed.nethelper.widget.SettingEnterItemView;

/**
 * 我的页面
 */

public class MyNewFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Reassigned to the runtime class name in onCreateView; being static, that value is shared by
     * every instance and by later log calls.
     */
    public static String TAG = "我的";
    /**
     * Static, so a dialog held here outlives a single fragment; onDestroy dismisses it and nulls
     * the reference.
     */
    public static UpdateManager updateManager;
    CircleImageView my_icon;
    TextView my_nike_name;
    TextView my_phone_no;
    TextView my_level;
    ImageView us_start2;
    ImageView us_start;
    RelativeLayout code_layout;
    LinearLayout mLlLife;
    LinearLayout mLlLife1;
    LinearLayout mLlIcon_content;
    LinearLayout scan_layout;
    RecyclerView commonAppRecyclerView;
    LinearLayout ll_setting_content;
    Button setting_login_out;
    LinearLayout star_layout;
    ImageView iv_setting;
    Button un_login;
    ImageView iv_bottom;
    ImageView iv_notice;
    ViewFlipper vf_notice_scroll;
    LinearLayout login_layout;
    TextView iv_un_login;
    TextView ivTitleRight;
    RelativeLayout iv_tj_layout;
    TextView iv_tj_txt;
    ImageView iv_tj_click;
    LinearLayout tj_click_layout;
    TextView tv_more;
    private TextView tv_card_num;
    private TextView tv_setting;
    ImageView image_v;

    private RelativeLayout top_layout;
    private LinearLayout card_layout, card_layout1, card_layout2;
    LinearLayout group_layout;
    private LinearLayout setting_card_layout;
    private ScrollView scrollView;

    private final String CLASS_NAME = "首页";
    /**
     * Scroll distance in pixels used as the divisor when the title background alpha is computed in
     * onTouch; alpha reaches 255 at twice this value.
     */
    private int mTitleHeight = 40;//变色高度
    /**
     * Last star-level data, either parsed from the cached JSON or taken from the latest
     * getUserStarInfo success; the avatar, group and star click handlers read it and treat null as
     * "no data yet".
     */
    private Get_UserStar_Response response;
    /**
     * Holds the last block from the life configuration response; updateLife renders it, the "more"
     * click passes it on, and the request-102 result rewrites its rows.
     */
    private SettingRow mSettingRow;
    /**
     * Set to the type "1" block in loadUserSetting and re-read from coinLinearLayout by each
     * update method.
     */
    private SettingRow coinRow;
    /**
     * Created only when the settings response contains a type "1" block; until then updateCoin,
     * updateCard, updateFee and updatePoint do nothing.
     */
    MyCoinLinearLayout coinLinearLayout;
    private View mView;
    private PersonalModel mUserInfo;
    private DialogNormal dialogNormal;
    private String headIconUrl;
    /**
     * True only after the settings query succeeded; onResume uses it to decide whether the coin
     * strip can be refreshed.
     */
    private boolean mLoaded;
    private LoadingProgressDialog loadingView;

    /**
     * Runs on the thread whose Looper created the fragment; message code 2 carries a token in obj
     * and opens a web view for Tmpurl.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String token = (String) msg.obj;
                    // Tmpurl is overwritten with the substituted value, so a later message finds
                    // no placeholder and opens the same URL without replacing anything.
                    if (Tmpurl.contains("{token}")) {
                        Tmpurl = Tmpurl.replaceAll("\\{token\\}", token);
                    }
                    IntentUtil.gotoWebView(getActivity(), 2, "", PushUtil.replaceUrl(App.context, Tmpurl));

            }
            // Returning false tells the Handler the message was not fully consumed, so
            // Handler.handleMessage still runs afterwards.
            return false;
        }
    });

    // 需要接触的URL
    private String Tmpurl = "";
    /**
     * Last fee text written by getFeeBalance: the server's display string, "0.00" when that is
     * empty, or "" when querying is not allowed.
     */
    private String phonefare;

    public MyNewFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root element's layout_ attributes are not applied
        // by this call.
        mView = inflater.inflate(R.layout.new_framgent_my2, null);
        // initView must come first: it looks up every view that setListener and setStatusBar
        // touch, and it also starts the network loads.
        initView();
        setListener();
        TAG = getClass().getName();
        // Runs last because it changes the layout params of top_layout, which initView has just
        // looked up.
        setStatusBar();
        return mView;
    }

    private void showGuide() {
        // Defaults to true, so a device with no stored value is treated as a first start and gets
        // the guide.
        boolean isFirstStartButtom = ShareManager.getBooleanValue(App.context, "key_first_main_my_mobile", true);
        if (isFirstStartButtom) {
            // The guide activity's own code is expected to clear the first-start flag; nothing
            // here writes it.
            startShade(MyShadeActivity.class);
        } else {

        }

    }

    /**
     * Only the views listed here route to onClick; any view id handled there must also be
     * registered here or elsewhere to receive clicks.
     */
    private void setListener() {
        scan_layout.setOnClickListener(this);
        code_layout.setOnClickListener(this);
        my_icon.setOnClickListener(this);
        setting_login_out.setOnClickListener(this);
        my_nike_name.setOnClickListener(this);
        star_layout.setOnClickListener(this);
        my_phone_no.setOnClickListener(this);
        iv_setting.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        un_login.setOnClickListener(this);
        iv_un_login.setOnClickListener(this);
        // Both the text and the whole card area open the card management screen with request code
        // 500; onActivityResult has no branch for that code.
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyCardActivity.class);
                startActivityForResult(intent, 500);
            }
        });
        setting_card_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyCardActivity.class);
                startActivityForResult(intent, 500);
            }
        });
    }

    /**
     * Asks the window for a translucent status bar on API 19 and above; older versions are left
     * untouched.
     */
    private void getStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Makes the window full screen and then pushes content down by the status bar height so
     * nothing is drawn under it.
     */
    public void setStatusBar() {
        StatusBarUtil.fullScreen(getActivity());
        RelativeLayout rl_title_bar = (RelativeLayout) mView.findViewById(R.id.my_personal_info_top_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The casts assume both views sit inside LinearLayouts; another parent type would make
            // them throw ClassCastException.
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) top_layout.getLayoutParams();
            params1.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
            top_layout.setLayoutParams(params1);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_title_bar.getLayoutParams();
            // Header height is 225dp plus the status bar height, so the visible header keeps its
            // 225dp after the top padding is added below.
            params.height = Utils.dp2px(getActivity(), 225) + StatusBarUtil.getStatusBarHeight(getActivity());
            rl_title_bar.setLayoutParams(params);
            rl_title_bar.setPadding(Utils.dp2px(getActivity(), 0), StatusBarUtil.getStatusBarHeight(getActivity()), Utils.dp2px(getActivity(), 0), Utils.dp2px(getActivity(), 0));
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_title_bar.getLayoutParams();
            params.height = Utils.dp2px(getActivity(), 225);
            rl_title_bar.setLayoutParams(params);
        }
    }

    /**
     * Polls the unread-message count at most once every 30 seconds, and only while logged in.
     */
    private void refreshNewMessage() {
        if (PhoneInfoUtils.isLoginSuccess(App.context)) {
            // Next allowed poll time is the last successful poll plus 30000 ms; for example a last
            // poll at 1,000,000 ms allows the next one after 1,030,000 ms.
            long updateTime = (ShareManager.getLong(App.context, Constant.MSG_TIEM_MY) + 30000);
            LogUtils.d(TAG, "refreshNewMessage updateTime=" + updateTime);
            LogUtils.d(TAG, "refreshNewMessage DateUtils.getmills=" + DateUtils.getmills());
            if (DateUtils.getmills() > updateTime) {
                NetmonitorManager.msgIsNoRead(0, new RestCallBackLLms<MsgIsNoRead_Response>() {
                    @Override
                    public void success(MsgIsNoRead_Response response) {
                        // The poll timestamp moves forward only on a "0000" reply, so failures and
                        // other codes leave the next onStart free to retry at once.
                        if (response.returnCode.equals("0000")) {
                            long time = System.currentTimeMillis();
                            ShareManager.setLong(App.context, Constant.MSG_TIEM_MY, time);
                            showUnreadCount(response.noRedNum);
                        }
                    }

                    @Override
                    public void failure(RestError error) {
                    }
                });
            }
        }
    }

    /**
     * Adds the server's unread count to the locally stored unread counts for message types 2 and 5
     * and shows the total on the title badge.
     */
    private void showUnreadCount(int noReadNumber) {
        int countAct = MessageDBCipherManager.getInstance(App.context).queryNoreadByType(2);
        int countSys = MessageDBCipherManager.getInstance(App.context).queryNoreadByType(5);
        int countTotal = noReadNumber + countAct + countSys;
        if (countTotal > 0) {
            ivTitleRight.setVisibility(View.VISIBLE);
            // The badge caps at "99"; for example 80 from the server plus 15 and 10 from the
            // database gives 105, which shows as 99.
            if (countTotal > 99) {
                ivTitleRight.setText("99");
            } else {
                ivTitleRight.setText(countTotal + "");
            }
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so the title does
            // not shift when the count reaches zero.
            ivTitleRight.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // At 40 pixels of scroll or less the status bar is set up with the light-background flag
        // and isStatusNormal is true; beyond that both flip.
        if (scrollView.getScrollY() <= 40) {
            LogUtils.e("ceshi", "1:" + scrollView.getScrollY());
            // Alpha is scrollY / mTitleHeight / 2 * 255, rounded; scrollY 20 gives 20 / 40 / 2 *
            // 255 = 63.75, rounded to 64.
            int x = (int) Math.round(scrollView.getScrollY() * 1.0 / mTitleHeight / 2.0 * 255);
            int x1 = Color.argb(x, 255, 255, 255);
            LogUtils.e("ceshi", "2:" + x1);
            top_layout.setBackgroundColor(x1);
            top_layout.setVisibility(View.VISIBLE);
            // The colour returned by StatusBarUtil is stored in the App-wide STATUS_BAR_COLOR so
            // other screens can read the current status bar colour.
            App.STATUS_BAR_COLOR = StatusBarUtil.setStatusColor(getActivity(), x1, true);
            App.isStatusNormal = true;
        } else {
            LogUtils.e("ceshi", "3:" + scrollView.getScrollY());
            int x = (int) Math.round(scrollView.getScrollY() * 1.0 / mTitleHeight / 2.0 * 255);
            // Past 80 pixels the formula exceeds 255; for example scrollY 100 gives 318.75,
            // rounded to 319 and clamped to 255, a fully opaque background.
            if (x > 255) {
                x = 255;
            }
            int x1 = Color.argb(x, 255, 255, 255);
            LogUtils.e("ceshi", "4:" + x1);
            top_layout.setBackgroundColor(x1);
            top_layout.setVisibility(View.VISIBLE);
            App.STATUS_BAR_COLOR = StatusBarUtil.setStatusColor(getActivity(), x1, false);
            App.isStatusNormal = false;
        }
        // Returning true reports every touch as consumed to the view this listener is attached to.
        return true;
    }

    private void showTopIcon(boolean isDragUp) {

    }

    private void startShade(Class<?> activityClass) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), activityClass);
        // The extra tells the guide activity which first-start key it is showing for, the same key
        // showGuide checks.
        intent.putExtra("KEY_START_TYPE", "key_first_main_my_mobile");
        // Started from the host activity rather than the fragment, so the result with request code
        // 10 goes to the activity's onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, 10);
    }

    void initView() {
        // The loading dialog starts here and is stopped by the settings query callbacks or by
        // requestUserStat, whichever runs first.
        loadingView = new LoadingProgressDialog(getActivity());
        loadingView.start();
        my_icon = (CircleImageView) mView.findViewById(R.id.my_icon);
        my_nike_name = (TextView) mView.findViewById(R.id.my_nike_name);
        my_phone_no = (TextView) mView.findViewById(R.id.my_phone_no);
        my_level = (TextView) mView.findViewById(R.id.my_level);
        us_start2 = (ImageView) mView.findViewById(R.id.us_start2);
        us_start = (ImageView) mView.findViewById(R.id.us_start);
        code_layout = (RelativeLayout) mView.findViewById(R.id.code_layout);
        ll_setting_content = (LinearLayout) mView.findViewById(R.id.ll_setting_content);
        setting_login_out = (Button) mView.findViewById(R.id.setting_login_out);
        mLlIcon_content = (LinearLayout) mView.findViewById(R.id.ll_icon);
        mLlLife = (LinearLayout) mView.findViewById(R.id.ll_life);
        mLlLife1 = (LinearLayout) mView.findViewById(R.id.ll_life1);
        commonAppRecyclerView = (RecyclerView) mView.findViewById(R.id.my_common_app_recycler_view);

        star_layout = (LinearLayout) mView.findViewById(R.id.star_layout);
        iv_setting = (ImageView) mView.findViewById(R.id.iv_setting);
        group_layout = (LinearLayout) mView.findViewById(R.id.group_layout);
        un_login = (Button) mView.findViewById(R.id.un_login);
        iv_bottom = (ImageView) mView.findViewById(R.id.iv_bottom);
        iv_notice = (ImageView) mView.findViewById(R.id.iv_my_head_notice);
        vf_notice_scroll = (ViewFlipper) mView.findViewById(R.id.vf_notice_scroll);
        login_layout = (LinearLayout) mView.findViewById(R.id.login_layout);
        iv_un_login = (TextView) mView.findViewById(R.id.iv_un_login);
        ivTitleRight = (TextView) mView.findViewById(R.id.ivTitleRight);
        scan_layout = (LinearLayout) mView.findViewById(R.id.scan_layout);
        iv_tj_layout = (RelativeLayout) mView.findViewById(R.id.iv_tj_layout);
        iv_tj_txt = (TextView) mView.findViewById(R.id.iv_tj_txt);
        iv_tj_click = (ImageView) mView.findViewById(R.id.iv_tj_click);
        tj_click_layout = (LinearLayout) mView.findViewById(R.id.tj_click_layout);
        tv_more = (TextView) mView.findViewById(R.id.tv_more);
        tv_card_num = (TextView) mView.findViewById(R.id.tv_card_num);
        tv_setting = (TextView) mView.findViewById(R.id.tv_setting);
        card_layout = (LinearLayout) mView.findViewById(R.id.card_layout);
        card_layout1 = (LinearLayout) mView.findViewById(R.id.card_layout1);
        card_layout2 = (LinearLayout) mView.findViewById(R.id.card_layout2);
        setting_card_layout = (LinearLayout) mView.findViewById(R.id.setting_card_layout);
        image_v = (ImageView) mView.findViewById(R.id.image_v);


        scrollView = (ScrollView) mView.findViewById(R.id.scrollview);
        top_layout = (RelativeLayout) mView.findViewById(R.id.top_layout);
        // Requests begin only after every view field is assigned, because the callbacks write to
        // those views.
        initLoad();
    }

    /**
     * Resets the header to the logged-out state when the login check fails and posts two EventBus
     * strings so other subscribers can react to the logout.
     */
    private void unlogin() {

        // The check is repeated here because onActivityResult calls this method after returning
        // from the settings screen, when login may or may not have ended.
        if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
            setting_login_out.setVisibility(View.GONE);
            Glide.with(getActivity()).load(R.drawable.head).into(my_icon);
            my_phone_no.setVisibility(View.GONE);
            login_layout.setVisibility(View.GONE);
            iv_un_login.setVisibility(View.VISIBLE);
            ivTitleRight.setVisibility(View.INVISIBLE);

            EventBusUtils.post("jump");
            EventBusUtils.post("life_module");

        }
    }

    /**
     * Logged-out users get the logged-out header; logged-in users get profile, star level and
     * recommendation requests. Both then load the settings page and the life configuration.
     */
    private void initLoad() {
        if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
            setting_login_out.setVisibility(View.GONE);
            unlogin();
        } else {
            initPortail();
            requestUserStat();
            recommendedList();
        }

        // The settings query runs whether or not the user is logged in, so the setting entries
        // appear in both states.
        NetmonitorManager.queryUserSetting("jbCfg", new RestCallBackLLms<SettingPageResponse>() {
            @Override
            public void success(SettingPageResponse response) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                if (response.isSuccess()) {
                    loadUserSetting(response);
                    // The successful response is cached as JSON under USER_SETTING; loadDefault
                    // reads this copy when a later query reports failure.
                    ShareManager.setValue(getActivity(), Constant.USER_SETTING, JSON.toJSONString(response));
                    // Set before the login-gated requests below; those requests write into
                    // coinLinearLayout, which loadUserSetting has just created.
                    mLoaded = true;
                    if (PhoneInfoUtils.isLoginSuccess(getActivity())) {
                        //更新积分
                        requestUserPointExchange();
                        getCoin();
                        dataSum();
                    }
                } else {
                    // A non-success reply shows the server message and then rebuilds the page from
                    // the cached copy, if one exists.
                    mLoaded = false;
                    ToastUtils.showToastLong(getActivity(), response.returnInfo);
                    loadDefault();
                }
            }

            @Override
            public void failure(RestError error) {
                if (loadingView != null) {
                    // mLoaded is cleared only when the loading dialog exists; initView always
                    // creates it, so in practice every transport failure clears the flag.
                    mLoaded = false;
                    loadingView.stop();
                }
            }
        });

        PackageManager.lifeClientCfg("lifeCfg", new RestCallBackLLms<SettingPageResponse>() {
            @Override
            public void success(SettingPageResponse settingPageResponse) {
                // Each block replaces the previous one because updateLife clears mLlLife every
                // time, so the last block is the one left on screen and in mSettingRow.
                if (settingPageResponse.cfgData != null && settingPageResponse.cfgData.blocks != null) {
                    mLlLife.removeAllViews();
                    mLlLife1.removeAllViews();
                    for (int i = 0; i < settingPageResponse.cfgData.blocks.size(); i++) {
                        try {
                            mSettingRow = settingPageResponse.cfgData.blocks.get(i);
                            // Wrapped per block so one malformed block is logged and skipped
                            // instead of stopping the loop.
                            updateLife();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    LogUtils.d(TAG, "cfgData or cfgData.blocks is null");
                }
            }

            @Override
            public void failure(RestError error) {
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }

    /**
     * 测试家庭叉卡UI
     */
    private void test1() {

        String strJson = FileUtil.getJson(getActivity(), "family_01.json");
        Gson gson = new Gson();
        SettingPageResponse response = gson.fromJson(strJson, SettingPageResponse.class);

        updateFamily(response);
    }

    /**
     * 卡补券
     */
    private void couponCard() {
        // Registered with addJob, unlike some requests here; the family card and data requests
        // below use the same pattern or not as written.
        addJob(NetmonitorManager.couponCard(new RestCallBackLLms<SettingPageResponse>() {
            @Override
            public void success(SettingPageResponse settingPageResponse) {
                updateCouponCard(settingPageResponse);
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    /**
     * 家庭叉卡
     */
    private void familyCard() {
        // Called on every resume while logged in, so the family card is rebuilt each time the page
        // comes back into view.
        addJob(NetmonitorManager.familyCard(new RestCallBackLLms<SettingPageResponse>() {
            @Override
            public void success(SettingPageResponse settingPageResponse) {
                updateFamily(settingPageResponse);
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    /**
     * Sends the text controller request; a success reply is currently ignored and failures show
     * the server message as a toast.
     */
    private void textControll() {
        addJob(NetmonitorManager.textController(new RestCallBackLLms<SettingPageResponse>() {
            @Override
            public void success(SettingPageResponse settingPageResponse) {
                if (settingPageResponse.isSuccess()) {

                }
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    /**
     * Only the first block is used. Each null layer, from the response through cfgData and blocks
     * to the row, hides card_layout.
     */
    private void updateCouponCard(SettingPageResponse settingPageResponse) {
        if (settingPageResponse != null) {
            if (settingPageResponse.cfgData != null) {
                if (settingPageResponse.cfgData.blocks != null && settingPageResponse.cfgData.blocks.size() > 0) {
                    SettingRow row = settingPageResponse.cfgData.blocks.get(0);
                    if (row != null) {
                        //更新UI
                        if (row.isShowBlank == 0) {
                            card_layout.setVisibility(View.GONE);
                        } else {
                            card_layout.setVisibility(View.VISIBLE);
                            card_layout.removeAllViews();
                        }

                        // Reached whenever a row exists, so a visible card is always cleared first
                        // and then gets exactly one CardCouponItemView.
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        CardCouponItemView itemView = new CardCouponItemView(getActivity());
                        itemView.updateCardCoupon(row);
                        card_layout.addView(itemView, params1);
                    } else {
                        card_layout.setVisibility(View.GONE);
                    }
                } else {
                    card_layout.setVisibility(View.GONE);
                }

            } else {
                card_layout.setVisibility(View.GONE);
            }

        } else {
            card_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as updateCouponCard, applied to card_layout1 with a CardFamilyItemView built from
     * the first block.
     */
    private void updateFamily(SettingPageResponse settingPageResponse) {
        if (settingPageResponse != null) {
            if (settingPageResponse.cfgData != null) {
                if (settingPageResponse.cfgData.blocks != null && settingPageResponse.cfgData.blocks.size() > 0) {
                    SettingRow row = settingPageResponse.cfgData.blocks.get(0);
                    if (row != null) {
                        //更新UI
                        if (row.isShowBlank == 0) {
                            card_layout1.setVisibility(View.GONE);
                        } else {
                            card_layout1.setVisibility(View.VISIBLE);
                            card_layout1.removeAllViews();
                        }

                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        CardFamilyItemView itemView = new CardFamilyItemView(getActivity());
                        itemView.initFamilyData(row);
                        card_layout1.addView(itemView, params1);
                    } else {
                        card_layout1.setVisibility(View.GONE);
                    }
                } else {
                    card_layout1.setVisibility(View.GONE);
                }

            } else {
                card_layout1.setVisibility(View.GONE);
            }

        } else {
            card_layout1.setVisibility(View.GONE);
        }
    }

    /**
     * Only a success reply reaches initRecommonded; failures are ignored, leaving the banner as it
     * was.
     */
    private void recommendedList() {
        addJob(PackageManager.recommendedList(new RestCallBackLLms<RecommendedListResponse>() {
            @Override
            public void success(RecommendedListResponse recommendedListResponse) {
                if (recommendedListResponse.isSuccess()) {
                    initRecommonded(recommendedListResponse);
                }
            }

            @Override
            public void failure(RestError error) {
            }
        }));
    }

    /**
     * Requires coinLinearLayout, so it is called only after a successful settings load.
     */
    private void dataSum() {
        NetmonitorManager.getMyLifeDataSum(new RestCallBackLLms<CardResponse>() {
            @Override
            public void success(CardResponse cardResponse) {
                if (cardResponse.isSuccess()) {
                    // An empty data sum is shown as "0" rather than an empty text.
                    updateCard(TextUtils.isEmpty(cardResponse.getDataSum()) ? "0" : cardResponse.getDataSum());
                }
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        });
    }

    /**
     * 初始化个人信息
     */
    private void initPortail() {
        // On success the profile is cached as JSON under USER_PROFILE; onEventMainThread reads
        // that cache back after a profile edit.
        addJob(FriendManager.getBmshUserInfo(new RestNewCallBack<PersonalResponse>() {
            @Override
            public void success(PersonalResponse response) {
                if (response != null && response.getBmshUserInfo() != null) {
                    mUserInfo = response.getBmshUserInfo();
                    // Caching happens before the view update, so the stored profile and the header
                    // show the same data.
                    ShareManager.setValue(getActivity(), Constants.USER_PROFILE, JSONObject.toJSONString(response.getBmshUserInfo()));
                    updateUserInfoView();
                }
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }

        }));
    }

    /**
     * 获取竹币(金币)
     */
    private void getCoin() {
        // Uses the NetmonitorManager from the bmsh activities.manager package, not the imported
        // nethelper one; the reply's available gold is shown as the coin value.
        addJob(qzyd.speed.bmsh.activities.manager.NetmonitorManager.getMyForestInfo1(new RestNewCallBack<ForestUserInfo1>() {
            @Override
            public void success(ForestUserInfo1 response1) {
                updateCoin("" + response1.getMyFlowForestInfo().getAvailableGold());
            }

            @Override
            public void failure(RestError error) {
                // Only positive numeric error codes are shown to the user; an empty code, or a
                // code of 0 or below, fails silently.
                if (!TextUtils.isEmpty(error.code) && Integer.valueOf(error.code) > 0) {
                    ToastUtils.showToastShort(error.msg);
                }
            }
        }));
    }

    /**
     * Fetches phone fare data, stores the remaining call minutes and the fee text in ShareManager,
     * and pushes the fee into the coin strip.
     */
    private void getFeeBalance() {
        NetmonitorManager.queryPhonefare(new RestCallBackLLms<Phonefare_Response>() {
            @Override
            public void success(Phonefare_Response fareresponse) {
                if (fareresponse.isSuccess()) {

                    // 获取剩余通话时长信息
                    long leftMinute = fareresponse.phoneSum - fareresponse.phoneUsed;
                    // Remaining minutes are phoneSum minus phoneUsed; for example 300 minutes with
                    // 120 used stores "180".
                    ShareManager.setValue(App.context, "user_left_minute", "" + leftMinute);

                    // When querying is not allowed, the fee is stored and shown as an empty
                    // string, so cached values from before are overwritten.
                    if (fareresponse.canQuery) {
                        if (!TextUtils.isEmpty(fareresponse.commonBalanceShow)) {
                            phonefare = fareresponse.commonBalanceShow;

                        } else {
                            phonefare = "0.00";
                        }
                        updateFee(phonefare);
                        ShareManager.setValue(App.context, "appthree_user_phone_fare", phonefare);

                    } else {
                        phonefare = "";
                        updateFee(phonefare);
                        ShareManager.setValue(App.context, "appthree_user_phone_fare", phonefare);
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }

    /**
     * 获取积分
     */
    private void requestUserPointExchange() {
        // Reports the point query start with stage code "01"; success reports "99" and a failed
        // reply "-99" with the server message.
        GroupAction.updateJFCXEventMainPage("首页", "01");
        NetmonitorManager.getUserPointExchange(new RestCallBackLLms<Get_Phonefare_Response>() {
            @Override
            public void success(Get_Phonefare_Response phonePoint) {
                if (phonePoint.isSuccess()) {
                    // The point balance is cached under USER_POINT_VALUE as an int before being
                    // shown, so other screens can read it without a request.
                    GroupAction.updateJFCXEventMainPage("首页", "99");
                    if (phonePoint != null) {
                        ShareManager.setInt(App.context, Constant.USER_POINT_VALUE, phonePoint.inte_balance);
                        updatePoint("" + phonePoint.inte_balance);
                    }
                } else {
                    // A non-success reply only records the tracking event; the displayed points
                    // keep their previous value.
                    GroupAction.updateJFCXEventMainPage("首页", "-99", phonePoint.returnInfo);
                }
            }

            @Override
            public void failure(RestError error) {
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }

    /**
     * 更新竹币
     */
    private void updateCoin(String coin) {
        // Each update method re-reads coinRow from the layout and writes the value only when that
        // row exists, so calls made before loadUserSetting are dropped.
        if (coinLinearLayout != null && coinLinearLayout.getItems() != null) {
            coinRow = coinLinearLayout.getItems();
            if (coinRow != null) {
                coinLinearLayout.setCoin(coin);
            }
        }
    }

    private void updateCard(String card) {
        if (coinLinearLayout != null && coinLinearLayout.getItems() != null) {
            coinRow = coinLinearLayout.getItems();
            if (coinRow != null) {
                coinLinearLayout.setCard(card);
            }
        }
    }

    private void updateFee(String fee) {
        if (coinLinearLayout != null && coinLinearLayout.getItems() != null) {
            coinRow = coinLinearLayout.getItems();
            if (coinRow != null) {
                coinLinearLayout.setFee(fee);
            }
        }
    }

    private void updatePoint(String point) {
        if (coinLinearLayout != null && coinLinearLayout.getItems() != null) {
            coinRow = coinLinearLayout.getItems();
            if (coinRow != null) {
                coinLinearLayout.setPoint(point);
            }
        }
    }

    /**
     * Renders mSettingRow as a single LifeEnterItemView in mLlLife; clearing first keeps at most
     * one view there.
     */
    private void updateLife() {
        //防止重复添加
        mLlLife.removeAllViews();
        //更新UI
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LifeEnterItemView itemView = new LifeEnterItemView(getActivity());
        // Without a row the item view is still added, just with no data and no click listener.
        if (mSettingRow != null) {
            itemView.setData(mSettingRow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetUtils.isNetworkAvailable(App.context)) {
                        ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    } else {
                        GroupAction.updateMyselfEvent("BTN_WD_GDSH");
                        Intent intent = new Intent(getActivity(), AppManagerActivity1_.class);
                        // The row is passed as an intent extra with request code 102; the screen's
                        // result comes back through onActivityResult with code 201.
                        intent.putExtra("item", mSettingRow);
                        startActivityForResult(intent, 102);
                    }
                }
            });
        }

        // Added with MATCH_PARENT width and WRAP_CONTENT height so the entry spans the row and
        // sizes to its content.
        mLlLife.addView(itemView, params1);
    }

    /**
     * Builds a CardEnterItemView in mLlLife1, enables its three sections and wires its setting
     * action to the card screen with request code 500.
     */
    private void updateLifeTest() {
        //防止重复添加
        mLlLife1.removeAllViews();
        //更新UI
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        CardEnterItemView itemView = new CardEnterItemView(getActivity());
        itemView.setListener(new CardEnterItemView.ListenerSetting() {
            @Override
            public void setSetting() {
                Intent intent = new Intent(getActivity(), MyCardActivity.class);
                startActivityForResult(intent, 500);
            }
        });
        // The three setters run after the listener is attached, so whatever they build can already
        // use it.
        itemView.setYouHui();
        itemView.setFamily();
        itemView.setEmail();

        mLlLife1.addView(itemView, params1);
    }

    /**
     * Only level strings "2" to "8" change the colour; "1" and any other value leave the current
     * colour as it is.
     */
    private void setStarTextColor(String type) {
        switch (type) {
            case "1":
                break;
            case "2":
            case "3":
            case "4":
            case "5":
                my_level.setTextColor(Color.parseColor("#4D6FED"));
                break;
            case "6":
                my_level.setTextColor(Color.parseColor("#3E5091"));
                break;
            case "7":
                my_level.setTextColor(Color.parseColor("#D78D18"));
                break;
            case "8":
                my_level.setTextColor(Color.parseColor("#FED86A"));
                break;

        }
    }


    /**
     * Shows cached star data first so the header fills at once, then always asks the server for
     * fresh data and caches the result.
     */
    public void requestUserStat() {
        //判断超时
        long time = ShareManager.getLong(App.context, Constant.USER_STAR_TIEM);
        long updateTime = time + 60 * 60 * 24 * 1000;
        // The cache is the whole response as JSON, written by the success callback below and
        // cleared on logout.
        String value = ShareManager.getValue(App.context, Constant.USER_STAR_VALUE);
        // An empty cache skips the instant display, leaving the views as inflated until the
        // network reply arrives.
        if (!TextUtils.isEmpty(value)) {
            response = JSON.parseObject(value, Get_UserStar_Response.class);
            my_level.setText(TextUtils.isEmpty(response.star_level_name) ? "" : response.star_level_name);
            star_layout.setVisibility(View.VISIBLE);
            ImageLoader.loadAdImage(response.star_level_url, us_start);
            if (response.group_member_show == 1) {
                if (response.group_member_flag == 1) {
                    group_layout.setVisibility(View.VISIBLE);
                    ImageLoader.loadAdImage(response.group_member_url, us_start2);
                } else {
                    group_layout.setVisibility(View.GONE);
                }
            } else {
                group_layout.setVisibility(View.GONE);
            }

            if (response.isBmshVip == 0) {
                image_v.setVisibility(View.GONE);
            } else {
                image_v.setVisibility(View.VISIBLE);
            }

            // The later star_level check overrides this one: levels "0" and "1", or an empty
            // level, hide the star row even when star_level_show is 1.
            if (response.star_level_show == 1) {
                star_layout.setVisibility(View.VISIBLE);
            } else {
                star_layout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(response.star_level)) {
                if (response.star_level.equals("0") || response.star_level.equals("1")) {
                    star_layout.setVisibility(View.GONE);
                } else {
                    star_layout.setVisibility(View.VISIBLE);
                }
            } else {
                star_layout.setVisibility(View.GONE);
            }
        }


        // The loading dialog is stopped before the request starts, so the page does not wait for
        // the star reply.
        LogUtils.v("星级接口", "到点执行更新");
        if (loadingView != null) {
            loadingView.stop();
        }
        // The callback replaces the shared response field even when returnCode is not "0000", so
        // click handlers then see that reply.
        NetmonitorManager.getUserStarInfo(new RestCallBackLLms<Get_UserStar_Response>() {
            @Override
            public void success(Get_UserStar_Response response1) {
                closeProgress();
                response = response1;
                // Only a "0000" reply updates the views and refreshes the cache time and value.
                if ("0000".equals(response.returnCode)) {
                    my_level.setText(TextUtils.isEmpty(response.star_level_name) ? "" : response.star_level_name);
                    if (response.star_level_show == 1) {
                        star_layout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(response.star_level)) {
                            if (response.star_level.equals("0") || response.star_level.equals("1")) {
                                star_layout.setVisibility(View.GONE);
                            } else {
                                star_layout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            star_layout.setVisibility(View.GONE);
                        }
                    } else {
                        star_layout.setVisibility(View.GONE);
                    }


                    if (response.isBmshVip == 0) {
                        image_v.setVisibility(View.GONE);
                    } else {
                        image_v.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(response.vip_picture)) {
                            ImageLoader.loadImage(response.vip_picture, image_v);
                        }
                    }
                    ImageLoader.loadAdImage(response.star_level_url, us_start);
                    if (response.group_member_show == 1) {
                        if (response.group_member_flag == 1) {
                            group_layout.setVisibility(View.VISIBLE);
                            ImageLoader.loadAdImage(response.group_member_url, us_start2);
                        } else {
                            group_layout.setVisibility(View.GONE);
                        }
                    } else {
                        group_layout.setVisibility(View.GONE);
                    }
                    // The time stored here is paired with the cached JSON under USER_STAR_TIEM;
                    // logout resets it to 0.
                    long time = DateUtils.getmills();
                    ShareManager.setLong(App.context, Constant.USER_STAR_TIEM, time);
                    ShareManager.setValue(App.context, Constant.USER_STAR_VALUE, JSONObject.toJSONString(response));

                }
            }

            @Override
            public void failure(RestError error) {
                if (loadingView != null) {
                    loadingView.stop();
                }

                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }

    /**
     * Rebuilds the setting entries from the JSON cached by the last successful settings query; an
     * empty or missing cache does nothing.
     */
    private void loadDefault() {
        String userSetting = ShareManager.getValue(getActivity(), Constant.USER_SETTING);
        if (userSetting != null && userSetting.length() > 0) {
            SettingPageResponse response = JSON.parseObject(userSetting, SettingPageResponse.class);
            loadUserSetting(response);
        }
    }

    /**
     * 更新个人中心
     */
    private void loadUserSetting(SettingPageResponse response) {

        // Both containers are cleared first, so each call fully replaces the coin strip and the
        // setting entries.
        if (response.cfgData != null && response.cfgData.blocks != null) {
            //防止重复添加
            ll_setting_content.removeAllViews();
            mLlIcon_content.removeAllViews();
            for (int i = 0; i < response.cfgData.blocks.size(); i++) {
                try {
                    SettingRow item = response.cfgData.blocks.get(i);
                    // Type "1" marks the coin strip block; every other block, including one with
                    // no type, becomes a setting entry.
                    if (!TextUtils.isEmpty(item.type) && item.type.equals("1")) {
                        // A coin block with no rows ends the whole method, so any blocks after it
                        // are not added.
                        if (item.rows.size() == 0) {
                            return;
                        }
                        coinRow = item;
                        // A new MyCoinLinearLayout replaces the old reference each time, so
                        // earlier coin values must be pushed again by the follow-up requests.
                        coinLinearLayout = new MyCoinLinearLayout(getActivity());
                        coinLinearLayout.setData(coinRow);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mLlIcon_content.addView(coinLinearLayout, params1);
                    } else {
                        //更新UI
                        SettingEnterItemView enterView = new SettingEnterItemView(getActivity(), SettingEnterItemView.MENU_MY);
                        // The block index is passed so the entry view can change its own look by
                        // position.
                        enterView.setPosVisibile(i);
                        enterView.setData(item);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ll_setting_content.addView(enterView, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            LogUtils.d(TAG, "cfgData or cfgData.blocks is null");
        }
    }

    /**
     * Returns the "token" field only when resultCode is "103000"; a null object, any other code,
     * or a missing token field yields "".
     */
    private String parseResponseFromGetToken1(org.json.JSONObject jObject) {
        if (jObject == null)
            return "";

        String resultCode = jObject.optString("resultCode", "");
        if ("103000".equals(resultCode)) {
            return jObject.optString("token");
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Most branches share the same checks: no network shows a toast, no login shows the login
        // dialog, and only then does the action run.
        switch (v.getId()) {
            case R.id.scan_layout:
                // The camera permission screen is started with FLAG_ACTIVITY_CLEAR_TOP, which
                // clears any activities above an existing instance of it in the task.
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);

                } else {
                    if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
                        MainUtils.showLoginDialog(getActivity());
                    } else {
                        Intent intentC = new Intent(getActivity(), PermissionCameraActivity.class);
                        intentC.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intentC);
                    }
                }
                break;
            case R.id.code_layout:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                } else {
                    if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
                        MainUtils.showLoginDialog(getActivity());
                    } else {
                        startActivity(new Intent(getActivity(), MessageCenterActivityNew.class));
                    }
                }
                break;
            case R.id.iv_setting:
                GroupAction.updateMyselfEvent("BTN_WD_SYS");
                Intent intent112 = new Intent(getActivity(), SettingActivity.class);
                startActivityForResult(intent112, 100);

                break;
            case R.id.tv_more:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                } else {
                    if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
                        MainUtils.showLoginDialog(getActivity());
                    } else {
                        Intent intent4 = new Intent(getActivity(), AppManagerActivity1_.class);
                        intent4.putExtra("item", mSettingRow);
                        startActivityForResult(intent4, 102);
                    }
                }
                break;
            case R.id.my_icon:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                } else {
                    if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
                        MainUtils.showLoginDialog(getActivity());
                    } else {
                        if (response != null) {
                            // An empty person_opentype or the value "125" opens the personal
                            // settings screen with request code 10; any other value is parsed as
                            // an int and handed to JumpClassUtil.
                            if (TextUtils.isEmpty(response.person_opentype) || response.person_opentype.equals("125")) {
                                GroupAction.updateMyselfEvent("BTN_WD_GRSZ");
                                Intent intent1 = new Intent(getActivity(), PersonalSettingActivity_.class);
                                startActivityForResult(intent1, 10);
                            } else {
                                // Integer.valueOf throws NumberFormatException if person_opentype
                                // is not a whole number.
                                new JumpClassUtil(getActivity(), Integer.valueOf(response.person_opentype), "", response.person_openUrl, "", 0, "", "").gotoJump();
                            }
                        } else {
                            GroupAction.updateMyselfEvent("BTN_WD_GRSZ");
                            Intent intent1 = new Intent(getActivity(), PersonalSettingActivity_.class);
                            startActivityForResult(intent1, 10);
                        }
                    }
                }
                break;
            case R.id.my_nike_name:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                } else {
                    if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
                        MainUtils.showLoginDialog(getActivity());
                    } else {
                        Intent intent2 = new Intent(getActivity(), PersonalSettingActivity_.class);
                        startActivityForResult(intent2, 10);
                    }
                }
                break;
            case R.id.setting_login_out:
                // The dialog is created once and reused; its title, content and buttons are reset
                // on every click.
                if (dialogNormal == null) {
                    dialogNormal = new DialogNormal(getActivity());
                }
                dialogNormal.setTitle("温馨提示");
                dialogNormal.setContent("确认注销当前号码？");
                dialogNormal.setLeftBtn(R.string.cenal, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogNormal.dismiss();
                    }
                });
                dialogNormal.setRightBtn("注销", new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        dialogNormal.dismiss();
                        // The push tag is updated from getTagValue before the logout request is
                        // sent.
                        PushUtil.setTag(getActivity(), getTagValue());

                        // The request runs asynchronously; the local state below is cleared
                        // straight away without waiting for its reply.
                        NetmonitorManager.loginOut(new RestCallBackLLms<BaseResponse>() {
                            @Override
                            public void success(BaseResponse baseResponse) {
                                ShareManager.setValue(getActivity(), Constant.APPTHREE_VERIFY_CODE, "");
                            }

                            @Override
                            public void failure(RestError error) {
                                ConnectNetErrorShow.showErrorMsg(error);
                                loadDefault();
                                ShareManager.setValue(getActivity(), Constant.APPTHREE_VERIFY_CODE, "");
                            }
                        });
                        // From here on the cached login, fee, flow, plan, star and profile values
                        // are reset, so the next user starts without the previous user's data.
                        ShareManager.setValue(getActivity(), Constant.APPTHREE_USER_CITY_CODE, "");
                        // Login state 15 is the value written on logout; other code compares
                        // against it.
                        ShareManager.setInt(getActivity(), Constant.APPTHREE_LOGIN_STATE, 15);
                        ShareManager.setValue(getActivity(), Constant.APPTHREE_LOGIN_TIME, "");
                        ShareManager.setValue(getActivity(), "appthree_user_phone_fare", "");
                        ShareManager.setValue(getActivity(), Constant.USER_FLOW, "");
                        ShareManager.setLong(getActivity(), "app_d_value_key", 0);
                        ShareManager.setValue(getActivity(), Constant.MY_MEAL, "");
                        ShareManager.setValue(getActivity(), "appthree_best_fresh_meal", "");

                        // A zero star time together with the empty value makes the next
                        // requestUserStat show nothing from the cache.
                        ShareManager.setLong(getActivity(), Constant.USER_STAR_TIEM, 0);
                        ShareManager.setValue(getActivity(), Constant.USER_STAR_VALUE, "");
                        ShareManager.setValue(getActivity(), "nickName", "");
                        ShareManager.setValue(getActivity(), "head", "");
                        ShareManager.setValue(getActivity(), "headId", "");
                        ShareManager.setValue(getActivity(), Constants.USER_PROFILE, "");
                        ShareManager.setValue(getActivity(), Constants.APPTHREE_USER_ACCOUNT, "");
                        ShareManager.setBooleanValue(getActivity(),Constants.SP_MCLOUDSSO_LOGIN_STATE,false);

                        // Static traffic data held by MonthFlowLayout and NetTrafficService is
                        // cleared too, since it would otherwise outlive this activity.
                        MonthFlowLayout.chartList.clear();
                        NetTrafficService.d_value = 0;
                        NetTrafficService.setResponseNull();
                        // The login screen is started and the current activity finished, so back
                        // navigation does not return to the logged-out page.
                        startActivity(new Intent(getActivity(), LoginActivity_.class));
                        getActivity().finish();
                    }
                });
                dialogNormal.show();
                break;
            case R.id.un_login:
            case R.id.iv_un_login:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                } else {
                    if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
                        MainUtils.showLoginDialog(getActivity());
                    }
                }
                break;
            case R.id.group_layout:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                } else {
                    if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
                        MainUtils.showLoginDialog(getActivity());
                    } else {
                        if (response != null) {
                            // An empty group_member_flag_opentype is treated as open type 0; the
                            // group member URL is the target.
                            new JumpClassUtil(getActivity(), TextUtils.isEmpty(response.group_member_flag_opentype) ? 0 : Integer.valueOf(response.group_member_flag_opentype), "", response.group_member_url, "", 0, "", "").gotoJump();
                        }
                    }
                }
                break;
            case R.id.star_layout:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                } else {
                    if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
                        MainUtils.showLoginDialog(getActivity());
                    } else {
                        // Fallback URL used when the star response has no view_star_level_url of
                        // its own.
                        String url = HttpGetConstast.BASE_URL + "/client/viewStarLevel";
                        if (response != null) {
                            RecordEvent.getInstance().getClass();
                            GroupAction.updateMyselfEvent("xjyhCnt");
                            IntentUtil.gotoStarWebView(getActivity(), 7, "用户星级说明", TextUtils.isEmpty(response.view_star_level_url) ? url : response.view_star_level_url, response.star_level_name, response.star_level);
                        }
                    }
                }
                break;

        }

    }

    /**
     * Builds a mini-program launch request with a page path and the release program type and sends
     * it through the SDK API for the given app id.
     */
    private void pushWXCeshi() {
        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "pages/carnumber/index?from_id=ma1001";                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered only in onDestroy, so EventBusUtils must
        // tolerate repeated registration.
        EventBusUtils.register(this);
        if (PhoneInfoUtils.isLoginSuccess(getActivity())) {
            // Points, coins and data need the coin strip from a successful settings load; family
            // and coupon cards do not, so they refresh on every logged-in resume.
            if (mLoaded) {
                //更新积分
                requestUserPointExchange();
                getCoin();
                dataSum();
            }
            familyCard();
            couponCard();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops event callbacks from reaching views that are being torn down.
        EventBusUtils.unregister(this);
        // Dismisses the shared update dialog and drops the static reference so it cannot outlive
        // this fragment.
        if (updateManager != null) {
            updateManager.dismissDialog();
            updateManager = null;
        }
        if (vf_notice_scroll != null) {
            if (vf_notice_scroll.isFlipping()) {
                vf_notice_scroll.stopFlipping();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() != null) {
            // Skipped when the fragment is not attached, since the unread refresh needs the
            // Activity context.
            refreshNewMessage();
        }
    }

    // 更新用户信息
    @MainThread
    public void onEventMainThread(String mg) {

        // After a profile edit the profile is re-read from the cache that initPortail and the
        // settings screen write; an empty cache keeps the current mUserInfo.
        if (mg.equals("modify_success")) {
            String profileInfo = ShareManager.getValue(App.context, Constants.USER_PROFILE);
            if (!TextUtils.isEmpty(profileInfo)) {
                mUserInfo = JSON.parseObject(profileInfo, PersonalModel.class);
            }
            updateUserInfoView();
        } else if(mg.equals("login_exit")){
            // On this event the profile is fetched again from the server instead of being read
            // from the cache.
            initPortail();
        }
    }

    /**
     * Joins four comma-separated parts: "ver" plus the client version code, "Android", the city
     * code and the user status; version code 57 gives "ver57,Android," followed by the other two.
     */
    private String getTagValue() {
        String clientver = "ver" + ChannelGetUtil.getClientVersionCode(getActivity());
        String devtype = "Android";
        String areacode = String.valueOf(PhoneInfoUtils.getTelCityCodeXml(getActivity()));
        String userstatus = ChannelGetUtil.getUstat(getActivity());
        return clientver + "," + devtype + "," + areacode + "," + userstatus;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10 with result 11 carries the edited profile as a Serializable extra named
        // "personal".
        if (requestCode == 10 && resultCode == 11) {
            mUserInfo = (PersonalModel) data.getSerializableExtra("personal");
            updateUserInfoView();
        } else if (requestCode == 100 && resultCode == 200) {
            // Result 200 from the settings screen re-runs the logged-out check, which resets the
            // header only if login has ended.
            unlogin();
        } else if (requestCode == 102 && resultCode == 201) {
            // The returned list must be the same SettingItem list type; the unchecked cast fails
            // only when an element is used.
            List<SettingItem> rows = (List<SettingItem>) data.getSerializableExtra("setting");
            // The rows are replaced in place, so mSettingRow must already hold the life block from
            // the life configuration response.
            mSettingRow.rows.clear();
            mSettingRow.rows.addAll(rows);
            updateLife();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateUserInfoView() {
        // The logged-in layout is shown before the null check, so it appears even when no profile
        // data is available yet.
        login_layout.setVisibility(View.VISIBLE);
        iv_un_login.setVisibility(View.GONE);
        my_phone_no.setVisibility(View.VISIBLE);
        // With no profile the avatar, nickname and phone number keep whatever they showed before.
        if (mUserInfo != null) {

            headIconUrl = mUserInfo.getHeadPortrait();
            // An empty avatar URL falls back to the bundled head drawable; a URL is cached fully
            // on disk and shown centre-cropped without animation.
            if (!TextUtils.isEmpty(headIconUrl)) {
                GlideApp.with(App.context)
                        .load(headIconUrl)
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.head)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(my_icon);
            } else {
                GlideApp.with(App.context).load(R.drawable.head).into(my_icon);
            }
            String userName = mUserInfo.getNickName();
            if (TextUtils.isEmpty(userName)) {
                my_nike_name.setText("做个有身份的人");
            } else {
                my_nike_name.setText(userName);
            }
            if (!TextUtils.isEmpty(mUserInfo.getPhoneNo()))
                my_phone_no.setText(mUserInfo.getPhoneNo());
            // Stores the shown nickname, including the fallback text, so other screens read
            // exactly what the header displays.
            ShareManager.setValue(getActivity(), FriendPhoneUtils.NICKNAME, my_nike_name.getText().toString().trim());
        }
    }

    /**
     * Kept in step with the flipper's children so that the displayed child index can be used as an
     * index into this list.
     */
    private List<RecommendBean> recommendBeen = new ArrayList<>();

    /**
     * Adds one notice view per recommendation to vf_notice_scroll, starts flipping when there is
     * more than one, and wires the banner's click areas.
     */
    private void startFlipping(final List<RecommendBean> beens) {
        if (beens != null && beens.size() > 0) {
            // Replaced before the views are added, so the click handlers always read the latest
            // list.
            recommendBeen = beens;
            for (int i = 0; i < beens.size(); i++) {
                View view = getActivity().getLayoutInflater().inflate(R.layout.notice_item, null);
                final RecommendBean bean = beens.get(i);
                TextView tv_notice_item_itle = (TextView) view.findViewById(R.id.tv_notice_item_itle);
                tv_notice_item_itle.setText(bean.getNote());
                tv_notice_item_itle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new JumpClassUtil(getActivity(), bean.getOpenType(), bean.getOpenTitle(), bean.getOpenUrl(), "", 0, "", "").gotoJump();
                    }
                });
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_notice_img);
                if (!TextUtils.isEmpty(bean.getEndicon())) {
                    ImageLoader.loadAdImage(bean.getEndicon(), imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new JumpClassUtil(getActivity(), bean.getOpenType(), bean.getOpenTitle(), bean.getOpenUrl(), "", 0, "", "").gotoJump();
                    }
                });
                // Each view's id is its list position, starting at 0.
                view.setId(i);
                vf_notice_scroll.addView(view);
            }

            // A single notice is shown without animation or flipping.
            if (vf_notice_scroll.getChildCount() > 1) {
                vf_notice_scroll.setInAnimation(getActivity(), R.anim.notice_in);
                vf_notice_scroll.setOutAnimation(getActivity(), R.anim.notice_out);
                vf_notice_scroll.startFlipping();
                // A roll time of 0 in the first item falls back to 3000 ms; any other value from
                // that first item is used for the whole banner.
                vf_notice_scroll.setFlipInterval(beens.get(0).getRollTime() == 0 ? 3000 : beens.get(0).getRollTime());
            }
        }
        // Set even when the list is empty; the handlers then do nothing because the flipper has no
        // children.
        iv_tj_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vf_notice_scroll != null && vf_notice_scroll.getChildCount() > 0) {
                    // The displayed child index is used straight as the index into recommendBeen,
                    // so the flipper must hold the views in list order.
                    int tt = vf_notice_scroll.getDisplayedChild();
                    if (recommendBeen != null && recommendBeen.size() > 0) {
                        new JumpClassUtil(getActivity(), recommendBeen.get(tt).getOpenType(), recommendBeen.get(tt).getOpenTitle(), recommendBeen.get(tt).getOpenUrl(), "", 0, "", "").gotoJump();
                    }
                }
            }
        });
        tj_click_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vf_notice_scroll != null && vf_notice_scroll.getChildCount() > 0) {
                    int tt = vf_notice_scroll.getDisplayedChild();
                    if (recommendBeen != null && recommendBeen.size() > 0) {
                        new JumpClassUtil(getActivity(), recommendBeen.get(tt).getOpenType(), recommendBeen.get(tt).getOpenTitle(), recommendBeen.get(tt).getOpenUrl(), "", 0, "", "").gotoJump();
                    }
                }
            }
        });
    }

    /**
     * Only the first picture entry is used: background image, head icon, end icon and caption text
     * each load only when present.
     */
    private void initRecommonded(RecommendedListResponse recommendedListResponse) {
        if (recommendedListResponse != null) {
            if (recommendedListResponse.getPicuture() != null && recommendedListResponse.getPicuture().size() > 0) {
                // Each image is loaded only when its URL is non-empty, so a missing URL leaves
                // that view with its previous image.
                if (!TextUtils.isEmpty(recommendedListResponse.getPicuture().get(0).getBackgroundicon())) {
                    ImageLoader.loadAdImage(recommendedListResponse.getPicuture().get(0).getBackgroundicon(), iv_bottom);
                }
                if (!TextUtils.isEmpty(recommendedListResponse.getPicuture().get(0).getHeadicon())) {
                    ImageLoader.loadAdImage(recommendedListResponse.getPicuture().get(0).getHeadicon(), iv_notice);
                }
                if (!TextUtils.isEmpty(recommendedListResponse.getPicuture().get(0).getEndicon())) {
                    ImageLoader.loadAdImage(recommendedListResponse.getPicuture().get(0).getEndicon(), iv_tj_click);
                }
                iv_tj_txt.setText(TextUtils.isEmpty(recommendedListResponse.getPicuture().get(0).getCharacter()) ? "" : recommendedListResponse.getPicuture().get(0).getCharacter());
            }
            if (recommendedListResponse.getEveryMyRecommended() != null && recommendedListResponse.getEveryMyRecommended().size() > 0) {
                startFlipping(recommendedListResponse.getEveryMyRecommended());
            }
        }
    }

    /**
     * Downloads and decodes an image synchronously on the calling thread; any IOException gives
     * null.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            // The URL stream is handed straight to the decoder; a malformed URL is also an
            // IOException and likewise gives null.
            drawable = Drawable.createFromStream(new URL(imageUrl).openStream(), null);
        } catch (IOException e) {}

        return drawable;
    }

    /**
     * 扫码结果
     */
    public void testScan(String resultString) {
        // 如果结果中包含bmshdiedocre字样
        if (resultString.indexOf("bmshdiedocre") > 0 && resultString.indexOf("openType") > 0) {
            // Both markers must appear after position 0; the character one after the end of
            // "openType" is taken as the type, so "x&openType=0&bmshdiedocre=AB" reads '0'.
            int openTypePos = resultString.indexOf("openType") + "openType".length();
            // This check keeps openTypePos + 2 within the string, so the one-character substring
            // below cannot go out of range.
            if (openTypePos < resultString.length() - 1) {
                // Exactly one character is read, so only single-digit types such as "0" or "8" can
                // match.
                String openTypeStr = resultString.substring(openTypePos + 1, openTypePos + 2);
                if (!TextUtils.isEmpty(openTypeStr) && openTypeStr.equals("0")) {
                    int oCodePos = resultString.indexOf("bmshdiedocre") + "bmshdiedocre".length();
                    if (oCodePos < resultString.length() - 1) {
                        // Everything from one character past "bmshdiedocre" to the end is used; in
                        // the example above that gives "AB".
                        String oCodeStr = resultString.substring(oCodePos + 1);
                        Intent intent = new Intent(getActivity(), TVScanLoginActivity.class);
                        intent.putExtra("bmshdiedocre", oCodeStr);
                        startActivity(intent);

                    }
                } else if (!TextUtils.isEmpty(openTypeStr) && openTypeStr.equals("8")) {
                    // Type 8 opens the scanned text in a web activity; whether or not it looks
                    // like a URL, the whole text is sent as "url" with type 8.
                    Intent intent = new Intent(getActivity(), ATWebActivity.class);
                    // The pattern accepts an http, https, ftp or file scheme followed by URL
                    // characters and ending in a non-punctuation URL character.
                    String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(resultString);
                    // find() matches anywhere in the text, so a URL embedded in longer text also
                    // takes this branch, which leaves out the "content" extra.
                    if (matcher.find()) {
                        intent.putExtra("url", resultString);
                        intent.putExtra("type", 8);
                    } else {
                        intent.putExtra("url", resultString);
                        intent.putExtra("content", resultString);
                        intent.putExtra("type", 8);
                    }
                    startActivity(intent);
                }
            }
        }
    }

}
