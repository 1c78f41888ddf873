/*
 * Shows the user's phone allowance and a list of products. The allowance is either total and
 * remaining minutes or an unlimited label, drawn first from a copy cached in shared preferences
 * and then from a network result. initView registers with EventBusUtils, binds the views, builds
 * the optional banner from the "items" and "time" arguments, and sets the listeners; onDestroy
 * unregisters. Loading starts in three cases: when the fragment becomes visible, when a "success"
 * String event arrives, or when request 101 returns result 48. Each case goes through
 * loadUserSuminfoData, which draws the cache and then calls requestQueryUserSum. A successful
 * response is written back to the cache and redraws the minutes, the button and the product list.
 */
package qzyd.speed.bmsh.fragment.sumInfo;

import android.content.Intent;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.bmsh.fragment.LoadingView;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.nethelper.BestProductDetailActivity;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.UserFlowAdapter;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.beans.UserFlowPackageRecommendInfo;
import qzyd.speed.nethelper.beans.UserSumInfoProduct;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.https.response.TabItems;
import qzyd.speed.nethelper.https.response.UserSumInfoResponse;
import qzyd.speed.nethelper.recommendBussiness.RecommendBussinessMainActivity;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.BannerItemView;
import qzyd.speed.nethelper.widget.ListNoScrollView;

public class UserSumInfoFragment extends BaseFragment {

    private TextView txSmsUsed, txSmsAll, unlimit_txt;

    private ListNoScrollView listNoScrollView;
    private LinearLayout limit_layout;


    /**
     * Last response returned by the network request; it is replaced on every success callback.
     */
    private UserSumInfoResponse userSuminfoResponse;

    private UserFlowAdapter<UserSumInfoProduct> userFlowAdapter;

    /**
     * Products shown in the list, replaced by setListDate. The click listener indexes into it by
     * position, so it must stay the same list the adapter shows.
     */
    private ArrayList<UserSumInfoProduct> userProducts = new ArrayList<>();

    private TextView tv_phone_recharge;
    private BannerItemView bannerView;
    /**
     * Set once the user closes the banner; from then on setAdverView hides the banner for this
     * fragment instance.
     */
    private boolean isBannerClosed = false;
    private long rollTime;
    private LoadingView loadingView;

    private TabItems tabItems;


    @Override
    protected int getLayoutResource() {
        return R.layout.user_suminfo_detal_layout_fragment;
    }

    @Override
    protected void initView(View rootView) {
        init(rootView);
        setData();
        setListener();
    }

    private void init(View rootView) {
        // Registered here and unregistered in onDestroy, so onEventMainThread can receive events
        // between those two points.
        EventBusUtils.register(this);
        txSmsUsed = (TextView) rootView.findViewById(R.id.txSmsUsed);
        txSmsAll = (TextView) rootView.findViewById(R.id.txSmsAll);
        listNoScrollView = (ListNoScrollView) rootView.findViewById(R.id.listview);
        tv_phone_recharge = (TextView) rootView.findViewById(R.id.tv_phone_recharge);
        bannerView = (BannerItemView) rootView.findViewById(R.id.bannerView);
        loadingView = new LoadingView(rootView);
        limit_layout = (LinearLayout) rootView.findViewById(R.id.limit_layout);
        unlimit_txt = (TextView) rootView.findViewById(R.id.unlimit_txt);
    }

    private void setData() {
        setAdData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void setAdData() {
        tabItems = (TabItems) getArguments().getSerializable("items");
        rollTime = getArguments().getLong("time");

        if (tabItems != null && tabItems.getTabItemBannerList() != null && tabItems.getTabItemBannerList().size() > 0) {
            setAdverView(tabItems.getTabItemBannerList(), rollTime);
        }
    }

    /**
     * 设置广告
     */
    public void setAdverView(List<TabItemBanner> indexScreenElementConfList, long bannerRollTime) {


        // Each TabItemBanner becomes a BusinessItem with the same icon, URL, open type, id,
        // display type and title, keeping list order. A null or empty list, or a banner already
        // closed by the user, hides the view instead.
        if (!CommhelperUtil.isEmpty(indexScreenElementConfList) && !isBannerClosed) {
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
            // If the banner view rejects the built list, it is hidden rather than shown empty.
            if (!bannerView.isShowBanner(list)) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setAdversingData(list, bannerRollTime);
                bannerView.setBannerCanClose(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        bannerView.setVisibility(View.GONE);
                        isBannerClosed = true;
                    }
                });
                bannerView.setVisibility(View.VISIBLE);
            }


        } else {

            bannerView.setVisibility(View.GONE);
        }

    }


    @MainThread
    public void onEventMainThread(String mPosition) {
        // Only the String "success" triggers a reload; any other string is ignored.
        if (mPosition.equals("success")) {

            loadUserSuminfoData();

        }
    }

    private void setListener() {

        listNoScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent2Order = new Intent();
                UserFlowPackageRecommendInfo info = new UserFlowPackageRecommendInfo();
                // deal_id is converted to text for tccode and sum_name becomes tcname. The detail
                // screen is opened with is_order_product set to false.
                if (userProducts != null) {
                    info.tccode = userProducts.get(position).deal_id + "";
                    info.tcname = userProducts.get(position).sum_name;
                    intent2Order.setClass(getActivity(), BestProductDetailActivity.class);
                    intent2Order.putExtra("user_order_product", info);
                    intent2Order.putExtra("is_order_product", false);

                    getActivity().startActivity(intent2Order);

                } else {
                    ToastUtils.showToastLong(getContext(), "套餐出错");
                }

            }
        });


        tv_phone_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // generateIntent adds FLAG_ACTIVITY_NEW_TASK, and this line clears just that bit
                // with a mask. Android does not return a result to an activity started in a new
                // task, so without this step onActivityResult would not get a usable result for
                // request 101.
                Intent intent = generateIntent(RecommendBussinessMainActivity.class).putExtra("switch", 25);
                intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 101);
                GroupAction.updateHomeClickEvent("BTN_TJTC");
            }
        });

    }

    /**
     * Builds an explicit intent for cls with an empty "titileName" extra and the new-task flag
     * set. Callers that need a result must clear that flag, as the recharge button does.
     */
    private Intent generateIntent(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("titileName", "");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with result code 48 reloads the data; any other result is only passed
        // to super.
        if (requestCode == 101 && resultCode == 48) {
            loadingView.setTipMsg("正在加载中...");
            loadingView.start();
            loadUserSuminfoData();
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Every time the fragment becomes visible, the loading view is shown and the data is
        // reloaded through the cache-then-network path. Hiding the fragment only stops the
        // indicator.
        if (isVisible) {
            loadingView.setTipMsg("正在加载中...");
            loadingView.start();
            loadUserSuminfoData();
            isFirst = true;
        } else {
            loadingView.stop();
        }
    }

    private void loadUserSuminfoData() {
        // JSON of the last successful response, written by requestQueryUserSum. When present it is
        // parsed and drawn first, so the screen shows values before the network answers; the
        // request is sent whether or not a cache exists.
        String meal = ShareManager.getValueWithDefValue(App.context, Constant.MY_SUMINFO_MEAL, "");
        if (!TextUtils.isEmpty(meal)) {
            UserSumInfoResponse response = JSONObject.parseObject(meal, UserSumInfoResponse.class);
            if (response != null) {
                // 0 shows the counts and 1 shows the server's unlimited label. Any other cached
                // value leaves the views as they were until the network answer arrives.
                if (response.isPhoneUnlimited == 0) {
                    limit_layout.setVisibility(View.VISIBLE);
                    unlimit_txt.setVisibility(View.GONE);
                    // Remaining minutes are clamped at zero for display. A total of 100 with 130
                    // used gives -30, which is shown as 0; a total of 100 with 40 used shows 60.
                    // The total itself is shown unchanged.
                    long phoneRemainCount = response.phoneSum - response.phoneUsed;
                    txSmsUsed.setText(phoneRemainCount < 0 ? 0 + "分钟" : phoneRemainCount + "分钟");
                    txSmsAll.setText(response.phoneSum + "分钟");
                } else if (response.isPhoneUnlimited == 1) {
                    limit_layout.setVisibility(View.GONE);
                    unlimit_txt.setVisibility(View.VISIBLE);
                    unlimit_txt.setText(response.phoneUnlimitedShowStr);
                }
            }
            requestQueryUserSum();
        } else {
            requestQueryUserSum();
        }
    }

    private void requestQueryUserSum() {
        // Tracking stages: "01" before sending, "99" on success, and "-99" with the error message
        // on failure.
        GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "01", "");
        NetmonitorManager.queryUserSumInfo(new RestCallBackLLms<UserSumInfoResponse>() {
            @Override
            public void success(UserSumInfoResponse response) {
                GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "99", "");
                loadingView.stop();
                isFirst = true;
                userSuminfoResponse = response;
                if (userSuminfoResponse.isSuccess()) {

                    // The whole response is serialized back under the same key loadUserSuminfoData
                    // reads, so the next load draws from this result first.
                    String userjson = JSONObject.toJSONString(userSuminfoResponse);
                    ShareManager.setValue(App.context, Constant.MY_SUMINFO_MEAL, userjson);

                    // Any value other than 1 fills in the counts, but only 0 switches the limited
                    // layout on. Other values keep whatever layout visibility was set before.
                    if (userSuminfoResponse.isPhoneUnlimited == 1) {
                        limit_layout.setVisibility(View.GONE);
                        unlimit_txt.setVisibility(View.VISIBLE);
                        unlimit_txt.setText(userSuminfoResponse.phoneUnlimitedShowStr);
                    } else {
                        if (userSuminfoResponse.isPhoneUnlimited == 0) {
                            limit_layout.setVisibility(View.VISIBLE);
                            unlimit_txt.setVisibility(View.GONE);
                        }
                        long phoneRemainCount = userSuminfoResponse.phoneSum - userSuminfoResponse.phoneUsed;
                        txSmsUsed.setText(phoneRemainCount < 0 ? 0 + "分钟" : phoneRemainCount + "分钟");
                        txSmsAll.setText(userSuminfoResponse.phoneSum + "分钟");
                    }
                    // "1" shows the button with button_name, and any other non-empty value hides
                    // it while keeping its space. An empty or null value leaves its visibility
                    // unchanged.
                    if (!TextUtils.isEmpty(userSuminfoResponse.button_enable)) {
                        if (userSuminfoResponse.button_enable.equals("1")) {
                            tv_phone_recharge.setVisibility(View.VISIBLE);
                            tv_phone_recharge.setText(userSuminfoResponse.button_name);
                        } else {
                            tv_phone_recharge.setVisibility(View.INVISIBLE);
                        }
                    }
                    // A missing or empty phoneList leaves the previous list and adapter contents
                    // in place.
                    if (userSuminfoResponse.phoneList != null && userSuminfoResponse.phoneList.size() > 0) {
                        setListDate(userSuminfoResponse.phoneList);
                    }
                } else
                    ToastUtils.showToastError(response.returnInfo);

            }

            @Override
            public void failure(RestError error) {
                // The loading view is stopped and the message logged and tracked. The views keep
                // whatever the cache or an earlier response drew.
                loadingView.stop();
                LogUtils.e("UserSumInfoFragment", error.msg + error.msg);
                GroupAction.updateBussinessProcess("UserSumInfoFragment", "IQ_YYCX", "-99", error.msg);

            }
        });
    }

    private void setListDate(ArrayList<UserSumInfoProduct> userProducts) {
        // The adapter is created on the first call and handed the new list on later ones; it is
        // set on the list view every time. Replacing the field keeps item clicks indexing the same
        // list the adapter displays.
        this.userProducts = userProducts;
        if (userFlowAdapter == null) {
            userFlowAdapter = new UserFlowAdapter<>(userProducts, getContext());
        } else {
            userFlowAdapter.setData(userProducts);
        }

        userFlowAdapter.setShowAll(true);
        listNoScrollView.setAdapter(userFlowAdapter);

    }
}
