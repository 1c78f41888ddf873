/*
 * A non-scrolling grid of flow packages in which isDefault == 1 marks the one selected item.
 * updateListData adopts the caller's list, keeps the mark only on the first marked item, marks the
 * first item if none is marked, and refreshes the adapter. A click marks only the clicked item and
 * passes its position and item to the callback. Items' flags are changed in place on the caller's
 * objects.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import qzyd.speed.nethelper.adapter.GiftProductAdapter;
import qzyd.speed.nethelper.beans.HelpRechargeFlowInfo;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;

/**
 * 流量包选择格子：每格一个流量包，点一格即选中它（isDefault=1），再回调 doWork(位置, 流量包)。
 */
public class SelectFlowGridView extends NoScrollGridView implements AdapterView.OnItemClickListener {

	private GiftProductAdapter adapter;
	/**
	 * The adapter is created with this empty list, and updateListData later hands it the new list
	 * through setData.
	 */
	private ArrayList<HelpRechargeFlowInfo> list = new ArrayList<HelpRechargeFlowInfo>();
	private ICallBackListener callBackListener;

	public SelectFlowGridView(Context context) {
		super(context);
		init(context);
	}

	public SelectFlowGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		adapter = new GiftProductAdapter(context, list, true);
		setAdapter(adapter);
		setOnItemClickListener(this);
	}

	public void setCallBackListener(ICallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	/** 换一批流量包；没有默认选中的就选中第一个 */
	public void updateListData(ArrayList<HelpRechargeFlowInfo> data) {
		list = data == null ? new ArrayList<HelpRechargeFlowInfo>() : data;
		boolean hasDefault = false;
		for (HelpRechargeFlowInfo info : list) {
			if (info.isDefault == 1) {
				// Marks after the first one are cleared; for example, flags 0,1,1 become 0,1,0.
				if (hasDefault) {
					info.isDefault = 0;
				}
				hasDefault = true;
			}
		}
		// For example, flags 0,0 become 1,0. An empty list stays empty, and
		// getCurrentSelectFlowPkg then returns null.
		if (!hasDefault && !list.isEmpty()) {
			list.get(0).isDefault = 1;
		}
		adapter.setData(list);
		adapter.notifyDataSetChanged();
	}

	/** 当前选中的流量包，没有时为 null */
	public HelpRechargeFlowInfo getCurrentSelectFlowPkg() {
		for (HelpRechargeFlowInfo info : list) {
			if (info.isDefault == 1) {
				return info;
			}
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clearing every other flag leaves exactly one item selected.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).isDefault = i == position ? 1 : 0;
		}
		adapter.notifyDataSetChanged();
		if (callBackListener != null) {
			// The callback runs after the flags change, so calling getCurrentSelectFlowPkg from
			// inside it returns the clicked item.
			callBackListener.doWork(position, list.get(position));
		}
	}
}
