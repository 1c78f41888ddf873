/*
 * Hosts the bottom tab bar and its four tab fragments, and starts several app-wide services at
 * launch. onCreate prepares the SMS observer and kicks off SDK setup and background fetches.
 * initView, which runs after view injection, builds the fragments, loads tab labels and icons from
 * the server, registers the broadcast receiver and EventBus, and follows a "param=" deep link. A
 * tab change goes through setClick, then switchContent (hide the current fragment, add or show the
 * target in fl_show), then setSelect (status bar, selection states, icons, click statistics).
 * Shared state is mContent, mFragments, mTabList (null until the tab request succeeds) and the
 * static Constants.Click holding the selected fragment index. initFragment must run before
 * registerReceiver because it sets mHomeEvent.
 */
package qzyd.speed.bmsh.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.richinfo.dm.DMSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.chinamobile.mcloud.common.sdk.MCloudInitConfig;
import com.chinamobile.mcloud.common.sdk.MCloudSDK;
import com.cmic.aisms.observer.SmsContentObserver;
import com.melvera.cmallmedialib.beans.InterfaceServiceUserInfo;
import com.melvera.cmallmedialib.utils.SPUtil;
import com.melvera.cmallmediaui.CMAllMediaHelper;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechUtility;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.forest.ForestActivity;
import qzyd.speed.bmsh.activities.friends.ForgestHeadActivity_;
import qzyd.speed.bmsh.activities.login.LoginActivity_;
import qzyd.speed.bmsh.activities.models.TabList;
import qzyd.speed.bmsh.activities.my.MyFragment;
import qzyd.speed.bmsh.activities.my.model.TabChangeEvent;
import qzyd.speed.bmsh.activities.my.model.VideoChangeEvent;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.fragment.tab.LifeModuleFragment;
import qzyd.speed.bmsh.fragment.tab.ShowMoreFragment;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.meals.NewShadeActivity;
import qzyd.speed.bmsh.model.PersonalModel;
import qzyd.speed.bmsh.model.PersonalResponse;
import qzyd.speed.bmsh.network.ApiClient;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.response.DomainAddressResponse;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.ImageLoader;
import qzyd.speed.bmsh.utils.Tool;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.BeanPushMessage;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogExitAutoLoginDialog;
import qzyd.speed.nethelper.event.CheckChangeEvent;
import qzyd.speed.nethelper.fragment.HomeNewFragment;
import qzyd.speed.nethelper.fragment.HomeSixFragment;
import qzyd.speed.nethelper.fragment.WebFragment;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.Get_AdverAlert_Response;
import qzyd.speed.nethelper.https.response.IpResponse;
import qzyd.speed.nethelper.https.response.SettingItem;
import qzyd.speed.nethelper.https.response.SwitchSettingResponse;
import qzyd.speed.nethelper.jpush.DialogMessage;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.sharepreferences.SPAppBase;
import qzyd.speed.nethelper.sharepreferences.SPUserApp;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.ChannelGetUtil;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.DensityUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.StatusBarUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;

/**底部导航栏
 */
@EActivity(R.layout.new_activity_main)
public class NewMainActivity extends BaseActivity {

    /**
     * Log tag used by uploadClickData and doQuerySwitchSettingSuccess.
     */
    private final String TAG = NewMainActivity.class.getSimpleName();

    /**
     * Fragment currently visible in fl_show. switchContent updates it before committing, and
     * onKeyDown compares it with mFragments[0] to decide whether back returns to the home tab.
     */
    private Fragment mContent;
    private ShowMoreFragment showMoreFragment;
    /**
     * Intent extra key read in onNewIntent. It is public and static so callers can build intents
     * with the same key.
     */
    public static String JUMP_FRAGMENT_TYPE = "jump_fragment_type";
    /**
     * Broadcast action of the chosen home fragment, set in initFragment from that fragment's EVENT
     * constant. registerReceiver adds it to the filter and myReceiver compares incoming actions
     * with it, so it must be set before either runs.
     */
    private String mHomeEvent;
    /**
     * Support fragment manager, assigned in initFragment and again in setClick. switchContent
     * relies on it being non-null, so no tab switch may happen before initFragment.
     */
    FragmentManager manager;
    public int moreId;
    public int netMObile = 0;
    @ViewById(R.id.fl_show)
    FrameLayout mFrameLayout;
    @ViewById(R.id.root)
    LinearLayout mRootLayout;
    /**
     * Each of the five bottom tabs has a layout, an icon, a label and a red-dot point view. setTab
     * fills the label and icon, showRedPoint toggles the point, and setSelect flips the selected
     * state.
     */
    @ViewById(R.id.suisheng_layout)
    LinearLayout mSuiShengLayout;
    @ViewById(R.id.suisheng_image)
    ImageView mSuiShengImage;
    @ViewById(R.id.suisheng_text)
    TextView mSuiShengText;
    @ViewById(R.id.suisheng_point)
    ImageView mSuiShengPoint;
    @ViewById(R.id.bus_layout)
    LinearLayout mBusLayout;
    @ViewById(R.id.bus_image)
    ImageView mBusImage;
    @ViewById(R.id.bus_text)
    TextView mBusText;
    @ViewById(R.id.bus_point)
    ImageView mBusPoint;

    @ViewById(R.id.forest_layout)
    LinearLayout mForestLayout;
    @ViewById(R.id.forest_image)
    ImageView mForestImage;
    @ViewById(R.id.forest_text)
    TextView mForestText;
    @ViewById(R.id.forest_point)
    ImageView mForestPoint;

    @ViewById(R.id.enti_layout)
    LinearLayout mEntiLayout;
    @ViewById(R.id.enti_image)
    ImageView mEntiImage;
    @ViewById(R.id.enti_text)
    TextView mEntiText;
    @ViewById(R.id.enti_point)
    ImageView mEntiPoint;
    @ViewById(R.id.my_layout)
    LinearLayout mMyLayout;
    @ViewById(R.id.my_image)
    ImageView mMyImage;
    @ViewById(R.id.my_text)
    TextView mMyText;
    @ViewById(R.id.my_point)
    ImageView mMyPoint;
    /**
     * Four tab fragments. Index 0 is the home fragment, 1 is ShowMoreFragment (gotoBus may swap in
     * a WebFragment), 2 is LifeModuleFragment (reached from the enti tab and from a forestMission
     * intent) and 3 is MyFragment. The forest tab has no slot and opens an activity instead.
     */
    private Fragment[] mFragments;

    /**
     * 网络切换广播
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Created in onCreate but registered only when smart SMS is on, through checkSmartSmsOpen or
     * an opening CheckChangeEvent. onDestroy unregisters it.
     */
    private SmsContentObserver smsContentObserver;
    /**
     * Created in onCreate on the main thread, so Handler() binds to the main looper and the
     * observer's callbacks are delivered there.
     */
    private Handler mHandler;
    /**
     * Tab configuration from the server, stored by setTab only when returnCode is "0000". Every
     * reader checks for null and for size (more than four, or exactly four) before indexing.
     */
    private TabList mTabList;
    /**
     * User profile from setData, also written to ShareManager as JSON under
     * Constants.USER_PROFILE.
     */
    private PersonalModel mModel;
    /**
     * Holds the listener given to setReloadUrlListener.
     */
    private ReloadUrlListener reloadUrlListener;
    private String mPhone;
    private String token;

    private Intent fromForestMission;

    /**
     * Read from the launching intent by showSystemNoticeAlert.
     */
    private boolean isShowMessageDialog;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * URL template whose brace placeholders, such as {phoneNo} and {homeCity}, are filled by
     * PushUtil.replaceUrl in gotoBus when tab 1 is not of open type 8.
     */
    public static final String mFULI = "http://app.example:6001/FNllms/wap/youhui/index/{portalType}/{clientVersion}/{phoneNo}/{homeCity}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observer is built first so that it exists before initView's switch query or a
        // CheckChangeEvent tries to register it, and before onDestroy unregisters it.
        initSmsContentObservers();
        // Only a logged-in user gets the media SDK login and the splash advert fetch. Both read
        // the login phone number or session.
        if (PhoneInfoUtils.isLoginSuccess(this)) {
            initCMALL();
            requestAdvert();
        }
        LogUtils.d("newMainActivity onCreate");
        // A push notification can launch this activity with a serialized BeanPushMessage under
        // JUMP_DATA. PushUtil turns it into the target intent, which starts on top of this
        // activity; a null payload is skipped.
        if (getIntent().hasExtra("JUMP_DATA")) {
            BeanPushMessage beanPushMessage = (BeanPushMessage) getIntent().getSerializableExtra("JUMP_DATA");
            if (beanPushMessage != null) {
                startActivity(PushUtil.getIntentAction(this, beanPushMessage));
            }
        }
        DMSDK.init(this);
        initMcloudSdk();
        // The speech app id comes from SPUtil key msc_appid, falling back to the given default,
        // and is passed to createUtility as "appid=<id>". Logging is turned off first.
        String msc_appid = SPUtil.getString(this, "msc_appid", "YOUR_MSC_APPID");
        Setting.setShowLog(false);
        // 设置应用appid
        SpeechUtility.createUtility(this, "appid=" + msc_appid);
        domianAddress();
    }



    /**
     * Fetches the domain list and, on a successful response, stores it as a JSON array string
     * under "domain" in ShareManager. A null or unsuccessful response leaves the stored value
     * unchanged, and a network failure only shows error.msg as a toast.
     */
    private void domianAddress() {
        addJob(NetmonitorManager.domianAddress(new RestNewCallBack<DomainAddressResponse>() {
            @Override
            public void success(DomainAddressResponse domainAddressResponse) {
                if (domainAddressResponse != null && domainAddressResponse.success) {
                    List<DomainAddressResponse.Domain> domain = domainAddressResponse.getDomainAddresses();
                    ShareManager.setValue(NewMainActivity.this, "domain", JSON.toJSONString(domain));

                }
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }



    /**
     * Builds the cloud SDK config with fixed client, channel, cpid and source identifiers. The app
     * version code is turned into a string, release mode is on and the SDK's own adverts are off.
     * It is initialized with this activity as context.
     */
    private void initMcloudSdk() {
        MCloudInitConfig config = new MCloudInitConfig();
        config.setClientType("561")
                .setChannel("10210500")   //渠道ID
                .setVersionCode((Utils.getVersionCode(App.context)) + "")  //App的Code版本
                .setCpid("182")
                .setSsoKey("YOUR_SSO_KEY") //和网盘约定的秘钥
                .setSourceId("02800208")
                .setEnableRelease(true)
                .setEnableAdvert(false);  //设置是否显示底层广告
        MCloudSDK.getInstance().init(this, config);
    }

    /**
     * Requests the splash advert configuration. Only a non-null response whose isSuccess() is true
     * is saved, whole, as JSON under "loading". A failure shows error.msg as a toast.
     */
    private void requestAdvert() {
        addJob(NetmonitorManager.getFlashAdverAlert(new RestCallBackLLms<Get_AdverAlert_Response>() {
            @Override
            public void success(Get_AdverAlert_Response get_adverAlert_response) {
                if (get_adverAlert_response != null) {
                    if (get_adverAlert_response.isSuccess()) {
                        ShareManager.setValue(NewMainActivity.this, "loading", JSON.toJSONString(get_adverAlert_response));
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    /**
     * Credentials handed to the media SDK in initCMALL; nothing else in this class reads them.
     */
    private String appKey = "YOUR_APP_KEY";
    private String companyId = "YOUR_COMPANY_ID";

    private void initCMALL() {

        // The login phone number serves as user name, nickname and phone number. The city code
        // from PhoneInfoUtils is concatenated with "" to become a string, and the province code is
        // fixed.
        final InterfaceServiceUserInfo mInfo = new InterfaceServiceUserInfo();
        mInfo.setAppKey(appKey);
        mInfo.setCompanyId(companyId);
        mInfo.setUserName(PhoneInfoUtils.getLoginPhoneNum(this));
        mInfo.setNickName(PhoneInfoUtils.getLoginPhoneNum(this));
        mInfo.setPhoneNum(PhoneInfoUtils.getLoginPhoneNum(this));
        mInfo.setCityCode(PhoneInfoUtils.getTelCityCodeXml(this) + "");
        mInfo.setProvinceCode("591");
        // The user info is persisted through SPUtil under "interfaceServiceUserInfo" before the
        // SDK login starts, so other screens can read it even if the login fails.
        SPUtil.putObject(this, "interfaceServiceUserInfo", mInfo);
        // Selects the production environment and enables VoIP RTC before initSDK. The success
        // callback does nothing and a failure is only logged with its first message.
        CMAllMediaHelper.getInstance()
                .setCurrentEnv(getActivity().getApplicationContext(), "pro_env")
                .isEnableVoipRTC(getApplicationContext(), true)
                .initSDK(this, mInfo, new CMAllMediaHelper.LoginCallBack() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void failed(String s, String s1) {
                        qzyd.speed.nethelper.utils.LogUtils.d("info", "login:onError" + s);
                    }
                });
    }


    /**
     * Asks the server whether to show an announcement. On success, if flag is true and showMsg is
     * non-empty, a custom toast shows it for showTime seconds; the times 1000 converts to
     * milliseconds, so a showTime of 5 gives 5000. imagePath is stored as "" when empty, and
     * failures are ignored.
     */
    private void isIpV6() {
        RestCallBackLLms<IpResponse> restCallBack = new RestCallBackLLms<IpResponse>() {


            @Override
            public void success(IpResponse getip_response) {
                if (getip_response.isSuccess()) {

//                    flag：控制是否展示公告，true展示，false不展示
//                    showMsg:公告内容
//                    showTime:公告弹窗显示时间
//                    imagePath:图片链接

                    if (getip_response.isFlag()) {
                        if (!TextUtils.isEmpty(getip_response.getShowMsg())) {
                            ToastUtils.customNewToast(NewMainActivity.this, getip_response.getShowMsg(), getip_response.getShowTime() * 1000);
                        }
                    }
                    ShareManager.setValue(NewMainActivity.this, "imagePath", TextUtils.isEmpty(getip_response.getImagePath()) ? "" : getip_response.getImagePath());
                }
            }

            @Override
            public void failure(RestError error) {

            }
        };
        NetmonitorManager.isIpv6(restCallBack);
    }

    /**
     * Only creates the handler and observer; registration happens separately in
     * registerSmsContentObservers.
     */
    public void initSmsContentObservers() {
        mHandler = new Handler();
        smsContentObserver = new SmsContentObserver(this, mHandler);
    }

    private void registerSmsContentObservers() {
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContentObserver);
    }


    @AfterViews
    void initView() {
        // If the activity was opened with a data URI, its full string is shown as a toast.
        Intent intent = getIntent();
        String action = intent.getDataString();
        if (!TextUtils.isEmpty(action)) {
            ToastUtils.showToastShort(action);
        }

        qzyd.speed.nethelper.utils.LogUtils.d("lxk", ApiClient.BASE_URL);
        qzyd.speed.nethelper.utils.LogUtils.d("lxk", HttpGetConstast.BASE_URL);



        // A translucent window pixel format is set before any fragment is added.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // initFragment must precede registerReceiver, which puts mHomeEvent into the IntentFilter,
        // and setTab, whose icon choice reads the Constants.Click that initFragment sets.
        initFragment();
        setTab();

        registerReceiver();
        showSystemNoticeAlert();
        // Registered here and unregistered in onDestroy. From this point the onEventMainThread
        // handlers receive VideoChangeEvent, CheckChangeEvent and String events.
        EventBus.getDefault().register(this);
        verifyStoragePermissions();
        setListener();

        // The push tag from getTagValue is set only when the push switch in SPAppBase is on.
        if (SPAppBase.getPushSwitch()) {
            PushUtil.setTag(this, getTagValue());
        }
        GroupAction.initConfig(this);


        // The server switch configuration decides the submit settings and whether the SMS observer
        // is registered; see doQuerySwitchSettingSuccess. A failed request is ignored.
        NetmonitorManager.querySwitchSetting("clientIsCollectAndSubmitNetworkoptimizationCenterData", new RestCallBackLLms<SwitchSettingResponse>() {
            @Override
            public void success(SwitchSettingResponse tracfficSwitchResponse) {
                doQuerySwitchSettingSuccess(tracfficSwitchResponse);
            }

            @Override
            public void failure(RestError error) {

            }
        });

        // Deep-link handling: the data string is split on "param=" and the piece after the first
        // occurrence is parsed as a SettingItem JSON. For example ".../open?param={...}" gives
        // s[1] = "{...}", which JumpClassUtil follows as a web click. Without "param=" the array
        // has one element and nothing happens.
        Intent intent2 = getIntent();
        String action2 = intent2.getDataString();
        if (!TextUtils.isEmpty(action2)) {
            qzyd.speed.nethelper.utils.LogUtils.d("NewMainActivity", action2);
            String[] s = action2.split("param=");
            if (!TextUtils.isEmpty(s.toString()) && s.length > 1) {
                String str = s[1];
                if (!TextUtils.isEmpty(str)) {
                    qzyd.speed.nethelper.utils.LogUtils.d("NewMainActivity", str);
                    SettingItem jsbean = JSON.parseObject(str, SettingItem.class);
                    JumpClassUtil jumpClassUtil = new JumpClassUtil(NewMainActivity.this, JumpClassUtil.WEBCLICK, jsbean);
                    jumpClassUtil.gotoJump();
                }
            }
        }

        // READ_PHONE_STATE is requested when missing, with constantRequest so the library keeps
        // asking. A denial only shows a toast that some features will not work; a grant needs no
        // action.
        boolean ishasPermission = XXPermissions.isHasPermission(getActivity(), Permission.READ_PHONE_STATE);

        if (!ishasPermission) {
            XXPermissions.with(getActivity())
                    .constantRequest()
                    .permission(Permission.READ_PHONE_STATE)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {

                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastUtils.showToastShort("拒绝授权将无法使用部分功能");
                        }
                    });
        }
    }

    private void setTab() {
        // Fills the bottom bar from the server tab list once returnCode is "0000". With more than
        // four entries, entries 0 to 4 map to suisheng, bus, forest, enti and my. With exactly
        // four, the forest tab is hidden and entries 2 and 3 go to enti and my. Any other size
        // keeps the layout defaults.
        NetmonitorManager.indexScreen(new RestCallBackLLms<TabList>() {
            @Override
            public void success(TabList tabLists) {
                if ("0000".equals(tabLists.returnCode)) {
                    mTabList = tabLists;
                    List<TabList.TabNew> list = mTabList.getTabList();
                    if (list != null && list.size() > 4) {

                        mSuiShengText.setText(list.get(0).getName());
                        // The highlighted icon depends on Constants.Click, a fragment index: 0
                        // means suisheng, 1 bus, 2 enti and 3 my. The forest icon is therefore
                        // always the default one, and the drawable argument is the placeholder
                        // shown until the URL loads.
                        ImageLoader.loadImageImmediately(Constants.Click == 0 ? list.get(0).getClickIcon() : list.get(0).getDefaultIcon(), mSuiShengImage, Constants.Click == 0 ? R.drawable.tab_icon_my_choose_press : R.drawable.tab_icon_my_choose);

                        mBusText.setText(list.get(1).getName());
                        ImageLoader.loadImageImmediately(1 == Constants.Click ? list.get(1).getClickIcon() : list.get(1).getDefaultIcon(), mBusImage, 1 == Constants.Click ? R.drawable.tab_icon_fuli_press : R.drawable.tab_icon_fuli);

                        mForestText.setText(list.get(2).getName());
                        ImageLoader.loadImageImmediately(list.get(2).getDefaultIcon(), mForestImage, R.drawable.tab_icon_forest);

                        mEntiText.setText(list.get(3).getName());
                        ImageLoader.loadImageImmediately(2 == Constants.Click ? list.get(3).getClickIcon() : list.get(3).getDefaultIcon(), mEntiImage, 2 == Constants.Click ? R.drawable.tab_icon_entertainment_pressed : R.drawable.tab_icon_entertainment_normal);

                        mMyText.setText(list.get(4).getName());
                        ImageLoader.loadImageImmediately(3 == Constants.Click ? list.get(4).getClickIcon() : list.get(4).getDefaultIcon(), mMyImage, 3 == Constants.Click ? R.drawable.tab_icon_account_press : R.drawable.tab_icon_account);

                        // Red dots are refreshed once mTabList is set; showRedPoint itself handles
                        // only the five-entry layout.
                        showRedPoint();
                    } else if (list != null && list.size() == 4) {

                        mSuiShengText.setText(list.get(0).getName());
                        ImageLoader.loadImageImmediately(Constants.Click == 0 ? list.get(0).getClickIcon() : list.get(0).getDefaultIcon(), mSuiShengImage, Constants.Click == 0 ? R.drawable.tab_icon_my_choose_press : R.drawable.tab_icon_my_choose);

                        mBusText.setText(list.get(1).getName());
                        ImageLoader.loadImageImmediately(1 == Constants.Click ? list.get(1).getClickIcon() : list.get(1).getDefaultIcon(), mBusImage, 1 == Constants.Click ? R.drawable.tab_icon_fuli_press : R.drawable.tab_icon_fuli);

                        mForestLayout.setVisibility(View.GONE);

                        mEntiText.setText(list.get(2).getName());
                        ImageLoader.loadImageImmediately(2 == Constants.Click ? list.get(2).getClickIcon() : list.get(2).getDefaultIcon(), mEntiImage, 2 == Constants.Click ? R.drawable.tab_icon_entertainment_pressed : R.drawable.tab_icon_entertainment_normal);

                        mMyText.setText(list.get(3).getName());
                        ImageLoader.loadImageImmediately(3 == Constants.Click ? list.get(3).getClickIcon() : list.get(3).getDefaultIcon(), mMyImage, 3 == Constants.Click ? R.drawable.tab_icon_account_press : R.drawable.tab_icon_account);

                        showRedPoint();
                    }
                }
            }

            @Override
            public void failure(RestError error) {

            }
        });
    }

    private void showRedPoint() {
        // Needs more than four entries, so no dots are changed in the four-tab layout. A dot shows
        // when the entry's has_new is 1 and its new_id is not yet recorded as clicked. The enti
        // tab is checked against a separate special id set.
        if (mTabList != null && mTabList.getTabList() != null && mTabList.getTabList().size() > 4) {
            List<TabList.TabNew> list = mTabList.getTabList();
            mSuiShengPoint.setVisibility(list.get(0).getHas_new() == 1 && !SPUserApp.checkNewFunctionIdIsClick(list.get(0).getNew_id()) ? View.VISIBLE : View.GONE);
            mBusPoint.setVisibility(list.get(1).getHas_new() == 1 && !SPUserApp.checkNewFunctionIdIsClick(list.get(1).getNew_id()) ? View.VISIBLE : View.GONE);
            mForestPoint.setVisibility(list.get(2).getHas_new() == 1 && !SPUserApp.checkNewFunctionIdIsClick(list.get(2).getNew_id()) ? View.VISIBLE : View.GONE);
            mEntiPoint.setVisibility(list.get(3).getHas_new() == 1 && !SPUserApp.checkSpecialNewFunctionIdIsClick(list.get(3).getNew_id()) ? View.VISIBLE : View.GONE);
            mMyPoint.setVisibility(list.get(4).getHas_new() == 1 && !SPUserApp.checkNewFunctionIdIsClick(list.get(4).getNew_id()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the root layout back if a fullscreen VideoChangeEvent or home broadcast hid it,
        // for example when returning from another activity.
        if (mRootLayout.getVisibility() == View.GONE) {
            mRootLayout.setVisibility(View.VISIBLE);
        }
    }




    @MainThread
    public void onEventMainThread(VideoChangeEvent event) {
        if (event.isFullScreen()) {
            mRootLayout.setVisibility(View.GONE);
        } else {
            mRootLayout.setVisibility(View.VISIBLE);
        }
    }


    @MainThread
    public void onEventMainThread(String event) {
        if (!TextUtils.isEmpty(event) && event.equals("jump")) {
        }
    }

    @MainThread
    public void onEventMainThread(CheckChangeEvent event) {
        System.out.println(event.toString());
        if (event.isSmsCheckChange()) {
            try {
                if (event.isOpen()) {//open
                    registerSmsContentObservers();
                } else {
                    getContentResolver().unregisterContentObserver(smsContentObserver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mContent instanceof WebFragment) {
                    if (((WebFragment) mContent).getLeftBtnLayout().getVisibility() == View.GONE) {
                        switchContent(mContent, mFragments[0]);
                        setSelect(0);
                    } else {
                        ((WebFragment) mContent).onBack();
                    }
                    ret = true;
                    break;
                } else if (mContent != mFragments[0]) {
                    switchContent(mContent, mFragments[0]);
                    setSelect(0);
                    ret = true;
                    break;
                }

                moveTaskToBack(true);
                ret = true;


                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * Time in milliseconds of the last press that showed the exit toast. It starts at 0, so the
     * first press after launch always shows the toast.
     */
    private long exitTime = 0;

    public void exit() {
        //判断2次点击事件时间
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtils.showToastShort(getApplicationContext(), R.string.toast_exit);
            exitTime = System.currentTimeMillis();
        } else {
            App.clossApp();
            int pid = android.os.Process.myPid();
            if (pid != 0) {
                android.os.Process.killProcess(pid);
            }
        }
    }

    private String getTagValue() {
        // Builds a comma-separated push tag: "ver" plus the client version code, "Android", then
        // the phone number and city code only when logged in, and finally the ustat value. For
        // version 612 while logged out, with ustat u, the result is "ver612,Android,u".
        StringBuilder builder = new StringBuilder();
        builder.append("ver" + ChannelGetUtil.getClientVersionCode(this));
        builder.append(",");
        builder.append("Android,");
        if (PhoneInfoUtils.isLoginSuccess(this)) {
            builder.append(PhoneInfoUtils.getLoginPhoneNum(this));
            builder.append(",");
            builder.append(PhoneInfoUtils.getTelCityCodeXml(this));
            builder.append(",");
        }
        builder.append(ChannelGetUtil.getUstat(this));
        return builder.toString();
    }

    /**
     * 判断是否在虚拟机环境
     */
    private void isRunOnVirtual() {
        // Emulator check result: type 1 and type 2 each set APPTHREE_LOGIN_STATE to 15 and show an
        // exit dialog with their own message, and any other value does nothing.
        int type = Utils.isEmulator(this);
        DialogExitAutoLoginDialog diaog = null;
        if (type == 1) {
            ShareManager.setInt(this, Constant.APPTHREE_LOGIN_STATE, 15);
            diaog = new DialogExitAutoLoginDialog(this, "您当前运行在虚拟机环境！");
            diaog.show();
        } else if (type == 2) {
            ShareManager.setInt(this, Constant.APPTHREE_LOGIN_STATE, 15);
            diaog = new DialogExitAutoLoginDialog(this, "电话状态读取权限获取失败，请您完成相关授权，谢谢！");
            diaog.show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // super.onNewIntent does not replace getIntent(), so later getIntent() calls still see the
        // original launch intent. A forestMission extra of true switches to fragment 2 and selects
        // its tab.
        super.onNewIntent(intent);
        boolean fromForest = intent.getBooleanExtra("forestMission", false);

        if (fromForest) {
            switchContent(mContent, mFragments[2]);
            setSelect(2);
        }

        int type = intent.getIntExtra(JUMP_FRAGMENT_TYPE, -1);
    }




    /**
     * 注册网络切换
     */
    private void registerReceiver() {
        // Listens for connectivity changes and for the home fragment's event action; mHomeEvent
        // must already be set by initFragment. The maximum priority only matters for ordered
        // broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(mHomeEvent);
        filter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(myReceiver, filter);

        // The same receiver is registered with the local broadcast manager too, so the home event
        // reaches it whether it is sent globally or locally.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(myReceiver, filter);
    }

    /**
     * Unregisters from both places and clears myReceiver, so onDestroy's null check keeps this
     * from running a second time.
     */
    private void unRegisterReceiver() {
        getActivity().unregisterReceiver(myReceiver);
        localBroadcastManager.unregisterReceiver(myReceiver);
        myReceiver = null;
    }

    /**
     * Starts true and is cleared the first time doChangedNet sees connection state 1.
     */
    private boolean isFirstPop = true;
    /**
     * 网络改变消息接受
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        doChangedNet(context);
                    } else if (mHomeEvent.equals(action)) {
                        boolean isFullscreen = intent.getBooleanExtra("full_screen", false);
                        if (isFullscreen) {
                            mRootLayout.setVisibility(View.GONE);
                        } else {
                            mRootLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    };

    /**
     * 网络切换处理
     *
     * @param context
     */
    private void doChangedNet(Context context) {
        // NetUtils state 0 shows a no-network toast and state 1 clears isFirstPop; any other state
        // is ignored.
        int state = NetUtils.getNetConnectState(context);
        switch (state) {
            case 0:
                ToastUtils.showToastShort("无网络，请打开网络连接！");
                break;
            case 1:
                if (isFirstPop) {
                    isFirstPop = false;
                }
                break;
            default:
                break;
        }
    }

    private void setListener() {
        // setClick has no case for forest_layout, so the forest tab's behaviour lives in this
        // listener: it opens ForestActivity instead of switching fragments.
        mForestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the five-entry tab list, the forest entry's new_id is recorded as clicked
                // and the dots are redrawn, which hides its red dot.
                if (mTabList != null && mTabList.getTabList() != null && mTabList.getTabList().size() > 4 && !TextUtils.isEmpty(mTabList.getTabList().get(2).getNew_id())) {
                    SPUserApp.addNewFunctionIds(mTabList.getTabList().get(2).getNew_id());
                    showRedPoint();
                }
                // Tool.isFastClick(2000L) throttles repeated taps; when it reports a fast click,
                // no click is uploaded and nothing is started.
                if (!Tool.isFastClick(2000L)) {
                    uploadClickData(2);
                    Intent intent = new Intent(NewMainActivity.this, ForestActivity.class);
                    startActivity(intent);
                    GroupAction.updateHomeClickEvent("BTN_DB_LLSL");
                }
            }
        });
    }

    /**
     * Shows progress, loads the user profile, closes the progress on success or failure, and on
     * failure toasts error.msg. When both the response and its user info are non-null, the profile
     * is cached as JSON under Constants.USER_PROFILE before ForestActivity opens.
     */
    private void setData() {

        showProgress();
        FriendManager.getBmshUserInfo(new RestNewCallBack<PersonalResponse>() {
            @Override
            public void success(PersonalResponse personalModelContentEntity) {
                closeProgress();
                if (personalModelContentEntity != null && personalModelContentEntity.getBmshUserInfo() != null) {
                    mModel = personalModelContentEntity.getBmshUserInfo();
                    if (mModel != null) {
                        ShareManager.setValue(getActivity(), Constants.USER_PROFILE, JSONObject.toJSONString(mModel));
                        Intent intent = new Intent(NewMainActivity.this, ForestActivity.class);
                        startActivity(intent);

                    } else {
                        ForgestHeadActivity_.intent(getActivity()).start();
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                ToastUtils.showToastShort(error.msg);
            }

        });
    }

    private void verifyStoragePermissions() {
    }


    private void initFragment() {
        // The launching intent's "index" extra chooses the first tab, default 0. It must lie in
        // 0..3 because it indexes mFragments directly.
        Constants.Click = getIntent().getIntExtra("index", 0);
        manager = getSupportFragmentManager();
        mFragments = new Fragment[4];
        // An app version code of 600 or higher selects HomeSixFragment, otherwise HomeNewFragment.
        // The matching EVENT constant becomes mHomeEvent for the receiver.
        if (Utils.getVersionCode(this) >= 600) {
            mFragments[0] = new HomeSixFragment();
            mHomeEvent = HomeSixFragment.EVENT;
        } else {
            mFragments[0] = new HomeNewFragment();
            mHomeEvent = HomeNewFragment.EVENT;
        }

        mFragments[1] = new ShowMoreFragment();
        mFragments[2] = new LifeModuleFragment();
        mFragments[3] = new MyFragment();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The first fragment is placed with replace; later switches use hide/add/show in
        // switchContent, so this is the only replace on fl_show.
        transaction.replace(R.id.fl_show, mFragments[Constants.Click]);
        transaction.commit();

        mContent = mFragments[Constants.Click];
        // Runs before setTab's response arrives, so mTabList is still null: only the status bar
        // and selected states change here, and the icon and statistics steps are skipped by their
        // null guards.
        setSelect(Constants.Click);
    }

    boolean showOtherFragmentFirst = true;

    /**
     * 首页显示系统通知弹框
     */
    private void showSystemNoticeAlert() {
        // When the launching intent asks for it, DialogMessage starts with the "alertData" push
        // message forwarded as "pushMsgbean", using NEW_TASK and CLEAR_TOP flags.
        isShowMessageDialog = getIntent().getBooleanExtra("isShowMessageDialog", false);
        if (isShowMessageDialog) {
            Intent intent = new Intent(this, DialogMessage.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("pushMsgbean", (BeanPushMessage) getIntent().getSerializableExtra("alertData"));
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in initView and onCreate. The myReceiver null check keeps
        // unRegisterReceiver from running twice.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getContentResolver().unregisterContentObserver(smsContentObserver);
        if (myReceiver != null) {
            unRegisterReceiver();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN the raw touch position and a width limit 40 dp short of the screen width
        // are computed. Every event is then passed to the superclass unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getRawX();  //获取触摸事件触摸位置的原始X坐标
            int y = (int) event.getRawY();  //获取触摸事件触摸位置的原始Y坐标
            DisplayMetrics dm = Tool.getDisplayMetrics(this);
            int maxWidth = dm.widthPixels - DensityUtil.dip2px(this, 40.0F);
        }
        return super.dispatchTouchEvent(event);
    }

    @Click({R.id.suisheng_layout, R.id.bus_layout, R.id.enti_layout, R.id.my_layout, R.id
            .forest_layout})
    void setClick(View view) {
        // Each case does the same steps for its tab: record the red dot as seen (five-entry list,
        // non-empty new_id), switch the fragment, update the selection and store the index in
        // Constants.Click.
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        switch (view.getId()) {
            case R.id.suisheng_layout:
                if (mTabList != null && mTabList.getTabList() != null && mTabList.getTabList().size() > 4 && !TextUtils.isEmpty(mTabList.getTabList().get(0).getNew_id())) {
                    SPUserApp.addNewFunctionIds(mTabList.getTabList().get(0).getNew_id());
                    showRedPoint();
                }
                switchContent(mContent, mFragments[0]);
                // Tapping home also scrolls HomeSixFragment to the top, even when home is already
                // shown, because switchContent ignores a switch to the current fragment.
                if (mFragments[0] instanceof HomeSixFragment) {
                    ((HomeSixFragment) mFragments[0]).srollTop();
                }
                setSelect(0);
                Constants.Click = 0;

                GroupAction.updateHomeClickEvent("BTN_DB_SST");
                break;
            case R.id.bus_layout:
                if (mTabList != null && mTabList.getTabList() != null && mTabList.getTabList().size() > 4 && !TextUtils.isEmpty(mTabList.getTabList().get(1).getNew_id())) {
                    SPUserApp.addNewFunctionIds(mTabList.getTabList().get(1).getNew_id());
                    showRedPoint();
                }
                switchContent(mContent, mFragments[1]);
                setSelect(1);
                Constants.Click = 1;
                break;
            case R.id.enti_layout:
                // For the enti tab the special id set is updated only while has_new is 1;
                // showRedPoint reads that set for this tab.
                if (mTabList != null && mTabList.getTabList() != null && mTabList.getTabList().size() > 4 && !TextUtils.isEmpty(mTabList.getTabList().get(3).getNew_id())) {
                    if (mTabList.getTabList().get(3).getHas_new() == 1) {
                        SPUserApp.addSpecialNewFunctionIds(mTabList.getTabList().get(3).getNew_id());
                    }
                    showRedPoint();
                }
                // The enti tab shows fragment 2, while its tab-list entry is index 3 in the
                // five-entry layout.
                switchContent(mContent, mFragments[2]);
                setSelect(2);
                Constants.Click = 2;
                GroupAction.updateHomeClickEvent("BTN_DB_YL");
                break;
            case R.id.my_layout:
                if (mTabList != null && mTabList.getTabList() != null && mTabList.getTabList().size() > 4 && !TextUtils.isEmpty(mTabList.getTabList().get(4).getNew_id())) {
                    SPUserApp.addNewFunctionIds(mTabList.getTabList().get(4).getNew_id());
                    showRedPoint();
                }
                switchContent(mContent, mFragments[3]);

                ((MyFragment) mFragments[3]).srollTop();

                setSelect(3);
                Constants.Click = 3;
                GroupAction.updateHomeClickEvent("BTN_DB_WD");
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();

    }

    private void gotoBus() {
        // Records a click on tab-list entry 1. A logged-out user is sent to LoginActivity_ with
        // exit true and the current Constants.Click as index. A logged-in user gets a new
        // WebFragment in slot 1, loading the tab's openUrl when its open type is 8 and otherwise
        // mFULI titled 福利, both passed through PushUtil.replaceUrl.
        uploadClickData(1);
        if (mTabList != null && mTabList.getTabList() != null && mTabList.getTabList().size() > 1 && mTabList.getTabList().get(1).getOpenType() == 8) {
            if (!PhoneInfoUtils.isLoginSuccess(App.context)) {
                startActivity(new Intent(this, LoginActivity_.class).putExtra("exit", true).putExtra("index", Constants.Click));
            } else {
                TabList.TabNew tab = mTabList.getTabList().get(1);
                mFragments[1] = WebFragment.newInstance(tab.getName(), PushUtil.replaceUrl(this, tab.getOpenUrl()), "", 0, "", "", "");
                switchContent(mContent, mFragments[1]);
                setSelect(1);
            }
        } else {
            if (!PhoneInfoUtils.isLoginSuccess(App.context)) {
                startActivity(new Intent(this, LoginActivity_.class).putExtra("exit", true).putExtra("index", Constants.Click));
            } else {
                mFragments[1] = WebFragment.newInstance("福利", PushUtil.replaceUrl(this, mFULI), "", 0, "", "", "");
                switchContent(mContent, mFragments[1]);
                setSelect(1);
            }
        }
    }

    private void uploadClickData(int position) {
        // position is a tab-list index. The tab id loses every underscore before being reported,
        // so "tab_2" is sent as "tab2". A null list or one too short for the position reports
        // nothing.
        if (mTabList != null && mTabList.getTabList() != null && mTabList.getTabList().size() > position) {
            String id = mTabList.getTabList().get(position).getId().replace("_", "");
            qzyd.speed.nethelper.utils.LogUtils.d(TAG, "click tab position=" + position + ", tabId=" + id);
            UserAction.updateAction(id);
        }
    }

    /**
     * 设置底部导航样式
     *
     * @param i
     */
    private void setSelect(int i) {
        // Status bar: tab 0 uses the app colour and its normal flag, tab 3 uses colour 0 (fully
        // transparent) and tabs 1 and 2 use opaque black 0xFF000000.
        if (i == 0) {
            StatusBarUtil.setStatusColor(getActivity(), App.STATUS_BAR_COLOR, App.isStatusNormal);
        } else if (i == 3) {
            StatusBarUtil.setStatusBarColor(getActivity(), 0);
        } else {
            StatusBarUtil.setStatusBarColor(getActivity(), 0xFF000000);
        }
        // Converts a fragment index into a tab-list index for the five-entry layout by skipping
        // the forest entry: 0 becomes 0, 1 becomes 1, 2 becomes 3 and 3 becomes 4.
        uploadClickData(i < 2 ? i : i + 1);

        // Selected states drive the selector drawables of the four fragment tabs. The forest views
        // are never selected here.
        switch (i) {
            case 0:
                mSuiShengImage.setSelected(true);
                mBusImage.setSelected(false);
                mEntiImage.setSelected(false);
                mMyImage.setSelected(false);

                mSuiShengText.setSelected(true);
                mBusText.setSelected(false);
                mEntiText.setSelected(false);
                mMyText.setSelected(false);

                break;
            case 1:
                mSuiShengImage.setSelected(false);
                mBusImage.setSelected(true);
                mEntiImage.setSelected(false);
                mMyImage.setSelected(false);

                mSuiShengText.setSelected(false);
                mBusText.setSelected(true);
                mEntiText.setSelected(false);
                mMyText.setSelected(false);
                break;
            case 2:
                mSuiShengImage.setSelected(false);
                mBusImage.setSelected(false);
                mEntiImage.setSelected(true);
                mMyImage.setSelected(false);

                mSuiShengText.setSelected(false);
                mBusText.setSelected(false);
                mEntiText.setSelected(true);
                mMyText.setSelected(false);
                break;
            case 3:
                mSuiShengImage.setSelected(false);
                mBusImage.setSelected(false);
                mEntiImage.setSelected(false);
                mMyImage.setSelected(true);

                mSuiShengText.setSelected(false);
                mBusText.setSelected(false);
                mEntiText.setSelected(false);
                mMyText.setSelected(true);
                break;
            default:
                break;
        }

        // Server icons override the selected states: the chosen tab gets its click icon and the
        // others their default icons. The five-entry layout reads entries 0, 1, 3 and 4 and the
        // four-entry layout reads 0, 1, 2 and 3.
        if (mTabList != null && mTabList.getTabList() != null && mTabList.getTabList().size() > 4) {
            List<TabList.TabNew> list = mTabList.getTabList();
            switch (i) {
                case 0:
                    ImageLoader.loadImageImmediately(list.get(0).getClickIcon(), mSuiShengImage, R.drawable.tab_icon_my_choose_press);
                    ImageLoader.loadImageImmediately(list.get(1).getDefaultIcon(), mBusImage, R.drawable.tab_icon_fuli);
                    ImageLoader.loadImageImmediately(list.get(3).getDefaultIcon(), mEntiImage, R.drawable.tab_icon_entertainment_normal);
                    ImageLoader.loadImageImmediately(list.get(4).getDefaultIcon(), mMyImage, R.drawable.tab_icon_account);
                    break;
                case 1:
                    ImageLoader.loadImageImmediately(list.get(0).getDefaultIcon(), mSuiShengImage, R.drawable.tab_icon_my_choose);
                    ImageLoader.loadImageImmediately(list.get(1).getClickIcon(), mBusImage, R.drawable.tab_icon_fuli_press);
                    ImageLoader.loadImageImmediately(list.get(3).getDefaultIcon(), mEntiImage, R.drawable.tab_icon_entertainment_normal);
                    ImageLoader.loadImageImmediately(list.get(4).getDefaultIcon(), mMyImage, R.drawable.tab_icon_account);
                    break;
                case 2:
                    ImageLoader.loadImageImmediately(list.get(0).getDefaultIcon(), mSuiShengImage, R.drawable.tab_icon_my_choose);
                    ImageLoader.loadImageImmediately(list.get(1).getDefaultIcon(), mBusImage, R.drawable.tab_icon_fuli);
                    ImageLoader.loadImageImmediately(list.get(3).getClickIcon(), mEntiImage, R.drawable.tab_icon_entertainment_pressed);
                    ImageLoader.loadImageImmediately(list.get(4).getDefaultIcon(), mMyImage, R.drawable.tab_icon_account);
                    break;
                case 3:
                    ImageLoader.loadImageImmediately(list.get(0).getDefaultIcon(), mSuiShengImage, R.drawable.tab_icon_my_choose);
                    ImageLoader.loadImageImmediately(list.get(1).getDefaultIcon(), mBusImage, R.drawable.tab_icon_fuli);
                    ImageLoader.loadImageImmediately(list.get(3).getDefaultIcon(), mEntiImage, R.drawable.tab_icon_entertainment_normal);
                    ImageLoader.loadImageImmediately(list.get(4).getClickIcon(), mMyImage, R.drawable.tab_icon_account_press);
                    break;
                default:
                    break;
            }
        } else if (mTabList != null && mTabList.getTabList() != null && mTabList.getTabList().size() == 4) {
            List<TabList.TabNew> list = mTabList.getTabList();
            switch (i) {
                case 0:
                    ImageLoader.loadImageImmediately(list.get(0).getClickIcon(), mSuiShengImage, R.drawable.tab_icon_my_choose_press);
                    ImageLoader.loadImageImmediately(list.get(1).getDefaultIcon(), mBusImage, R.drawable.tab_icon_fuli);
                    ImageLoader.loadImageImmediately(list.get(2).getDefaultIcon(), mEntiImage, R.drawable.tab_icon_entertainment_normal);
                    ImageLoader.loadImageImmediately(list.get(3).getDefaultIcon(), mMyImage, R.drawable.tab_icon_account);
                    break;
                case 1:
                    ImageLoader.loadImageImmediately(list.get(0).getDefaultIcon(), mSuiShengImage, R.drawable.tab_icon_my_choose);
                    ImageLoader.loadImageImmediately(list.get(1).getClickIcon(), mBusImage, R.drawable.tab_icon_fuli_press);
                    ImageLoader.loadImageImmediately(list.get(2).getDefaultIcon(), mEntiImage, R.drawable.tab_icon_entertainment_normal);
                    ImageLoader.loadImageImmediately(list.get(3).getDefaultIcon(), mMyImage, R.drawable.tab_icon_account);
                    break;
                case 2:
                    ImageLoader.loadImageImmediately(list.get(0).getDefaultIcon(), mSuiShengImage, R.drawable.tab_icon_my_choose);
                    ImageLoader.loadImageImmediately(list.get(1).getDefaultIcon(), mBusImage, R.drawable.tab_icon_fuli);
                    ImageLoader.loadImageImmediately(list.get(2).getClickIcon(), mEntiImage, R.drawable.tab_icon_entertainment_pressed);
                    ImageLoader.loadImageImmediately(list.get(3).getDefaultIcon(), mMyImage, R.drawable.tab_icon_account);
                    break;
                case 3:
                    ImageLoader.loadImageImmediately(list.get(0).getDefaultIcon(), mSuiShengImage, R.drawable.tab_icon_my_choose);
                    ImageLoader.loadImageImmediately(list.get(1).getDefaultIcon(), mBusImage, R.drawable.tab_icon_fuli);
                    ImageLoader.loadImageImmediately(list.get(2).getDefaultIcon(), mEntiImage, R.drawable.tab_icon_entertainment_normal);
                    ImageLoader.loadImageImmediately(list.get(3).getClickIcon(), mMyImage, R.drawable.tab_icon_account_press);
                    break;
                default:
                    break;
            }
        }

        // TabChangeEvent(-1) is posted for every tab except fragment 2.
        if (i != 2)
            EventBus.getDefault().post(new TabChangeEvent(-1));
    }

    /**
     * Single-method callback carrying an account string.
     */
    public interface ReloadUrlListener {
        void reload(String account);
    }


    public void setReloadUrlListener(ReloadUrlListener listener) {
        // Only one listener is kept; a second call replaces the first.
        this.reloadUrlListener = listener;
    }

    /**
     * 切换fragment
     *
     * @param from
     * @param to
     */
    public void switchContent(Fragment from, Fragment to) {
        // Switching to the fragment already shown does nothing. Otherwise mContent is updated
        // first, the old fragment is hidden rather than removed so its state survives, and the
        // target is added to fl_show the first time or just shown afterwards. commit() applies the
        // change asynchronously.
        if (from != to) {
            mContent = to;
            FragmentTransaction transaction = manager.beginTransaction();
            if (!to.isAdded()) {
                // 先隐藏当前Fragment，再显示需要显示的
                transaction.hide(from).add(R.id.fl_show, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    /**
     * 查询开关配置的回调
     *
     * @param response
     */
    private void doQuerySwitchSettingSuccess(SwitchSettingResponse response) {

        // cfgData is a JSON string. For {"submit":"1","submit_fre":"30","smart_switch":1}, submit
        // is stored as 1 and submit_fre as 30, then checkSmartSmsOpen(1) runs. A missing or
        // non-numeric submit or submit_fre throws before anything is stored; a missing
        // smart_switch keeps the stored values but skips the SMS check.
        if ("0000".equals(response.returnCode)) {
            try {
                qzyd.speed.nethelper.utils.LogUtils.d(TAG, "cfgData=" + response.cfgData);
                org.json.JSONObject obj = new org.json.JSONObject(response.cfgData);
                String submit = obj.getString("submit");
                String submit_fre = obj.getString("submit_fre");
                ShareManager.setInt(this, "submit", Integer.parseInt(submit));
                ShareManager.setInt(this, "submit_fre", Integer.parseInt(submit_fre));
                qzyd.speed.nethelper.utils.LogUtils.d(TAG, "submit=" + submit + ", submit_fre=" + submit_fre);

                int smart_switch = obj.getInt("smart_switch");
                checkSmartSmsOpen(smart_switch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            qzyd.speed.nethelper.utils.LogUtils.d(TAG, "check error: " + response.returnInfo);
        }
    }

    /**
     * 设置tab按钮是不是动态添加的
     *
     * @param tab
     */
    private void setTabInit(TabList tab) {
        // A null or empty list leaves every tab as it is. Otherwise ids "1", "2" and "3" make the
        // suisheng, forest and my layouts visible, and any of these three whose id is absent is
        // hidden; bus and enti are not touched. With ids "1" and "3", forest becomes GONE.
        if (tab == null || tab.getTabList() == null || tab.getTabList().size() == 0) {

        } else {
            boolean mSuiSheng = false;
            boolean mLiuLiang = false;
            boolean mMy = false;
            for (TabList.TabNew list : tab.getTabList()) {
                switch (list.getId()) {
                    case "1":
                        if (mSuiShengLayout.getVisibility() == View.GONE) {
                            mSuiShengLayout.setVisibility(View.VISIBLE);
                        }
                        if (!mSuiSheng) {
                            mSuiSheng = true;
                        }
                        break;
                    case "2":
                        if (mForestLayout.getVisibility() == View.GONE) {
                            mForestLayout.setVisibility(View.VISIBLE);
                        }
                        if (!mLiuLiang) {
                            mLiuLiang = true;
                        }
                        break;
                    case "3":
                        if (mMyLayout.getVisibility() == View.GONE) {
                            mMyLayout.setVisibility(View.VISIBLE);
                        }
                        if (!mMy) {
                            mMy = true;
                        }
                        break;
                    default:
                        break;
                }
            }
            if (!mSuiSheng) {
                mSuiShengLayout.setVisibility(View.GONE);
            }
            if (!mLiuLiang) {
                mForestLayout.setVisibility(View.GONE);
            }
            if (!mMy) {
                mMyLayout.setVisibility(View.GONE);
            }
        }
    }

    private void checkSmartSmsOpen(int smart_switch) {
        // Once the smart SMS setting has been initialized, the user's saved open status decides
        // and the server switch is ignored. Before that, a server value of 1 registers the
        // observer and any other value saves the status as closed. The first-init flag is not set
        // here.
        if (SPAppBase.hasSmartSmsFirstInit()) {
            if (SPAppBase.hasSmartSmsOpen()) {
                registerSmsContentObservers();
            }
        } else {
            if (smart_switch == 1) {
                registerSmsContentObservers();
            } else {
                SPAppBase.setSmartSmsOpenStatus(false);
            }
        }
    }

    /**
     * 引导页
     */
    private void showGuide() {
        // The flag is read with default true, so a fresh install starts NewShadeActivity. The flag
        // is not cleared here; the same key name goes to that activity in KEY_START_TYPE.
        boolean isFirstStartButtom = ShareManager.getBooleanValue(App.context, "key_first_main_mobile_2", true);
        if (isFirstStartButtom) {
            startShade(NewShadeActivity.class);
        }
    }

    private void startShade(Class<?> obj) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), obj);
        intent.putExtra("KEY_START_TYPE", "key_first_main_mobile_2");
        // Started for a result with request code 10, so any result comes back to this activity's
        // onActivityResult.
        getActivity().startActivityForResult(intent, 10);
    }

}
