/*
 * Builds the business hall screen from one remote config and keeps a pinned copy of its header in
 * view while the page scrolls. onCreate wires the pull-to-refresh container and the views, then
 * shows the loading dialog and fetches the config; a pull-down repeats that same fetch. A
 * successful response is stored in businessConfigRequest, fills both header views and rebuilds the
 * rows in ll_content. The scroll listener compares the header's on-screen position with the bottom
 * of the title bar to decide whether the pinned copy, stay_view, is shown.
 */
package qzyd.speed.nethelper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.OnStayScrollLisener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.AdverAlert_item;
import qzyd.speed.nethelper.https.response.BusinessConfigRequest;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.layout.BusinessHeadView;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.BannerItemView;
import qzyd.speed.nethelper.widget.BusinessItemView;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;

/**
 * 营业厅
 */
public class BusinessHallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Header inside the scrolling content; its screen position decides when stay_view appears.
     */
    private BusinessHeadView bh_view;
    /**
     * Pinned copy of the header, shown only while bh_view has scrolled up under the title bar.
     */
    private BusinessHeadView stay_view;
    private PullToRefreshScrollView pullRefreshScrollView;
    private LoadingProgressDialog loadProgress;
    /**
     * Last successful config, or null until the first success; stayDeal and loadListData read it.
     */
    private BusinessConfigRequest businessConfigRequest;
    private ImageView imgBack_full, imgBack;
    private LinearLayout ll_content;
    /**
     * Gets one entry per banner block on each list build and is never cleared here.
     */
    private ArrayList<AdverAlert_item> adList = new ArrayList<AdverAlert_item>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_hall);
        initTitle();
        // The scroll container has to be bound before the fetch, because both callbacks call
        // onRefreshComplete on it.
        initPollView();
        // Creates loadProgress, so this must run before the show call below.
        initView();
        loadProgress.show();
        queryBusinessHallConfig();
    }

    private void initTitle() {
        backNull();
        setLeftBtnListener(this);
        setTitleNameByString("我的营业厅");
        setRightButtonVisible(View.INVISIBLE);
        RecordBussiness.addPageRecord("WDYYT");
    }

    private void initView() {
        loadProgress = new LoadingProgressDialog(this);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack_full = (ImageView) findViewById(R.id.imgBack_full);
        bh_view = (BusinessHeadView) findViewById(R.id.bh_view);
        stay_view = (BusinessHeadView) findViewById(R.id.stay_view);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    /**
     * Used for both the first load and pull-to-refresh, so every path must end the dialog and the
     * refresh animation.
     */
    private void queryBusinessHallConfig() {
        NetmonitorManager.BusinessHallqueryConfig(new RestCallBackLLms<BusinessConfigRequest>() {
            @Override
            public void success(BusinessConfigRequest data) {
                // Both paths dismiss the dialog and end pull-to-refresh.
                loadProgress.dismiss();
                pullRefreshScrollView.onRefreshComplete();
                // When the response is not a success, nothing is shown and the earlier content
                // stays in place.
                if (data.isSuccess()) {
                    businessConfigRequest = data;
                    bh_view.dealValue(data);
                    stay_view.stayDealValue(data);
                    loadListData();
                }
            }

            @Override
            public void failure(RestError error) {
                loadProgress.dismiss();
                pullRefreshScrollView.onRefreshComplete();
                ConnectNetErrorShow.showErrorMsg(error);
            }
        });
    }

    private void initPollView() {
        pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Every scroll step goes to onStayScrollLisener, which reruns the pinned-header check.
        pullRefreshScrollView.setOnStayScrollListener(onStayScrollLisener);
        pullRefreshScrollView.getHeaderLayout().setTextColor(getResources().getColor(R.color.transparent_60));
        pullRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("数据更新中...");
        pullRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("当前已是最新数据");
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down just repeats the full config fetch; rows are rebuilt only if the
                // response is a success.
                queryBusinessHallConfig();
            }
        });
        // While scrolling, the full back image replaces the plain one, and scrolling stopping
        // swaps them back.
        pullRefreshScrollView.setOnMyStarScrollListener(new PullToRefreshBase.OnMyStarScrollListener() {

            @Override
            public void onStartScroll() {
                imgBack.setVisibility(View.GONE);
                imgBack_full.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEndScroll() {
                imgBack.setVisibility(View.VISIBLE);
                imgBack_full.setVisibility(View.GONE);
            }
        });
    }

    private OnStayScrollLisener onStayScrollLisener = new OnStayScrollLisener() {

        @Override
        public void onScroll(int l, int t, int oldl, int oldt) {
            // Recomputed on each scroll: title-bar bottom equals the content view's top plus 50dp.
            // For example, a top of 75px at 2x density gives 75 + 100 = 175px.
            topicBarHeight = getWindow().findViewById(android.R.id.content).getTop() + Utils.dp2px(BusinessHallActivity.this, 50);
            // On versions before Ice Cream Sandwich, the status bar height from getToptitleHeight
            // is also added.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                topicBarHeight = topicBarHeight + getToptitleHeight(BusinessHallActivity.this);
            }
            stayDeal();
        }
    };
    /**
     * Screen y of the title bar's bottom edge, in pixels; 0 until the first scroll event.
     */
    private int topicBarHeight = 0;

    /**
     * Reads the status bar height as the top of the window's visible display frame.
     */
    private int getToptitleHeight(Context context) {
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); //statusBarHeight是上面所求的状态栏的高度
        int statusBarHeight = frame.top;
        return statusBarHeight;
    }

    /**
     * If the header's screen y is above the title-bar bottom (y=120 against 175), the pinned copy
     * is shown. Otherwise (y=200) it is hidden.
     */
    private void stayDeal() {//只要调用了就天计算tab的位置进行判断显示的操作
        int[] location = new int[2];
        bh_view.getLocationOnScreen(location);
        int y = location[1];
        if (topicBarHeight > y) {
            // Values are refilled only when the view goes from GONE to VISIBLE, not on every
            // scroll step.
            if (stay_view.getVisibility() == View.GONE) {
                stay_view.setVisibility(View.VISIBLE);
                stay_view.stayDealValue(businessConfigRequest);
            }
        } else {
            if (stay_view.getVisibility() == View.VISIBLE) {
                stay_view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the rows from barList in order: type 2 becomes a BusinessItemView, type 3 becomes a
     * banner, and other types are skipped.
     */
    private void loadListData() {
        // Clearing first keeps a refresh from adding a second copy of every row.
        ll_content.removeAllViews();
        if (!CommhelperUtil.isEmpty(businessConfigRequest.barList)) {
            for (int i = 0; i < businessConfigRequest.barList.size(); i++) {
                if (businessConfigRequest.barList.get(i).barType == 2) {
                    BusinessItemView bv = new BusinessItemView(this);
                    bv.setData(businessConfigRequest.barList.get(i));
                    ll_content.addView(bv);
                }
                if (businessConfigRequest.barList.get(i).barType == 3) {
                    BannerItemView bv = new BannerItemView(this);

                    // A banner uses only the first area of the bar, taking both its blocks and its
                    // roll time from there.
                    List<BusinessItem> list = businessConfigRequest.barList.get(i).areaList.get(0).blockList;
                    for (int j = 0; j < list.size(); j++) {
                        AdverAlert_item adverAlert_item = new AdverAlert_item();
                        adverAlert_item.advertIcon = list.get(j).defaultIcon;
                        adverAlert_item.url = list.get(j).url;
                        adverAlert_item.jumpType = list.get(j).type;
                        adList.add(adverAlert_item);
                    }
                    bv.setAdversingData(list, businessConfigRequest.barList.get(i).areaList.get(0).bannerRollTime);
                    ll_content.addView(bv);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either back control closes the screen.
        switch (id) { //左边按钮
            case R.id.leftBtnLayout:
            case R.id.btnTitleLeft:
                finish();
                break;
        }
    }
}
