/*
 * Lists the requests the user has sent; the history activity fills it through updateListData.
 * Tapping any entry opens HelpFlowHistorySendDetailActivity with the entry's transId, which that
 * activity reads to query the detail records.
 */
package qzyd.speed.nethelper.flowgiftpay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.HelpHistorySendListAdapter;
import qzyd.speed.nethelper.beans.HelpRechargeHistoryData;
import qzyd.speed.nethelper.layout.BaseLinearLayout;

public class HelpFlowHistorySendLayout extends BaseLinearLayout {
    private HelpHistorySendListAdapter adapter;
    private ListView historyListView;
    private Context mContext;

    public HelpFlowHistorySendLayout(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getMainContentViewId() {
        // Resource handed to BaseLinearLayout. It must hold the historyListView id.
        return R.layout.layout_flow_gift_history_send;
    }

    @Override
    protected void initView(Context context) {
        historyListView = (ListView) findViewById(R.id.historyListView);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                HelpRechargeHistoryData data = adapter.getItem(position);
                // Unlike the received list, no status check applies here: every non-null entry
                // opens its detail.
                if (data != null) {
                        Intent intent = new Intent(getContext(), HelpFlowHistorySendDetailActivity.class);
                        // This key must match the one the detail activity's loadRecommend reads.
                        intent.putExtra("transId",data.transId);
                        mContext.startActivity(intent);
                    }
                }
        });

    }

    @Override
    protected void initDate(Context context) {

    }

    @Override
    protected void addListener(Context context) {

    }

    /**
     * Each call builds a new adapter over the given list. initView must have found historyListView
     * first.
     */
    public void updateListData(ArrayList<HelpRechargeHistoryData>  data){
        adapter = new HelpHistorySendListAdapter(getContext(),data);
        historyListView.setAdapter(adapter);
    }


}
