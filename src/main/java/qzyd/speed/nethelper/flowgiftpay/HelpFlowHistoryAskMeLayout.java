/*
 * Lists the requests the user has received and lets an unpaid one be opened. The owning activity
 * creates this layout and passes each reply's list to updateListData, which swaps in a new
 * adapter. Tapping an entry whose status equals the fixed unpaid status string copies its fields
 * into a one-item list. It then starts AskFlowGiftListActivity with a title and that list as
 * extras. Entries with any other status do nothing when tapped.
 */
package qzyd.speed.nethelper.flowgiftpay;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.HelpHistoryAskMeListAdapter;
import qzyd.speed.nethelper.beans.HelpRechargeAskFlowListData;
import qzyd.speed.nethelper.beans.HelpRechargeHistoryData;
import qzyd.speed.nethelper.layout.BaseLinearLayout;

public class HelpFlowHistoryAskMeLayout extends BaseLinearLayout {
    private HelpHistoryAskMeListAdapter adapter;
    private ListView historyListView;
    private Context mContext;

    public HelpFlowHistoryAskMeLayout(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getMainContentViewId() {
        // Layout resource handed to BaseLinearLayout. It must contain the historyListView id that
        // initView looks up.
        return R.layout.layout_flow_gift_history_ask_me;
    }

    @Override
    protected void initView(Context context) {
        historyListView = (ListView) findViewById(R.id.historyListView);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Reads from the adapter installed by the latest updateListData, so positions
                // follow the current list.
                HelpRechargeHistoryData data = adapter.getItem(position);
                if(data!=null){
                    if("未付款".equals(data.status)){
                        Intent intent = new Intent(mContext,AskFlowGiftListActivity.class);
                        // The target activity receives a list, so the single entry is wrapped in
                        // one. The ArrayList goes into the intent as a Serializable, so its
                        // elements must be serializable at runtime.
                        ArrayList<HelpRechargeAskFlowListData> listData = new ArrayList<HelpRechargeAskFlowListData>();
                        HelpRechargeAskFlowListData tmp = new HelpRechargeAskFlowListData();
                        tmp.id = data.id;
                        tmp.askTime = data.askTime;
                        tmp.askTimeInterval = data.askTimeInterval;
                        tmp.flowSize = data.flowSize;
                        tmp.flowUnit = data.flowUnit;
                        tmp.need_input =  data.need_input;
                        tmp.nickName = data.nickName;
                        tmp.phoneNo = data.phoneNo;
                        tmp.price = data.price;
                        tmp.priceUnit = data.priceUnit;
                        tmp.pacakgeDuctNum = data.pacakgeDuctNum;
                        listData.add(tmp);

                        intent.putExtra("titileName", "求流量详细信息");
                        intent.putExtra("list_data", listData);
                        mContext.startActivity(intent);
                    }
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
     * Replaces the whole adapter on each call instead of updating the old one. historyListView
     * must already have been set by initView.
     */
    public void updateListData(ArrayList<HelpRechargeHistoryData> data){
        adapter = new HelpHistoryAskMeListAdapter(getContext(),data);
        historyListView.setAdapter(adapter);
    }


}
