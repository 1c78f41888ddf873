/*
 * Builds a page of recommended packages: groups of product cards, an optional advertising banner,
 * and an optional highlighted smart-match package that slides in at the top. Callers hand data in
 * through initFragment, initAdverData and setRecommendData, which may happen before the view
 * exists; setRecommendData only stores the response until fragmentView is set. onCreateView
 * renders in a fixed order of views, product groups, banner and then recommendation, because the
 * group step hides the recommendation panel and must run before the panel can be shown. The panel
 * appears only when loadRecommendData finds a package with a non-empty tccode for the configured
 * type.
 */
package qzyd.speed.nethelper.recommendBussiness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.Recommend_Package_Datas;
import qzyd.speed.nethelper.https.response.Recommend_Package_Type;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.https.response.UserPackageSmartMatch_Response;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.TextStytleUtil;
import qzyd.speed.nethelper.widget.BannerItemView;
import qzyd.speed.nethelper.widget.BestNetProductsView;

public class RecommendFlowFragment extends Fragment {

    //类型tab
    private LinearLayout ll_type;
    //产品Container
    private LinearLayout productContainer;
    //推荐容器
    private LinearLayout ll_rcmd;
    //推荐配置名称
    private TextView smartTcNameTx,smartTc2Detail;
    // 是否开启推荐套餐
    private boolean recommendOpen = false;
    // 是否推荐套餐请求
    private boolean showRecommendRequest = false;
    // 是否初始化展示推荐套餐
    private boolean isInitShow = true;
    // 判断是获取基本包还是流量包
    private int recommendPackageType = 0;
    //tab推荐环扭
    private ImageView iv_ring;

    public int getOpenType() {
        return open_type;
    }

    public void setOpenType(int open_type) {
        this.open_type = open_type;
    }

    private int open_type;
    private boolean isNewTask = false;

    public boolean isNewTask() {
        return isNewTask;
    }

    public void setNewTask(boolean newTask) {
        isNewTask = newTask;
    }
    private int tabIndex;
    private BannerItemView bannerView;
    private BannerItemView bannerViewEmpty;
    private Context mContext;
    private UserPackageSmartMatch_Response response;

    private List<TabItemBanner> indexScreenElementConfList;
    private long bannerRollTime;
    private List<Recommend_Package_Type> selectData=new ArrayList<>();

    /**
     * Kept public and empty because the framework creates fragments through a no-argument
     * constructor; all data comes in through the init and set methods.
     */
    public RecommendFlowFragment() {

    }

    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.layout_recommend_list, null);
        mContext = getActivity();
        initView(fragmentView);
        // tabDatas comes from initFragment; if that was not called first, the list is null and no
        // groups are drawn.
        updateList(tabDatas);
        // Reads the list given to initAdverData, so that must be called before the view is created
        // for the banner to appear.
        setAdverView();
        // Renders a response stored by an earlier setRecommendData; it runs after updateList
        // because loadingData hides the recommendation panel.
        loadRecommendData(response);
        return fragmentView;
    }

    void initView(View view) {

        ll_type = (LinearLayout) view.findViewById(R.id.ll_type);
        productContainer = (LinearLayout) view.findViewById(R.id.productContainer);
        ll_rcmd = (LinearLayout) view.findViewById(R.id.ll_rcmd);
        iv_ring = (ImageView) view.findViewById(R.id.iv_ring);
        smartTcNameTx = (TextView) view.findViewById(R.id.smartTcNameTx);
        smartTc2Detail = (TextView) view.findViewById(R.id.smartTcDetail);
        bannerView = (BannerItemView) view.findViewById(R.id.bannerView);
        bannerViewEmpty = (BannerItemView) view.findViewById(R.id.bannerViewEmpty);
    }

    private List<Recommend_Package_Type> tabDatas;

    /**
     * Stores configuration only and touches no views, so it can run before onCreateView.
     */
    public void initFragment(List<Recommend_Package_Type> data, String tab_name, int is_recommend, int recommend_package_type, boolean isNewTask, int tabIndex) {
        this.isNewTask = isNewTask;
        this.tabIndex = tabIndex;
        if (is_recommend == 1) {
            showRecommendRequest = true;
        }
        recommendPackageType = recommend_package_type;
        tabDatas = data;

    }

    public void initAdverData(List<TabItemBanner> indexScreenElementConfList, long bannerRollTime) {
        this.indexScreenElementConfList = indexScreenElementConfList;
        this.bannerRollTime = bannerRollTime;
    }

    /**
     * Needs initView to have run, since it dereferences bannerView. Each TabItemBanner is copied
     * field by field into a BusinessItem, and bannerView and bannerViewEmpty are always shown or
     * hidden together, including when the user closes the banner.
     */
    public void setAdverView() {
        if (CommhelperUtil.isEmpty(indexScreenElementConfList)) {
            bannerView.setVisibility(View.GONE);
            bannerViewEmpty.setVisibility(View.GONE);
        } else {
            List<BusinessItem> list = new ArrayList<>();
            bannerView.setLocalTion(2);
            bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
            for (int i = 0; i < indexScreenElementConfList.size(); i++) {
                BusinessItem businessItem = new BusinessItem();
                businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
                businessItem.url = indexScreenElementConfList.get(i).openUrl;
                businessItem.type = indexScreenElementConfList.get(i).openType;
                businessItem.iconName = indexScreenElementConfList.get(i).openTitle;
                businessItem.bannerId = indexScreenElementConfList.get(i).id;
                businessItem.showType = indexScreenElementConfList.get(i).type;
                list.add(businessItem);
            }
            // An empty config list and a list that isShowBanner rejects end the same way, with
            // both views gone.
            if (!bannerView.isShowBanner(list)) {
                bannerView.setVisibility(View.GONE);
                bannerViewEmpty.setVisibility(View.GONE);
            } else {
                bannerView.setAdversingData(list, bannerRollTime);
                bannerView.setBannerCanClose(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerView.setVisibility(View.GONE);
                        bannerViewEmpty.setVisibility(View.GONE);
                    }
                });
                bannerView.setVisibility(View.VISIBLE);
                bannerViewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces tabDatas and redraws every group; it touches views, so initView must have run.
     */
    public void updateList(List<Recommend_Package_Type> tabItems) {
        tabDatas = tabItems;
        loadingData();
    }

    /**
     * Hides the recommendation panel and the type tabs on every call, then rebuilds products only
     * for a non-empty list; an empty or null list leaves whatever productContainer already holds.
     */
    public void loadingData() {
        showRecommend();
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                .WRAP_CONTENT, 1.0f);
        ll_type.setVisibility(View.GONE);
        if (tabDatas == null || tabDatas.size() <= 0) {
            return;
        } else {
            loadProductGroup(tabDatas);
        }
    }

    /**
     * Clears productContainer first so repeated calls do not stack groups. A group whose tab2 name
     * is empty shows no header but still shows its products.
     */
    private void loadProductGroup(List<Recommend_Package_Type> data) {
        productContainer.removeAllViews();
        for (Recommend_Package_Type rpt : data) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recomment_groupitem, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_group_name);
            LinearLayout ll_group_content = (LinearLayout) view.findViewById(R.id.ll_group_content);
            if (TextUtils.isEmpty(rpt.getTab2_name())) {
                tv.setVisibility(View.GONE);
                view.findViewById(R.id.groupView).setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(rpt.getTab2_name());
                view.findViewById(R.id.groupView).setVisibility(View.VISIBLE);
            }
            loadProductData(rpt.getTab2_datas(), ll_group_content);
            productContainer.addView(view);
        }
    }

    /**
     * Adds one BestNetProductsView card per area to the given group. The card first gets the full
     * area list, then is refreshed with the list cut to its showNum by getListSize. The
     * order-count line is set only from 100 orders up.
     */
    private void loadProductData(List<Recommend_Package_Datas> datas, LinearLayout ll) {
        for (Recommend_Package_Datas pg : datas) {
            pg.initProductOrderStatus();
            View  view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_bestnetview_new, null);
            BestNetProductsView item=(BestNetProductsView) view.findViewById(R.id.bestNetProductsView_item);
            item.setNewTask(isNewTask);
            item.setTabIndex(tabIndex);
            item.noCheck();
            item.setListDataNewProduct(pg.getArea_datas());
            item.notifyDataSetChanged(pg.getArea_datas());
            item.notifyDataSetChanged(getListSize(pg.getArea_datas(),item.showNum));
            item.setMoreVisibility(pg.getArea_datas());
            if(pg.orderCount>=100){
                item.setOrderCountText(getOrderCountText(pg.orderCount));
            }
            item.setTitleTextSize(14);
            item.setMoreClickListener(pg.getArea_datas(),item);
            item.setTabName(pg.getArea_name(),pg.getArea_descirption());
            item.setActivityIcon(pg.getLink_pic_url(),pg.getLink_url(),pg.getLink_word());
            ll.addView(view);
        }
    }

    /**
     * Counts above 10000 are shown in units of 万 with one decimal, rounded half up, and a trailing
     * .0 dropped: 12345 gives 1.2345, then "1.2万"; 20000 gives "2.0", then "2万". Exactly 10000 and
     * below use the plain number and the other format string. Dividing by 10000 always terminates,
     * so the exact divide cannot throw.
     */
    private SpannableStringBuilder getOrderCountText(int orderCnt){
        SpannableStringBuilder stytle;
        String showText;
        String showOrderCnt;
        if(orderCnt>10000){
            BigDecimal num = new BigDecimal(orderCnt );
            BigDecimal divNum = new BigDecimal(10000);
            showOrderCnt = num.divide(divNum).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
            // Removes the last two characters, the dot and the zero; with scale 1 the string
            // always ends in exactly one decimal digit.
            if (showOrderCnt.endsWith("0")) {
                showOrderCnt =showOrderCnt.substring(0,showOrderCnt.length()-2);
            }
            showOrderCnt+="万";
            showText = String.format(getResources().getString(R.string.flow_package_order_count_big),showOrderCnt);
        }else{
            showOrderCnt = orderCnt+"";
            showText = String.format(getResources().getString(R.string.flow_package_order_count),showOrderCnt);
        }
        // The number part, showOrderCnt, is passed separately with the t_black_dark color so
        // TextStytleUtil can style it within the full text.
        stytle = TextStytleUtil.setTextStytle(showText,showOrderCnt, R.color.t_black_dark);
        return stytle;
    }

    /**
     * Returns the first size items in a new list when the input is longer, otherwise the same list
     * object: with 5 products and size 3 the result holds items 0 to 2; with 2 products it is the
     * input itself. A size of 0 gives an empty list.
     */
    private ArrayList<UserFlowPackageRecommendInfo> getListSize(ArrayList<UserFlowPackageRecommendInfo> products, int size){
        ArrayList<UserFlowPackageRecommendInfo> mBestBaseProducts = new ArrayList<UserFlowPackageRecommendInfo>();
        if(products.size()>size){
            for(int i=0;i<size;i++){
                mBestBaseProducts.add(products.get(i));
            }
            products = mBestBaseProducts;
        }
        return products;
    }

    /**
     * Hides the recommendation panel and its ring; only showSmartRecommondPackage makes them
     * visible again.
     */
    private void showRecommend() {
        ll_rcmd.setVisibility(View.GONE);
        iv_ring.setVisibility(View.GONE);
    }


    /**
     * Keeps the response so onCreateView can render it later; before the view exists it only
     * stores it, since loadRecommendData writes to views.
     */
    public void setRecommendData(UserPackageSmartMatch_Response response) {
        this.response = response;
        if (fragmentView != null) {
            loadRecommendData(response);
        }
    }

    /**
     * Does nothing unless initFragment enabled the request and the response is non-null. The
     * package name label is written for every type, and it is empty for unknown types.
     */
    public void loadRecommendData(UserPackageSmartMatch_Response response) {
        if (showRecommendRequest && response != null) {
            //推荐配置名称
            String smartTcName="";
            final UserFlowPackageRecommendInfo info;
            switch (recommendPackageType) {
                //基本包
                case 1:
                    info=response.llmsBasePackageInfo;
                    smartTcName=response.llmsBasePackageInfo.tcname;
                    isInitShow=false;
                    break;
                //流量包
                case 2:
                    info=response.llmsPackageInfo;
                    smartTcName=response.llmsPackageInfo.tcname;
                    isInitShow=false;
                    break;
                default:
                    info=null;
                    smartTcName="";
                    break;
            }

            smartTcNameTx.setText(smartTcName);
            // A missing info or an empty tccode leaves the panel hidden and sets isInitShow, so a
            // later checkShowRecommondPackage call will not show it.
            if(info==null||TextUtils.isEmpty(info.tccode)){
                isInitShow=true;
            }else{
                // The click opens BestProductDetailActivity with the chosen info under
                // user_order_product, is_order_product set to true, and isWork set to isNewTask as
                // read at click time.
                ll_rcmd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2Order = new Intent();
                        intent2Order.setClass(mContext, BestProductDetailActivity.class);
                        intent2Order.putExtra("user_order_product", info);
                        intent2Order.putExtra("is_order_product", true);
                        intent2Order.putExtra("isWork", isNewTask);
                        mContext.startActivity(intent2Order);
                    }
                });
                checkShowRecommondPackage();
            }
        }
    }

    /**
     * Shows the panel only while isInitShow is false and then sets it, so each arming by
     * loadRecommendData leads to at most one slide-in.
     */
    public void checkShowRecommondPackage() {
        if (!isInitShow) {
            showSmartRecommondPackage();
            isInitShow = true;
        }
    }

    /**
     * Uses fragmentView, so it must run after onCreateView. The same slide_out_top animation is
     * started on the panel, the top container and the product list so they move together, and the
     * ring switches to the up image.
     */
    private void showSmartRecommondPackage() {
        ll_rcmd.setVisibility(View.VISIBLE);
        ll_rcmd.startAnimation(AnimationUtils.
                loadAnimation(mContext, R.anim.slide_out_top));
        fragmentView.findViewById(R.id.topContainer).startAnimation(AnimationUtils.
                loadAnimation(mContext, R.anim.slide_out_top));
        fragmentView.findViewById(R.id.productContainer).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));
        iv_ring.setImageResource(R.drawable.ring_up);
        iv_ring.setVisibility(View.VISIBLE);
        recommendOpen = true;
    }

}
