/*
 * Shows the user's point balance and a points tab layout, and fetches fresh data from the network
 * each time the fragment becomes visible. initView binds the views, builds the optional banner
 * from the "items" and "time" arguments, and sets the listeners. onFragmentVisibleChange starts
 * the loading view and calls requestUserPointExchange. The success callback of that request stores
 * the response in phonePoint, hands it to the tab layout, and fills in the balance and the button.
 * The tab layout calls back through callBackListener to show or hide progress or to request again,
 * and the recharge button reads phonePoint only when it is clicked.
 */
package qzyd.speed.bmsh.fragment.pointExchange;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.bmsh.fragment.LoadingView;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.constant.HttpGetConstast;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.https.response.TabItems;
import qzyd.speed.nethelper.jpush.PushUtil;
import qzyd.speed.nethelper.layout.PointMainTabLayout;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.IntentUtil;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.BannerItemView;

public class UserPointExchangeFragment extends BaseFragment {


    private TextView user_point;
    private PointMainTabLayout fLowMainTabLayout;
    private TextView tv_phone_recharge;
    private LoadingView loadingView;
    /**
     * Holds the latest response from the point request. It stays null until the first success, so
     * the recharge click checks it before use.
     */
    private Get_Phonefare_Response phonePoint;
    private TabItems tabItems;
    private BannerItemView bannerView;
    /**
     * Set once the user closes the banner. Any later setAdverView call on this fragment instance
     * then hides the banner instead of rebuilding it.
     */
    private boolean isBannerClosed = false;
    private String mUrl;
    /**
     * Banner roll interval taken from the "time" argument; Bundle.getLong gives 0 when the key is
     * absent.
     */
    private long rollTime;


    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // The data is requested again every time the fragment becomes visible, so the balance
        // refreshes on each return to this page. Hiding the fragment only stops the loading
        // indicator, and a request already in flight still runs its callback.
        if (isVisible) {
            loadingView.setTipMsg("正在加载中...");
            loadingView.start();
            requestUserPointExchange();
            isFirst = true;
        } else {
            loadingView.stop();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.user_point_exchange_fragment;
    }

    @Override
    protected void initView(View rootView) {
        user_point = (TextView) rootView.findViewById(R.id.user_point);
        fLowMainTabLayout = (PointMainTabLayout) rootView.findViewById(R.id.mainTab);
        tv_phone_recharge = (TextView) rootView.findViewById(R.id.tv_phone_recharge);
        // Kept invisible until a response with return code "0000" reaches setUserPointBalance,
        // which makes it visible.
        fLowMainTabLayout.setVisibility(View.INVISIBLE);
        bannerView = (BannerItemView) rootView.findViewById(R.id.bannerView);
        loadingView = new LoadingView(rootView);
        fLowMainTabLayout.setNowPageIndex(0);

        setAdData();
        setListener();
    }

    private void setAdData() {
        // Needs arguments set on the fragment. A missing "items" entry leaves tabItems null, and
        // the banner is then left untouched.
        tabItems = (TabItems) getArguments().getSerializable("items");
        rollTime = getArguments().getLong("time");

        if (tabItems != null) {
            mUrl = tabItems.getOpenUrl();
            if (tabItems.getTabItemBannerList() != null && tabItems.getTabItemBannerList().size() > 0) {
                setAdverView(tabItems.getTabItemBannerList(), rollTime);
            }

        }


    }

    /**
     * 设置广告
     */
    public void setAdverView(List<TabItemBanner> indexScreenElementConfList, long bannerRollTime) {


        // Builds one BusinessItem per banner entry, in list order, copying icon, open URL, open
        // type, id, display type and title; three entries give three items. A null or empty list,
        // or a banner the user closed earlier, hides the view.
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

    //设置监听
    private void setListener() {
        fLowMainTabLayout.setOnPageChangeListeners(new PointMainTabLayout.OnPageChangeListeners() {
            @Override
            public void getPageIndex(int index) {
            }
        });
        tv_phone_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A URL that starts with "http" is kept as is, while any other URL gets the base
                // URL prefix, so "/mall" becomes BASE_URL + "/mall". An empty title falls back to
                // the default label.
                if (phonePoint != null && !TextUtils.isEmpty(phonePoint.button_open_url)) {
                    GroupAction.updateHomeClickEvent("BTN_JFSC");
                    IntentUtil.gotoWebView(getActivity(), 2, TextUtils.isEmpty(phonePoint.button_open_title) ? "积分商城" : phonePoint.button_open_title,
                            PushUtil.replaceUrl(getActivity(), (phonePoint.button_open_url.startsWith("http")) ? phonePoint.button_open_url : HttpGetConstast.BASE_URL + phonePoint.button_open_url));
                }
            }
        });
    }

    /**
     * Passed to the tab layout along with each response. Flag 0 hides progress, 1 shows progress
     * with the String in object as its message, 2 repeats the point request, and any other flag is
     * ignored.
     */
    private ICallBackListener callBackListener = new ICallBackListener() {
        @Override
        public void doWork(int flag, Object object) {
            switch (flag) {
                case 0:
                    hideProgress();
                    break;
                case 1:
                    String message = (String) object;
                    showProgress(message);
                    break;
                case 2:
                    requestUserPointExchange();
                    break;
            }
        }
    };

    private void requestUserPointExchange() {
        NetmonitorManager.getUserPointExchange(new RestCallBackLLms<Get_Phonefare_Response>() {
            @Override
            public void success(Get_Phonefare_Response get_phonefare_response) {
                loadingView.stop();
                isFirst  = true;
                phonePoint = get_phonefare_response;
                // The tab layout receives the response before the return code is checked, so it
                // gets error responses too.
                fLowMainTabLayout.loadPointData(phonePoint,callBackListener);
                // "0000" marks success. Any other code shows returnInfo as a long toast and leaves
                // the balance, the button and the hidden tab layout as they were.
                if(phonePoint.returnCode.equals("0000")){
                    setUserPointBalance(phonePoint);
                    int rule_version = ShareManager.getInt(App.context,"rule_version",0);
                    if(rule_version<phonePoint.rule_version){
                    }
                }else{
                    ToastUtils.showToastLong(App.context,"" + phonePoint.returnInfo);
                }
            }

            @Override
            public void failure(RestError error) {
                // Only the error is shown and the loading view stopped; phonePoint keeps its
                // previous value.
                ConnectNetErrorShow.showErrorMsgWithoutLocal(error);
                loadingView.stop();

            }
        });
    }


    private void setUserPointBalance(Get_Phonefare_Response phonePoint) {
        user_point.setText(phonePoint.inte_balance + "");
        // "1" shows the button with the server's label, and any other non-empty value hides it
        // while keeping its space. An empty or null value leaves its visibility unchanged.
        if (!TextUtils.isEmpty(phonePoint.button_enable)) {
            if (phonePoint.button_enable.equals("1")) {
                tv_phone_recharge.setVisibility(View.VISIBLE);
                tv_phone_recharge.setText(phonePoint.button_name);
            } else {
                tv_phone_recharge.setVisibility(View.INVISIBLE);
            }
        }
        fLowMainTabLayout.setNowPageIndex(0);
        fLowMainTabLayout.setVisibility(View.VISIBLE);
    }
}
