/*
 * Shows an app acceleration screen with two grids: installed apps that can be accelerated, and up
 * to four recommended apps that are not yet installed. onCreate starts four independent loads: the
 * server's accelerable-app list through GetAppTask, a background scan of installed apps, the tab
 * config that supplies download links, and the user's flow plan, which decides whether video apps
 * are shown. Each load sets its own isGet flag and sends message 0 to mHandler. The handler
 * rebuilds both grids only once all four flags are true, then keeps rescanning installed apps
 * every 10 seconds while the activity is resumed.
 */
package qzyd.speed.nethelper.accelerate;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.nethelper.HWSpeedUpActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AppInfo;
import qzyd.speed.nethelper.beans.AppSpeedItem;
import qzyd.speed.nethelper.beans.AppSpeedReq;
import qzyd.speed.nethelper.beans.AppSpeedResp;
import qzyd.speed.nethelper.beans.UserOrderBussiness;
import qzyd.speed.nethelper.beans.UserOrderBussinessWithType;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.ElementConf;
import qzyd.speed.nethelper.https.response.RechargeMainIndexResponse;
import qzyd.speed.nethelper.https.response.RechargeTab;
import qzyd.speed.nethelper.https.response.UserOrderBussinessResponse;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.utils.AppUtil;
import qzyd.speed.nethelper.utils.JumpClassUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.StatusBarUtil;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.GridNoScrollView;

/**
 * Implements the callbacks it needs itself: clicks on the header tabs and the alert, GetAppTask
 * results, item clicks in the installed grid, and pull-to-refresh.
 */
public class AccelerateAreaActivity extends BaseActivity implements View.OnClickListener, GetAppTask.OnAppListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private final static String TAG = "AccelerateAreaActivity";

    private Context mContext;

    private SwipeRefreshLayout srl_refresh;
    private RelativeLayout rl_top;
    private RelativeLayout rl_loading;
    private ImageView iv_running;
    private GridNoScrollView gv_my;
    private GridNoScrollView gv_recommend;
    private LinearLayout ll_alert;

    private boolean hasDingxiang = false;
    private List<AppSpeedItem> myList = new ArrayList<AppSpeedItem>();
    private List<AppSpeedItem> mNetworkList = new ArrayList<AppSpeedItem>();
    private List<AppInfo> mLocalList = new ArrayList<AppInfo>();
    public List<RechargeTab> mDownloadList = new ArrayList<RechargeTab>();

    /**
     * Readiness flags checked together by mHandler. refresh() resets only the network and local
     * flags, so the limit and download flags stay true after their first reply.
     */
    private boolean isGetNetwork = false;
    private boolean isGetLocal = false;
    private boolean isGetLimit = false;
    private boolean isGetDownload = false;
    /**
     * True between onResume and onPause. mHandler re-arms the 10 s rescan only while this is set.
     */
    private boolean mActive = false;
    private JumpClassUtil mFlowJump;

    /**
     * Starts true, but judgeLimit replaces it before the first grid build, because isGetLimit is
     * set only alongside it. When false, items whose FCATID is "1" are left out of both grids.
     */
    private boolean showVideo = true;
    /**
     * Decides whether showMyApp lists the installed apps or shows the location alert with a
     * disabled placeholder.
     */
    private boolean hasPermission = true;
    private String msisdn;

    /**
     * Defaults used until getJumpConfig replaces them with the first three tabs of config class 5.
     * onItemClick and the intro tab read these fields at click time, so a late reply still takes
     * effect.
     */
    private String mVideoPage = HttpGetConstast.BASE_URL + "/assets/activityInstance/zjShiPin1904_dare/index.html";
    private String mVideoTitle = "视频流量专区";
    private String mFlowPage = HttpGetConstast.BASE_URL + "/assets/activityInstance/TCLLYeWu190319_dare/index-liuliang.html";
    private String mFlowTitle = "流量专区";
    private String mIntroPage = HttpGetConstast.BASE_URL + "/assets/accelerate/index.htm";
    private String mIntroName = "产品说明";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accelerate_area);
        mContext = this;
        initView();
        initStatusBar();

        // The phone number must be read before judgeLimit, which sends it with the flow query.
        // setFlowJump runs before getJumpConfig so the flow tab works even if the config never
        // arrives.
        msisdn = PhoneInfoUtils.getLoginPhoneNum(this);
        setFlowJump();
        getJumpConfig();
        getDownloadConfig();
        judgeLimit();
        refresh();
    }

    private void initView() {
        setLeftBtnListener(this);
        setTitleNameByString("智能加速");

        findViewById(R.id.tv_tab2).setOnClickListener(this);
        findViewById(R.id.tv_tab3).setOnClickListener(this);
        findViewById(R.id.tv_alert).setOnClickListener(this);
        findViewById(R.id.tv_close).setOnClickListener(this);
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        srl_refresh.setColorSchemeResources(R.color.common_blue);
        srl_refresh.setSize(SwipeRefreshLayout.DEFAULT);
        srl_refresh.setOnRefreshListener(this);
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        iv_running = (ImageView) findViewById(R.id.iv_running);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        GlideApp.with(this).load(R.drawable.gif1).apply(options).into(iv_running);// 加载gif动画
        gv_my = (GridNoScrollView) findViewById(R.id.gv_my);
        gv_recommend = (GridNoScrollView) findViewById(R.id.gv_recommend);
        ll_alert = (LinearLayout) findViewById(R.id.ll_alert);
    }

    private void initStatusBar() {
        // The 48 dp title bar height is converted to pixels. With a full-screen status bar, the
        // list is pushed down by status bar height plus title height. For example, if dip2px gives
        // 144 and the status bar is 72 px, the list starts 216 px down.
        int titleHeight = Utils.dip2px(this, 48);
        StatusBarUtil.fullScreen(this);//设置全屏
        // Only from KitKat on does the title bar get a top margin and a transparent background.
        // Older versions offset the list by the title height alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rl_top = (RelativeLayout) findViewById(R.id.rl_top);
            LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
            topParams.topMargin = StatusBarUtil.getStatusBarHeight(this);
            rl_top.setLayoutParams(topParams);
            rl_top.setBackgroundResource(R.color.transparent);

            RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) srl_refresh.getLayoutParams();
            mainParams.topMargin = StatusBarUtil.getStatusBarHeight(this) + titleHeight;
            srl_refresh.setLayoutParams(mainParams);
        } else {
            RelativeLayout.LayoutParams mainParams = (RelativeLayout.LayoutParams) srl_refresh.getLayoutParams();
            mainParams.topMargin = titleHeight;
            srl_refresh.setLayoutParams(mainParams);
        }

        btnLeft.setImageResource(R.drawable.back_white);
        setTitleNameByColor(Color.WHITE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen rescans installed apps. If all four flags are already true,
        // the resulting message rebuilds both grids, so an app installed elsewhere shows up.
        mActive = true;
        new Thread(mGetInstall).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing mActive and removing mRefresh together stops the 10 s cycle. A scan already
        // running still sends its message, but it will not post another refresh.
        mActive = false;
        mHandler.removeCallbacks(mRefresh);
    }

    private void refresh() {
        // Drops any queued timed rescan so it does not overlap the one started below.
        mHandler.removeCallbacks(mRefresh);
        // With these two flags false, mHandler ignores messages until both a fresh server list and
        // a fresh local scan have arrived. The loading overlay stays visible until then.
        isGetNetwork = false;
        isGetLocal = false;
        rl_loading.setVisibility(View.VISIBLE);
        getAccApp();
        new Thread(mGetInstall).start();
    }

    /**
     * Runs on a plain thread. Only the message hop brings the result to the main thread, where
     * mHandler reads mLocalList. The argument 1 is passed straight to AppUtil.getAppInfo.
     */
    private Runnable mGetInstall = new Runnable() {
        @Override
        public void run() {
            mLocalList = AppUtil.getAppInfo(mContext, 1);
            isGetLocal = true;
            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Posted on the main thread by mHandler. It only starts a new scan thread, so the scan itself
     * never blocks the UI.
     */
    private Runnable mRefresh = new Runnable() {
        @Override
        public void run() {
            new Thread(mGetInstall).start();
        }
    };

    private void getAccApp() {
        // Sends a default AppSpeedReq serialized with fastjson. The reply comes back through
        // onFindApp.
        String req = JSONObject.toJSONString(new AppSpeedReq());
        GetAppTask task = new GetAppTask();
        task.setOnAppListener(this);
        task.execute(req);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTitleLeft || v.getId() == R.id.leftBtnLayout) {
            finish();
        } else if (v.getId() == R.id.tv_tab2) {//流量专区
            // Uses mFlowJump, which setFlowJump rebuilds whenever the config changes the flow
            // page.
            mFlowJump.gotoJump();
        } else if (v.getId() == R.id.tv_tab3) {//产品说明
            // The element is built at click time, so it picks up whatever intro URL and name
            // getJumpConfig last stored.
            ElementConf element = new ElementConf();
            element.openType = 8;
            element.openUrl = mIntroPage;
            element.iconName = mIntroName;
            JumpClassUtil jump = new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, element);
            jump.gotoJump();
        } else if (v.getId() == R.id.tv_alert) {
            DialogNormal dialogNormal = new DialogNormal(mContext);
            dialogNormal.setTitle(20, "“八闽生活”想访问您的定位信息");
            dialogNormal.setContent(Color.argb(0xff, 0x99, 0x99, 0x99),
                    new SpannableString("访问您定位信息，便于使用所在省市的相关营销活动、附近营业厅的位置列表信息、天气情况、特惠洗车、加速专区。"));
            dialogNormal.setRightBtn("允许", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogNormal.dismiss();
                    //请求权限
                    ActivityCompat.requestPermissions(AccelerateAreaActivity.this, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    }, 99);
                }
            });
            dialogNormal.setLeftBtn("不允许", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogNormal.dismiss();
                }
            });
            dialogNormal.show();
        } else if (v.getId() == R.id.tv_close) {
            ll_alert.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 99 matches the request code used in the alert's allow button.
        if (requestCode == 99) {
            boolean allPermit = true;
            // A single denied permission among the four clears allPermit. An empty grantResults
            // array leaves it true.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allPermit = false;
                }
            }

            // hasPermission is only ever set true here. A denial leaves the grid as it was.
            if (allPermit) {
                hasPermission = true;
                showMyApp();
            }
        }
    }

    private void setFlowJump() {
        // Builds a new element from the current fields, which is why getJumpConfig calls this
        // again after changing mFlowPage.
        ElementConf element = new ElementConf();
        element.openType = 8;
        element.openUrl = mFlowPage;
        element.iconName = mFlowTitle;
        mFlowJump = new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK, element);
    }

    private void getJumpConfig() {
        NetmonitorManager.getTabConfigByClass(5, new RestCallBackLLms<RechargeMainIndexResponse>() {
            @Override
            public void success(RechargeMainIndexResponse response) {
                // Needs at least three tabs, since indexes 0, 1 and 2 are read: video page, flow
                // page and intro page in that order. With two or fewer tabs, every default is
                // kept.
                if (response.isSuccess() && response.tabList != null && response.tabList.size() > 2) {
                    mVideoPage = response.tabList.get(0).tabUrl;
                    mVideoTitle = response.tabList.get(0).tabName;
                    mFlowPage = response.tabList.get(1).tabUrl;
                    mFlowTitle = response.tabList.get(1).tabName;
                    // Rebuilds mFlowJump now, because its element captured the old URL and title.
                    // The video and intro fields need no such step.
                    setFlowJump();
                    mIntroName = response.tabList.get(2).tabName;
                    mIntroPage = response.tabList.get(2).tabUrl;
                }
            }

            @Override
            public void failure(RestError error) {

            }
        });
    }

    private void getDownloadConfig() {
        NetmonitorManager.getTabConfigByClass(6, new RestCallBackLLms<RechargeMainIndexResponse>() {
            @Override
            public void success(RechargeMainIndexResponse response) {
                // On a failed or empty reply, mDownloadList stays as it was, at first an empty
                // list. Then no CAID finds a download URL, and both grids end up holding only the
                // add-software item.
                if (response.isSuccess() && response.tabList != null) {
                    mDownloadList = response.tabList;
                }
                // Set on both success and failure so the loading overlay never waits forever on
                // this request.
                isGetDownload = true;
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void failure(RestError error) {
                isGetDownload = true;
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    private void judgeLimit() {
        NetmonitorManager.getUserFlowInfo(1, msisdn, 0, new RestCallBackLLms<User_Flows_Response>() {
            @Override
            public void success(User_Flows_Response response) {
                // Only an explicit unlimited flag shows video apps. Errors, a missing gprs_item,
                // and a limited plan all hide them.
                if (response.isSuccess() && response.gprs_item != null) {
                    boolean unlimited = response.gprs_item.unlimited;
                    if (!unlimited) {
                        notifyLimit(false);
                    } else {
                        notifyLimit(true);
                    }
                } else {
                    //默认不能播放视频
                    notifyLimit(false);
                }
            }

            @Override
            public void failure(RestError error) {
                //默认不能播放视频
                notifyLimit(false);
            }
        });
    }

    /**
     * Shared by every branch of judgeLimit, so the limit flag is always set and the handler is
     * always notified exactly once per reply.
     */
    private void notifyLimit(boolean showVideo) {
        this.showVideo = showVideo;
        isGetLimit = true;
        mHandler.sendEmptyMessage(0);
    }

    private void judgeDingxiang() {
        NetmonitorManager.queryUserOrderBussiness(5, new RestCallBackLLms<UserOrderBussinessResponse>() {
            @Override
            public void success(UserOrderBussinessResponse response) {
                if (response.isSuccess()) {
                    if (response.userProductList != null) {
                        for (UserOrderBussinessWithType business : response.userProductList) {
                            List<UserOrderBussiness> productList = business.userProductList;
                            if (productList != null) {
                                for (UserOrderBussiness product : productList) {
                                    if (product.productId.equals("1000560932")) {
                                        hasDingxiang = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                LogUtils.d(TAG, "hasDingxiang=" + hasDingxiang);
            }

            @Override
            public void failure(RestError error) {

            }
        });
    }

    @Override
    public void onFindApp(String resp) {
        // An empty reply keeps the previous mNetworkList but still marks the load as done, so the
        // screen leaves its loading state.
        if (!TextUtils.isEmpty(resp)) {
            Log.d(TAG, "onFindApp resp.length=" + resp.length());
            AppSpeedResp speed = JSON.parseObject(resp, AppSpeedResp.class);
            String desc = String.format("retCode=%s,message=%s,obj.size=%d", speed.retCode, speed.message, speed.obj == null ? 0 : speed.obj.size());
            Log.d(TAG, desc);
            // May become null if the response has no obj. mHandler's null check then skips
            // building both grids.
            mNetworkList = speed.obj;
        }
        isGetNetwork = true;
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only gv_my uses this listener, so position indexes myList. The last entry is the
        // add-software item.
        AppSpeedItem speed = myList.get(position);
        // The add-software item is created with no CAID set, and TextUtils.isEmpty treats null as
        // empty, so a tap on it opens the software picker.
        if (TextUtils.isEmpty(speed.CAID)) {
            Intent intent = new Intent(this, AccelerateSoftActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            LogUtils.d(TAG, "will speed up: " + speed.BAONAME);
            String lastAccPgk = HWSpeedUpActivity.lastpackageName;
            String lastAppName = HWSpeedUpActivity.lastappName;
            // Only one app can be accelerated at a time. A tap on the app already running passes
            // because its recorded package name starts with BAONAME, for example
            // "com.example.video" with BAONAME "com.example.video".
            if (!TextUtils.isEmpty(lastAccPgk)
                    && !lastAccPgk.startsWith(speed.BAONAME)) {
                showConfirmDialog(lastAppName + "正在加速中,目前只支持一个应用加速哦", new ICallBackListener() {
                    @Override
                    public void doWork(int flag, Object object) {

                    }
                }, "", "");
            } else {
                // Category "1" maps to packageType 1, and every other category to 3.
                int i = speed.FCATID.equals("1") ? 1 : 3;
                Intent intent = new Intent(this, HWSpeedUpActivity.class);
                intent.putExtra("packageType", i);
                intent.putExtra("packageName", speed.BAONAME);
                intent.putExtra("packageIcon", speed.LARGELOGO);
                intent.putExtra("appName", speed.APPNAME);
                intent.putExtra("openType", 8);
                intent.putExtra("openUrl", mVideoPage);
                intent.putExtra("openTitle", mVideoTitle);
                intent.putExtra("introName", mIntroName);
                intent.putExtra("introUrl", mIntroPage);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    }

    DialogNormal dialogNormal;

    void showConfirmDialog(String content, final ICallBackListener callBackListener, String leftName, String rightName) {
        // A single dialog is created lazily and reused. Each call replaces its title, text and
        // button listeners.
        if (dialogNormal == null) {
            dialogNormal = new DialogNormal(this);
            dialogNormal.setCancelableOnTouchOutside(false);
        }
        // An empty or null button name falls back to the default cancel and confirm labels.
        if (TextUtils.isEmpty(leftName)) {
            leftName = "取消";
        }
        if (TextUtils.isEmpty(rightName)) {
            rightName = "确定";
        }

        dialogNormal.setTitle("温馨提示");
        dialogNormal.setContent(content);
        // Left passes flag 0 and right passes flag 1 to the callback after the dialog closes. A
        // null callback only closes it.
        dialogNormal.setLeftBtn(leftName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();

                if (callBackListener != null) {
                    callBackListener.doWork(0, null);
                }
            }
        });
        dialogNormal.setRightBtn(rightName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogNormal.dismiss();

                if (callBackListener != null) {
                    callBackListener.doWork(1, null);
                }
            }
        });
        dialogNormal.show();
    }

    private void showMyApp() {
        myList.clear();
        if (hasPermission) {
            ll_alert.setVisibility(View.GONE);
            // Replaces myList with a new list, so the add-software item appended next is always
            // last, at index size-1.
            myList = getInstallList();
            //添加软件
            AppSpeedItem item = new AppSpeedItem();
            item.APPNAME = "添加软件";
            item.STATUS = "1";
            myList.add(item);
            AppItemAdapter adapterMy = new AppItemAdapter(mContext, myList);
            gv_my.setAdapter(adapterMy);
            gv_my.setOnItemClickListener(this);
        } else {
            ll_alert.setVisibility(View.VISIBLE);
            //添加软件
            AppSpeedItem item = new AppSpeedItem();
            item.APPNAME = "添加软件";
            item.STATUS = "0";
            myList.add(item);
            AppItemAdapter adapterMy = new AppItemAdapter(mContext, myList);
            gv_my.setAdapter(adapterMy);
            gv_my.setOnItemClickListener(null);
        }
    }

    /**
     * Builds the recommended list: server apps allowed by the video limit and matching the
     * category are kept, but only if no installed package matches and a download URL is
     * configured. An empty type matches every category.
     */
    private List<AppSpeedItem> getSpeedList(String type) {
        List<AppSpeedItem> speedList = new ArrayList<AppSpeedItem>();
        for (int i = 0; i < mNetworkList.size(); i++) {
            AppSpeedItem speed = mNetworkList.get(i);
            // Items in category "1" are passed only when showVideo is true. Every other category
            // always passes.
            if (!speed.FCATID.equals("1") || showVideo) {
                if (speed.FCATID.equals(type) || TextUtils.isEmpty(type)) {
                    boolean isFound = false;
                    for (int j = 0; j < mLocalList.size(); j++) {
                        AppInfo app = mLocalList.get(j);
                        // A prefix match lets a short server package name cover longer local
                        // package names.
                        if (app.package_name.startsWith(speed.BAONAME)) {
                            isFound = true;
                            break;
                        }
                    }
                    //匹配有下载地址的配置
                    boolean hasDownload = false;
                    // The download config is joined to apps by comparing the app's CAID with the
                    // tab name. A matching tab with an empty URL does not count.
                    for (int k = 0; k < mDownloadList.size(); k++) {
                        RechargeTab download = mDownloadList.get(k);
                        if (speed.CAID.equals(download.tabName)) {
                            if (!TextUtils.isEmpty(download.tabUrl)) {
                                hasDownload = true;
                                speed.download_page = download.tabUrl;
                                mNetworkList.set(i, speed);
                                break;
                            }
                        }
                    }
                    // An app with no download URL is left out even when it is not installed.
                    if (!isFound && hasDownload) {
                        speedList.add(mNetworkList.get(i));
                    }
                }
            }
        }
        LogUtils.d(TAG, "speedList.size=" + speedList.size());
        // getShowList removes items from speedList as it draws, which is fine since speedList is a
        // fresh local list.
        List<AppSpeedItem> showList = getShowList(speedList);
        LogUtils.d(TAG, "showList.size=" + showList.size());
        return showList;
    }

    /**
     * Draws at random without replacement until four apps are chosen or the candidates run out.
     * Duplicate package names are skipped, so fewer than four may be returned even when more
     * candidates existed.
     */
    private List<AppSpeedItem> getShowList(List<AppSpeedItem> speedList) {
        //随机取最多4个不重复的APP
        List<AppSpeedItem> showList = new ArrayList<AppSpeedItem>();
        while (showList.size() < 4 && !speedList.isEmpty()) {
            // Maps a number from 0 to 99 onto a valid index. With 6 candidates and a draw of 57,
            // 57 % 6 = 3 removes the fourth item.
            int random = new Random().nextInt(100) % speedList.size();
            AppSpeedItem speed = speedList.remove(random);
            boolean isFound = false;
            for (int j = 0; j < showList.size(); j++) {
                if (showList.get(j).BAONAME.equals(speed.BAONAME)) {
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                showList.add(speed);
            }
        }
        return showList;
    }

    /**
     * Lists server apps that are installed and also have a configured download URL. It applies the
     * same video filter as getSpeedList but no category filter.
     */
    private List<AppSpeedItem> getInstallList() {
        List<AppSpeedItem> speedList = new ArrayList<AppSpeedItem>();
        for (int i = 0; i < mNetworkList.size(); i++) {
            AppSpeedItem speed = mNetworkList.get(i);
            if (!speed.FCATID.equals("1") || showVideo) {
                boolean isFound = false;
                for (int j = 0; j < mLocalList.size(); j++) {
                    AppInfo app = mLocalList.get(j);
                    if (app.package_name.startsWith(speed.BAONAME)) {
                        isFound = true;
                        //以本地的为主
                        speed.BAONAME = app.package_name;
                        break;
                    }
                }
                //匹配有下载地址的配置
                boolean hasDownload = false;
                for (int k = 0; k < mDownloadList.size(); k++) {
                    RechargeTab download = mDownloadList.get(k);
                    if (speed.CAID.equals(download.tabName)) {
                        if (!TextUtils.isEmpty(download.tabUrl)) {
                            hasDownload = true;
                            break;
                        }
                    }
                }
                // An installed app without a download URL is not offered for acceleration.
                if (isFound && hasDownload) {
                    speedList.add(speed);
                }
            }
        }
        return speedList;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once. The loading overlay shown by refresh() marks the
        // reload instead.
        srl_refresh.setRefreshing(false);
        refresh();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(TAG, "isGetNetwork=" + isGetNetwork + ",isGetLocal=" + isGetLocal
                    + ",isGetLimit=" + isGetLimit + ",isGetDownload=" + isGetDownload);
            // Any earlier message is only logged. Grids are built once the last of the four loads
            // reports in.
            if (isGetNetwork && isGetLocal && isGetLimit && isGetDownload) {
                rl_loading.setVisibility(View.GONE);
                // New adapters are built on every pass, so each 10 s rescan also redraws a fresh
                // random selection of recommended apps.
                if (mNetworkList != null && mLocalList != null) {
                    List<AppSpeedItem> speedList = getSpeedList("");
                    AppItemAdapter adapter = new AppItemAdapter(mContext, speedList);
                    gv_recommend.setAdapter(adapter);
                    gv_recommend.setOnItemClickListener(adapter);
                    showMyApp();
                }
                // Re-arms the cycle: mRefresh rescans installed apps, that scan sends message 0
                // again, and with all flags still true this block runs and posts itself again
                // every 10 s. onPause removes the pending post, and a message arriving while
                // paused does not post it again.
                if (mActive) {
                    mHandler.postDelayed(mRefresh, 10000);//10s自动刷新
                }
            }
        }
    };
}
