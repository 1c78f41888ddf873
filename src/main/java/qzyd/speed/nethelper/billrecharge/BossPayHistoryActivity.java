/*
 * Shows the pay history fetched for the user's number, with a three-column header taken from the
 * first row of the reply and a list made of the remaining rows. onCreate starts a loading view and
 * sends the request. A successful reply fills the header and the list in initView, while an
 * unsuccessful one shows a toast or an error message.
 */
package qzyd.speed.nethelper.billrecharge;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.BossHistoryPayListAdapter;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.GetPayHistoryFromBossResponse;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.widget.LoadingView;

public class BossPayHistoryActivity extends BaseActivity {
    private ListView historyListView;
    private BossHistoryPayListAdapter adapter;

    private LoadingView loadingView;

    /**
     * Column headers. They are looked up only when the reply's first row has at least three
     * entries.
     */
    private TextView titleName1,titleName2,titleName3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_recharge_boss_history);
        loadingView = new LoadingView(this);
        loadingView.setTipMsg("正在加载...");
        loadingView.start();

        obView();
        loadRecommend();

    }

    private void obView() {
        setRightButtonGone();
        setTitleNameByString("缴费记录");
        setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    public void initView(GetPayHistoryFromBossResponse response) {
        // Row 0 of response.list is the header and rows 1 onward are records. A null response,
        // null list or empty list leaves the screen as laid out.
        if (response != null && response.list != null && response.list.size() != 0) {
            // Only the first three strings of the header row are shown. A row shorter than three
            // leaves the headers unset.
            if (response.list.get(0).size() >= 3) {
                titleName1 = (TextView)findViewById(R.id.titleName1);
                titleName2 = (TextView)findViewById(R.id.titleName2);
                titleName3 = (TextView)findViewById(R.id.titleName3);

                titleName1.setText(response.list.get(0).get(0));
                titleName2.setText(response.list.get(0).get(1));
                titleName3.setText(response.list.get(0).get(2));

            }

            // Rows after the header go to the adapter as a subList view of response.list. For
            // example, 4 rows give a header plus 3 records, while a reply holding only the header
            // row sets no adapter.
            if (response.list.size() > 1) {
                historyListView = (ListView) findViewById(R.id.historyListView);
                List<ArrayList<String>> data = response.list.subList(1, response.list.size());
                adapter = new BossHistoryPayListAdapter(this, data);
                historyListView.setAdapter(adapter);
            }
        }
    }


    private void loadRecommend() {
        NetmonitorManager.getPayHistoryForMsisdnByBoss(new RestCallBackLLms<GetPayHistoryFromBossResponse>() {
            @Override
            public void success(GetPayHistoryFromBossResponse getPayHistoryFromBossResponse) {
                // The loading view is stopped before the result check, so it closes in both
                // outcomes.
                loadingView.stop();
                if (getPayHistoryFromBossResponse.isSuccess()) {
                    initView(getPayHistoryFromBossResponse);
                }
                else {
                    ToastUtils.showToastShort(getPayHistoryFromBossResponse.returnInfo);
                }
            }

            @Override
            public void failure(RestError restError) {
                if (loadingView != null) {
                    loadingView.stop();
                }
                ConnectNetErrorShow.showErrorMsg(restError);
            }
        });

    }
}
