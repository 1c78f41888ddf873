/*
 * Shows the logged-in user's gold-coin records, grouped by date, in a pull-up-to-load-more list,
 * along with the current coin total. Each successful page load appends its records to mLocalList,
 * regrouping them by creation date, and then hands the whole list to the adapter. Tapping a
 * qualifying record opens that friend's page. The total can be passed on to the flow exchange
 * screen. When either child screen reports a change, the list reloads from page 1 and the new coin
 * count is returned to the caller under result code 10.
 */
package qzyd.speed.bmsh.activities.friends;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import qzyd.speed.bmsh.activities.BaseActivity;
import qzyd.speed.bmsh.activities.forest.ForestFriendActivity;
import qzyd.speed.bmsh.adapters.FlowCoinAdapter;
import qzyd.speed.bmsh.manager.FriendManager;
import qzyd.speed.bmsh.model.GoldCoinDetailModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.network.RestNewCallBack;
import qzyd.speed.bmsh.network.request.QueryUserDynamicListRequest;
import qzyd.speed.bmsh.network.response.LocalFlowCoinList;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.dialog.DialogNormal;
import qzyd.speed.nethelper.stat.xmlstat.UserAction;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;

@EActivity(R.layout.forest_get_coin_activity)
public class FlowCoinActivity extends BaseActivity{
    @ViewById(R.id.back_layout)
    LinearLayout mBackLayout;       //返回按钮

    @ViewById(R.id.no_layout)
    LinearLayout mNoLayout;       //无数据

    @ViewById(R.id.refresh_listview)
    PullToRefreshListView mListView;    //listView

    @ViewById(R.id.number)
    TextView mNumber;       //金币数量

    @ViewById(R.id.flow_txt)
    TextView mFlowTxt;      //流量兑换按钮

    /**
     * Created in initData. It must exist before the first load succeeds, because that callback
     * calls updateCoinList on it.
     */
    private FlowCoinAdapter mAdapter;
    private String mPhone;
    /**
     * Next page to request. It starts at 1, goes up after each successful load, and is reset to 1
     * whenever a reload is needed.
     */
    private int mPage = 1;
    /**
     * Date groups built up across all loaded pages. It is cleared only when page 1 comes back.
     */
    private List<LocalFlowCoinList> mLocalList = new ArrayList<>();
    private String mGoldNum;
    private String TAG = "";
    /**
     * Set when the friend page returns 102. The next successful load then reports the refreshed
     * gold count as this screen's result.
     */
    private boolean mCoinChanged;
    DialogNormal mDialogNormal;

    @AfterViews
    void initView(){
        // Only pull-up is enabled, because page 1 is fetched straight away and later pages are
        // appended to it.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        TAG = getClass().getName();
        // initData must run before setData and initListener, since both of them use mAdapter.
        initPullToResh();
        initData();
        setData();
        initListener();
    }

    /**
     * 初始化数据
     */
    private void initData(){
        mPhone = PhoneInfoUtils.getLoginPhoneNum(this);
        mAdapter = new FlowCoinAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 初始化各种事件
     */
    private void initListener(){
        // Only the pull-up callback does anything. With Mode.PULL_FROM_END, pull-down never fires.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                setData();
            }
        });

        mAdapter.setCoinListener(new FlowCoinAdapter.CoinInterface() {
            @Override
            public  void coin(GoldCoinDetailModel.BmshUser bean){
                // Only records of type "1", "2", "4" or "8" react to a tap. Any other type returns
                // silently.
                if(!(bean.getType().equals("1") || bean.getType().equals("2") || bean.getType().equals("4") || bean.getType().equals("8"))){
                    return;
                }

                if(TextUtils.isEmpty(bean.getReceiveNo())){
                    return;
                }

                // A record whose receiver is the logged-in phone number is the user's own entry,
                // so it opens nothing.
                if(bean.getReceiveNo().equals(mPhone)){
                    return;
                }

                // A missing status, or any status other than "0", shows the not-a-friend dialog
                // instead of opening the friend page.
                if(TextUtils.isEmpty(bean.getStatus()) || !(bean.getStatus().equals("0"))){
                    showDialog(bean.getNickName());
                    return;
                }

                Intent intent = new Intent(FlowCoinActivity.this, ForestFriendActivity.class);
                intent.putExtra("friendPhone", bean.getReceiveNo());
                intent.putExtra("nickName", bean.getNickName());
                // Request code 200 is matched in onActivityResult, where result 102 marks the
                // coins as changed and reloads the list.
                startActivityForResult(intent, 200);
            }
        });
    }

    public void showDialog(String nickName){
        String nick = "您与"+nickName+"已不是好友,不能访问。";
        // A single dialog is reused across taps. Only its text and button are reset before each
        // show.
        if(mDialogNormal == null) {
            mDialogNormal = new DialogNormal(this);
        }

        mDialogNormal.setTitle("温馨提示");
        mDialogNormal.setContent(14, nick);
        mDialogNormal.setContent(nick, Gravity.CENTER);
        mDialogNormal.setMiddleBtn("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialogNormal.dismiss();
            }
        });

        mDialogNormal.show();
    }

    /**
     * 初始化上拉刷新控件
     */
    private void initPullToResh(){
        // The arguments (false, true) select only the end (pull-up) loading layout, so just its
        // labels and drawable change.
        ILoadingLayout endLoading = mListView.getLoadingLayoutProxy(false, true);
        endLoading.setLoadingDrawable(getResources().getDrawable(android.R.color.transparent));
        endLoading.setPullLabel("上拉加载更多");
        endLoading.setRefreshingLabel("拼命加载中...");
        endLoading.setReleaseLabel("释放即可加载更多");
    }

    /**
     * 加载数据
     */
    private void setData(){
        showProgress();

        QueryUserDynamicListRequest request = new QueryUserDynamicListRequest();
        // Pages are 15 records each. The first call sends page 1.
        request.setPageNo(mPage);
        request.setPageSize("15");
        addJob(FriendManager.getGoldRecords(request, new RestNewCallBack<GoldCoinDetailModel>() {
            @Override
            public void success(GoldCoinDetailModel goldCoinDetailModel) {
                closeProgress();
                // Page 1 replaces the accumulated groups. Later pages append to them.
                if(mPage == 1){
                    mLocalList.clear();
                }
                // Stops the pull-up spinner whether or not the model is null.
                mListView.onRefreshComplete();
                if(goldCoinDetailModel != null){
                    mGoldNum = goldCoinDetailModel.getGoldNum();
                    // After a friend-page change, the freshly fetched total is returned under
                    // result code 10, replacing the older value set in onActivityResult.
                    if(mCoinChanged){
                        mCoinChanged = false;
                        Intent intent = new Intent();
                        intent.putExtra("coin", mGoldNum);
                        setResult(10, intent);
                    }
                    GoldCoinDetailModel.GoldRecordsObject temp = goldCoinDetailModel.getGoldRecords();
                    setQueryData(temp);
                    setDataVisiable();
                    mAdapter.updateCoinList(mLocalList);
                }

                // When the server marks the last page, pull-up is disabled. A later reload sets
                // the mode back to PULL_FROM_END.
                if(goldCoinDetailModel != null && goldCoinDetailModel.getGoldRecords() != null
                        && goldCoinDetailModel.getGoldRecords().isLastPage()){
                    mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // Increments even when the model is null. A failure leaves mPage unchanged, so the
                // next pull retries the same page.
                ++mPage;
            }

            @Override
            public void failure(RestError error) {
                closeProgress();
                mListView.onRefreshComplete();
                ToastUtils.showToastShort(error.msg);
            }
        }));
    }

    /**
     * 设置数据是否可见
     */
    private void setDataVisiable(){
        mNumber.setText(mGoldNum);
        // An empty group list swaps the list for the no-data layout. The coin number is still
        // shown.
        if(mLocalList != null && mLocalList.size() > 0){
            mListView.setVisibility(View.VISIBLE);
            mNoLayout.setVisibility(View.GONE);
        }else{
            mListView.setVisibility(View.GONE);
            mNoLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 将金币记录按日期分组
     */
    private void setQueryData(GoldCoinDetailModel.GoldRecordsObject queryData){
        // Records go into the first group with an equal creation date, or into a new group
        // appended at the end. For example, records dated D1, D1, D2 give [D1: 2] and [D2: 1], and
        // a later page's D2 record joins the existing D2 group.
        if(queryData != null){
            List<GoldCoinDetailModel.BmshUser> beanList = queryData.getList();
            if(beanList != null && beanList.size() > 0){
                LocalFlowCoinList local;
                for(GoldCoinDetailModel.BmshUser bean : beanList){
                    int pos = localDyn(mLocalList,bean);
                    if(pos != -1){
                        List<GoldCoinDetailModel.BmshUser> listBean = mLocalList.get(pos).getList();
                        listBean.add(bean);
                    }else{
                        local = new LocalFlowCoinList();
                        local.setDate(bean.getCreateDate());
                        List<GoldCoinDetailModel.BmshUser> beanList1 = new ArrayList<>();
                        beanList1.add(bean);
                        local.setList(beanList1);
                        mLocalList.add(local);
                    }
                }
            }
        }
    }

    /**
     * Linear search comparing each group's date with the record's createDate. It returns the first
     * matching index, or -1 for an empty list or no match.
     */
    private int localDyn(List<LocalFlowCoinList> beanList, GoldCoinDetailModel.BmshUser bean){
        if(beanList != null && beanList.size() > 0){
            for(int i = 0; i< beanList.size(); ++i){
                if(beanList.get(i).getDate().equals(bean.getCreateDate())){
                    return i;
                }
            }
        }
        return -1;
    }

    @Click({R.id.back_layout, R.id.flow_txt})
    void setClick(View view){
        switch (view.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.flow_txt:
                // Opens the exchange screen only when a coin count is displayed, passing that text
                // as the "coin" extra under request code 107.
                if(!TextUtils.isEmpty(mNumber.getText().toString().trim())){
                    UserAction.updateAction(TAG, "BTN_DHLLYM");
                    FlowExchangeActivity_.intent(this).extra("coin", mNumber.getText().toString().trim()).startForResult(107);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The exchange screen returns the new balance under result 10. It is forwarded to this
        // screen's caller, and the list reloads from page 1 with pull-up re-enabled, since it may
        // have been disabled on the last page.
        if(requestCode == 107 && resultCode == 10){
            Intent intent = new Intent();
            intent.putExtra("coin", data.getStringExtra("coin"));
            setResult(10, intent);
            mPage = 1;
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            setData();
        }else if(requestCode == 200 && resultCode == 102){
            mCoinChanged = true;
            mPage = 1;
            mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            setData();

            // Sets a result right away from the currently shown number. The reload above
            // overwrites it with the server's total once it succeeds, because mCoinChanged is set.
            Intent intent = new Intent();
            intent.putExtra("coin", mNumber.getText().toString().trim());
            setResult(10, intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
