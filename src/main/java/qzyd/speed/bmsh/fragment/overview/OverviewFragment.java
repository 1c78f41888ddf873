/*
 * Shows an overview page with five summary tiles (remaining data, remaining minutes, remaining
 * balance, remaining points, this month's bill) and an optional banner built from the fragment's
 * arguments. Each time the fragment becomes visible, init first paints any cached flow and
 * sum-info data and then starts one network request per tile. Each callback stores its response in
 * a field, updates its tile, and for some tiles writes the result back to ShareManager so the next
 * visit can paint it at once. A plain tile click posts an Integer code on the default EventBus; a
 * tile's simple click opens the target named in that tile's stored response, so it does nothing
 * until that response has arrived. String events "success" and "flow_success" received through
 * EventBus trigger fresh requests, which is why registration in initView is paired with
 * unregistration in onDestroy.
 */
package qzyd.speed.bmsh.fragment.overview;

import android.content.Intent;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.adapters.OverviewAdapter;
import qzyd.speed.bmsh.beans.OverviewBean;
import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.fragment.BaseFragment;
import qzyd.speed.bmsh.fragment.LoadingView;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.EventBusUtils;
import qzyd.speed.bmsh.views.widget.OverviewView;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.app.App;
import qzyd.speed.nethelper.constant.Constant;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BillHistoryResponse;
import qzyd.speed.nethelper.https.response.BusinessItem;
import qzyd.speed.nethelper.https.response.FeeBalance_Response;
import qzyd.speed.nethelper.https.response.Get_Phonefare_Response;
import qzyd.speed.nethelper.https.response.TabItemBanner;
import qzyd.speed.nethelper.https.response.TabItems;
import qzyd.speed.nethelper.https.response.UserSumInfoResponse;
import qzyd.speed.nethelper.https.response.User_Flows_Response;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.CommhelperUtil;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.DateUtils;
import qzyd.speed.nethelper.utils.MainUtils;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.BannerItemView;

public class OverviewFragment extends BaseFragment implements View.OnClickListener {
    private BannerItemView bannerView;
    private LoadingView loadingView;
    private OverviewAdapter mAdapter;
    private OverviewView mFlowView;
    private OverviewView mSunInfoView;
    private OverviewView mFeeView;
    private OverviewView mPointView;
    private OverviewView mHistoryView;
    private TabItems tabItems;
    /**
     * Banner roll interval read from the "time" argument and passed unchanged to setAdverView.
     */
    private long rollTime;
    private List<OverviewBean> mListBean = new ArrayList<>();
    /**
     * Code posted by onClick; because it is a field, a click on a view whose id matches no case
     * posts whatever code the previous click left, or 0 before any matched click.
     */
    private int mFlag = 0;
    private boolean isBannerClosed = false;
    /**
     * Holds the latest flow data, from the local cache in init or from callBackFlow; the flow
     * tile's simple click stays inert while it is null.
     */
    User_Flows_Response responseFlow_Response;
    /**
     * Set only by requestQueryUserSum's callback, whatever its success flag; the sum-info tile's
     * simple click reads its button fields.
     */
    UserSumInfoResponse userSuminfoResponse;
    FeeBalance_Response fareresponse;
    Get_Phonefare_Response phonePoint;
    /**
     * Latest bill response; note that loadUserSuminfoData's local variable and
     * requestQueryUserSum's parameter share this name and shadow it inside those methods.
     */
    BillHistoryResponse response;
    /**
     * One shared callback used by init and onEventMainThread, so every flow request, however
     * started, lands in the same field and tile.
     */
    RestCallBackLLms<User_Flows_Response> callBackFlow = new RestCallBackLLms<User_Flows_Response>() {
        @Override
        public void success(User_Flows_Response responseFlow) {
            // The loading state is closed on both the success and failure paths before anything
            // else runs.
            closeLoadingBase();
            responseFlow_Response = responseFlow;
            if (responseFlow_Response.isSuccess()) {
                // A successful response without gprs_item leaves the tile as it was but is still
                // timestamped, broadcast and cached below.
                if (responseFlow_Response.gprs_item != null) {
                    mFlowView.setFlow(responseFlow_Response);
                }
                // Records when the flow data was refreshed, announces the new time with an
                // app-wide broadcast, then stores the whole response as JSON under
                // Constant.USER_FLOW.
                long time = DateUtils.getmills();
                ShareManager.setLong(App.context, Constant.USER_FLOW_TIEM, time);
                App.getInstance().sendBroadcast(new Intent("qzyd.speed.nethelper.notify.timeupdate"));
                String userFlow = JSONObject.toJSONString(responseFlow_Response);
                ShareManager.setValue(App.context, Constant.USER_FLOW, userFlow);
            } else {
                ToastUtils.showToastError(responseFlow_Response.returnInfo);
            }
        }

        @Override
        public void failure(RestError restError) {
            closeLoadingBase();
            ConnectNetErrorShow.showErrorMsgWithoutLocal(restError);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.overview_fragment;
    }

    @Override
    protected void initView(View view) {
        // Must run before any event can arrive, since onEventMainThread is the subscriber method;
        // onDestroy undoes it.
        EventBusUtils.register(this);
        loadingView = new LoadingView(view);
        bannerView = (BannerItemView) view.findViewById(R.id.bannerView);
        mFlowView = (OverviewView) view.findViewById(R.id.flow_layout);
        mSunInfoView = (OverviewView) view.findViewById(R.id.suminfo_layout);
        mFeeView = (OverviewView) view.findViewById(R.id.feebalance_layout);
        mPointView = (OverviewView) view.findViewById(R.id.point_layout);
        mHistoryView = (OverviewView) view.findViewById(R.id.history_layout);
        // Tile labels are fixed here; the data calls that fill each tile come later from init and
        // the callbacks.
        mFlowView.setmText("剩余\n流量");
        mSunInfoView.setmText("剩余\n分钟");
        mFeeView.setmText("剩余\n话费");
        mPointView.setmText("剩余\n积分");
        mHistoryView.setmText("本月\n账单");
        // setData reads getArguments(), so the fragment must be created with a Bundle holding
        // "items" and "time" or this call fails.
        setData();
        setListener();
    }

    /**
     * 监听
     */
    private void setListener() {
        mFlowView.setOnClickListener(this);
        mSunInfoView.setOnClickListener(this);
        mFeeView.setOnClickListener(this);
        mPointView.setOnClickListener(this);
        mHistoryView.setOnClickListener(this);
        // The simple click is separate from the plain OnClickListener set above; each one reads
        // the stored response at click time, not at setup time.
        mFlowView.setSimpleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (responseFlow_Response != null) {
                    Constants.goToJump(getActivity(), responseFlow_Response.button_open_type, responseFlow_Response.button_open_url, responseFlow_Response.button_open_title);
                }
            }
        });
        mSunInfoView.setSimpleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userSuminfoResponse != null) {
                    Constants.goToJump(getActivity(), userSuminfoResponse.button_open_type, userSuminfoResponse.button_open_url, userSuminfoResponse.button_open_title);
                }
            }
        });
        mFeeView.setSimpleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fareresponse != null) {
                    Constants.goToJump(getActivity(), fareresponse.button_open_type, fareresponse.button_open_url, fareresponse.button_open_title);
                }
            }
        });
        mPointView.setSimpleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phonePoint != null) {
                    Constants.goToJump(getActivity(), phonePoint.button_open_type, phonePoint.button_open_url, phonePoint.button_open_title);
                }
            }
        });
        mHistoryView.setSimpleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (response != null) {
                    // Posts the same code 21 as the plain history click, but only once a bill
                    // response has been received, even an unsuccessful one.
                    EventBus.getDefault().post(new Integer(21));
                }
            }
        });
    }

    /**
     * 订阅的方法在主线程中执行，可以更新界面
     *
     * @param mPosition
     */
    @MainThread
    public void onEventMainThread(String mPosition) {
        // A null string would throw here; "success" refreshes flow and sum info, "flow_success"
        // only flow, and any other string is ignored.
        if (mPosition.equals("success")) {
            NetmonitorManager.getUserFlowInfo(2, PhoneInfoUtils.getLoginPhoneNum(App.context), 0, callBackFlow);
            loadUserSuminfoData();
        } else if (mPosition.equals("flow_success")) {
            NetmonitorManager.getUserFlowInfo(2, PhoneInfoUtils.getLoginPhoneNum(App.context), 0, callBackFlow);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flow_layout:
                mFlag = 22;
                break;
            case R.id.suminfo_layout:
                mFlag = 104;
                break;
            case R.id.feebalance_layout:
                mFlag = 103;
                break;
            case R.id.point_layout:
                mFlag = 10;
                break;
            case R.id.history_layout:
                mFlag = 21;
                break;
            default:
                break;
        }
        // Posted for every click on a view that uses this listener, including ids that match no
        // case.
        EventBus.getDefault().post(new Integer(mFlag));
    }

    private void setData() {
        tabItems = (TabItems) getArguments().getSerializable("items");
        rollTime = getArguments().getLong("time");
        if (tabItems != null) {
            // A missing or empty banner list skips setAdverView, so the banner keeps the
            // visibility set in the layout.
            if (tabItems.getTabItemBannerList() != null && tabItems.getTabItemBannerList().size() > 0) {
                setAdverView(tabItems.getTabItemBannerList(), rollTime);
            }
        }
    }

    /**
     * 设置广告
     *
     * @param indexScreenElementConfList
     * @param bannerRollTime
     */
    public void setAdverView(final List<TabItemBanner> indexScreenElementConfList, long bannerRollTime) {
        if (CommhelperUtil.isEmpty(indexScreenElementConfList)) {

            bannerView.setVisibility(View.GONE);
        } else {
            // Each TabItemBanner is copied field by field into a BusinessItem, in list order, for
            // the banner widget.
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
            // The widget decides from the built list whether to show anything; if not, the banner
            // is hidden and no data is set.
            if (!bannerView.isShowBanner(list)) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setAdversingData(list, bannerRollTime);
                // The close control only hides this view; nothing here prevents a later
                // setAdverView call from showing it again.
                bannerView.setBannerCanClose(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bannerView.setVisibility(View.GONE);
                    }
                });
                bannerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 可见时加载数据
     *
     * @param isVisible
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Runs init on every change to visible, so each return to this page refires all five
        // requests; hiding does nothing.
        if (isVisible) {
            init();
            isFirst = true;
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // With cached flow data the tile is painted at once and then refreshed; without it, a
        // request is made only if the user is logged in.
        responseFlow_Response = readUserFlow();
        if (responseFlow_Response != null && responseFlow_Response.gprs_item != null) {
            mFlowView.setFlow(responseFlow_Response);
            NetmonitorManager.getUserFlowInfo(2, PhoneInfoUtils.getLoginPhoneNum(App.context), 0, callBackFlow);
        } else {
            if (PhoneInfoUtils.isLoginSuccess(App.context)) {
                NetmonitorManager.getUserFlowInfo(2, PhoneInfoUtils.getLoginPhoneNum(App.context), 0, callBackFlow);
            }
        }
        // These four loads run whether or not the login check above passed.
        loadUserSuminfoData();
        requestUserFeeBalance();
        requestUserPointExchange();
        // An empty month string is passed as is; the bill tile shows whatever the service returns
        // for it.
        requestMobileBill("");
    }

    /**
     * 读取关于缓存
     */
    private void loadUserSuminfoData() {

        // An empty default means no cached sum info; then the tile is not painted from cache.
        String meal = ShareManager.getValueWithDefValue(App.context, Constant.MY_SUMINFO_MEAL, "");

        if (!TextUtils.isEmpty(meal)) {
            // The cached copy is only an instant placeholder, because both branches go on to
            // request fresh data.
            UserSumInfoResponse response = JSONObject.parseObject(meal, UserSumInfoResponse.class);
            if (response != null) {
                mSunInfoView.sumInfo(response);
            }
            requestQueryUserSum();
        } else {
            requestQueryUserSum();
        }
    }

    /**
     * 查询话费余额
     */
    private void requestUserFeeBalance() {
        NetmonitorManager.queryFeeBalance(new RestCallBackLLms<FeeBalance_Response>() {
            @Override
            public void success(FeeBalance_Response feeBalance_response) {
                fareresponse = feeBalance_response;
                // A null returnCode would throw here. "0000" paints the tile in mode 0; "500" or
                // "100007" shows an error tile when either amount is empty and mode 1 otherwise;
                // any other code paints mode 1 and shows returnInfo as a long toast when it is
                // non-empty. For example, code "500" with total_amount_value "" gives the error
                // tile.
                if (fareresponse.returnCode.equals("0000")) {
                    // Both amounts are saved in every branch, so even an error response overwrites
                    // the stored balance and real-time fee.
                    ShareManager.setValue(App.context, "user_fee_balance", fareresponse.total_balance_value);
                    ShareManager.setValue(App.context, "user_realtime_fee", fareresponse.total_amount_value);
                    mFeeView.feeBalance(0, feeBalance_response);
                } else if (fareresponse.returnCode.equals("500") || fareresponse.returnCode.equals("100007")) {
                    ShareManager.setValue(App.context, "user_fee_balance", fareresponse.total_balance_value);
                    ShareManager.setValue(App.context, "user_realtime_fee", fareresponse.total_amount_value);
                    if (TextUtils.isEmpty(feeBalance_response.total_amount_value) || TextUtils.isEmpty(feeBalance_response.total_balance_value)) {
                        mFeeView.OverviewViewError("");
                    } else {
                        mFeeView.feeBalance(1, feeBalance_response);
                    }
                } else {
                    ShareManager.setValue(App.context, "user_fee_balance", fareresponse.total_balance_value);
                    ShareManager.setValue(App.context, "user_realtime_fee", fareresponse.total_amount_value);
                    mFeeView.feeBalance(1, feeBalance_response);
                    if (fareresponse.returnInfo != null && fareresponse.returnInfo.length() > 0) {
                        ToastUtils.showToastLong(App.context, fareresponse.returnInfo);
                    }
                }
            }

            @Override
            public void failure(RestError restError) {
                ConnectNetErrorShow.showErrorMsgWithoutLocal(restError);
            }
        });
    }

    private void requestQueryUserSum() {

        NetmonitorManager.queryUserSumInfo(new RestCallBackLLms<UserSumInfoResponse>() {
            @Override
            public void success(UserSumInfoResponse response) {
                // Marks the first load as done once a sum-info answer arrives, whether or not it
                // succeeded.
                isFirst = true;
                userSuminfoResponse = response;
                if (userSuminfoResponse.isSuccess()) {

                    // The serialized copy stored under MY_SUMINFO_MEAL is what loadUserSuminfoData
                    // reads on the next visit.
                    String userjson = JSONObject.toJSONString(userSuminfoResponse);
                    mSunInfoView.sumInfo(userSuminfoResponse);
                    ShareManager.setValue(App.context, Constant.MY_SUMINFO_MEAL, userjson);
                } else {
                    ToastUtils.showToastError(response.returnInfo);
                }
            }

            @Override
            public void failure(RestError restError) {
                ConnectNetErrorShow.showErrorMsgWithoutLocal(restError);
            }
        });
    }


    private User_Flows_Response readUserFlow() {

        // Reads the locally stored flow response; init treats a null result or one without
        // gprs_item as no cache.
        User_Flows_Response response = MainUtils.getLocationUserFlowResponse(App.context, false);
        return response;
    }

    /**
     * 积分兑换
     */
    private void requestUserPointExchange() {
        NetmonitorManager.getUserPointExchange(new RestCallBackLLms<Get_Phonefare_Response>() {
            @Override
            public void success(Get_Phonefare_Response get_phonefare_response) {
                phonePoint = get_phonefare_response;
                // Only "0000" updates the points tile; any other code leaves it unchanged and
                // shows returnInfo as a long toast.
                if (phonePoint.returnCode.equals("0000")) {
                    mPointView.pointExchage(phonePoint);
                } else {
                    ToastUtils.showToastLong(phonePoint.returnInfo);
                }
            }

            @Override
            public void failure(RestError restError) {
                ConnectNetErrorShow.showErrorMsgWithoutLocal(restError);
            }
        });
    }

    /**
     * 账单查询
     */
    private void requestMobileBill(String month) {
        NetmonitorManager.queryMobileBillHistor(month, new RestCallBackLLms<BillHistoryResponse>() {
            @Override
            public void success(BillHistoryResponse billHistoryResponse) {
                response = billHistoryResponse;
                // An unsuccessful response leaves the tile unchanged and shows no message, yet the
                // field above is already set, which enables the history simple click.
                if (response.isSuccess()) {
                    mHistoryView.historyBill(response);
                }
            }

            @Override
            public void failure(RestError restError) {
                // Only the error code "-9999" puts restError.msg on the bill tile; any other
                // failure is silent, unlike the other requests.
                if (!TextUtils.isEmpty(restError.code) && restError.code.equals("-9999")) {
                    mHistoryView.OverviewViewError(restError.msg);
                }
            }
        });
    }
}
