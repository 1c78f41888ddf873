/*
 * Shows the user's recharge history from the log query with type 2, the same query the two-tab
 * history sends with type 1. onCreate starts the loader, sets the title bar with a back button
 * that finishes the activity, and sends the query. A successful reply with data is shown through
 * initView. Any other reply, or a network failure, stops the loader and reports a message.
 */
package qzyd.speed.nethelper.flowgiftpay;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.HelpHistoryPayListAdapter;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.HelpRechargeHistory_Response;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

    public class HelpFlowPayHistoryActivity extends BaseActivity {

        private HelpHistoryPayListAdapter adapter;
        private ListView historyListView;
        private LoadingView loadingView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_flow_gift_history_pay);
            loadingView = new LoadingView(this);
            loadingView.setTipMsg("正在加载...");
            loadingView.start();
            obView();
            //load data
            loadRecommend();
        }

        private void obView() {
            setRightButtonGone();
            setTitleNameByString("充值记录");
            setLeftBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HelpFlowPayHistoryActivity.this.finish();
                }
            });

        }


        /**
         * The list view is looked up only when data arrives. Each call sets a new adapter over
         * response.datas, which the caller has already checked for null.
         */
        public void initView(HelpRechargeHistory_Response response) {

            historyListView = (ListView) findViewById(R.id.historyListView);

            adapter = new HelpHistoryPayListAdapter(this,response.datas);
            historyListView.setAdapter(adapter);
        }



        private void loadRecommend() {
            // Type 2 here, versus type 1 in HelpFlowHistoryActivity. Of the shared response type,
            // only datas is read here, not askHistory or askMeHistory.
            NetmonitorManager.helpRechargeGetLogsQuery(2,new RestCallBackLLms<HelpRechargeHistory_Response>() {
                @Override
                public void success(HelpRechargeHistory_Response response) {
                    loadingView.stop();
                    // The loader has already stopped, so an unsuccessful reply shows returnInfo
                    // as a toast. A successful reply without datas does the same instead of
                    // showing an empty list.
                    if (response.isSuccess() && response.datas != null) {
                        initView(response);
                    } else {
                        ToastUtils.showToast(HelpFlowPayHistoryActivity.this, response.returnInfo, Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void failure(RestError error) {
                    // The null check only guards the stop. The error text comes from
                    // ConnectNetErrorShow whatever the loader's state.
                    if (loadingView != null) {
                        loadingView.stop();
                    }
                    ConnectNetErrorShow.showErrorMsg(error);
                }
            });
        }


    }
