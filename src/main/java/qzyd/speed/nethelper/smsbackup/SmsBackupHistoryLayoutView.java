/*
 * Represents one history page: a ListView plus an empty-state view, both inflated from the layout
 * id returned by getMainContentViewId. initView looks up the two views, and updateListData later
 * fills them, so it depends on initView having bound them first.
 */
package qzyd.speed.nethelper.smsbackup;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.BackUpInfo;
import qzyd.speed.nethelper.layout.BaseLinearLayout;

public class SmsBackupHistoryLayoutView extends BaseLinearLayout {
    private Context mContext;
    private SmsBackupHistoryListAdapter adapter;
    private ListView historyListView;
    private View emptyView;

    public SmsBackupHistoryLayoutView(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int getMainContentViewId() {
        return R.layout.layout_bill_recharge_history_view;
    }

    @Override
    protected void initView(Context context) {
        historyListView = (ListView) findViewById(R.id.historyListView);
        emptyView = findViewById(R.id.emptyView);
    }

    @Override
    protected void initDate(Context context) {

    }

    @Override
    protected void addListener(Context context) {

    }

    /**
     * A new adapter is built on every call rather than the old one being updated. The empty view
     * is shown for a null or empty list and hidden otherwise; the adapter turns a null list into
     * an empty one.
     */
    public void updateListData(ArrayList<BackUpInfo> data) {
        adapter = new SmsBackupHistoryListAdapter(getContext(), data);
        historyListView.setAdapter(adapter);
        if (data != null && data.size() > 0) {
            emptyView.setVisibility(GONE);
        } else {
            emptyView.setVisibility(VISIBLE);
        }
    }
}
