/*
 * Shows the user's subscribed services: a header with phone number, network join date, years on
 * the network, star level and a manage button, an optional banner built from fragment arguments,
 * and a four-page ViewPager with one list view per service category under four text tabs and a
 * sliding cursor. initView wires the header, tabs and pager, then fills the banner. Each time the
 * fragment becomes visible it queries the server, fills the header and routes each returned list
 * by its type into one page. setTabTxtColor is the common path for tab clicks, page swipes and
 * loaded data: it highlights a tab, moves the pager and decides whether the manage button shows.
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
import qzyd.speed.nethelper.layout.UserStartView;
import qzyd.speed.nethelper.orderBussiness.UserOrderBussinessView;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.BannerItemView;

/**
 * 我的业务--业务办理界面
 *
 */
public class OrderBussinessMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cursor under the tabs; init sets its width to one tab slot, and MyPageListener slides it
     * between slots.
     */
    private ImageView iv_cursor;

    private TextView tab_product;
    private TextView tab_vas;
    private TextView tab_baise;
    private TextView tab_other;
    private ViewPager viewPager;

    /**
     * Read from the "items" argument; only its banner list is used.
     */
    private TabItems tabItems;

    private BannerItemView bannerView;
    private long rollTime; //滚动时间间隔

    /**
     * Page views in tab order 0 to 3; requestOrderBussiness fills them for product types 1 to 4.
     */
    private UserOrderBussinessView viewMyProduct;
    private UserOrderBussinessView viewMyVAS;
    private UserOrderBussinessView viewMyBaseFunction;
    private UserOrderBussinessView viewOther;


    /**
     * Holds the four pages in tab order for the pager adapter and for the manage toggle, which
     * updates every page.
     */
    private List<View> viewList = new ArrayList<View>();

    /**
     * Tab index the cursor currently sits at, starting at 0; onPageSelected uses it as the
     * animation's start slot.
     */
    int index;
    /**
     * 屏幕的宽度
     */
    private int screenW;
    /**
     * Divides the screen width into equal tab slots for cursor width, centring and animation
     * distance.
     */
    private int tabCount = 4;

    private int bmpW;// 动画图片宽度
    /**
     * Horizontal shift of the cursor image inside its slot; for example a 1080px screen gives
     * 270px slots, and a 90px bitmap gives (270 - 90) / 2 = 90.
     */
    private int offset;
    private TextView tv_phone; //手机号码、
    private TextView joinNetworkTime; //入网时间
    private TextView joinNetworkYear; //入网年限
    private UserStartView userStar; //客户星级
    private TextView manageBtn; //管理操作

    /**
     * Whether unsubscribe controls are shown; the manage button flips it and passes it to all
     * pages.
     */
    private boolean visibleUnsubscribe = false;

    /**
     * Set once the user closes the banner, so later setAdverView calls keep it hidden.
     */
    private boolean isBannerClosed = false;


    @Override
    protected int  getLayoutResource() {
        return R.layout.activity_my_order_bussiness_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // Header views come first, and init must run before setData because the banner view is
        // looked up in init.
        initHeadView(rootView);
        init(rootView);
        setData();
        setListener();

    }

    private void init(View root) {
        tab_product = (TextView) root.findViewById(R.id.tab_product);
        tab_vas = (TextView) root.findViewById(R.id.tab_vas);
        tab_baise = (TextView) root.findViewById(R.id.tab_baise);
        tab_other = (TextView) root.findViewById(R.id.tab_other);
        bannerView = (BannerItemView) rootView.findViewById(R.id.bannerView);

        tab_product.setOnClickListener(this);
        tab_vas.setOnClickListener(this);
        tab_baise.setOnClickListener(this);
        tab_other.setOnClickListener(this);

        iv_cursor = (ImageView) root.findViewById(R.id.iv_cursor);

        viewPager = (ViewPager) root.findViewById(R.id.vPager_recommend);

        viewMyProduct = new UserOrderBussinessView(getActivity(), "当前已订购套餐");
        viewMyVAS = new UserOrderBussinessView(getActivity(), "当前已订购业务");
        viewMyBaseFunction = new UserOrderBussinessView(getActivity(), "当前已开通功能");
        viewOther = new UserOrderBussinessView(getActivity(), "当前已订购其他业务");

        viewList.add(viewMyProduct);
        viewList.add(viewMyVAS);
        viewList.add(viewMyBaseFunction);
        viewList.add(viewOther);

        viewPager.setAdapter(new RecommendPagerAdapter(viewList));
        viewPager.setOnPageChangeListener(new MyPageListener());

        // Reads the real display width in pixels to size the tab slots.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        ViewGroup.LayoutParams para = iv_cursor.getLayoutParams();
        para.width = screenW / tabCount;
        iv_cursor.setLayoutParams(para);
        // The active-tab drawable is decoded only to measure its width for centring.
        bmpW = BitmapFactory.decodeResource(getResources(),
                R.drawable.line_tab_actived).getWidth();

        // Centers the cursor image horizontally inside its one-tab-wide view.
        offset = (screenW / tabCount - bmpW) / 2;


        // Applies the centring offset through the image matrix rather than through layout margins.
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        iv_cursor.setImageMatrix(matrix);

        iv_cursor.setVisibility(View.VISIBLE);

    }


    private void setData() {
        setAdData();
    }

    private void setListener() {
    }

    private void setAdData() {
        // Arguments must be present; getLong yields 0 when "time" is missing.
        tabItems = (TabItems) getArguments().getSerializable("items");
        rollTime = getArguments().getLong("time");

        // With no banner entries setAdverView is not called, so the banner keeps its
        // layout-defined visibility.
        if (null != tabItems && null != tabItems.getTabItemBannerList() && tabItems.getTabItemBannerList().size() > 0) {
            setAdverView(tabItems.getTabItemBannerList(), rollTime);
        }

    }

    /**
     * 设置广告栏目的具体内容显示信息
     *
     */
    public void setAdverView(List<TabItemBanner> indexScreenElementConfList, long bannerRollTime) {
        // An empty list or an earlier user close hides the banner; otherwise each TabItemBanner is
        // copied field by field into a BusinessItem.
        if (CommhelperUtil.isEmpty(indexScreenElementConfList) || isBannerClosed) {
            bannerView.setVisibility(View.GONE);
        } else {
            List<BusinessItem> list = new ArrayList<>();
            bannerView.setLocalTion(2);
            bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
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
            // The banner view itself decides whether the converted list is displayable; if not, it
            // is hidden.
            if (bannerView.isShowBanner(list)) {
                bannerView.setAdversingData(list, bannerRollTime);
                // Closing hides the banner and records the choice for later refreshes.
                bannerView.setBannerCanClose(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bannerView.setVisibility(View.GONE);
                        isBannerClosed = true;
                    }
                });
                bannerView.setVisibility(View.VISIBLE);
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
    }


    private void initHeadView(View root) {
        tv_phone = (TextView) root.findViewById(R.id.tv_phone);
        tv_phone.setText(PhoneInfoUtils.getLoginPhoneNumWithPwd(getActivity()));
        joinNetworkTime = (TextView) root.findViewById(R.id.joinNetworkTime);
        joinNetworkYear = (TextView) root.findViewById(R.id.joinNetworkYear);
        userStar = (UserStartView) root.findViewById(R.id.us_start);
        manageBtn = (TextView) root.findViewById(R.id.manageBtn);
        manageBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles both the manage toggle and tab clicks; tab clicks only call setTabTxtColor,
        // which moves the pager.
        switch (v.getId()) {
            case R.id.manageBtn:
                //管理操作
                visibleUnsubscribe = !visibleUnsubscribe;
                if (visibleUnsubscribe) {
                    manageBtn.setText("取消");
                } else {
                    manageBtn.setText("管理");
                }
                for (View view : viewList) {
                    ((UserOrderBussinessView) view).showUnsubscribeOrNot(visibleUnsubscribe);
                }
                break;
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
                // tabCount - 1 is 3, the last tab.
                setTabTxtColor(tabCount - 1);
                break;

        }

    }

    /**
     * 查询用户业务使用情况
     */
    private void requestOrderBussiness() {
        // Reports progress to GroupAction with stage "01" before the call, "99" on success and
        // "-99" with the error message on failure.
        showLoadingBase();
        GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "01", "");
        NetmonitorManager.queryUserOrderBussiness(5, new RestCallBackLLms<UserOrderBussinessResponse>() {

            @Override
            public void success(UserOrderBussinessResponse response) {
                closeLoadingBase();

                GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "99", "");
                // On success the header is filled, and the lists are loaded before the first tab
                // is reselected.
                if (response.isSuccess()) {
                    //入网时间
                    joinNetworkTime.setText(DateUtils.NewstrToFormatWithLine(response.createTimeStr));//入网时间
                    joinNetworkYear.setText(response.joinNetworkYear+"");
                    //设置星级
                    userStar.setStartLevel(response.starLevel);
                    // This only ever shows the button; the setTabTxtColor(0) call below then sets
                    // its visibility from the first page's checkHasUnsubscribe.
                    if (response.isShowManageButtion == 1) {
                        //显示管理按钮
                        manageBtn.setVisibility(View.VISIBLE);
                    }

                    // Each entry is routed by queryProductType; types other than 1 to 4 are
                    // ignored, and a null list leaves all pages untouched.
                    if (response.userProductList != null) {
                        for (UserOrderBussinessWithType model : response.userProductList) {
                            switch (model.queryProductType) {
                                case 1:
                                    //套餐
                                    viewMyProduct.loadOrderBussinessData(model.userProductList);
                                    break;
                                case 2:
                                    viewMyVAS.loadOrderBussinessData(model.userProductList);
                                    break;
                                case 3:
                                    //当前已开通功能
                                    viewMyBaseFunction.loadOrderBussinessData(model.userProductList);
                                    break;
                                case 4:
                                    viewOther.loadOrderBussinessData(model.userProductList);
                                    break;
                            }
                        }
                    }
                } else {
                    ToastUtils.showToastShort(response.returnInfo);
                }

                // Runs whether or not the response reported success, so each completed query
                // returns the user to the first tab.
                setTabTxtColor(0);


            }

            @Override
            public void failure(RestError error) {
                closeLoadingBase();
                GroupAction.updateBussinessProcess("OrderBussinessMainFragment", "IQ_YDYWCX", "-99", error.msg);
                // Errors are shown through the shared network error display; pages keep whatever
                // data they had.
                ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
            }
        });
        showLoadingBase();
        // Records a visit to this page on each query.
        RecordBussiness.addPageRecord("YDYW");
    }

    /**
     * pager切换事件
     */
    class MyPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Slides from the old slot to the new one; for example with screenW 1080 and a move
            // from tab 0 to tab 2, it goes from x = 0 to x = 1080 / 4 * 2 = 540.
            Animation animation = new TranslateAnimation(screenW
                    / tabCount * index, screenW
                    / tabCount * arg0, 0, 0);
            index = arg0;
            // Fill-after keeps the cursor at the new slot after the animation ends.
            animation.setFillAfter(true);
            animation.setDuration(300);
            iv_cursor.startAnimation(animation);
            // The pager is already on arg0 here, so the setCurrentItem inside setTabTxtColor does
            // not change the page.
            setTabTxtColor(arg0);
        }

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisbleToUser) {
        if (isVisbleToUser) {
            requestOrderBussiness();
            isFirst = true;
        } else {
            closeLoadingBase();
        }
    }


    /**
     * 修改各个按钮文字颜色和背景颜色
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
            viewPager.setCurrentItem(index);
        }

        // An index outside 0 to 3 leaves every tab inactive and hides the manage button.
        boolean showManagerBtn = false;
        switch (index) {
            case 0: //当前已订购套餐
                showManagerBtn = viewMyProduct.checkHasUnsubscribe();
                tab_product.setTextColor(getResources().getColor(R.color.color_353b4a));
                tab_product.setBackgroundColor(getResources().getColor(R.color.c_white));
                break;
            case 1://当前已订购业务
                showManagerBtn = viewMyVAS.checkHasUnsubscribe();
                tab_vas.setTextColor(getResources().getColor(R.color.color_353b4a));
                tab_vas.setBackgroundColor(getResources().getColor(R.color.c_white));
                break;
            case 2://当前已开通功能
                showManagerBtn = viewMyBaseFunction.checkHasUnsubscribe();
                tab_baise.setTextColor(getResources().getColor(R.color.color_353b4a));
                tab_baise.setBackgroundColor(getResources().getColor(R.color.c_white));
                break;
            case 3://当前已订购其他业务
                showManagerBtn = viewOther.checkHasUnsubscribe();
                tab_other.setTextColor(getResources().getColor(R.color.color_353b4a));
                tab_other.setBackgroundColor(getResources().getColor(R.color.c_white));
                break;

        }


        // The manage button follows the selected page: it shows only when that page reports items
        // that can be unsubscribed.
        if (showManagerBtn) {
            manageBtn.setVisibility(View.VISIBLE);
        } else {
            manageBtn.setVisibility(View.GONE);
        }
    }


}
