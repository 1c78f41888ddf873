/*
 * Fragment that shows the user's fee balance and real-time fee, a recharge button and an optional
 * rolling banner. The banner is built once from the fragment arguments at view setup, while fee
 * data is fetched again each time the fragment becomes visible. A response with code 0000 is
 * written to shared preferences, shown in the two text views and handed to the tab layout with its
 * page reset to the first. Other codes fill the views straight from the response. A loading
 * indicator runs from the visibility change until the request returns, on success and on failure.
 */
package qzyd.speed.bmsh.fragment.feeBalance;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.bmsh.fragment.LoadingView;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.FeeBalance_Response;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.https.response.TabItems;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.stat.xmlstat.GroupAction;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.LogUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.BannerItemView;

/**
 * 话费余额
 */
public class UserFeeBalanceFragment extends BaseFragment {
    private LoadingView loadingView;
    private String TAG = "UserFeeBalanceFragment";
    private TextView tv_fee_balance,tv_realtime_fee,tv_phone_recharge;
    private FeeBalance_Response fareresponse;
    /**
     * Counter read by loadingViewStop. Nothing shown here raises it, so each call takes it below
     * one and stops the loader.
     */
    private int count = 0;
    private BannerItemView bannerView;
    /**
     * Set once the user closes the banner; later setAdverView calls then keep the banner hidden
     * for this fragment instance.
     */
    private boolean isBannerClosed = false;
    private TabItems tabItems;
    private String mUrl = "";
    private FeeMainTabLayoutFragment mainTabLayout;
    private long rollTime;
    @Override
    protected int getLayoutResource() {
        return R.layout.user_fee_balance_fragment;
    }

    @Override
    protected void initView(View rootView) {
        init(rootView);
        setData();
        setAdData();
        setListener();
    }

    private void init(View rootView) {
        tv_fee_balance =(TextView) rootView.findViewById(R.id.tv_fee_balance);
        tv_realtime_fee =(TextView)rootView.findViewById(R.id.tv_realtime_fee);
        tv_phone_recharge =(TextView)rootView.findViewById(R.id.tv_phone_recharge);
        mainTabLayout = (FeeMainTabLayoutFragment) rootView.findViewById(R.id.mainTab);
        bannerView = (BannerItemView) rootView.findViewById(R.id.bannerView);
        loadingView = new LoadingView(rootView);
    }

    private void setAdData(){
        // Expects arguments carrying a TabItems under "items" and the banner roll time under
        // "time". A missing time key reads as 0 through getLong.
        tabItems = (TabItems) getArguments().getSerializable("items");
        rollTime = getArguments().getLong("time");
        if(tabItems != null ){
            mUrl = tabItems.getOpenUrl();
            // The banner is built only when at least one banner item exists; otherwise the banner
            // view keeps the visibility it has in the layout.
            if (tabItems.getTabItemBannerList() != null && tabItems.getTabItemBannerList().size() > 0 ){
                setAdverView(tabItems.getTabItemBannerList(),rollTime);
            }
        }
    }

    /**
     * 设置广告
     *
     * @param indexScreenElementConfList 轮播广告数据
     */
    public void setAdverView(List<TabItemBanner> indexScreenElementConfList,long bannerRollTime) {
        // Hides the banner and stops when there is nothing to show or the user has already closed
        // it.
        if (CommhelperUtil.isEmpty(indexScreenElementConfList) || isBannerClosed) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        List<BusinessItem> bussList = new ArrayList<>();
        bannerView.setLocalTion(2);

        bannerView.setBackgroundColor(getResources().getColor(R.color.c3));
        // Copies each server banner entry, in list order, into the BusinessItem form that the
        // banner view takes.
        for (int i = 0; i < indexScreenElementConfList.size(); i++) {
            BusinessItem businessItem = new BusinessItem();
            businessItem.defaultIcon = indexScreenElementConfList.get(i).iconUrl;
            businessItem.url = indexScreenElementConfList.get(i).openUrl;
            businessItem.type = indexScreenElementConfList.get(i).openType;
            businessItem.bannerId = indexScreenElementConfList.get(i).id;
            businessItem.showType = indexScreenElementConfList.get(i).type;
            businessItem.iconName = indexScreenElementConfList.get(i).openTitle;
            bussList.add(businessItem);
        }

        // The banner view decides whether the items can be shown; when it declines, the banner is
        // hidden before any data is set.
        if (!bannerView.isShowBanner(bussList)) {
            bannerView.setVisibility(View.GONE);
            return;
        }

        bannerView.setAdversingData(bussList,bannerRollTime);
        // Closing hides the banner and records it in isBannerClosed, so a later call with fresh
        // data won't bring it back.
        bannerView.setBannerCanClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerView.setVisibility(View.GONE);
                isBannerClosed = true;
            }
        });
        bannerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Each time the fragment becomes visible the fee data is fetched again, and the loader
        // runs until the success or failure callback arrives.
        if (isVisible) {
            loadingView.setTipMsg("正在加载中...");
            loadingView.start();
            requestUserFeeBalance();
            isFirst = true;
        } else {
            //隐藏，不设置数据
            loadingView.stop();
        }
    }

    private void setData() {
    }

    /**
     * Listener passed to the tab layout. Flag 0 stops the loader, flag 1 shows the message string
     * passed as object and restarts the loader, and flag 2 fetches the fee data again; other flags
     * are ignored.
     */
    private ICallBackListener callBackListener = new ICallBackListener() {
        @Override
        public void doWork(int flag, Object object) {
            switch (flag) {
                case 0:
                    loadingView.stop();
                    break;
                case 1:
                    String message = (String) object;
                    loadingView.setTipMsg(message);
                    loadingView.start();
                    break;
                case 2:
                    requestUserFeeBalance();
                    break;

            }
        }
    };

    private void setListener() {
        tv_phone_recharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button does nothing until a response has arrived. After that it opens the
                // target of the last response received, whatever its return code, and records the
                // click.
                if (fareresponse != null) {
                    Constants.goToJump(getActivity(), fareresponse.button_open_type, fareresponse.button_open_url, fareresponse.button_open_title);
                    GroupAction.updateHomeClickEvent("BTN_HFCX_CZ");
                }

            }
        });

    }

    /**
     * With count at 0, a call takes it to -1, which passes the check, stops the loader and puts
     * count back to 0 so it does not stay negative.
     */
    private void loadingViewStop() {
        count--;
        if (count <= 0) {
            loadingView.stop();
            count = 0;
        }
    }

    private void requestUserFeeBalance() {
        LogUtils.d(TAG, "begin requestUserFeeBalance");
        NetmonitorManager.queryFeeBalance(new RestCallBackLLms<FeeBalance_Response>() {
            @Override
            public void success(FeeBalance_Response response) {
                // The loader stops before the return code is checked, so it stops for error codes
                // as well.
                loadingViewStop();
                fareresponse = response;
                if (fareresponse.returnCode.equals("0000")) {
                    LogUtils.d(TAG,"total_balance_value="+fareresponse.total_balance_value);
                    LogUtils.d(TAG,"total_amount_value="+fareresponse.total_amount_value);
                    // The totals are stored before setUserFeeBalance runs, because that method
                    // reads the shown values back from these preference keys.
                    ShareManager.setValue(App.context, "user_fee_balance",fareresponse.total_balance_value );
                    ShareManager.setValue(App.context, "user_realtime_fee",fareresponse.total_amount_value );
                    setUserFeeBalance(fareresponse);
                    // setUserFeeBalance has already set the tab layout's page index to 0, so this
                    // load shows the first page.
                    mainTabLayout.loadFeeData(fareresponse, callBackListener);
                } else if(fareresponse.returnCode.equals("500")){
                    ShareManager.setValue(App.context, "user_fee_balance",fareresponse.total_balance_value );
                    ShareManager.setValue(App.context, "user_realtime_fee",fareresponse.total_amount_value );
                    setEmptyFeeBalance(fareresponse);
                    mainTabLayout.loadFeeData(fareresponse, callBackListener);
                } else if ( fareresponse.returnCode.equals("10007")){
                    ShareManager.setValue(App.context, "user_fee_balance",fareresponse.total_balance_value );
                    ShareManager.setValue(App.context, "user_realtime_fee",fareresponse.total_amount_value );
                    setEmptyFeeBalance(fareresponse);
                    mainTabLayout.loadFeeData(fareresponse, callBackListener);
                } else {
                    ShareManager.setValue(App.context, "user_fee_balance",fareresponse.total_balance_value );
                    ShareManager.setValue(App.context, "user_realtime_fee",fareresponse.total_amount_value );
                    setEmptyFeeBalance(fareresponse);
                    if (fareresponse.returnInfo != null && fareresponse.returnInfo.length() > 0) {
                        ToastUtils.showToastLong(App.context, fareresponse.returnInfo);
                    }
                }
            }

            @Override
            public void failure(RestError error) {
                // A failed request only stops the loader; the values already shown and
                // fareresponse stay in place.
                loadingViewStop();
            }
        });
        LogUtils.d(TAG,"end requestUserFeeBalance");
    }

    /**
     * The two texts come from preferences rather than from the response; for a 0000 response they
     * match what the caller stored just before.
     */
    private void setUserFeeBalance(FeeBalance_Response phonefare){
        loadUserFeeData();
        // button_enable "1" shows the recharge button with its name. Any other non-empty value
        // hides it while keeping its space, and an empty value leaves the button as it was.
        if (!TextUtils.isEmpty(phonefare.button_enable)) {
            if (phonefare.button_enable.equals("1")) {
                //显示按钮
                tv_phone_recharge.setVisibility(View.VISIBLE);
                tv_phone_recharge.setText(phonefare.button_name);
            } else {
                //隐藏按钮
                tv_phone_recharge.setVisibility(View.INVISIBLE);
            }
        }
        // Only the page that the next loadFeeData will show is set here; the pager itself does not
        // move yet.
        mainTabLayout.setNowPageIndex(0);
    }

    /**
     * Same button handling as setUserFeeBalance, but the texts come straight from the response
     * without going through preferences.
     */
    private void setEmptyFeeBalance(FeeBalance_Response phonefare){
        tv_fee_balance.setText(phonefare.total_balance_value);
        tv_realtime_fee.setText(phonefare.total_amount_value);
        if (!TextUtils.isEmpty(phonefare.button_enable)) {
            if (phonefare.button_enable.equals("1")) {
                //显示按钮
                tv_phone_recharge.setVisibility(View.VISIBLE);
                tv_phone_recharge.setText(phonefare.button_name);
            } else {
                //隐藏按钮
                tv_phone_recharge.setVisibility(View.INVISIBLE);
            }
        }
        mainTabLayout.setNowPageIndex(0);
    }

    private void loadUserFeeData(){
        String fee_balance = ShareManager.getValue(App.context, "user_fee_balance");
        tv_fee_balance.setText(fee_balance);
        String realtime_fee = ShareManager.getValue(App.context, "user_realtime_fee");
        tv_realtime_fee.setText(realtime_fee);
    }
}
