/*
 * Shows the ordered packages and services in four swipeable tabs, with an optional advert banner
 * above them; the list can be for another number passed in the launching intent. onCreate builds
 * the four list views and the pager, and sizes the cursor under the tabs. It then fills the banner
 * from intent extras and starts one query, whose typed groups are routed to the matching tab view
 * by queryProductType 1 to 4. Tab clicks and swipes both end in setTabTxtColor, which recolours
 * the tabs and moves the pager, and page changes also slide the cursor. The cursor setup and the
 * page listener share index, screenW and tabCount, so these must stay consistent.
 */
package qzyd.speed.bmsh.meals;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.RecommendPagerAdapter;
import qzyd.speed.nethelper.beans.UserOrderBussinessWithType;
import qzyd.speed.nethelper.bussiness.RecordBussiness;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.https.response.TabItems;
import qzyd.speed.nethelper.https.response.UserOrderBussinessResponse;
import qzyd.speed.nethelper.orderBussiness.UserOrderBussinessView2;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.BannerItemView;

/**
 * 已订业务界面
 *
 */

public class OldOrderBussinessMainActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout rl_titlebar;
    private TextView tvTitle;
    private ImageView btnTitleLeft;

    /**
     * Banner above the tabs; it is shown only when setAdverView gets a non-empty list that the
     * banner itself accepts.
     */
    private BannerItemView bannerView;

    /** 当前已订购的套餐部分 */
    private UserOrderBussinessView2 viewMyProduct;
    /** 当前已订购的业务部分 */
    private UserOrderBussinessView2 viewMyVAS;
    /** 当前已开通的基础功能部分 */
    private UserOrderBussinessView2 viewMyBaseFunction;
    /** 当前已订购的其他业务部分 */
    private UserOrderBussinessView2 viewOther;

    /**
     * The four tab labels are in order 0 to 3, matching viewList and the positions handled by
     * onClick and setTabTxtColor.
     */
    private TextView tab_product;
    private TextView tab_vas;
    private TextView tab_baise;
    private TextView tab_other;
    /**
     * Cursor under the tabs; its view width is one tab slice, and it is moved by a
     * TranslateAnimation rather than by changing its layout.
     */
    private ImageView iv_cursor;

    private ViewPager viewPager;
    /**
     * Pager pages in tab order: product, VAS, base function, other; a page's index is the position
     * passed to setTabTxtColor.
     */
    private List<View> viewList = new ArrayList<View>();
    private TabItems tabItems;

    /**
     * Banner roll interval read from the "time" extra; it is 0 when the extra is absent.
     */
    private long rollTime;

    /**
     * Pager position the cursor currently sits under; it starts at 0, matching the pager's first
     * page.
     */
    int index;// 右滑滚动条移动位置记录
    private int offset;// 滑动条移动距离
    private int bmpW;// 滑动条宽度
    private int screenW;
    /**
     * Must equal the number of pages in viewList, because the cursor width and every animation
     * distance are screenW / tabCount.
     */
    private int tabCount = 4;// tab选项卡的个数

    private boolean visibleUnsubscribe = false;

    /**
     * Number whose orders are shown; when it is empty or null, the plain title is used and the tab
     * views get no friend data.
     */
    private String friend_phone = "";
    //默认为空
    private String home_city = "";

    private RelativeLayout leftBtnLayout;

    /**
     * Set once the user closes the banner; later setAdverView calls then keep the banner hidden
     * for this activity instance.
     */
    private boolean isBannerClosed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_bussiness_fragment2);
        // init must run first, because setData and setListener use the views and the friend number
        // it reads.
        initHeadView();
        init();
        setData();
        setListener();
    }

    private void init() {
        btnTitleLeft = (ImageView) findViewById(R.id.btnTitleLeft);
        tvTitle = (TextView) findViewById(cn.galtatix.lib_open.R.id.tvTitle);
        tab_product = (TextView) findViewById(R.id.tab_product);
        tab_vas = (TextView) findViewById(R.id.tab_vas);
        tab_baise = (TextView) findViewById(R.id.tab_baise);
        tab_other = (TextView) findViewById(R.id.tab_other);
        bannerView = (BannerItemView) findViewById(R.id.bannerView);
        rl_titlebar = (LinearLayout) findViewById(R.id.rl_titlebar);
        rl_titlebar.setVisibility(View.VISIBLE);
        leftBtnLayout = (RelativeLayout) findViewById(R.id.leftBtnLayout);

        tvTitle.setText("已订业务");

        tab_product.setOnClickListener(this);
        tab_vas.setOnClickListener(this);

        tab_baise.setOnClickListener(this);
        tab_other.setOnClickListener(this);

        if(getIntent() != null){
            // getStringExtra returns null when an extra is missing, which replaces the ""
            // defaults; the later TextUtils.isEmpty checks treat null as empty.
            friend_phone = getIntent().getStringExtra("friend_phone");
            home_city = getIntent().getStringExtra("home_city");
        }

        iv_cursor = (ImageView) findViewById(R.id.iv_cursor);
        viewPager = (ViewPager) findViewById(R.id.vPager_recommend);
        viewMyProduct = new UserOrderBussinessView2(getActivity(), "当前已订购套餐");
        viewMyVAS = new UserOrderBussinessView2(getActivity(), "当前已订购业务");
        viewMyBaseFunction = new UserOrderBussinessView2(getActivity(), "当前已开通功能");
        viewOther = new UserOrderBussinessView2(getActivity(), "当前已订购其他业务");

        // Friend data is pushed into each view only for a non-empty number; otherwise the views
        // keep their own defaults.
        if (!TextUtils.isEmpty(friend_phone)) {
            viewMyProduct.setFriend_phone(friend_phone);
            viewMyProduct.setHome_city(home_city);

            viewMyVAS.setFriend_phone(friend_phone);
            viewMyVAS.setHome_city(home_city);

            viewMyBaseFunction.setFriend_phone(friend_phone);
            viewMyBaseFunction.setHome_city(home_city);

            viewOther.setFriend_phone(friend_phone);
            viewOther.setHome_city(home_city);
        }

        // This adding order fixes page positions 0 to 3, which must match the tab ids in onClick
        // and the queryProductType routing in the response handlers.
        viewList.add(viewMyProduct);
        viewList.add(viewMyVAS);
        viewList.add(viewMyBaseFunction);
        viewList.add(viewOther);
        viewPager.setAdapter(new RecommendPagerAdapter(viewList));
        // Swipes go through MyPageListener so that the cursor and tab colours follow the page.
        viewPager.setOnPageChangeListener(new MyPageListener());
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        ViewGroup.LayoutParams para;

        // 调整滚动条长度
        para = iv_cursor.getLayoutParams();
        para.width = screenW / tabCount;// 设置滚动条宽度为屏幕的1/tabCount
        iv_cursor.setLayoutParams(para);

        // 获取滚动条图片的宽度
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.line_tab_actived).getWidth();

        // Integer arithmetic; centres the cursor image inside its slice, e.g. for a 1080 px
        // screen and a 200 px image: (270 - 200) / 2 = 35 px.
        offset = (screenW / tabCount - bmpW) / 2;

        // The matrix shifts the image inside the cursor view by offset so it is centred in the
        // first slice; later tab moves add view animation on top of this.
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iv_cursor.setImageMatrix(matrix);
        iv_cursor.setVisibility(View.VISIBLE);

        // Overrides the title set earlier in init; with a friend number the title becomes two
        // lines, the number followed by "的已订业务".
        tvTitle.setText(TextUtils.isEmpty(friend_phone) ? "已订业务" : (friend_phone+"\n"+"的已订业务"));
    }

    /**
     * Builds the banner first, then starts the network query; the query's response later selects
     * tab 0.
     */
    private void setData() {
        setAdData();
        requestOrderBussiness();
    }

    private void setListener() {
        btnTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The whole left layout also finishes the activity, so the tap area is larger than the
        // icon alone.
        leftBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setAdData(){
        // Banner config comes only from the launching intent; without a non-empty "items" list,
        // setAdverView is not called and the banner keeps its layout-defined state.
        tabItems = (TabItems) getIntent().getSerializableExtra("items");
        rollTime = getIntent().getLongExtra("time", 0);
        if (tabItems != null && tabItems.getTabItemBannerList() != null && tabItems.getTabItemBannerList().size() > 0) {
            setAdverView(tabItems.getTabItemBannerList(),rollTime);
        }
    }

    /**
     * Hides the banner for an empty list or after the user has closed it. Otherwise it converts
     * each TabItemBanner into a BusinessItem and lets bannerView.isShowBanner decide whether to
     * show it. Each call rebuilds the item list from scratch.
     */
    public void setAdverView(List<TabItemBanner> indexScreenElementConfList,long bannerRollTime){
        if(CommhelperUtil.isEmpty(indexScreenElementConfList) || isBannerClosed){
            bannerView.setVisibility(View.GONE);
        }else{
            List<BusinessItem> list = new ArrayList<BusinessItem>();
            bannerView.setLocalTion(2);
            bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
            // Creates one BusinessItem per entry in list order, so the banner order follows the
            // order of the incoming list.
            for(int i = 0;i< indexScreenElementConfList.size();i++){
                BusinessItem businessItem = new BusinessItem();
                businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
                businessItem.url = indexScreenElementConfList.get(i).openUrl;
                businessItem.type = indexScreenElementConfList.get(i).openType;
                businessItem.bannerId = indexScreenElementConfList.get(i).id;
                businessItem.showType = indexScreenElementConfList.get(i).type;
                businessItem.iconName = indexScreenElementConfList.get(i).openTitle;
                list.add(businessItem);
            }
            if (!bannerView.isShowBanner(list)) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setAdversingData(list,bannerRollTime);
                // The close handler sets isBannerClosed so that a later setAdverView call does not
                // bring the banner back.
                bannerView.setBannerCanClose(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerView.setVisibility(View.GONE);
                        isBannerClosed = true;
                    }
                });
                bannerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initHeadView() {
    }

    @Override
    public void onClick(View v) {
        // Each tab id maps to its pager position. setTabTxtColor then moves the pager, which also
        // fires onPageSelected to animate the cursor when the page actually changes.
        switch (v.getId()) {
            case R.id.tab_product:
                setTabTxtColor(0);
                break;
            case R.id.tab_vas:
                setTabTxtColor(1);
                break;
            case R.id.tab_baise:
                setTabTxtColor(2);
                break;
            case R.id.tab_other:
                setTabTxtColor(3);
                break;
        }
    }

    /**
     * 请求已订业务接口
     */
    private void requestOrderBussiness() {
        // The progress shown here is closed in both the success and the failure callback.
        showProgress();

        // Stage "01" is logged before the request, "99" on any response, and "-99" with the error
        // message on failure, all under the same page and action keys.
        GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "01", "");

        // The callback receives typed groups of ordered products; the number, city and 5 are
        // passed through unchanged.
        NetmonitorManager.queryUserOrderBussiness(friend_phone, home_city,5, new RestCallBackLLms<UserOrderBussinessResponse>() {
            @Override
            public void success(UserOrderBussinessResponse response) {
                closeProgress();
                GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "99", "");

                // Only a successful response is routed to the tabs; otherwise returnInfo is shown
                // as a toast and the views are left as they were.
                if (response.isSuccess()) {
                    if (response.userProductList != null) {
                        for(UserOrderBussinessWithType model:response.userProductList){
                            // queryProductType 1 to 4 selects the product, VAS, base function and
                            // other views, and the same number is passed on as the load type. Any
                            // other value is ignored, and a type repeated in the response calls
                            // load on the same view again.
                            switch (model.queryProductType){
                                case 1:
                                    viewMyProduct.loadOrderBussinessData(model.userProductList, 1);
                                    break;
                                case 2:
                                    viewMyVAS.loadOrderBussinessData(model.userProductList, 2);
                                    break;
                                case 3:
                                    viewMyBaseFunction.loadOrderBussinessData(model.userProductList, 3);
                                    break;
                                case 4:
                                    viewOther.loadOrderBussinessData(model.userProductList, 4);
                                    break;
                            }
                        }
                    }
                } else {
                    ToastUtils.showToastShort(response.returnInfo);
                }
                // Runs whether or not isSuccess held, reselecting tab 0 and its colours; the
                // failure path skips it, so the tabs keep their layout colours until the user
                // picks one.
                setTabTxtColor(0);

            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "-99", error.msg);
                ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
            }
        });

        // Runs right after the request is issued, outside the callbacks, so the page visit is
        // recorded whatever the query's outcome.
        RecordBussiness.addPageRecord("YDYW");

    }

    /**
     * 请求家庭成员已订业务接口
     */
    private void requestFamilyOrderBussiness() {
        // Follows the same flow and routing as requestOrderBussiness, but queries through
        // queryFamilyUserOrderBussiness with the same number, city and 5 argument, and logs under
        // the same keys.
        showProgress();

        GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "01", "");

        NetmonitorManager.queryFamilyUserOrderBussiness(friend_phone,home_city,5, new RestCallBackLLms<UserOrderBussinessResponse>() {
            @Override
            public void success(UserOrderBussinessResponse response) {
                closeProgress();
                GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "99", "");
                if (response.isSuccess()) {
                    if (response.userProductList != null) {
                        for(UserOrderBussinessWithType model:response.userProductList){
                            switch (model.queryProductType){
                                case 1:
                                    viewMyProduct.loadOrderBussinessData(model.userProductList, 1);
                                    break;
                                case 2:
                                    viewMyVAS.loadOrderBussinessData(model.userProductList, 2);
                                    break;
                                case 3:
                                    viewMyBaseFunction.loadOrderBussinessData(model.userProductList, 3);
                                    break;
                                case 4:
                                    viewOther.loadOrderBussinessData(model.userProductList, 4);
                                    break;
                            }
                        }
                    }
                } else {
                    ToastUtils.showToastShort(response.returnInfo);
                }
                // As in requestOrderBussiness, tab 0 is reselected after any response that reaches
                // success.
                setTabTxtColor(0);
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "-99", error.msg);
                ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
            }
        });

        RecordBussiness.addPageRecord("YDYW");

    }

    /**
     * 根据当前position设置选项卡文字颜色及背景颜色
     */
    private void setTabTxtColor(int position) {
        // All four tabs are first reset to the inactive text and background colours so that only
        // one ends up highlighted; a position outside 0 to 3 leaves all four inactive.
        tab_product.setTextColor(getResources().getColor(R.color.color_aeb0b8));
        tab_vas.setTextColor(getResources().getColor(R.color.color_aeb0b8));
        tab_baise.setTextColor(getResources().getColor(R.color.color_aeb0b8));
        tab_other.setTextColor(getResources().getColor(R.color.color_aeb0b8));
        tab_product.setBackgroundColor(getResources().getColor(R.color.color_f4f7f7));
        tab_vas.setBackgroundColor(getResources().getColor(R.color.color_f4f7f7));
        tab_baise.setBackgroundColor(getResources().getColor(R.color.color_f4f7f7));
        tab_other.setBackgroundColor(getResources().getColor(R.color.color_f4f7f7));
        // Setting the page that is already shown does not change pages, so the call made from
        // onPageSelected does not start another selection cycle.
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        switch (position) {
            case 0:
                tab_product.setTextColor(getResources().getColor(R.color.color_353b4a));
                tab_product.setBackgroundColor(getResources().getColor(R.color.c_white));
                break;
            case 1:
                tab_vas.setTextColor(getResources().getColor(R.color.color_353b4a));
                tab_vas.setBackgroundColor(getResources().getColor(R.color.c_white));
                break;
            case 2:
                tab_baise.setTextColor(getResources().getColor(R.color.color_353b4a));
                tab_baise.setBackgroundColor(getResources().getColor(R.color.c_white));
                break;
            case 3:
                tab_other.setTextColor(getResources().getColor(R.color.color_353b4a));
                tab_other.setBackgroundColor(getResources().getColor(R.color.c_white));
                break;
        }
    }

    /**
     * Drives the cursor and the tab colours from pager selection, whether the change came from a
     * swipe or from setTabTxtColor.
     */
    class MyPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int toIndex) {
            // 将滚动条从上一个选项卡平移到选中的选项卡
            Animation animation = new TranslateAnimation(screenW / tabCount * index,
                    screenW / tabCount * toIndex, 0, 0);
            // Offsets are whole slice widths from the view's layout position; for example, on a
            // 1080 px screen, moving from tab 1 to tab 3 animates from 270 to 810 px. index is
            // updated only after the start point has been read.
            index = toIndex;
            // Without fill-after, the cursor would jump back to its layout position under tab 0
            // when the 300 ms animation ends.
            animation.setFillAfter(true);
            animation.setDuration(300);
            iv_cursor.startAnimation(animation);
            // Recolours the tabs; the setCurrentItem call inside it targets the page that is
            // already selected.
            setTabTxtColor(toIndex);
        }

    }

}
