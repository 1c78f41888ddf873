/*
 * Fragment that shows one ordered-products list plus an optional banner, filled from fields the
 * caller sets before the view is created. onCreateView inflates the layout, finds the list view
 * and banner, and builds the banner from the "items" and "time" arguments. It then hands the
 * friend number, the city, the stored group's product list and queryProductType to the list view.
 * setUserOrderBussinessWithType must be called before the view is created, since setInit reads its
 * userProductList.
 */
package qzyd.speed.bmsh.meals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.UserOrderBussinessWithType;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.https.response.TabItems;
import qzyd.speed.nethelper.orderBussiness.UserOrderBussinessView2;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.widget.BannerItemView;

/**
 * 用于显示单个已订套餐业务
 *
 */
public class OrderBussinesFragmentActivity extends Fragment {

    private View fragmentView;

    /**
     * The list view is taken from the layout by id, not created in code as the activity's tab
     * views are.
     */
    private UserOrderBussinessView2 orderBussinessView2;

    private BannerItemView bannerView;
    private TabItems tabItems;
    private long rollTime;
    /**
     * Defaults to empty; setFriend may replace it with any value, including null, and it is passed
     * on as given.
     */
    private String friend_phone="";
    private String home_city="";
    private UserOrderBussinessWithType userOrderBussinessWithType;
    /**
     * Load type handed to the list view; it stays 0 unless setQueryProductType is called before
     * the view is created.
     */
    private int queryProductType=0;
    /**
     * Kept per fragment instance; once the banner is closed, later setAdverView calls keep it
     * hidden.
     */
    private boolean isBannerClosed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root gets no layout parameters from a
        // container.
        fragmentView = inflater.inflate(R.layout.activity_bussiness_item, null);
        init();
        // setData must follow init, which finds the bannerView the banner code uses; setInit must
        // also follow init, because it uses orderBussinessView2.
        setData();
        setListener();
        setInit();
        return fragmentView;
    }

    public void setFriend(String friend){
        friend_phone = friend;
    }
    public void setHomeCity(String home_city) {
        this.home_city = home_city;
    }

    public UserOrderBussinessWithType getUserOrderBussinessWithType() {
        return userOrderBussinessWithType;
    }

    public void setUserOrderBussinessWithType(UserOrderBussinessWithType userOrderBussinessWithType) {
        this.userOrderBussinessWithType = userOrderBussinessWithType;
    }

    public int getQueryProductType() {
        return queryProductType;
    }

    public void setQueryProductType(int queryProductType) {
        this.queryProductType = queryProductType;
    }

    private void init() {
        orderBussinessView2 = (UserOrderBussinessView2) fragmentView.findViewById(R.id.order_view);
        bannerView = (BannerItemView) fragmentView.findViewById(R.id.bannerView);
    }

    private void setData() {
        setAdData();

    }
    private void setListener() {
    }


    private void setAdData(){
        // Without arguments the banner is left as the layout defines it; a non-empty banner list
        // goes through setAdverView.
        if(getArguments() != null){
            tabItems = (TabItems) getArguments().getSerializable("items");
            rollTime = getArguments().getLong("time", 0);
            if (tabItems != null && tabItems.getTabItemBannerList() != null && tabItems.getTabItemBannerList().size() > 0) {
                setAdverView(tabItems.getTabItemBannerList(),rollTime);
            }
        }

    }
    private void  setInit(){
        // Unlike the activity, the setters are called unconditionally here, so an empty or null
        // number is passed on as well.
        orderBussinessView2.setFriend_phone(friend_phone);
        orderBussinessView2.setHome_city(home_city);
        orderBussinessView2.loadOrderBussinessData(userOrderBussinessWithType.userProductList,queryProductType);
    }

    /**
     * Uses the same conversion as the activity: an empty list or a closed banner hides it;
     * otherwise each TabItemBanner becomes a BusinessItem and bannerView.isShowBanner decides
     * visibility.
     */
    public void setAdverView(List<TabItemBanner> indexScreenElementConfList, long bannerRollTime){
        if(CommhelperUtil.isEmpty(indexScreenElementConfList) || isBannerClosed){
            bannerView.setVisibility(View.GONE);
        }else{
            List<BusinessItem> list = new ArrayList<BusinessItem>();
            bannerView.setLocalTion(2);
            bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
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
                // Closing the banner is recorded in isBannerClosed so that later calls keep it
                // hidden.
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


}
