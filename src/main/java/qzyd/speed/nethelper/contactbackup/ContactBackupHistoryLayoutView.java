/*
 * A linear layout that lists backup history records and shows an empty-state view when there are
 * none. The activity creates one per page and hands it records through updateListData.
 */
package qzyd.speed.nethelper.contactbackup;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.beans.BackUpInfo;
import qzyd.speed.nethelper.contactbackup.adapter.ContactBackupHistoryListAdapter;
import qzyd.speed.nethelper.layout.BaseLinearLayout;

/**
 * 备份恢复记录
 */
public class ContactBackupHistoryLayoutView extends BaseLinearLayout {
    private ListView historyListView;
    private ContactBackupHistoryListAdapter adapter;
    private Context mContext;
    private View emptyView;

    public ContactBackupHistoryLayoutView(Context context) {
        super(context);
        this.mContext = context;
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
     * Builds a fresh adapter on each call instead of updating the old one. A null or empty list
     * leaves no rows, because the adapter swaps null for an empty list, and it makes emptyView
     * visible.
     */
    public void updateListData(ArrayList<BackUpInfo> data) {
        adapter = new ContactBackupHistoryListAdapter(getContext(), data);
        historyListView.setAdapter(adapter);
        if (data != null && data.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
