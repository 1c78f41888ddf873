/*
 * One history page holding a list. getMainContentViewId supplies the layout, initView finds the
 * ListView, and updateListData shows a given list of exchange items.
 */
package qzyd.speed.nethelper.pointExchange;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.adapter.PointExchangeHistoryListAdapter;
import qzyd.speed.nethelper.https.response.PointHistoryItemData;
import qzyd.speed.nethelper.layout.BaseLinearLayout;

/**
 * 积分兑换记录页面
 * 
 * 
 */
public class PointExchangeHistoryLayoutView extends BaseLinearLayout {

	private ListView historyListView;

	private Context mContext;

	private PointExchangeHistoryListAdapter adapter;

	public PointExchangeHistoryLayoutView(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected int getMainContentViewId() {
		return R.layout.layout_point_exchange_history_view;
	}

	@Override
	protected void initView(Context context) {
		// Tapping an item triggers a listener whose body does nothing.
		historyListView = (ListView) findViewById(R.id.historyListView);
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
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
	 * A new adapter is built on every call, so each update replaces the whole list instead of
	 * appending to it.
	 */
	public void updateListData(ArrayList<PointHistoryItemData> data) {
		adapter = new PointExchangeHistoryListAdapter(getContext(), data);
		historyListView.setAdapter(adapter);
	}
}
