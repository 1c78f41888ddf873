/*
 * Shows the detail records of one sent request, identified by the transId extra that the send
 * history list puts in the intent. onCreate starts the loader, sets up the title bar with a back
 * button that finishes the activity, and sends the detail query. The callback stops the loader
 * and, when the reply is successful and has data, fills the list through initView.
 */
package qzyd.speed.nethelper.flowgiftpay;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.HelpHistorySendListDetailAdapter;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.HelpRechargeHistory_Response;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

    public class HelpFlowHistorySendDetailActivity extends BaseActivity {

        private HelpHistorySendListDetailAdapter adapter;
        private ListView historyListView;
        private LoadingView loadingView;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_flow_gift_history_send_detail);
            loadingView = new LoadingView(this);
            loadingView.setTipMsg("正在加载...");
            loadingView.start();
            obView();
            //load data
            loadRecommend();
        }

        private void obView() {
            setRightButtonGone();
            setTitleNameByString("历史记录");
            setLeftBtnListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    HelpFlowHistorySendDetailActivity.this.finish();
                }
            });

        }


        /**
         * Looks up the list view only after data has arrived. Each call installs a fresh adapter
         * over response.datas.
         */
        public void initView(HelpRechargeHistory_Response response) {

            historyListView = (ListView) findViewById(R.id.historyListView);

            adapter = new HelpHistorySendListDetailAdapter(this,response.datas);
            historyListView.setAdapter(adapter);
        }

        private void loadRecommend() {
           // If the extra is missing, getStringExtra gives null, and that null is passed to the
           // query unchanged.
           String  trshId = getIntent().getStringExtra("transId");
            NetmonitorManager.helpRechargeGetLogsDetailQuery(trshId,new RestCallBackLLms<HelpRechargeHistory_Response>() {
                @Override
                public void success(HelpRechargeHistory_Response response) {
                    loadingView.stop();
                    if (response.isSuccess()) {
                        // A successful reply without datas shows its returnInfo as a toast instead
                        // of an empty list. An unsuccessful reply only stops the loader.
                        if(response.datas!=null){
                            initView(response);
                        }else{
                                ToastUtils.showToast(HelpFlowHistorySendDetailActivity.this, response.returnInfo, Toast.LENGTH_SHORT);

                        }
                    }
                }

                @Override
                public void failure(RestError error) {
                    // A network failure stops the loader and shows the shared error message, and
                    // the list stays unset.
                    if (loadingView != null) {
                        loadingView.stop();
                    }
                    ConnectNetErrorShow.showErrorMsg(error);
                }
            });
        }


    }
