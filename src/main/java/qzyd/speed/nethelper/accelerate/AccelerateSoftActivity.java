/*
 * Shows a grid of video apps and a grid of game apps from a remote catalog, keeping only apps that
 * are not installed and that have a configured download page. Four loads run independently: the
 * catalog through GetAppTask, the installed apps on a worker thread, the unlimited-data check and
 * the download-link config. Each load sets its own flag and posts message 0 to mHandler. The
 * handler builds both grids only once all four flags are true. Each completed build then schedules
 * a rescan of installed apps 10 seconds later, which repeats the cycle until the activity pauses.
 */
package qzyd.speed.nethelper.accelerate;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.GlideApp;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.AppInfo;
import qzyd.speed.nethelper.beans.AppSpeedItem;
import qzyd.speed.nethelper.beans.AppSpeedReq;
import qzyd.speed.nethelper.beans.AppSpeedResp;
import qzyd.speed.nethelper.beans.UserOrderBussiness;
import qzyd.speed.nethelper.beans.UserOrderBussinessWithType;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.constant.HttpGetConstast;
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
 * ===Description: 加速软件库
 */
public class AccelerateSoftActivity extends BaseActivity implements View.OnClickListener, GetAppTask.OnAppListener
    , SwipeRefreshLayout.OnRefreshListener
{
    private static final String TAG = "AccelerateSoftActivity";
    // 顶部区域
    private RelativeLayout rl_top;
    private LinearLayout ll_video;
    // 主体区域
    private SwipeRefreshLayout srl_refresh;
    private RelativeLayout rl_loading;
    private ImageView iv_running;

    private Context mContext;
    private boolean hasDingxiang = false;
    private List<AppSpeedItem> mNetworkList = new ArrayList<AppSpeedItem>();
    private List<AppInfo> mLocalList = new ArrayList<AppInfo>();
    public List<RechargeTab> mDownloadList = new ArrayList<>();
    /**
     * Each of these four flags marks one load as finished; mHandler ignores every message until
     * all of them are true.
     */
    private boolean isGetNetwork = false;
    private boolean isGetLocal = false;
    private boolean isGetLimit = false;
    private boolean isGetDownload = false;
    /**
     * While true, a handler pass still rebuilds the grids but does not schedule the next 10-second
     * rescan.
     */
    private boolean isPaused = false;
    private String msisdn;
    /**
     * When false, ll_video is hidden and getSpeedList drops every catalog item of category "1".
     */
    private boolean showVideo = true;
    /**
     * This default page and the title below are used by the video link until getJumpConfig
     * replaces them.
     */
    private String mVideoPage = HttpGetConstast.BASE_URL + "/assets/activityInstance/zjShiPin1904_dare/index.html";
    private String mVideoTitle = "视频流量专区";
    private JumpClassUtil mVideoJump;
    private GridNoScrollView gv_video, gv_game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accelerate_soft);
        mContext = this;
        initView();
        initStatusBar();
        // This must be read before judgeLimit, which sends it with the data-plan query.
        msisdn = PhoneInfoUtils.getLoginPhoneNum(this);
        // The link is built from the default page first, so tv_video2 has a target even if
        // getJumpConfig fails or has not answered yet.
        setVideoJump();
        getJumpConfig();
        getDownloadConfig();
        judgeLimit();
        // refresh shows the loading overlay and starts both the catalog fetch and the local scan;
        // the limit and download requests above are already in flight.
        refresh();
    }

    private void initView()
    {
        setLeftBtnListener(this);
        setTitleNameByString("加速软件库");
        findViewById(R.id.tv_video2).setOnClickListener(this);

        srl_refresh = (SwipeRefreshLayout)findViewById(R.id.srl_refresh);
        srl_refresh.setColorSchemeResources(R.color.common_blue);
        srl_refresh.setSize(SwipeRefreshLayout.DEFAULT);
        srl_refresh.setOnRefreshListener(this);

        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        iv_running = (ImageView) findViewById(R.id.iv_running);
        // Caching the decoded resource on disk avoids decoding the animated loading image again on
        // later visits.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        GlideApp.with(this).load(R.drawable.gif1).apply(options).into(iv_running);

        ll_video = (LinearLayout)findViewById(R.id.ll_video);

        gv_video =  (GridNoScrollView) findViewById(R.id.gv_video);
        gv_game =  (GridNoScrollView) findViewById(R.id.gv_game);
    }

    private void initStatusBar()
    {
        // This is the 48dp title bar height in pixels; at 3x density it is 144 px.
        int titleHeight = Utils.dip2px(this,48);
        StatusBarUtil.fullScreen(this);
        // From KITKAT on, the layout is drawn under the status bar. The top bar is pushed down by
        // the status bar height and the refresh area by status bar plus title. For example, 72 px
        // plus 144 px gives a margin of 216 px.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            rl_top = (RelativeLayout) findViewById(R.id.rl_top);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_top.getLayoutParams();
            params.topMargin = StatusBarUtil.getStatusBarHeight(this);
            rl_top.setLayoutParams(params);
            rl_top.setBackgroundResource(R.color.transparent);

            RelativeLayout.LayoutParams params0 = (RelativeLayout.LayoutParams) srl_refresh.getLayoutParams();
            params0.topMargin = StatusBarUtil.getStatusBarHeight(this) + titleHeight;
            srl_refresh.setLayoutParams(params0);
        }
        else
        {
            // Below KITKAT, only the title height is reserved above the refresh area.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) srl_refresh.getLayoutParams();
            params.topMargin = titleHeight;
            srl_refresh.setLayoutParams(params);
        }
        btnLeft.setImageResource(R.drawable.back_white);
        setTitleNameByColor(0xFFFFFFFF);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag lets the next complete handler pass resume the 10-second rescans.
        isPaused = false;
        // 加载软件信息
        Thread t_local = new Thread(mGetInstall);
        // Each resume rescans installed apps, so an app installed from a download page drops out
        // of the grids when the user returns.
        t_local.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag covers any handler pass that is already queued, and removing mRefresh cancels
        // the rescan that is pending.
        isPaused = true;
        // 停止刷新
        mHandler.removeCallbacks(mRefresh);
    }

    /** 加载软件信息 */
    private Runnable mGetInstall =new Runnable() {
        @Override
        public void run() {
            // This runs on a worker thread and replaces the whole list. The message sent
            // afterwards moves the grid rebuild onto the main thread.
            mLocalList = AppUtil.getAppInfo(mContext, 1);
            isGetLocal = true;
            mHandler.sendEmptyMessage(0);
        }
    };

    // 每10秒刷新一次软件列表（获取手机本地软件）
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(TAG, "isGetNetwork=" +  isGetNetwork + ",isGetLocal=" + isGetLocal + ",isGetLimit=" + isGetLimit + ",isGetDownload=" + isGetDownload);
            // Each load calls this on completion, so the grids are only built by whichever load
            // finishes last.
            if(isGetNetwork && isGetLocal && isGetLimit && isGetDownload)
            {
                rl_loading.setVisibility(View.GONE);

                // mNetworkList can be null when the catalog response has no obj list. In that case
                // the grids keep their previous adapters.
                if(mNetworkList != null && mLocalList != null)
                {
                    // 视频软件
                    List<AppSpeedItem> videoList = getSpeedList("1");
                    // Category "1" fills the video grid and "2" fills the game grid. New adapters
                    // are created on each pass, so the accelerated-app badge is re-read every
                    // cycle.
                    AppItemAdapter adapter = new AppItemAdapter(mContext,videoList);
                    gv_video.setAdapter(adapter);
                    gv_video.setOnItemClickListener(adapter);

                    // 游戏软件
                    List<AppSpeedItem> gameList = getSpeedList("2");
                    AppItemAdapter adapter2 = new AppItemAdapter(mContext,gameList);
                    gv_game.setAdapter(adapter2);
                    gv_game.setOnItemClickListener(adapter2);
                }

                if(!isPaused)
                {
                    // This closes the loop: mRefresh rescans, the scan posts message 0, and this
                    // line schedules the next scan 10 seconds later.
                    mHandler.postDelayed(mRefresh, 10000);
                }
            }
        }
    };
    private Runnable mRefresh =new Runnable() {
        @Override
        public void run() {
            // The scan runs on a new thread, so the package query does not block the main thread
            // where this Runnable runs.
            Thread t_local = new Thread(mGetInstall);
            t_local.start();
        }
    };

    /** 动画刷新（进入页面及下拉刷新时） */
    private void refresh()
    {
        // 停止刷新
        mHandler.removeCallbacks(mRefresh);
        // Only the catalog and local flags are reset. The limit and download results from onCreate
        // are reused, and no grid is built until both fresh loads report back.
        isGetNetwork = false;
        isGetLocal = false;
        // The overlay stays visible until the handler sees all four flags true.
        rl_loading.setVisibility(View.VISIBLE);
        // 获取网络数据,完了以后再启动刷新程序
        getAccApp();
        // 重新获取本机软件
        new Thread(mGetInstall).start();
    }

    /** 获取加速软件 */
    private void getAccApp()
    {
        // The request body is the JSON form of a default AppSpeedReq; the reply arrives in
        // onFindApp on the main thread.
        AppSpeedReq req = new AppSpeedReq();
        String reqString = JSONObject.toJSONString(req);

        GetAppTask appTask = new GetAppTask();
        appTask.setOnAppListener(this);
        appTask.execute(reqString);
    }

    @Override
    public void onClick(View v)
    {
        // Both ids of the title back control close the page.
        if(v.getId()==R.id.btnTitleLeft || v.getId()==R.id.leftBtnLayout)
        {
            finish();
        }
        if(v.getId()==R.id.tv_video2)
        {
            mVideoJump.gotoJump();
        }
    }

    /** 设置视频专区跳转 */
    private void setVideoJump()
    {
        ElementConf element = new ElementConf();
        element.openType = 8;
        element.openUrl = mVideoPage;
        element.iconName = mVideoTitle;
        // A new element and JumpClassUtil are created on each call, so a later call from
        // getJumpConfig changes where tv_video2 leads.
        mVideoJump = new JumpClassUtil(mContext, JumpClassUtil.HOMECLICK,element);
    }
    /** 获取 视频专区 跳转地址 */
    private void getJumpConfig()
    {
        NetmonitorManager.getTabConfigByClass(5, new RestCallBackLLms<RechargeMainIndexResponse>()
        {
            @Override
            public void success(RechargeMainIndexResponse response) {
                // Only the first returned tab is used; on failure or an empty list the default
                // page and title stay in place.
                if(response.isSuccess() && response.tabList!=null && response.tabList.size()>0)
                {
                    mVideoPage = response.tabList.get(0).tabUrl;
                    mVideoTitle = response.tabList.get(0).tabName;
                    setVideoJump();
                }
            }

            @Override
            public void failure(RestError error) {}
        });
    }
    /** 获取软件下载配置参数 */
    private void getDownloadConfig()
    {
        NetmonitorManager.getTabConfigByClass(6, new RestCallBackLLms<RechargeMainIndexResponse>()
        {
            @Override
            public void success(RechargeMainIndexResponse response) {
                // A failed request or missing list still sets the flag, so the loading overlay can
                // end. Then mDownloadList stays empty, no item passes the download check in
                // getSpeedList, and both grids come out empty.
                if(response.isSuccess() && response.tabList != null)
                {
                    mDownloadList = response.tabList;
                }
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

    /** 是否无限量用户 */
    private void judgeLimit()
    {
        // Every outcome reaches notifyLimit, so isGetLimit is always set. Only a successful
        // response whose gprs_item.unlimited is true keeps the video section shown.
        NetmonitorManager.getUserFlowInfo(1, msisdn, 0, new RestCallBackLLms<User_Flows_Response>() {
            @Override
            public void success(User_Flows_Response response) {
                if(response.isSuccess() && response.gprs_item!=null)
                {
                    boolean unlimited = response.gprs_item.unlimited;
                    if(unlimited == false)
                    {
                        notifyLimit(false);
                    }
                    else
                    {
                        notifyLimit(true);
                    }
                }
                else
                {
                    notifyLimit(false);
                }
            }

            @Override
            public void failure(RestError error) {
                notifyLimit(false);
            }
        });
    }
    private void notifyLimit(boolean showVideo)
    {
        this.showVideo = showVideo;

        isGetLimit = true;
        // The message is only queued on the main thread, so the video section below is hidden
        // before the handler builds the grids.
        mHandler.sendEmptyMessage(0);
        if(!showVideo)
        {
            ll_video.setVisibility(View.GONE);
        }
    }

    /** 是否已订购指定产品 */
    private void judgeDingxiang()
    {
        // The nested loops search every product group for one product id. break leaves only the
        // inner loop, and since the flag is only ever set to true, the outer groups are still
        // scanned without effect. On failure the flag stays unchanged.
        NetmonitorManager.queryUserOrderBussiness(5, new RestCallBackLLms<UserOrderBussinessResponse>() {
            @Override
            public void success(UserOrderBussinessResponse response) {

                if(response.isSuccess()
                        && response.userProductList != null)
                {
                    for(UserOrderBussinessWithType bussiness:response.userProductList)
                    {
                        List<UserOrderBussiness> productList = bussiness.userProductList;
                        if(productList != null)
                        {
                            for(UserOrderBussiness product:productList)
                            {
                                if(product.productId.equals("1000560932"))
                                {
                                    hasDingxiang = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                LogUtils.d(TAG, "hasDingxiang=" + hasDingxiang);
            }

            @Override
            public void failure(RestError error) {}
        });
    }

    /** 查询到加速软件了 */
    @Override
    public void onFindApp(String resp)
    {
        // On an empty response mNetworkList keeps its earlier value, but isGetNetwork is still set
        // so the grids can be built.
        if(!TextUtils.isEmpty(resp))
        {
            Log.d(TAG, "onFindApp resp.length=" + resp.length());
            // The raw text is parsed with fastjson into AppSpeedResp; obj holds the catalog items.
            AppSpeedResp speed = JSON.parseObject(resp,AppSpeedResp.class);
            String desc = String.format("retCode=%s,message=%s,obj.size=%d"
                    ,speed.retCode
                    ,speed.message
                    ,(speed.obj==null)?0: speed.obj.size());
            Log.d(TAG,desc);
            mNetworkList = speed.obj;
        }
        isGetNetwork = true;
        mHandler.sendEmptyMessage(0);
    }

    /** 过滤条件 - (手机已安装的不要) */
    private List<AppSpeedItem> getSpeedList(String type)
    {
        // An item passes only if its category is allowed, it matches type, it is not installed and
        // a download link is configured. For example, a "2" item whose BAONAME is com.example.game
        // is dropped when com.example.game.lite is installed, because the check matches by prefix.
        List<AppSpeedItem> speedList = new ArrayList<>();

        for(int i=0;i<mNetworkList.size();i++)
        {
            AppSpeedItem speed = mNetworkList.get(i);
            // 视频专区（视频软件要在无限量用户下才显示）
            if((speed.FCATID.equals("1") && showVideo) || (!speed.FCATID.equals("1")))
            {
                // 分类（为空也要）
                if(speed.FCATID.equals(type) || TextUtils.isEmpty(type))
                {
                    //---------判断是否已经安装-----------------------------
                    boolean isFound = false;
                    // An empty type would accept every allowed category.
                    for(int j=0;j<mLocalList.size();j++)
                    {
                        AppInfo app = mLocalList.get(j);
                        // Any installed package that starts with BAONAME counts as an install of
                        // this app.
                        if(app.package_name.startsWith(speed.BAONAME))
                        {
                            isFound = true;
                            break;
                        }
                    }
                    //---------厂家下载地址-----------------------------
                    boolean hasDownload = false;
                    for(int k=0;k<mDownloadList.size();k++)
                    {
                        RechargeTab download = mDownloadList.get(k);
                        // Download links are matched by config tabName equal to the item's CAID,
                        // and an empty tabUrl counts as no link.
                        if(speed.CAID.equals(download.tabName) && !TextUtils.isEmpty(download.tabUrl))
                        {
                            hasDownload = true;
                            //找到了，更新下载地址
                            speed.download_page = download.tabUrl;
                            // The item is updated in place, so the same object placed in speedList
                            // carries download_page to the adapter's click handler.
                            mNetworkList.set(i,speed);
                            break;
                        }
                    }
                    if(!isFound && hasDownload)
                    {
                        // An item that is installed or has no link is left out of the returned
                        // list, but it stays in mNetworkList.
                        speedList.add(mNetworkList.get(i));
                    }
                }

            }
        }
        return speedList;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped right away; progress is shown by the rl_loading overlay
        // that refresh makes visible.
        srl_refresh.setRefreshing(false);
        refresh();
    }
}
