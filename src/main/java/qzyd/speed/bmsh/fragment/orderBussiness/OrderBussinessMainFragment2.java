/*
 * Shows the user's subscribed items on four ViewPager pages, each a UserOrderBussinessView2, under
 * a row of four text tabs with a sliding cursor image. initView builds the tabs, pages and cursor,
 * then fills an optional ad banner from the fragment arguments. Each time the fragment becomes
 * visible it queries the order list and hands each typed group to the matching page, then selects
 * the first tab. Tab clicks and page swipes both end in setTabTxtColor, while page selection also
 * animates the cursor using the shared index field.
 */
package qzyd.speed.bmsh.fragment.orderBussiness;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.fragment.BaseFragment;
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

public class OrderBussinessMainFragment2 extends BaseFragment implements View.OnClickListener {

    private TextView tab_product;
    private TextView tab_vas;
    private TextView tab_baise;
    private TextView tab_other;
    private BannerItemView bannerView;

    private UserOrderBussinessView2 viewMyBaseFunction;

    private UserOrderBussinessView2 viewMyProduct;

    private UserOrderBussinessView2 viewMyVAS;

    private UserOrderBussinessView2 viewOther;

    /**
     * Screen width in pixels, read in init; one tab is screenW / tabCount wide, and both the
     * cursor width and its animation steps are based on that.
     */
    private int screenW;

    private ImageView iv_cursor;

    /**
     * Width of the active-tab line drawable, used only to compute offset.
     */
    private int bmpW;

    private int offset;

    /**
     * Page the cursor was last animated to; onPageSelected uses it as the start point and then
     * overwrites it, and it starts at 0 to match the first page.
     */
    int index;

    private ViewPager viewPager;

    /**
     * Order of insertion fixes page positions: 0 packages, 1 VAS, 2 base functions, 3 other, which
     * is the same numbering onClick and setTabTxtColor use.
     */
    private List<View> viewList = new ArrayList<>();

    /**
     * Divides the screen width for cursor sizing and movement, so it has to match the number of
     * views in viewList and the cases in the tab switches.
     */
    private int tabCount = 4;

    private TabItems tabItems;

    /**
     * Banner rotation interval read from the "time" argument and passed unchanged to the banner.
     */
    private long rollTime;

    private boolean visibleUnsubscribe = false;

    /**
     * Set once the user closes the banner, so any later setAdverView call keeps it hidden.
     */
    private boolean isBannerClosed = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_order_bussiness_fragment2;
    }

    @Override
    protected void initView(View view) {
        // init has to run before setData, because setAdData writes to bannerView, which init looks
        // up.
        initHeadView(view);
        init(view);
        setData();
        setListener();
    }

    private void init(View view) {
        tab_product = (TextView) view.findViewById(R.id.tab_product);
        tab_vas = (TextView) view.findViewById(R.id.tab_vas);
        tab_baise = (TextView) view.findViewById(R.id.tab_baise);
        tab_other = (TextView) view.findViewById(R.id.tab_other);
        bannerView = (BannerItemView) rootView.findViewById(R.id.bannerView);

        tab_product.setOnClickListener(this);
        tab_vas.setOnClickListener(this);
        tab_baise.setOnClickListener(this);
        tab_other.setOnClickListener(this);

        iv_cursor = (ImageView) view.findViewById(R.id.iv_cursor);
        viewPager = (ViewPager) view.findViewById(R.id.vPager_recommend);
        // Each page is built with its own heading text; the order of the following adds decides
        // which tab shows it.
        viewMyProduct = new UserOrderBussinessView2(getActivity(), "当前已订购套餐");
        viewMyVAS = new UserOrderBussinessView2(getActivity(), "当前已订购业务");
        viewMyBaseFunction = new UserOrderBussinessView2(getActivity(), "当前已开通功能");
        viewOther = new UserOrderBussinessView2(getActivity(), "当前已订购其他业务");

        viewList.add(viewMyProduct);
        viewList.add(viewMyVAS);
        viewList.add(viewMyBaseFunction);
        viewList.add(viewOther);


        viewPager.setAdapter(new RecommendPagerAdapter(viewList));

        // Swipes reach MyPageListener, which moves the cursor and restyles the tabs.
        viewPager.setOnPageChangeListener(new MyPageListener());

        DisplayMetrics dm = new DisplayMetrics(); // 获取分辨率
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;

        // Cursor is one tab wide; on a 1080 px screen with 4 tabs that is 270 px.
        ViewGroup.LayoutParams para = iv_cursor.getLayoutParams();
        para.width = screenW / tabCount;
        iv_cursor.setLayoutParams(para);

        //获取图片宽度
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.line_tab_actived).getWidth();

        // Integer arithmetic. Centres the bitmap within one tab. With 1080 px and a 48 px bitmap:
        // (270 - 48) / 2 = 111.
        offset = (screenW / tabCount - bmpW) / 2;// 计算偏移量

        // Shifts the bitmap inside the cursor view so it starts centred under the first tab; later
        // moves animate the whole view instead.
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iv_cursor.setImageMatrix(matrix);// 设置动画初始位置

        iv_cursor.setVisibility(View.VISIBLE);


    }

    private void setData() {
        setAdData();
    }

    private void setListener() {
    }

    private void setAdData() {
        // Banner data comes from the "items" serializable and "time" long arguments, so the
        // fragment must be created with a non-null arguments bundle; with no items or an empty
        // list the banner setup is skipped.
        tabItems = (TabItems) getArguments().getSerializable("items");
        rollTime = getArguments().getLong("time");
        if (null != tabItems && null != tabItems.getTabItemBannerList() && tabItems.getTabItemBannerList().size() > 0) {
            setAdverView(tabItems.getTabItemBannerList(), rollTime);
        }
    }

    /**
     * 设置广告轮播界面
     */
    public void setAdverView(List<TabItemBanner> indexScreenElementConfList, long rollTime) {
        // An empty list, or a banner the user already closed, hides the view and builds nothing.
        if (CommhelperUtil.isEmpty(indexScreenElementConfList) || isBannerClosed) {
            bannerView.setVisibility(View.GONE);
            return;
        }

        List<BusinessItem> list = new ArrayList<>();
        bannerView.setLocalTion(2);
        bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
        // Copies each banner entry's icon, link, open type, id, display type and title into a
        // BusinessItem, keeping the list order.
        for (int i = 0; i < indexScreenElementConfList.size(); i++) {
            BusinessItem businessItem = new BusinessItem();
            businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
            businessItem.url = indexScreenElementConfList.get(i).openUrl;
            businessItem.type = indexScreenElementConfList.get(i).openType;
            businessItem.bannerId = indexScreenElementConfList.get(i).id;
            businessItem.showType = indexScreenElementConfList.get(i).type;
            businessItem.iconName = indexScreenElementConfList.get(i).openTitle;
            list.add(businessItem);
        }

        // If the banner view rejects the list it stays hidden; otherwise it gets the data and
        // rotation time and is made visible.
        if (!bannerView.isShowBanner(list)) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setAdversingData(list, rollTime);
            // Closing hides the banner right away and records the closed flag for later calls.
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

    private void initHeadView(View view) {
    }

    @Override
    public void onClick(View v) {
        // Maps each tab to its page index; setTabTxtColor changes the page too.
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
            default:
                break;
        }
    }

    /**
     * Shows the loading state, logs progress code "01", then queries order data with argument 5;
     * the callbacks close the loading state and log "99" on success or "-99" with the error
     * message on failure.
     */
    private void requestOrderBussiness() {
        showLoadingBase();
        GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "01", "");
        NetmonitorManager.queryUserOrderBussiness(5, new RestCallBackLLms<UserOrderBussinessResponse>() {
            @Override
            public void success(UserOrderBussinessResponse userOrderBussinessEntity) {
                closeLoadingBase();
                GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "99", "");
                // Pages are filled only when the response reports success; otherwise its
                // returnInfo is shown as a short toast.
                if (userOrderBussinessEntity.isSuccess()) {
                    if (userOrderBussinessEntity.userProductList != null) {
                        for (UserOrderBussinessWithType model : userOrderBussinessEntity.userProductList) {
                            // queryProductType 1 to 4 picks the target page and is passed on as
                            // the type; any other value is skipped, and a page with no group keeps
                            // its previous content.
                            switch (model.queryProductType) {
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
                    ToastUtils.showToastShort(userOrderBussinessEntity.returnInfo);
                }
                // Runs after both the success and the error-info branch, so every completed
                // response returns the view to the first tab.
                setTabTxtColor(0);
            }

            @Override
            public void failure(RestError error) {
                closeLoadingBase();
                GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "-99", error.msg);
                // Network failures only show the error message; page contents and the selected tab
                // stay as they were.
                ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
            }
        });
        showLoadingBase();
        // Records a page visit each time a query is started.
        RecordBussiness.addPageRecord("YDYW");
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Every switch to visible starts a new query, while becoming hidden only dismisses the
        // loading state.
        if (isVisible) {
            requestOrderBussiness();
            isFirst = true;
        } else {
            closeLoadingBase();
        }
    }

    /**
     * All four tabs are reset to the inactive text and background colours first, so an index
     * outside 0 to 3 leaves every tab inactive.
     */
    private void setTabTxtColor(int index) {
        tab_product.setTextColor(getResources().getColor(R.color.color_aeb0b8));
        tab_vas.setTextColor(getResources().getColor(R.color.color_aeb0b8));
        tab_baise.setTextColor(getResources().getColor(R.color.color_aeb0b8));
        tab_other.setTextColor(getResources().getColor(R.color.color_aeb0b8));

        tab_product.setBackgroundColor(getResources().getColor(R.color.color_f4f7f7));
        tab_vas.setBackgroundColor(getResources().getColor(R.color.color_f4f7f7));
        tab_baise.setBackgroundColor(getResources().getColor(R.color.color_f4f7f7));
        tab_other.setBackgroundColor(getResources().getColor(R.color.color_f4f7f7));

        if (viewPager != null) {
            // If the page actually changes, ViewPager calls onPageSelected, which calls this
            // method again with the same index and moves the cursor.
            viewPager.setCurrentItem(index);
        }

        switch (index) {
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
            default:
                break;
        }

    }

    class MyPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int toIndex) {
            // Moves from the old tab's left edge to the new one's using integer maths: at 1080 px,
            // going from page 0 to page 2 runs from 0 to 270 * 2 = 540 px.
            Animation animation = new TranslateAnimation(screenW / tabCount * index, screenW / tabCount * toIndex, 0, 0);
            // Stored before the animation starts, so the next selection starts from this page even
            // if the current animation has not finished.
            index = toIndex;
            // TranslateAnimation does not move the view's layout position, so fill-after is what
            // keeps the cursor under the new tab.
            animation.setFillAfter(true);
            animation.setDuration(300);
            iv_cursor.startAnimation(animation);

            // Keeps the tab colours in step with swipes, which do not go through onClick.
            setTabTxtColor(toIndex);
        }
    }
}
