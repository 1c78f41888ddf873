/*
 * Builds and refreshes the signed-in user's personal page: header profile, star and group badges,
 * a coin strip, setting entries, life and card sections, and a scrolling recommendation strip.
 * onCreateView finds the views, and initLoad picks a path from the login state. Logged-out users
 * get the hidden, placeholder layout. Logged-in users trigger the profile, star and recommendation
 * requests. The settings-config request builds the coin strip and setting entries. When it
 * succeeds it sets mLoaded, which lets onResume and pull-to-refresh re-run the point, coin and
 * card-sum requests. Header taps pass a URL template through the token helper, the mHhander
 * handler and an OkHttp GET.
 */
package qzyd.speed.bmsh.activities.my;

import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cmic.cmccssolibrary.auth.AuthnHelper;
import com.cmic.cmccssolibrary.auth.TokenListener;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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
import qzyd.speed.nethelper.widget.PullToRefreshListener;
import qzyd.speed.nethelper.widget.PullToRefreshMyPage;
import qzyd.speed.nethelper.widget.SettingEnterItemView;
import qzyd.speed.nethelper.widget.SwipeCircle;

/**
 * Acts as the click listener for most header and menu views and as the PullToRefreshListener that
 * drives header colour, title visibility and refresh for the custom pull view.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener,PullToRefreshListener {
    /**
     * Static, so the class name written in onCreateView is shared by every instance and is used as
     * the log tag.
     */
    public static String TAG = "我的";
    /**
     * Passed as the page name on every point-query statistics event in requestUserPointExchange.
     */
    private final String CLASS_NAME = "首页";
    /**
     * Static and never assigned in this class; onDestroy dismisses its dialog and clears it
     * whenever something else has set it.
     */
    public static UpdateManager updateManager;

    ImageView us_start;//星级
    ImageView us_start2;//金钻
    ImageView image_v;
    RelativeLayout code_layout;
    CircleImageView my_icon;
    LinearLayout mLlIcon_content, mLlLife, mLlLife1;
    TextView my_nike_name;
    TextView my_phone_no;
    LinearLayout login_layout;
    TextView iv_un_login;
    RecyclerView commonAppRecyclerView;
    LinearLayout ll_setting_content;
    Button setting_login_out;
    LinearLayout star_layout;
    LinearLayout group_layout;
    ImageView iv_notice;
    RelativeLayout iv_tj_layout;
    ViewFlipper vf_notice_scroll;
    TextView iv_tj_txt;
    ImageView iv_tj_click;
    /**
     * Holds the life-config block last handled by initLoad. The life entry click, the tv_more
     * click and the 102/201 activity result all read it at the moment they run.
     */
    private SettingRow mSettingRow;
    private View mView;
    private PullToRefreshMyPage mPullToRefresh;
    /**
     * Created on the first logout tap and reused for later taps; its title, content and buttons
     * are set again on each use.
     */
    private DialogNormal dialogNormal;
    private String phonefare;
    private String headIconUrl;
    LinearLayout tj_click_layout;
    TextView ivTitleRight;
    private ImageView iv_scan, iv_message;
    ImageView iv_setting;
    private SwipeCircle sc_refresh;
    private LinearLayout home_bottom_layout;
    private LinearLayout top_layout;
    private View v_line_split;
    private View v_empty;
    MyCoinLinearLayout coinLinearLayout;
    TextView my_level;
    /**
     * Set to the type-1 settings block in loadUserSetting, then re-read from the strip in each
     * update method.
     */
    private SettingRow coinRow;
    LinearLayout scan_layout;
    private Context mContext;
    private LoadingProgressDialog loadingView;
    private PersonalModel mUserInfo;
    /**
     * Becomes true only when the jbCfg settings request returns success, and false on an error
     * response or a network failure. onResume and dragRefresh re-run the point, coin and card-sum
     * requests only while it is true.
     */
    private boolean mLoaded;
    //卡券
    private LinearLayout card_layout_layout;
    private LinearLayout card_layout, card_layout1, card_layout2;
    /**
     * Star and profile-link info, loaded first from the cached JSON and then replaced by the
     * network result. The icon, group and star click handlers read it and treat null as no data.
     */
    private Get_UserStar_Response response;
    private LinearLayout setting_card_layout;
    private TextView tv_card_num;
    /**
     * Kept in the same order as the flipper's children, so the displayed child index selects the
     * matching bean.
     */
    private List<RecommendBean> recommendBeen = new ArrayList<>();
    /**
     * For message what 2, replaces every "{token}" in Tmpurl with the string in msg.obj and opens
     * the result through PushUtil.replaceUrl in a web view. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    Handler handler =  new Handler (new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String token = (String) msg.obj;
                    if (Tmpurl.contains("{token}")) {
                        // replaceAll treats its first argument as a regex, so the braces are
                        // escaped. The token is used as a regex replacement string, so any '$' or
                        // backslash in it is interpreted rather than copied literally.
                        Tmpurl = Tmpurl.replaceAll("\\{token\\}", token);
                    }

                    IntentUtil.gotoWebView(getActivity(), 2, "",PushUtil.replaceUrl(App.context,Tmpurl));
                    break;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_* attributes are not turned into
        // layout params here.
        mView = inflater.inflate(R.layout.new_framgent_my, null);
        // initView must run before setListener and setStatusBar, because both use the views it
        // finds; initView also starts the first data load.
        initView();
        setListener();
        // Overwrites the static TAG, so log lines from later calls carry the full class name
        // rather than the initial value.
        TAG = getClass().getName();
        setStatusBar();
        return mView;
    }

    private void showGuide() {
        boolean isFirstStartButtom = ShareManager.getBooleanValue(App.context, "key_first_main_my_mobile", true);
        if (isFirstStartButtom) {
            startShade(MyShadeActivity.class);
        }
    }

    /**
     * tv_setting and setting_card_layout both open MyCardActivity with request 500.
     * onActivityResult has no branch for 500, so those results go only to the superclass.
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
        // tv_more and un_login are found in initView even though their fields are declared near
        // the end of the class.
        tv_more.setOnClickListener(this);
        un_login.setOnClickListener(this);
        iv_un_login.setOnClickListener(this);
        tv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * On KitKat and later, asks the window for a translucent status bar by adding
     * FLAG_TRANSLUCENT_STATUS.
     */
    private void getStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Makes the layout fit a full-screen window. On KitKat and later, top_layout is pushed down by
     * the status-bar height, and v_empty is sized to that height plus top_layout's measured
     * height. The title area grows to 225dp plus the status bar and gets the same top padding.
     * Earlier versions get no status-bar offset.
     */
    public void setStatusBar() {
        StatusBarUtil.fullScreen(getActivity());
        RelativeLayout rl_title_bar = mView.findViewById(R.id.my_personal_info_top_layout);
        //初始化状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            top_layout = mView.findViewById(R.id.top_layout);
            RelativeLayout.LayoutParams top_params = (RelativeLayout.LayoutParams) top_layout.getLayoutParams();
            top_params.topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
            top_layout.setLayoutParams(top_params);

            v_empty = mView.findViewById(R.id.v_empty);
            RelativeLayout.LayoutParams empty_params = (RelativeLayout.LayoutParams) v_empty.getLayoutParams();
            empty_params.height = StatusBarUtil.getStatusBarHeight(getActivity()) + top_layout.getMeasuredHeight();
            v_empty.setLayoutParams(empty_params);
            //根据状态栏高度设置标题栏的布局
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_title_bar.getLayoutParams();
            // Example: at density 3 with a 72px status bar, 225dp is 675px, so the title area
            // becomes 747px tall.
            params.height = Utils.dp2px(getActivity(), 225) + StatusBarUtil.getStatusBarHeight(getActivity());
            rl_title_bar.setLayoutParams(params);
            rl_title_bar.setPadding(Utils.dp2px(getActivity(), 0),
                    StatusBarUtil.getStatusBarHeight(getActivity()), Utils.dp2px(getActivity(), 0), Utils.dp2px(getActivity(), 0));
        } else {

            // This branch relies on top_layout having been found in initView, since it is not
            // looked up here.
            v_empty = mView.findViewById(R.id.v_empty);
            RelativeLayout.LayoutParams empty_params = (RelativeLayout.LayoutParams) v_empty.getLayoutParams();
            empty_params.height = top_layout.getMeasuredHeight();
            v_empty.setLayoutParams(empty_params);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_title_bar.getLayoutParams();
            params.height = Utils.dp2px(getActivity(), 225);
            rl_title_bar.setLayoutParams(params);
        }
    }

    /**
     * Polls the unread-message count at most once every 30 seconds, and only for a logged-in user.
     * Example: a stored time of 1,000,000 ms allows the next request only once the clock passes
     * 1,030,000 ms.
     */
    private void refreshNewMessage() {
        if (PhoneInfoUtils.isLoginSuccess(App.context)) {
            long updateTime = ShareManager.getLong(App.context, Constant.MSG_TIEM_MY);
            updateTime = updateTime + 30 * 1000L;
            LogUtils.d(TAG, "refreshNewMessage updateTime=" + updateTime);
            LogUtils.d(TAG, "refreshNewMessage DateUtils.getmills=" + DateUtils.getmills());
            if (DateUtils.getmills() > updateTime) {
                NetmonitorManager.msgIsNoRead(0, new RestCallBackLLms<MsgIsNoRead_Response>() {
                    @Override
                    public void success(MsgIsNoRead_Response response) {
                        // The timestamp is stored only on a "0000" reply, so a failed or rejected
                        // call leaves the next tap free to retry at once.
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
     * Adds the server's unread count to the local database's unread counts for types 2 and 5, and
     * caps the badge text at "99". Example: 80 + 15 + 10 = 105 shows "99". A total of zero makes
     * the badge INVISIBLE, which keeps its layout space.
     */
    private void showUnreadCount(int noReadNumber) {
        int countAct = MessageDBCipherManager.getInstance(App.context).queryNoreadByType(2);
        int countSys = MessageDBCipherManager.getInstance(App.context).queryNoreadByType(5);
        int countTotal = noReadNumber + countAct + countSys;
        if (countTotal > 0) {
            ivTitleRight.setVisibility(View.VISIBLE);
            if (countTotal > 99) {
                ivTitleRight.setText("99");
            } else {
                ivTitleRight.setText("" + countTotal);
            }
        } else {
            ivTitleRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses request code 10, the same code as the profile editor, so a result code 11 from this
     * activity would also be read as a profile update.
     */
    private void startShade(Class<?> activityClass) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), activityClass);
        intent.putExtra("KEY_START_TYPE", "key_first_main_my_mobile");
        startActivityForResult(intent, 10);
    }

    /**
     * Shows the loading dialog at once. The settings callback or requestUserStat stops it later.
     */
    void initView() {
        loadingView = new LoadingProgressDialog(getActivity());
        loadingView.start();
        card_layout_layout = mView.findViewById(R.id.card_layout_layout);
        home_bottom_layout = mView.findViewById(R.id.home_bottom_layout);
        my_icon = mView.findViewById(R.id.my_icon);
        my_nike_name = mView.findViewById(R.id.my_nike_name);
        my_phone_no = mView.findViewById(R.id.my_phone_no);
        my_level = mView.findViewById(R.id.my_level);
        us_start2 = mView.findViewById(R.id.us_start2);//金钻
        us_start = mView.findViewById(R.id.us_start);
        code_layout = mView.findViewById(R.id.code_layout);
        ll_setting_content = mView.findViewById(R.id.ll_setting_content);
        setting_login_out = mView.findViewById(R.id.setting_login_out);
        mLlIcon_content = mView.findViewById(R.id.ll_icon);
        mLlLife = mView.findViewById(R.id.ll_life);
        mLlLife1 = mView.findViewById(R.id.ll_life1);
        commonAppRecyclerView = mView.findViewById(R.id.my_common_app_recycler_view);
        star_layout = mView.findViewById(R.id.star_layout);
        iv_setting = mView.findViewById(R.id.iv_setting);
        group_layout = mView.findViewById(R.id.group_layout);
        un_login = mView.findViewById(R.id.un_login);
        iv_bottom = (ImageView) mView.findViewById(R.id.iv_bottom);
        iv_notice = (ImageView) mView.findViewById(R.id.iv_my_head_notice);
        vf_notice_scroll = (ViewFlipper) mView.findViewById(R.id.vf_notice_scroll);

        login_layout = (LinearLayout) mView.findViewById(R.id.login_layout);
        iv_un_login = (TextView) mView.findViewById(R.id.iv_un_login);
        ivTitleRight = (TextView) mView.findViewById(R.id.ivTitleRight);

        //扫描
        scan_layout = (LinearLayout) mView.findViewById(R.id.scan_layout);

        iv_tj_layout = (RelativeLayout) mView.findViewById(R.id.iv_tj_layout);
        iv_tj_txt = (TextView) mView.findViewById(R.id.iv_tj_txt);
        iv_tj_click = (ImageView) mView.findViewById(R.id.iv_tj_click);
        tj_click_layout = (LinearLayout) mView.findViewById(R.id.tj_click_layout);
        tv_more = (TextView) mView.findViewById(R.id.tv_more);

        tv_card_num = (TextView) mView.findViewById(R.id.tv_card_num);
        tv_setting = (TextView) mView.findViewById(R.id.tv_setting);

        //卡券
        card_layout = (LinearLayout) mView.findViewById(R.id.card_layout);
        card_layout1 = (LinearLayout) mView.findViewById(R.id.card_layout1);
        card_layout2 = (LinearLayout) mView.findViewById(R.id.card_layout2);
        setting_card_layout = (LinearLayout) mView.findViewById(R.id.setting_card_layout);

        image_v = (ImageView) mView.findViewById(R.id.image_v);

        // initLoad and the unlogin path use the views found above, such as the login, card,
        // bottom, notice and recommendation views, so this call must stay after those lookups.
        initLoad();
        //全屏标题适配 v_empty v_line_split
        v_empty = mView.findViewById(R.id.v_empty);

        iv_scan = (ImageView) mView.findViewById(R.id.iv_scan);
        iv_message = (ImageView) mView.findViewById(R.id.iv_message);

        // mContext is set only here. dragRefresh and checkRefresh depend on it, so it must be
        // assigned before any pull can start.
        mContext = getActivity();

        sc_refresh = (SwipeCircle) mView.findViewById(R.id.sc_refresh);
        sc_refresh.setColorSchemeResources(R.color.common_blue);
        top_layout = (LinearLayout) mView.findViewById(R.id.top_layout);
        v_line_split = mView.findViewById(R.id.v_line_split);
        mPullToRefresh = (PullToRefreshMyPage) mView.findViewById(R.id.pullTo);
        mPullToRefresh.setOnRefreshListener(this);

        // Starts with a transparent header and white icons. showTopIcon needs top_layout,
        // v_line_split, iv_scan, iv_message and iv_setting found first.
        showTopIcon(false);
    }

    /**
     * Re-checks the login state and, for a logged-out user, shows only the default head image and
     * the login prompt. It also posts "life_module" and "jump" through EventBusUtils so other
     * screens can react.
     */
    private void unlogin() {
        boolean isLogin = PhoneInfoUtils.isLoginSuccess(getActivity());
        if (!isLogin) {
            setting_login_out.setVisibility(View.GONE);
            Glide.with(getActivity()).load(R.drawable.head).into(my_icon);
            my_phone_no.setVisibility(View.GONE);
            login_layout.setVisibility(View.GONE);
            iv_un_login.setVisibility(View.VISIBLE);
            ivTitleRight.setVisibility(View.INVISIBLE);
            card_layout_layout.setVisibility(View.GONE);
            home_bottom_layout.setVisibility(View.GONE);
            iv_notice.setVisibility(View.GONE);
            iv_tj_txt.setVisibility(View.GONE);
            iv_tj_click.setVisibility(View.GONE);
            EventBusUtils.post("life_module");
            EventBusUtils.post("jump");
        }

    }


    /**
     * Logged-in users start the profile, star and recommendation requests. Both login states then
     * request the "jbCfg" settings page and the "lifeCfg" life page.
     */
    private void initLoad() {
        boolean isLogin = PhoneInfoUtils.isLoginSuccess(getActivity());
        if (!isLogin) {
            setting_login_out.setVisibility(View.GONE);
            unlogin();
        } else {
            home_bottom_layout.setVisibility(View.VISIBLE);
            card_layout_layout.setVisibility(View.VISIBLE);

            initPortail();
            requestUserStat();
            recommendedList();

        }
        NetmonitorManager.queryUserSetting("jbCfg", new RestCallBackLLms<SettingPageResponse>() {
            @Override
            public void success(SettingPageResponse response) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                if (response.isSuccess()) {
                    loadUserSetting(response);
                    // The successful response is cached as JSON under USER_SETTING. loadDefault
                    // later rebuilds the page from this cache when the server returns an error.
                    ShareManager.setValue(getActivity(), Constant.USER_SETTING, JSON.toJSONString(response));
                    mLoaded = true;
                    // The point, coin and card-sum requests need the coin strip that
                    // loadUserSetting just built, so they start only after it.
                    if (PhoneInfoUtils.isLoginSuccess(getActivity())) {
                        requestUserPointExchange();
                        getCoin();
                        dataSum();
                    }
                } else {
                    // An error reply keeps the follow-up requests disabled, shows the server's
                    // message, and falls back to the cached settings page.
                    mLoaded =false;
                    ToastUtils.showToastLong(getActivity(),response.returnInfo);
                    loadDefault();
                }
            }

            @Override
            public void failure(RestError error) {
                if (loadingView != null) {
                    // A network failure leaves mLoaded false without rendering anything, so the
                    // cached page is not shown on this path.
                    mLoaded =false;
                    loadingView.stop();
                }
            }
        });

        PackageManager.lifeClientCfg("lifeCfg", new RestCallBackLLms<SettingPageResponse>() {
            @Override
            public void success(SettingPageResponse response) {
                if (response.cfgData == null || response.cfgData.blocks == null) {
                    LogUtils.d(TAG, "cfgData or cfgData.blocks is null");
                } else {
                    // Each block replaces the previous one because updateLife clears mLlLife
                    // itself. Example: with three blocks, only the third stays on screen and
                    // mSettingRow ends as that third block.
                    mLlLife.removeAllViews();
                    mLlLife1.removeAllViews();
                    for (int i = 0; i < response.cfgData.blocks.size(); i++) {
                        try {
                            mSettingRow = response.cfgData.blocks.get(i);
                            updateLife();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            }

            @Override
            public void failure(RestError error) {
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }

    //赠送
    private void test1() {
        // Reads "family_01.json" through FileUtil, parses it with Gson into a SettingPageResponse,
        // and renders it in the family card section.
        String json9 = FileUtil.getJson(getActivity(), "family_01.json");
        Gson gson = new Gson();
        SettingPageResponse response = gson.fromJson(json9, SettingPageResponse.class);
        updateFamily(response);
    }

    private void couponCard() {
        // Fetches the coupon card config and renders its first block; a failure only shows the
        // error text.
        addJob(NetmonitorManager.couponCard(new RestCallBackLLms<SettingPageResponse>() {
            @Override
            public void success(SettingPageResponse response) {
                updateCouponCard(response);
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    /**
     * 赠送接口
     */
    private void familyCard() {
        // Its callbacks call closeRefresh on both success and failure. Because dragRefresh always
        // starts this request, a pull always gets a callback that can end the spinner.
        addJob(NetmonitorManager.familyCard(new RestCallBackLLms<SettingPageResponse>() {
            @Override
            public void success(SettingPageResponse response) {
                updateFamily(response);
                closeRefresh();
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
                closeRefresh();
            }
        }));
    }

    private void textControll() {
        // Requests the text controller config; a failure shows the error text.
        addJob(NetmonitorManager.textController(new RestCallBackLLms<SettingPageResponse>() {
            @Override
            public void success(SettingPageResponse response) {
                if (response.isSuccess()) {
                }
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    /**
     * Renders only the first block of the response. A null response, config, block list or row, or
     * an empty block list, hides card_layout. Otherwise isShowBlank 0 hides the container, and any
     * other value shows it and clears its old children before the item is added.
     */
    private void updateCouponCard(SettingPageResponse settingPageResponse) {
        if (settingPageResponse != null
                && settingPageResponse.cfgData != null) {
            if (settingPageResponse.cfgData.blocks != null && settingPageResponse.cfgData.blocks.size() > 0) {
                SettingRow row = settingPageResponse.cfgData.blocks.get(0);
                if (row == null) {
                    card_layout.setVisibility(View.GONE);
                } else {
                    if (row.isShowBlank == 0) {
                        card_layout.setVisibility(View.GONE);
                    } else {
                        card_layout.setVisibility(View.VISIBLE);
                        card_layout.removeAllViews();
                    }
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    CardCouponItemView itemView = new CardCouponItemView(getActivity());
                    itemView.updateCardCoupon(row);
                    card_layout.addView(itemView, params1);
                }
            } else {
                card_layout.setVisibility(View.GONE);
            }
        } else {
            card_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors updateCouponCard for card_layout1, filling a CardFamilyItemView through
     * initFamilyData from the first block.
     */
    private void updateFamily(SettingPageResponse settingPageResponse) {
        if (settingPageResponse != null
                && settingPageResponse.cfgData != null) {
            if (settingPageResponse.cfgData.blocks != null && settingPageResponse.cfgData.blocks.size() > 0) {
                SettingRow row = settingPageResponse.cfgData.blocks.get(0);
                if (row == null) {
                    card_layout1.setVisibility(View.GONE);
                } else {
                    if (row.isShowBlank == 0) {
                        card_layout1.setVisibility(View.GONE);
                    } else {
                        card_layout1.setVisibility(View.VISIBLE);
                        card_layout1.removeAllViews();
                    }
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    CardFamilyItemView itemView = new CardFamilyItemView(getActivity());
                    itemView.initFamilyData(row);
                    card_layout1.addView(itemView, params1);
                }
            } else {
                card_layout1.setVisibility(View.GONE);
            }
        } else {
            card_layout1.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the recommendation header and flipper on a successful reply; a failure is ignored
     * without any message.
     */
    private void recommendedList(){
        addJob(PackageManager.recommendedList(new
 RestCallBackLLms<RecommendedListResponse>() {
            @Override
            public void success(RecommendedListResponse response) {
                if(response.isSuccess()){
                    initRecommonded(response);
                }
            }

            @Override
            public void failure(RestError error) {
            }
        }));
    }

    private void dataSum() {
        NetmonitorManager.getMyLifeDataSum(new RestCallBackLLms<CardResponse>() {
            @Override
            public void success(CardResponse response) {
                if (response.isSuccess()) {
                    // An empty data sum is shown as "0" in the coin strip's card slot.
                    updateCard(TextUtils.isEmpty(response.getDataSum()) ? "0" : response.getDataSum());
                }
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        });
    }

    private void initPortail() {
        // Caches the profile JSON under USER_PROFILE before drawing it; the "modify_success" event
        // reads the profile back from that key. A null response or profile returns without
        // changing the view.
        addJob(FriendManager.getBmshUserInfo(new RestNewCallBack<PersonalResponse>() {
            @Override
            public void success(PersonalResponse response) {
                if (response == null || response.getBmshUserInfo() == null) {
                    return;
                }
                mUserInfo = response.getBmshUserInfo();
                //保存用户信息
                ShareManager.setValue(getActivity(), Constants.USER_PROFILE, JSONObject.toJSONString(response.getBmshUserInfo()));
                updateUserInfoView();
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    private void getCoin() {
        // Uses the NetmonitorManager from the bmsh manager package by its full name, because the
        // imported NetmonitorManager is another class.
        addJob(qzyd.speed.bmsh.activities.manager.NetmonitorManager.getMyForestInfo1(new RestNewCallBack<ForestUserInfo1>() {
            @Override
            public void success(ForestUserInfo1 response) {
                updateCoin("" + response.getMyFlowForestInfo().getAvailableGold());
            }

            @Override
            public void failure(RestError error) {
                // Shows a toast only when the error code parses to a positive number. Example: "0"
                // or "-1" stays silent, and "500" shows error.msg.
                if (!TextUtils.isEmpty(error.code)
                        && Integer.valueOf(error.code) > 0) {
                    ToastUtils.showToastShort(error.msg);
                }
            }
        }));
    }

    /**
     * Queries the phone balance and call minutes.
     */
    private void getFeeBalance() {
        NetmonitorManager.queryPhonefare(new RestCallBackLLms<Phonefare_Response>() {
            @Override
            public void success(Phonefare_Response fareresponse) {
                if (fareresponse.isSuccess()) {
                    //总时长 = phoneSum 已用时长 = phoneUsed, 剩余时长 = phoneSum - phoneUsed;
                    long leftMinute = fareresponse.phoneSum - fareresponse.phoneUsed;
                    ShareManager.setValue(App.context, "user_left_minute", "" + leftMinute);
                    // When the balance can be queried, an empty display value becomes "0.00".
                    // Otherwise the fee is cleared to "". Either way the shown value is cached
                    // under appthree_user_phone_fare.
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

    private void requestUserPointExchange() {
        // Logs statistics status "01" before the call, "99" on success and "-99" with the server
        // message on an error reply.
        GroupAction.updateJFCXEventMainPage(CLASS_NAME, "01");
        NetmonitorManager.getUserPointExchange(new RestCallBackLLms<Get_Phonefare_Response>() {
            @Override
            public void success(Get_Phonefare_Response phonePoint) {
                if (phonePoint.isSuccess()) {
                    GroupAction.updateJFCXEventMainPage(CLASS_NAME, "99");
                    if (phonePoint != null) {
                        // Caches the point balance as an int under USER_POINT_VALUE before showing
                        // it in the coin strip.
                        ShareManager.setInt(App.context, Constant.USER_POINT_VALUE, phonePoint.inte_balance);
                        updatePoint("" + phonePoint.inte_balance);
                    }
                } else {
                    GroupAction.updateJFCXEventMainPage(CLASS_NAME, "-99", phonePoint.returnInfo);
                }
                // Closes the refresh spinner on both success and failure, together with
                // familyCard.
                closeRefresh();
            }

            @Override
            public void failure(RestError error) {
                ConnectNetErrorShow.showErrorMsg(error);
                closeRefresh();
            }
        });
    }


    /**
     * Writes into the coin strip only after loadUserSetting has built it from a type-1 block with
     * items. A value that arrives before that is dropped, not queued. updateCard, updateFee and
     * updatePoint follow the same rule for their slots.
     */
    private void updateCoin(String coin) {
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
     * Rebuilds mLlLife with one LifeEnterItemView for mSettingRow. When mSettingRow is null, the
     * item is added with no data and no click listener.
     */
    private void updateLife() {
        mLlLife.removeAllViews();
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LifeEnterItemView itemView = new LifeEnterItemView(getActivity());
        if (mSettingRow != null) {
            itemView.setData(mSettingRow, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click listener reads the mSettingRow field when tapped, so it opens
                    // AppManagerActivity1_ with whatever block is current then. Request 102 lets
                    // an edited row list come back to onActivityResult.
                    if (!NetUtils.isNetworkAvailable(App.context)) {
                        ToastUtils.showToast(App.context, R.string.error_nonet_again, 0);
                        return;
                    } else {
                        GroupAction.updateMyselfEvent("BTN_WD_GDSH");
                        Intent intent = new Intent(getActivity(), AppManagerActivity1_.class);
                        intent.putExtra("item", mSettingRow);
                        startActivityForResult(intent, 102);
                    }
                }
            });
        }
        mLlLife.addView(itemView, params1);
    }

    /**
     * Fills mLlLife1 with a CardEnterItemView showing its coupon, family and mail parts. Its
     * settings callback opens MyCardActivity with request 500, as the card links in setListener
     * do.
     */
    private void updateLifeTest() {
        mLlLife1.removeAllViews();
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CardEnterItemView itemView = new CardEnterItemView(getActivity());
        itemView.setListener(new CardEnterItemView.ListenerSetting() {
            @Override
            public void setSetting() {
                Intent intent = new Intent(getActivity(), MyCardActivity.class);
                startActivityForResult(intent, 500);
            }
        });
        itemView.setYouHui();
        itemView.setFamily();
        itemView.setEmail();
        mLlLife1.addView(itemView, params1);
    }

    /**
     * Picks the level text colour: levels "2" to "5" share one blue, "6" gets a darker blue, and
     * "7" and "8" get their own colours. Any other value leaves the colour unchanged. star_level
     * must not be null, because a switch on a null String throws a NullPointerException.
     */
    private void setStarTextColor(String star_level) {
        switch (star_level) {
            case "2":
            case "3":
            case "4":
            case "5":
                //蓝色 #4D6FED
                my_level.setTextColor(Color.parseColor("#4D6FED"));
                break;
            case "6":
                //蓝色 #3E5091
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
     * @Description: 请求数据接口
     */
    public void requestUserStat() {//星级
        long updateTiem = ShareManager.getLong(App.context, Constant.USER_STAR_TIEM);
        updateTiem = updateTiem + 24 * 60 * 60 * 1000L;
        String dateValueResponse = ShareManager.getValue(App.context, Constant.USER_STAR_VALUE);
        if (!TextUtils.isEmpty(dateValueResponse)) {
            // The cached JSON becomes the shared response field, so the click handlers can use
            // cached links before the network reply arrives.
            response = JSON.parseObject(dateValueResponse, Get_UserStar_Response.class);
            my_level.setText(TextUtils.isEmpty(response.star_level_name) ? "" : response.star_level_name);//等级名称
            star_layout.setVisibility(View.VISIBLE);
            ImageLoader.loadAdImage(response.star_level_url, us_start);
            //金钻显示
            if (response.group_member_show == 1) {
                //集团成员标识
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

            // The later checks override the earlier ones. star_layout ends visible only when
            // star_level_show is 1 and star_level is non-empty and not "0" or "1". Example: a show
            // flag of 1 with level "1" hides it.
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


        LogUtils.v("星级接口", "到点执行更新");
        // The loading dialog is dismissed before the request starts rather than in its callback.
        if (loadingView != null) {
            loadingView.stop();
        }
        NetmonitorManager.getUserStarInfo(new RestCallBackLLms<Get_UserStar_Response>() {
            @Override
            public void success(Get_UserStar_Response get_userStar_response) {
                closeProgress();
                // The response field is replaced even when returnCode is not "0000", so the click
                // handlers then see that reply's fields.
                response = get_userStar_response;
                // Only a "0000" reply updates the views and rewrites the cached time and JSON.
                if ("0000".equals(response.returnCode)) {
                    my_level.setText(TextUtils.isEmpty(response.star_level_name) ? "" : response.star_level_name);//等级名称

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
                        // The VIP image is loaded only from the network reply and only when its
                        // URL is non-empty; the cached path only toggles its visibility.
                        if (!TextUtils.isEmpty(response.vip_picture)) {
                            ImageLoader.loadImage(response.vip_picture, image_v);
                        }
                    }

                    ImageLoader.loadAdImage(response.star_level_url, us_start);
                    //金钻显示
                    if (response.group_member_show == 1) {
                        //集团成员标识
                        if (response.group_member_flag == 1) {
                            group_layout.setVisibility(View.VISIBLE);
                            ImageLoader.loadAdImage(response.group_member_url, us_start2);
                        } else {
                            group_layout.setVisibility(View.GONE);
                        }
                    } else {

                        group_layout.setVisibility(View.GONE);
                    }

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
     * Rebuilds the settings page from the JSON cached by the last successful settings request.
     * Nothing happens when the cache is null or empty.
     */
    private void loadDefault() {
        String showString = ShareManager.getValue(getActivity(), Constant.USER_SETTING);
        if (showString != null && showString.length() > 0) {
            SettingPageResponse response = JSON.parseObject(showString, SettingPageResponse.class);
            loadUserSetting(response);
        }
    }
    /**
     * Clears both containers before rebuilding, so repeated calls do not stack views. A block of
     * type "1" becomes the coin strip in mLlIcon_content, and every other block becomes a
     * SettingEnterItemView in ll_setting_content.
     */
    private void loadUserSetting(SettingPageResponse response) {
        if (response.cfgData == null || response.cfgData.blocks == null) {
            LogUtils.d(TAG, "cfgData or cfgData.blocks is null");
        } else {
            ll_setting_content.removeAllViews();
            mLlIcon_content.removeAllViews();
            for (int i = 0; i < response.cfgData.blocks.size(); i++) {
                try {
                    SettingRow item = response.cfgData.blocks.get(i);
                    if (!TextUtils.isEmpty(item.type) && item.type.equals("1")) {
                        // This return exits the whole method, so an empty type-1 block also stops
                        // every block after it from being added.
                        if (item.rows.size() == 0) {
                            return;
                        }
                        coinRow = item;
                        // A new strip replaces the field each time, so the update methods write to
                        // the newest strip.
                        coinLinearLayout = new MyCoinLinearLayout(getActivity());
                        coinLinearLayout.setData(coinRow);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mLlIcon_content.addView(coinLinearLayout, params1);
                    } else {
                        SettingEnterItemView enterView = new SettingEnterItemView(getActivity(), SettingEnterItemView.MENU_MY);
                        // The block's index in the response is passed on, so the entry view can
                        // style itself by position.
                        enterView.setPosVisibile(i);
                        enterView.setData(item);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        ll_setting_content.addView(enterView, params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析获取token的返回值
     *
     * @param jsonObject 返回值
     */
    private String parseResponseFromGetToken1(org.json.JSONObject jsonObject) {
        String smsToken = "";
        if (jsonObject == null) {
            return smsToken;
        }
        // 应答结果码
        String resultCode = jsonObject.optString("resultCode", "");
        if ("103000".equals(resultCode)) {
            smsToken = jsonObject.optString("token");
        }
        return smsToken;
    }


    @Override
    public void onClick(View view) {
        // Most cases first check the network, showing a toast when it is down, and then the login,
        // showing the login dialog for a logged-out user; only after both checks pass do they act.
        switch (view.getId()) {
            case R.id.scan_layout:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, 0);
                } else {
                    if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
                        MainUtils.showLoginDialog(getActivity());
                    } else {
                        Intent intentC = new Intent(getActivity(), PermissionCameraActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP is set so an existing instance of the camera
                        // activity is reused and the activities above it are cleared.
                        intentC.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getActivity().startActivity(intentC);
                    }
                }
                break;
            case R.id.code_layout:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, 0);
                } else {
                    if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
                        MainUtils.showLoginDialog(getActivity());
                    } else {
                        //消息
                        startActivity(new Intent(getActivity(), MessageCenterActivityNew.class));
                        String url = "https://www.partner.example/AppOut/power/tolifesso.do?scode=KYKRXCHOTEL&sourceid=028002&token={token}&activeNo=&systemtime=";

                        // Stored in the field because mHhander reads baseURL when the token
                        // arrives. Each tap resets it to the template with its "{token}" marker.
                        baseURL = url;
                        getToken(baseURL);
                    }
                }

                break;
            case R.id.iv_setting:
                GroupAction.updateMyselfEvent("BTN_WD_SYS");
                Intent intent112 = new Intent(getActivity(), SettingActivity.class);
                // Request 100 lets result code 200 from the settings screen switch this page to
                // the logged-out layout.
                startActivityForResult(intent112, 100);
                break;
            case R.id.tv_more:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, 0);
                } else {
                    boolean isLogin = PhoneInfoUtils.isLoginSuccess(getActivity());
                    if (!isLogin) {
                        MainUtils.showLoginDialog(getActivity());
                    } else {
                        Intent intent = new Intent(getActivity(), AppManagerActivity1_.class);
                        // Passes the current life block; result 201 with request 102 brings back
                        // the edited rows.
                        intent.putExtra("item", mSettingRow);
                        startActivityForResult(intent, 102);
                    }
                }
                break;
            case R.id.my_icon:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, 0);
                } else {
                    boolean isLogin = PhoneInfoUtils.isLoginSuccess(getActivity());
                    if (!isLogin) {
                        MainUtils.showLoginDialog(getActivity());
                    } else {
                        if (response != null) {
                            // person_opentype "125" or an empty one opens the local profile
                            // editor. Any other value is parsed as an int and handed to
                            // JumpClassUtil with person_openUrl.
                            if (TextUtils.isEmpty(response.person_opentype) || response.person_opentype.equals("125")) {
                                GroupAction.updateMyselfEvent("BTN_WD_GRSZ");
                                Intent intent1 = new Intent(getActivity(), PersonalSettingActivity_.class);
                                startActivityForResult(intent1, 10);
                            } else {
                                new JumpClassUtil(getActivity(), Integer.valueOf(response.person_opentype), "", response.person_openUrl, "", 0, "", "").gotoJump();
                            }
                        } else {
                            GroupAction.updateMyselfEvent("BTN_WD_GRSZ");
                            // With no star/profile response yet, the tap opens the local profile
                            // editor.
                            Intent intent1 = new Intent(getActivity(), PersonalSettingActivity_.class);
                            startActivityForResult(intent1, 10);
                        }
                    }
                }
                break;

            case R.id.my_nike_name:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, 0);
                } else {
                    boolean isLogin = PhoneInfoUtils.isLoginSuccess(getActivity());
                    if (!isLogin) {
                        MainUtils.showLoginDialog(getActivity());
                    } else {
                        // Unlike the icon, the nickname always opens the local profile editor and
                        // ignores person_opentype.
                        Intent intent2 = new Intent(getActivity(), PersonalSettingActivity_.class);
                        startActivityForResult(intent2, 10);
                    }
                }
                break;
            case R.id.setting_login_out:

                if (dialogNormal == null) {
                    dialogNormal = new DialogNormal(getActivity());
                }
                dialogNormal.setTitle("温馨提示");
                dialogNormal.setContent("确认注销当前号码？");
                // Only dismisses the dialog; nothing is cleared.
                dialogNormal.setLeftBtn(R.string.cenal, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogNormal.dismiss();
                    }
                });
                dialogNormal.setRightBtn("注销", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogNormal.dismiss();
                        // Sends the device's push tag string from getTagValue before the logout is
                        // sent.
                        PushUtil.setTag(getActivity(), getTagValue());
                        //注销同步退出
                        NetmonitorManager.loginOut(new RestCallBackLLms<BaseResponse>() {
                            @Override
                            public void success(BaseResponse response) {
                                ShareManager.setValue(getActivity(), Constant.APPTHREE_VERIFY_CODE, "");
                            }

                            @Override
                            public void failure(RestError error) {
                                ConnectNetErrorShow.showErrorMsg(error);
                                loadDefault();
                                ShareManager.setValue(getActivity(), Constant.APPTHREE_VERIFY_CODE, "");
                            }
                        });

                        ShareManager.setValue(getActivity(), Constant.APPTHREE_USER_CITY_CODE, "");
                        // Stores 15 as the login state value.
                        ShareManager.setInt(getActivity(), Constant.APPTHREE_LOGIN_STATE, 15);
                        ShareManager.setValue(getActivity(), Constant.APPTHREE_LOGIN_TIME, "");
                        ShareManager.setValue(getActivity(), "appthree_user_phone_fare", "");
                        ShareManager.setValue(getActivity(), Constant.USER_FLOW, "");
                        ShareManager.setLong(getActivity(), "app_d_value_key", 0);
                        ShareManager.setValue(getActivity(), Constant.MY_MEAL, "");
                        ShareManager.setValue(getActivity(), "appthree_best_fresh_meal", "");
                        // Resetting the star cache time and value stops the next user from seeing
                        // this user's cached star info in requestUserStat.
                        ShareManager.setLong(getActivity(), Constant.USER_STAR_TIEM, 0);
                        ShareManager.setValue(getActivity(), Constant.USER_STAR_VALUE, "");
                        ShareManager.setValue(getActivity(), "nickName", "");
                        ShareManager.setValue(getActivity(), "head", "");
                        ShareManager.setValue(getActivity(), "headId", "");
                        ShareManager.setValue(getActivity(), Constants.USER_PROFILE, "");
                        ShareManager.setValue(getActivity(), Constants.APPTHREE_USER_ACCOUNT, "");
                        ShareManager.setBooleanValue(getActivity(), Constants.SP_MCLOUDSSO_LOGIN_STATE, false);
                        // Clears static caches held by the chart layout and the traffic service,
                        // which outlive this activity.
                        MonthFlowLayout.chartList.clear();
                        NetTrafficService.d_value = 0;
                        NetTrafficService.setResponseNull();
                        startActivity(new Intent(getActivity(), LoginActivity_.class));
                        // The host activity is finished after the login screen starts, so back
                        // navigation does not return to this page.
                        getActivity().finish();
                    }
                });
                dialogNormal.show();

                break;
            case R.id.un_login:
            case R.id.iv_un_login:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, 0);
                } else {
                    boolean isLogin = PhoneInfoUtils.isLoginSuccess(getActivity());
                    // For a user who is already logged in, this tap does nothing.
                    if (!isLogin) {
                        MainUtils.showLoginDialog(getActivity());
                    }
                }
                break;
            case R.id.group_layout:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, 0);
                } else {
                    boolean isLogin = PhoneInfoUtils.isLoginSuccess(getActivity());
                    if (!isLogin) {
                        MainUtils.showLoginDialog(getActivity());
                    } else {
                        if (response != null)
                            new JumpClassUtil(getActivity(), TextUtils.isEmpty(response.group_member_flag_opentype) ? 0 : Integer.valueOf(response.group_member_flag_opentype), "", response.group_member_url, "", 0, "", "").gotoJump();
                    }
                }
                break;
            case R.id.star_layout:
                if (!NetUtils.isNetworkAvailable(App.context)) {
                    ToastUtils.showToast(App.context, R.string.error_nonet_again, 0);
                } else {
                    boolean isLogin = PhoneInfoUtils.isLoginSuccess(getActivity());
                    if (!isLogin) {
                        MainUtils.showLoginDialog(getActivity());
                    } else {
                        // The default star-explanation URL is used when the response gives no
                        // view_star_level_url. Nothing opens until a star response exists.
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
     * Launches the released build of a mini-program at a fixed page path with a from_id parameter,
     * through the WeChat open SDK.
     */
    private void pushWXCeshi() {
        String appId = "YOUR_WX_APP_ID"; // 填应用AppId
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        String appIdMP = "YOUR_MINI_PROGRAM_ID";
        req.userName = appIdMP; // 填小程序原始id
        req.path = "pages/carnumber/index?from_id=ma1001";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered only in onDestroy.
        EventBusUtils.register(this);
        // The point, coin, card-sum and recommendation requests re-run only after a successful
        // settings load. The family and coupon cards are requested on every resume, whatever the
        // login state.
        if (mLoaded) {
            requestUserPointExchange();
            getCoin();
            dataSum();
            recommendedList();
        }
        familyCard();
        couponCard();

        boolean isLogin = PhoneInfoUtils.isLoginSuccess(getActivity());
        // Hides the card and bottom sections for a logged-out user after the requests above have
        // been started.
        if (!isLogin) {
            card_layout_layout.setVisibility(View.GONE);
            home_bottom_layout.setVisibility(View.GONE);
        }


    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        if (updateManager != null) {
            updateManager.dismissDialog();
            updateManager = null;
        }
        // Stops the recommendation flipper's timer if it is still running before the fragment goes
        // away.
        if (vf_notice_scroll != null && vf_notice_scroll.isFlipping()) {
            vf_notice_scroll.stopFlipping();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Skips the unread-count poll when the fragment is not attached to an activity.
        if (getActivity() != null) {
            refreshNewMessage();
        }

    }

    @MainThread
    public void onEventMainThread(String msg) {
        // "modify_success" reloads the profile from the USER_PROFILE cache and redraws it;
        // "login_exit" fetches the profile again from the server.
        if (msg.equals("modify_success")) {
            String json = ShareManager.getValue(App.context, Constants.USER_PROFILE);
            if (!TextUtils.isEmpty(json)) {
                mUserInfo = JSON.parseObject(json, PersonalModel.class);
            }
            updateUserInfoView();
        } else if (msg.equals("login_exit")) {
            initPortail();
        }
    }

    /**
     * Joins four parts with commas: "ver" plus the version code, "Android", the city code and the
     * user status. Example: version code 42 starts the string with "ver42,Android,".
     */
    private String getTagValue() {
        String s1 = "ver" + ChannelGetUtil.getClientVersionCode(getActivity());

        StringBuilder sb = new StringBuilder();
        sb.append(s1);
        sb.append(",");
        sb.append("Android");
        sb.append(",");
        sb.append(PhoneInfoUtils.getTelCityCodeXml(getActivity()));
        sb.append(",");
        sb.append(ChannelGetUtil.getUstat(getActivity()));
        String push = sb.toString();
        return push;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 11 for request 10 carries the edited profile in the "personal" extra; data must
        // be non-null on this path.
        if (requestCode == 10 && resultCode == 11) {
            mUserInfo = (PersonalModel) data.getSerializableExtra("personal");
            updateUserInfoView();
        } else if (requestCode == 100 && resultCode == 200) {
            unlogin();
        } else if (requestCode == 102 && resultCode == 201) {
            List<SettingItem> items = (List<SettingItem>) data.getSerializableExtra("setting");
            // The rows are replaced in place, so the object the life click listener reads gets the
            // edited list, and updateLife then redraws it.
            mSettingRow.rows.clear();
            mSettingRow.rows.addAll(items);
            updateLife();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Switches the header to the logged-in layout even when mUserInfo is null; in that case the
     * old texts and image remain.
     */
    private void updateUserInfoView() {
        login_layout.setVisibility(View.VISIBLE);
        iv_un_login.setVisibility(View.GONE);
        my_phone_no.setVisibility(View.VISIBLE);
        if (mUserInfo != null) {
            headIconUrl = mUserInfo.getHeadPortrait();
            if (!TextUtils.isEmpty(headIconUrl)) {
                // Loads the head image centre-cropped without a fade. The default head drawable
                // shows while loading, and both the source and the transformed image go to the
                // disk cache.
                GlideApp.with(App.context).load(headIconUrl).centerCrop()
                        .dontAnimate()
                        .placeholder(R.drawable.head)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(my_icon);
            } else {
                GlideApp.with(App.context).load(R.drawable.head).into(my_icon);
            }

            String userName = mUserInfo.getNickName();
            if (TextUtils.isEmpty(userName)) {
                my_nike_name.setText("做个有身份的人");
            } else {
                my_nike_name.setText(userName);
            }
            // An empty phone number leaves whatever text the view already had.
            if (!TextUtils.isEmpty(mUserInfo.getPhoneNo())) {
                my_phone_no.setText(mUserInfo.getPhoneNo());
            }
            // Stores the nickname as shown, so the default text is saved when the user has no
            // nickname.
            ShareManager.setValue(getActivity(), FriendPhoneUtils.NICKNAME, my_nike_name.getText().toString().trim());
        }
    }

    /**
     * Rebuilds the flipper with one notice view per bean. Each view's id is its index, and both
     * its title and its end icon open that bean's target.
     */
    private void startFlipping(final List < RecommendBean > beens) {


        if (beens != null && beens.size() > 0) {
            recommendBeen = beens;
            vf_notice_scroll.removeAllViews();
            for (int i = 0; i < beens.size(); i++) {

                View view = getActivity().getLayoutInflater().inflate(R.layout.notice_item, null);
                final RecommendBean bean = beens.get(i);
                TextView titleTv = (TextView) view.findViewById(R.id.tv_notice_item_itle);
                titleTv.setText(bean.getNote());
                titleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new JumpClassUtil(getActivity(), bean.getOpenType(), bean.getOpenTitle(), bean.getOpenUrl(), "", 0, "", "").gotoJump();
                    }
                });
                ImageView img = (ImageView) view.findViewById(R.id.iv_notice_img);
                if (!TextUtils.isEmpty(bean.getEndicon())) {
                    ImageLoader.loadAdImage(bean.getEndicon(), img);
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new JumpClassUtil(getActivity(), bean.getOpenType(), bean.getOpenTitle(), bean.getOpenUrl(), "", 0, "", "").gotoJump();
                    }
                });
                view.setId(i);
                vf_notice_scroll.addView(view);
            }
            // Animates only with more than one notice. The interval comes from the first bean's
            // rollTime, and a rollTime of 0 means 3000 ms. Example: a rollTime of 5000 flips every
            // 5 seconds.
            if (vf_notice_scroll.getChildCount() > 1) {
                vf_notice_scroll.setInAnimation(getActivity(), R.anim.notice_in);
                vf_notice_scroll.setOutAnimation(getActivity(), R.anim.notice_out);
                vf_notice_scroll.startFlipping();
                vf_notice_scroll.setFlipInterval(beens.get(0).getRollTime() == 0 ? 3000 : beens.get(0).getRollTime());
            }
        }
        // Both header areas open the bean at the flipper's displayed index. This relies on
        // recommendBeen keeping the same order as the flipper's children.
        iv_tj_layout.setOnClickListener(new View.OnClickListener() {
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
        tj_click_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vf_notice_scroll != null && vf_notice_scroll.getChildCount() > 0) {
                    int tt = vf_notice_scroll.getDisplayedChild();
                    if (recommendBeen != null && recommendBeen.size() > 0) {
                        new JumpClassUtil(getActivity(), recommendBeen.get(tt).getOpenType(), recommendBeen.get(tt).getOpenTitle(),
 recommendBeen.get(tt).getOpenUrl(), "", 0, "", "").gotoJump();
                    }

                }
            }
        });
    }

    /**
     * Only the first picture entry drives the header: the background icon, the head icon and the
     * end icon are each shown only when their URL is non-empty. The flipper starts only when the
     * recommendation list has items.
     */
    private void initRecommonded(RecommendedListResponse recommendedListResponse){
    if(recommendedListResponse != null ){
        if(recommendedListResponse.getPicuture() != null && recommendedListResponse.getPicuture().size() > 0){
            if (!TextUtils.isEmpty(recommendedListResponse.getPicuture().get(0).getBackgroundicon())){
                ImageLoader.loadAdImage(recommendedListResponse.getPicuture().get(0).getBackgroundicon(),iv_bottom);
            }
            if(!TextUtils.isEmpty(recommendedListResponse.getPicuture().get(0).getHeadicon())){
                iv_notice.setVisibility(View.VISIBLE);
                ImageLoader.loadAdImage(recommendedListResponse.getPicuture().get(0).getHeadicon(),iv_notice);
            }
            if (!TextUtils.isEmpty(recommendedListResponse.getPicuture().get(0).getEndicon())){
                iv_tj_click.setVisibility(View.VISIBLE);
                ImageLoader.loadAdImage(recommendedListResponse.getPicuture().get(0).getEndicon(),iv_tj_click);
            }
            iv_tj_txt.setVisibility(View.VISIBLE);
            // The text view is always made visible; an empty character string shows as blank text.
            iv_tj_txt.setText(TextUtils.isEmpty(recommendedListResponse.getPicuture().get(0).getCharacter())?"":recommendedListResponse.getPicuture().get(0).getCharacter());
        }
        if (recommendedListResponse.getEveryMyRecommended() != null
                && recommendedListResponse.getEveryMyRecommended().size() > 0){
            startFlipping(recommendedListResponse.getEveryMyRecommended());
        }
    }
}
    ImageView iv_bottom;
    TextView tv_more;
    private TextView tv_setting;
    Button un_login;

    /**
     * Opens a blocking stream to the URL and decodes it as a Drawable, returning null on an
     * IOException. It must run off the main thread, since Android rejects network I/O there.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try {
            drawable = Drawable.createFromStream(
                    new URL(imageUrl).openStream(), null);
        } catch (IOException e) {
        }
        return drawable;
    }

    /**
     * Handles a scanned string only when both markers appear past its first character. The
     * open-type digit is the character two places after "openType", one separator later. Example:
     * "x?bmshdiedocre=ABC&openType=0" reads "0" and passes "ABC&openType=0", everything after the
     * separator that follows the first marker, to the TV scan login screen.
     */
    public void testScan(final String resultString) {
        if (resultString.indexOf("bmshdiedocre") > 0 && resultString.indexOf("openType") > 0) {
            int typeStart = resultString.indexOf("openType") + "openType".length();
            // typeStart must be at most length minus 2, so that the one-character substring after
            // the separator stays in range.
            if (typeStart < resultString.length() - 1) {
                final String openType = resultString.substring(typeStart + 1, typeStart + 2);
                if (!TextUtils.isEmpty(openType) && openType.equals("0")) {
                    int start = resultString.indexOf("bmshdiedocre") + "bmshdiedocre".length();
                    if (start < resultString.length() - 1) {
                        String bmshdiedocre = resultString.substring(start + 1);
                        Intent intent = new Intent(getActivity(), TVScanLoginActivity.class);
                        intent.putExtra("bmshdiedocre", bmshdiedocre);
                        startActivity(intent);
                    }
                } else if (!TextUtils.isEmpty(openType) && openType.equals("8")) {

                    Intent intent = new Intent(getActivity(), ATWebActivity.class);

                    Pattern pattern = Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
                    Matcher matcher = pattern.matcher(resultString);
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


    /**
     * True gives a white header with the divider line and dark icons; false gives a transparent
     * header without the divider and white icons.
     */
    private void showTopIcon(boolean isDragUp) {

        if (isDragUp) {
            top_layout.setBackgroundColor(Color.WHITE);
        } else {
            top_layout.setBackgroundResource(0);
        }
        v_line_split.setVisibility(isDragUp ? View.VISIBLE : View.GONE);
        iv_scan.setImageResource(isDragUp ? R.drawable.scan_black : R.drawable.scan_white);
        iv_message.setImageResource(isDragUp ? R.drawable.message_black : R.drawable.message_white);
        iv_setting.setImageResource(isDragUp ? R.drawable.setting_black : R.drawable.setting_white);
    }

    @Override
    public void dragUp(double f) {
        showTopIcon(true);
        // Maps the pull amount to the header's alpha, capped at 255. Example: f = 1 gives
        // round(127.5) = 128, and f = 3 gives 383, which is capped to 255.
        int i = (int) Math.round((f / 2) * 255);
        if (i > 255) {
            i = 255;
        }
        int c = Color.argb(i, 255, 255, 255);
        top_layout.setBackgroundColor(c);
        // Applies the same translucent white to the status bar; the last argument is false here
        // and true in dragDown.
        StatusBarUtil.setStatusColor(getActivity(), c, false);
    }

    @Override
    public void dragDown(double f) {
        showTopIcon(false);
        // Same mapping without the cap; f = 0 gives a fully transparent header.
        int i = (int) Math.round((f / 2) * 255);
        int c = Color.argb(i, 255, 255, 255);
        top_layout.setBackgroundColor(c);
        StatusBarUtil.setStatusColor(getActivity(), c, true);
    }

    /**
     * Marks that a pull started the refresh, so closeRefresh also tells the pull view to finish.
     */
    private boolean isDrag = false;

    @Override
    public void dragRefresh() {
        isDrag = true;
        // A logged-out user gets the spinner closed at once and the login dialog.
        if (!PhoneInfoUtils.isLoginSuccess(getActivity())) {
            closeRefresh();
            MainUtils.showLoginDialog(getActivity());
        } else {
            if (PhoneInfoUtils.isLoginSuccess(mContext) && checkRefresh()) {
                sc_refresh.setRefreshing(true);
                // The follow-up requests need the coin strip from a successful settings load. The
                // family and coupon cards always reload, and their callbacks close the spinner.
                if (mLoaded) {
                    requestUserPointExchange();
                    getCoin();
                    dataSum();
                }
                familyCard();
                couponCard();
            } else {
                closeRefresh();
            }
        }
    }

    @Override
    public void dragFullScreen() {

    }

    @Override
    public void undoFullScreen() {

    }

    @Override
    public void hideTitle() {
        top_layout.setVisibility(View.GONE);
    }

    @Override
    public void showTitle() {
        top_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when the network is available and the user is logged in. Each failing
     * check shows its own toast or dialog.
     */
    private boolean checkRefresh() {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            ToastUtils.showToast(mContext, R.string.error_nonet_again, Toast.LENGTH_SHORT);
            return false;
        } else if (!PhoneInfoUtils.isLoginSuccess(mContext)) {
            MainUtils.showLoginDialog(mContext);
            return false;
        } else {
            return true;
        }
    }

    /**
     * May run several times per refresh from different callbacks. The pull view is finished only
     * on the first call after a pull, because the flag is reset here.
     */
    private void closeRefresh() {
        sc_refresh.setRefreshing(false);
        if (isDrag) {
            mPullToRefresh.finishRefresh();
            isDrag = false;
        }

    }

    /**
     * Public so the host can scroll the pull view back to its top.
     */
    public void srollTop() {
        if (mPullToRefresh != null) {
            mPullToRefresh.scrollTop();
        }
    }

    /**
     * baseURL holds the token template for the message-centre tap. Tmpurl is the template read by
     * the handler field.
     */
    private String baseURL = "";
    private String Tmpurl = "";
    /**
     * 获取Token demo
     */
    private void getToken(String baseURL) {
        AuthnHelper mAuthnHelper = AuthnHelper.getInstance(getActivity());
        String appID = "YOUR_APP_ID";
        String appKey = "YOUR_APP_KEY";
        mAuthnHelper.init(appID, appKey);
        mAuthnHelper.getTokenImp("3", new TokenListener() {
            @Override
            public void onGetTokenComplete(org.json.JSONObject jsonObject) {

                String smsToken = parseResponseFromGetToken1(jsonObject);

                Message message = new Message();
                message.what = 2;
                message.obj = smsToken;
                mHhander.sendMessage(message);

            }
        });
    }

    /**
     * Built with the looper of the thread that created the fragment, so the token substitution
     * runs there. Once filled, baseURL no longer contains "{token}", so a second message does
     * nothing until the next tap resets it.
     */
    Handler mHhander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 2:
                    String token = (String) msg.obj;
                    if (baseURL.contains("{token}")) {
                        baseURL = baseURL.replaceAll("\\{token\\}", token);
                        LogUtils.e("ziji", "baseURL: token filled");
                        netWorkData(baseURL);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Sends the filled URL as a GET; both callbacks only log, and the response body is read as a
     * string in onResponse.
     */
    private void netWorkData(String baseURL) {
        sendOkHttpRequest(baseURL, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("ceshi1:", "onFailure() called with: call = [" + call + "], e = [" + e + "]");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                LogUtils.e("ceshi:", "onResponse() called with: call = [" + call + "], response = [" + body + "]");
            }
        });
    }

    //使用OkHttp向服务器发送HTTP请求
    public void sendOkHttpRequest(String address, Callback callback) {
        // A new client is built for each call, and enqueue returns at once without waiting for the
        // reply.
        okhttp3.OkHttpClient client = new OkHttpClient();
        okhttp3.Request request = new Request.Builder()
                .url(address)
                .build();
        okhttp3.Call call = client.newCall(request);
        call.enqueue(callback);
        // 回调的方法执行在子线程
    }
}
